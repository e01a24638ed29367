/*
 * Persists the logged-in user's profile and login flag in the app's default SharedPreferences and
 * rebuilds them as model objects. saveUserDetail writes one of three field sets in a single edit,
 * chosen by the userType string ("1" teacher, "2" student, "3" HOD), and stores that code under
 * USER_TYPE. clearUserSession reads USER_TYPE back to decide which keys to remove, so it only
 * works after a save with one of those codes. The get*Details methods rebuild a model from the
 * same keys, and getUserData reads any single key. Teacher, student and HOD records share USER_ID,
 * GENDER, MOBILE_NO and other common keys, so a later save overwrites an earlier user's values for
 * those keys.
 */
package com.bridenor.teachm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/*
 * Saves and reads user and session values in the default SharedPreferences,
 * keyed by the constants below.
 */
public class Session {

    public static final String BLANK = "";
    /**
     * Boolean flag set by doLogin and saveUserDetail and read by isLogin; when it is absent, reads
     * default to false.
     */
    public static final String LOGIN = "login";
    /**
     * Holds the type code "1", "2" or "3" written by saveUserDetail; clearUserSession branches on
     * it.
     */
    public static final String USER_TYPE = "user_type";

    /**
     * Shared id key: saveUserDetail stores the teacher, student or HOD id here, not under
     * TEACHER_ID or STUDENT_ID.
     */
    public static final String USER_ID = "user_id";
    public static final String TEACHER_ID = "teacher_id";
    public static final String TEACHER_NAME = "teacher_name";
    public static final String D_O_B = "d_o_b";
    public static final String GENDER = "gender";
    public static final String MOBILE_NO = "mobile_no";
    public static final String LANDLINE = "landline";
    public static final String EMAIL_ID = "email_id";
    public static final String ADDRESS = "address";
    public static final String DEPARTMENT = "department";
    public static final String DESIGNATION = "designation";
    public static final String SITE_ID = "site_id";


    public static final String STUDENT_ID = "student_id";
    public static final String STUDENT_NAME = "student_name";
    public static final String ADMISSION_YEAR = "admission_year";
    public static final String FATHER_NAME = "father_name";
    public static final String FATHER_MOBILE = "father_mobile";
    public static final String CITY = "city";
    public static final String STATE = "state";

    public static final String HOD_NAME = "hod_name";





    /**
     * Returns false when the key is missing, so an unset flag reads the same as one stored as
     * false.
     */
    public static boolean getBoolean(String key, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this sees the new value.
        editor.apply();
    }


    /**
     * The key parameter is the token value itself; it is always stored under the fixed key
     * "token", which getDeviceToken reads.
     */
    public static void setDeviceToken(String key,Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", key);
        editor.apply();
    }

    public static String getDeviceToken( Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Null until setDeviceToken has run; clearUserSession never removes this key, so the token
        // survives logout.
        return pref.getString("token", null);
    }

    // ------------------SETTER GETTER USER---------------------------

    public static String getUserData(String key, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null, not an empty string, for a missing key, unlike the get*Details readers,
        // which substitute "" for missing keys.
        return pref.getString(key, null);
    }

    public static boolean isLogin(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(LOGIN, false);
    }

    /**
     * Sets only the flag; no profile fields are written, so the get*Details readers return empty
     * strings after this call alone.
     */
    public static void doLogin(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(LOGIN, true);
        editor.apply();
    }

    public static void setUserData(String key, String value, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }


    // ================== save userDetail into prefrace ===========
    public static void saveUserDetail(Context context, Object mUserDetail, String userType) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // USER_TYPE is written even when userType matches no branch; in that case only it and
        // LOGIN are stored.
        editor.putString(USER_TYPE, userType);

