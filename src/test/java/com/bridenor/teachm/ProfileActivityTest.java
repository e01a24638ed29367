/*
 * Checks the profile screen for each user type. open logs a number in, builds that type's home
 * screen and taps the profile picture to reach ProfileActivity, and assertFields reads the twelve
 * fields in layout order. One test edits a profile and follows the change to the server, the
 * session and later screens, then makes the server refuse an update.
 */
package com.bridenor.teachm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bridenor.teachm.Activity.HODDashboard;
import com.bridenor.teachm.Activity.MainActivity;
import com.bridenor.teachm.Activity.ProfileActivity;
import com.google.android.material.textfield.TextInputEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProfileActivityTest extends ApiTest {

    /**
     * INPUTS and FIELDS are parallel: the layout at index i wraps the text field at index i, so
     * both must keep the same order and length.
     */
    private static final int[] INPUTS = {R.id.inputPersonName, R.id.inputAdmissionYear, R.id.inputDob, R.id.inputGender,
            R.id.inputMobileNo, R.id.inputFatherName, R.id.inputFatherMobileNo, R.id.inputLandline, R.id.inputEmailId,
            R.id.inputAddress, R.id.inputDepartment, R.id.inputDesignation};
    private static final int[] FIELDS = {R.id.edtPersonName, R.id.edtAdmissionYear, R.id.edtDob, R.id.edtGender,
            R.id.edtMobileNo, R.id.edtFatherName, R.id.edtFatherMobileNo, R.id.edtLandline, R.id.edtEmailId,
            R.id.edtAddress, R.id.edtDepartment, R.id.edtDesignation};

    /** Logs in, opens the home screen and taps the profile picture. */
    private ProfileActivity open(String mobileNo, Class<? extends Activity> home) {
        login(mobileNo);
        Activity from = Robolectric.buildActivity(home).setup().get();
        from.findViewById(R.id.imgProfilePicture).performClick();
        return next(from, ProfileActivity.class);
    }

    /** The shown fields in layout order, values as given, null for each hidden one. */
    private static void assertFields(Activity profile, String... expected) {
        // expected needs one entry per input. A hidden field is expected as null whatever text it
        // holds, and a shown one by its text.
        for (int i = 0; i < INPUTS.length; i++) {
            boolean shown = profile.findViewById(INPUTS[i]).getVisibility() == View.VISIBLE;
            assertEquals("field " + i, expected[i], shown ? text(profile, FIELDS[i]) : null);
        }
    }

    @Test
    public void eachTypeSeesItsOwnFields() {
        // Teacher, student and HOD each show a different subset, with null marking a field hidden
        // for that type.
        assertFields(open("9000000011", MainActivity.class), "Rahul Sharma", null, "12-03-1985", "MALE", "9000000011",
                null, null, "0207100011", "rahul.sharma@college.example", "4 Lake View", "Computer Science",
                "Assistant Professor");
        assertFields(open("9000000021", MainActivity.class), "Priya Patel", "2024", null, "FEMALE", "9000000021",
                "Suresh Patel", "9100000021", null, "priya.patel@college.example", "3 Green Avenue", null, null);
        assertFields(open("9000000001", HODDashboard.class), "Meera Iyer", null, null, "FEMALE", "9000000001", null,
                null, "0207100001", "meera.iyer@college.example", "12 College Road", null, null);
    }

    @Test
    public void updateReachesTheServerAndComesBackIntoTheSession() throws Exception {
        ProfileActivity profile = open("9000000021", MainActivity.class);
        ((TextInputEditText) profile.findViewById(R.id.edtPersonName)).setText("Priya P. Patel");
        ((TextInputEditText) profile.findViewById(R.id.edtAddress)).setText("5 New Street");
        profile.findViewById(R.id.btnUpdate).performClick();
        // The update finishes asynchronously, so the test waits for the success toast before
        // checking that the screen is finishing.
        idleUntil(() -> "Update Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(profile.isFinishing());
        // The server's updateProfile changes only keys the person already has, so the new address
        // lands under the student's address key.
        assertEquals("5 New Street", post("get_user_exist", "1", "mobile_number", "9000000021")
                .getJSONArray("data").getJSONObject(0).getString("address"));
        // The session receives the new address later, so the test polls for it.
        idleUntil(() -> "5 New Street".equals(Session.getUserData(Session.ADDRESS, profile)));
        assertEquals("Priya P. Patel", text(open("9000000021", MainActivity.class), R.id.edtPersonName));
        assertEquals("Priya P. Patel", text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tvUserName));

        settle();
        // With the session moved to site 2, the server looks for this student on the wrong site.
        // updateProfile answers "no such user", which the screen reports with the toast awaited
        // below.
        Session.setUserData(Session.SITE_ID, "2", profile);
        ProfileActivity refused = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        refused.findViewById(R.id.btnUpdate).performClick();
        idleUntil(() -> "Something went wrong please try again..".equals(ShadowToast.getTextOfLatestToast()));
    }
}
