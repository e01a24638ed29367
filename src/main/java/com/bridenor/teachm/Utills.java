/*
 * Asks the server whether a mobile number belongs to a known user and, if so, stores that user's
 * profile in the session. getUserExist posts the number with the get_user_exist flag. When isexist
 * is true, it reads user_type and the first element of "data", fills a ModelTeacher, ModelStudent
 * or ModelHOD depending on whether the type is "1", "2" or "3", and passes it with the type to
 * Session.saveUserDetail. The work finishes inside the Volley callback after the method has
 * returned.
 */
package com.bridenor.teachm;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utills {

    /**
     * Returns at once, with nothing to report completion, so a caller cannot tell from this method
     * when, or whether, a profile has been saved.
     */
    public static void getUserExist(Context context, String mobileNo) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Constant.APP_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "isexist" key throws a JSONException, which is caught below, and
                    // nothing is saved.
                    boolean isExist = jsonObject.getBoolean("isexist");

                    // When the number is not found, nothing is stored and no message is shown.
                    if (isExist) {

                        String user_type = jsonObject.getString("user_type");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // As in the dashboard, only the first element of "data" is used, and an
                        // empty array throws before anything is saved.
                        JSONObject data = jsonArray.getJSONObject(0);

                        // The type codes are "1" teacher, "2" student and "3" head of department,
                        // the same "3" that HODDashboard checks; any other type with isexist true
                        // saves nothing.
                        if (user_type.equals("1")) {
                            ModelTeacher teacher=new ModelTeacher();
                            // Each getString throws if its key is missing, which abandons the
                            // model before saveUserDetail runs, so an incomplete profile is never
                            // stored.
                            teacher.setTeacherId(data.getString("teacher_id"));
                            teacher.setTeacherName(data.getString("teacher_name"));
                            teacher.setDOB(data.getString("d_o_b"));
                            teacher.setGender(data.getString("gender"));
                            teacher.setMobileNo(data.getString("mobile_no"));
                            teacher.setLandline(data.getString("landline"));
                            teacher.setEmailId(data.getString("email_id"));
                            teacher.setAddress(data.getString("address"));
                            teacher.setDepartment(data.getString("department"));
                            teacher.setDesignation(data.getString("designation"));
                            teacher.setSiteId(data.getString("site_id"));

                            // The type string is stored together with the model, and HODDashboard
                            // later reads it back as "user_type".
                            Session.saveUserDetail(context,teacher,user_type);
                        } else if (user_type.equals("2")) {

                            ModelStudent student=new ModelStudent();
                            student.setStudentId(data.getString("student_id"));
                            student.setStudentName(data.getString("student_name"));
                            student.setGender(data.getString("gender"));
                            student.setMobileNo(data.getString("mobile_no"));
                            student.setAdmissionYear(data.getString("admission_year"));
                            student.setEmailId(data.getString("email_id"));
                            student.setFatherName(data.getString("father_name"));
                            student.setFatherMobile(data.getString("father_mobile"));
                            student.setAddress(data.getString("address"));
                            student.setCity(data.getString("city"));
                            student.setState(data.getString("state"));
                            student.setSiteId(data.getString("site_id"));
                            Session.saveUserDetail(context,student,user_type);
                        } else if (user_type.equals("3")) {
                            ModelHOD hod=new ModelHOD();
                            hod.setHod_id(data.getString("hod_id"));
                            hod.setHod_name(data.getString("hod_name"));
                            hod.setGender(data.getString("gender"));
                            hod.setLandline(data.getString("landline"));
                            hod.setMobileNo(data.getString("mobile_no"));
                            hod.setAddress(data.getString("address"));
                            hod.setEmailId(data.getString("email_id"));
                            hod.setSiteID(data.getString("site_id"));
                            Session.saveUserDetail(context,hod,user_type);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server failure shows Volley's error message as a short toast.
                Toast.makeText(context,
                        error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("get_user_exist", "1");
                // The number is sent exactly as given, with no trimming or formatting.
                params.put("mobile_number", mobileNo);
                return params;
            }
        };
        // This clears the shared queue's entire cache before the request is added, as getDashboard
        // does.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