        // userType must be non-null because equals is called on it, and mUserDetail must be the
        // model matching the code or the cast throws ClassCastException; for example, "2" with a
        // ModelTeacher fails at the cast.
        if(userType.equals("1")){
            ModelTeacher user = (ModelTeacher) mUserDetail;


            // The teacher id goes under the shared USER_ID key, which getTeacherDetails reads
            // back.
            editor.putString(USER_ID, user.getTeacherId());
            editor.putString(TEACHER_NAME, user.getTeacherName());
            editor.putString(D_O_B, user.getDOB());
            editor.putString(GENDER, user.getGender());
            editor.putString(MOBILE_NO, user.getMobileNo());
            editor.putString(LANDLINE, user.getLandline());
            editor.putString(EMAIL_ID, user.getEmailId());
            editor.putString(ADDRESS, user.getAddress());
            editor.putString(DEPARTMENT, user.getDepartment());
            editor.putString(DESIGNATION, user.getDesignation());
            editor.putString(SITE_ID, user.getSiteId());

        }else if(userType.equals("2")){
           ModelStudent user = (ModelStudent) mUserDetail;


            editor.putString(USER_ID, user.getStudentId());
            editor.putString(STUDENT_NAME, user.getStudentName());
            editor.putString(GENDER, user.getGender());
            editor.putString(MOBILE_NO, user.getMobileNo());
            editor.putString(ADMISSION_YEAR, user.getAdmissionYear());
            editor.putString(EMAIL_ID, user.getEmailId());
            editor.putString(FATHER_NAME, user.getFatherName());
            editor.putString(FATHER_MOBILE, user.getFatherMobile());
            editor.putString(ADDRESS, user.getAddress());
            editor.putString(CITY, user.getCity());
            editor.putString(STATE, user.getState());
            editor.putString(SITE_ID, user.getSiteId());

        }else if(userType.equals("3")){
           ModelHOD user = (ModelHOD) mUserDetail;


            editor.putString(USER_ID, user.getHod_id());
            editor.putString(HOD_NAME, user.getHod_name());
            editor.putString(GENDER, user.getGender());
            editor.putString(MOBILE_NO, user.getMobileNo());
            editor.putString(EMAIL_ID, user.getEmailId());
            editor.putString(ADDRESS, user.getAddress());
            editor.putString(LANDLINE, user.getLandline());
            editor.putString(SITE_ID, user.getSiteID());


        }


        // All puts, the type and the login flag share one editor and one apply, so they are stored
        // together; keys this branch does not write keep whatever an earlier save of another type
        // left.
        editor.putBoolean(LOGIN, true);
        editor.apply();
    }


    //  ==============CLEAR ENTIRE SESSION ON LOGOUT=================

    public static void clearUserSession(Context mContext) {
        // A null context makes this a no-op.
        if (mContext != null) {
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            if (mSharedPreferences != null) {
                // The branch follows the type stored by saveUserDetail; when USER_TYPE is missing,
                // the default "" matches no branch, so nothing is removed and LOGIN keeps its
                // value.
                if(mSharedPreferences.getString(USER_TYPE,"").equals("1")){
                    // Each removal opens its own editor and apply; the keys removed mirror those
                    // the teacher branch of saveUserDetail writes, plus LOGIN and USER_TYPE.
                    mSharedPreferences.edit().remove(USER_ID).apply();
                    mSharedPreferences.edit().remove(TEACHER_NAME).apply();
                    mSharedPreferences.edit().remove(D_O_B).apply();
                    mSharedPreferences.edit().remove(GENDER).apply();
                    mSharedPreferences.edit().remove(MOBILE_NO).apply();
                    mSharedPreferences.edit().remove(LANDLINE).apply();
                    mSharedPreferences.edit().remove(EMAIL_ID).apply();
                    mSharedPreferences.edit().remove(ADDRESS).apply();
                    mSharedPreferences.edit().remove(DEPARTMENT).apply();
                    mSharedPreferences.edit().remove(DESIGNATION).apply();
                    mSharedPreferences.edit().remove(SITE_ID).apply();
                    // LOGIN is removed rather than set to false; isLogin still reports false
                    // because its default is false.
                    mSharedPreferences.edit().remove(LOGIN).apply();
                    mSharedPreferences.edit().remove(USER_TYPE).apply();

                }else if(mSharedPreferences.getString(USER_TYPE,"").equals("2")){
                    // Mirrors the student branch of saveUserDetail key for key, then drops LOGIN
                    // and USER_TYPE.
                    mSharedPreferences.edit().remove(USER_ID).apply();
                    mSharedPreferences.edit().remove(STUDENT_NAME).apply();
                    mSharedPreferences.edit().remove(GENDER).apply();
                    mSharedPreferences.edit().remove(MOBILE_NO).apply();
                    mSharedPreferences.edit().remove(ADMISSION_YEAR).apply();
                    mSharedPreferences.edit().remove(EMAIL_ID).apply();
                    mSharedPreferences.edit().remove(FATHER_NAME).apply();
                    mSharedPreferences.edit().remove(FATHER_MOBILE).apply();
                    mSharedPreferences.edit().remove(ADDRESS).apply();
                    mSharedPreferences.edit().remove(CITY).apply();
                    mSharedPreferences.edit().remove(STATE).apply();
                    mSharedPreferences.edit().remove(SITE_ID).apply();
                    mSharedPreferences.edit().remove(LOGIN).apply();
                    mSharedPreferences.edit().remove(USER_TYPE).apply();

                }else if(mSharedPreferences.getString(USER_TYPE,"").equals("3")){
                    // Mirrors the HOD branch of saveUserDetail key for key, then drops LOGIN and
                    // USER_TYPE.
                    mSharedPreferences.edit().remove(USER_ID).apply();
                    mSharedPreferences.edit().remove(HOD_NAME).apply();
                    mSharedPreferences.edit().remove(GENDER).apply();
                    mSharedPreferences.edit().remove(MOBILE_NO).apply();
                    mSharedPreferences.edit().remove(EMAIL_ID).apply();
                    mSharedPreferences.edit().remove(ADDRESS).apply();
                    mSharedPreferences.edit().remove(LANDLINE).apply();
                    mSharedPreferences.edit().remove(SITE_ID).apply();
                    mSharedPreferences.edit().remove(LOGIN).apply();
                    mSharedPreferences.edit().remove(USER_TYPE).apply();


                }
            }
        }
    }


    /**
     * Always returns a new object; fields are filled only when the context is non-null, each
     * defaulting to "" for a missing key. It reads the keys regardless of USER_TYPE, so after a
     * student save it returns that student's USER_ID, GENDER and other shared values, with the
     * teacher-only fields empty or left over from an older save.
     */
    public static ModelTeacher getTeacherDetails(Context mContext){
        ModelTeacher teacher = new ModelTeacher();

        if (mContext != null) {
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            if (mSharedPreferences != null) {

                teacher.setTeacherId(mSharedPreferences.getString(USER_ID, ""));
                teacher.setTeacherName(mSharedPreferences.getString(TEACHER_NAME, ""));
                teacher.setDOB(mSharedPreferences.getString(D_O_B, ""));
                teacher.setGender(mSharedPreferences.getString(GENDER, ""));
                teacher.setMobileNo(mSharedPreferences.getString(MOBILE_NO, ""));
                teacher.setLandline(mSharedPreferences.getString(LANDLINE, ""));
                teacher.setEmailId(mSharedPreferences.getString(EMAIL_ID,""));
                teacher.setAddress(mSharedPreferences.getString(ADDRESS,""));
                teacher.setDepartment(mSharedPreferences.getString(DEPARTMENT,""));
                teacher.setDesignation(mSharedPreferences.getString(DESIGNATION,""));
                teacher.setSiteId(mSharedPreferences.getString(SITE_ID,""));
            }
        }
        return teacher;
    }

    /**
     * Same pattern as getTeacherDetails with the student key set; the id comes from USER_ID and
     * missing keys become "".
     */
    public static ModelStudent getStudentDetails(Context mContext){
        ModelStudent student = new ModelStudent();

        if (mContext != null) {
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            if (mSharedPreferences != null) {

                student.setStudentId(mSharedPreferences.getString(USER_ID, ""));
                student.setStudentName(mSharedPreferences.getString(STUDENT_NAME, ""));
                student.setGender(mSharedPreferences.getString(GENDER, ""));
                student.setMobileNo(mSharedPreferences.getString(MOBILE_NO, ""));
                student.setAdmissionYear(mSharedPreferences.getString(ADMISSION_YEAR, ""));
                student.setEmailId(mSharedPreferences.getString(EMAIL_ID,""));
                student.setFatherName(mSharedPreferences.getString(FATHER_NAME,""));
                student.setFatherMobile(mSharedPreferences.getString(FATHER_MOBILE,""));
                student.setAddress(mSharedPreferences.getString(ADDRESS,""));
                student.setCity(mSharedPreferences.getString(CITY,""));
                student.setState(mSharedPreferences.getString(STATE,""));
                student.setSiteId(mSharedPreferences.getString(SITE_ID,""));

            }
        }
        return student;
    }


    /**
     * Same pattern for the HOD key set; the id comes from USER_ID and missing keys become "".
     */
    public static ModelHOD getHODDetails(Context mContext){
        ModelHOD hod = new ModelHOD();

        if (mContext != null) {
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            if (mSharedPreferences != null) {

                hod.setHod_id(mSharedPreferences.getString(USER_ID, ""));
                hod.setHod_name(mSharedPreferences.getString(HOD_NAME, ""));
                hod.setGender(mSharedPreferences.getString(GENDER, ""));
                hod.setMobileNo(mSharedPreferences.getString(MOBILE_NO, ""));
                hod.setEmailId(mSharedPreferences.getString(EMAIL_ID,""));
                hod.setAddress(mSharedPreferences.getString(ADDRESS,""));
                hod.setLandline(mSharedPreferences.getString(LANDLINE, ""));
                hod.setSiteID(mSharedPreferences.getString(SITE_ID, ""));

            }
        }
        return hod;
    }

}
