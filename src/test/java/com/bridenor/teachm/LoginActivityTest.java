/*
 * Drives the login screen through Robolectric against the local API server: type fills the form
 * and taps Send OTP, and submitOtp answers the OTP dialog. The tests cover form errors, a teacher
 * and an HOD reaching their home screens with the session filled, an unknown number, a wrong code,
 * and reopening once logged in.
 */
package com.bridenor.teachm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.bridenor.teachm.Activity.HODDashboard;
import com.bridenor.teachm.Activity.LoginActivity;
import com.bridenor.teachm.Activity.MainActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ApiTest {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Each call re-runs the form checks on the new values, since it both sets the fields and taps
     * the button.
     */
    private void type(LoginActivity login, String name, String mobile) {
        ((TextInputEditText) login.findViewById(R.id.edtPersonName)).setText(name);
        ((TextInputEditText) login.findViewById(R.id.edtMobileNo)).setText(mobile);
        login.findViewById(R.id.btnSendOtp).performClick();
    }

    /** Types the code from the toast (or the given one) into the OTP dialog and submits it. */
    private void submitOtp(String code) {
        // The dialog appears only after the number lookup returns, so the test polls until an
        // AlertDialog is the latest dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With a null code the OTP is read back from the toast, so "Your otp is 123456" gives
        // "123456"; a given code is used as it stands.
        String otp = code != null ? code : ShadowToast.getTextOfLatestToast().replace("Your otp is ", "");
        ((TextInputEditText) dialog.findViewById(R.id.edtOtp)).setText(otp);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the work posted by the confirm button runs before the caller
        // asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void formChecksShowErrorsAndSendNothing() {
        LoginActivity login = open();
        // An empty name and a five-digit number fail both checks at once.
        type(login, "", "98765");
        settle();
        assertEquals("Please input your name", ((TextInputLayout) login.findViewById(R.id.inputPersonName)).getError());
        assertEquals("Mobile number should be 10 digit", ((TextInputLayout) login.findViewById(R.id.inputMobileNo)).getError());
        // A request count of zero shows validation stops the flow before any call reaches the
        // server.
        assertEquals(0, server.requests);

        type(login, "Rahul Sharma", "");
        settle();
        assertNull(((TextInputLayout) login.findViewById(R.id.inputPersonName)).getError());
        assertEquals("Please input mobie number", ((TextInputLayout) login.findViewById(R.id.inputMobileNo)).getError());
        assertEquals(0, server.requests);
    }

    @Test
    public void teacherLogsInWithTheCodeAndLandsOnHome() {
        LoginActivity login = open();
        type(login, "Rahul Sharma", "9000000011");
        submitOtp(null);
        assertTrue(login.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        // The session stores values as strings; USER_TYPE "1" is the teacher kind the server
        // returns for this number.
        assertEquals("1", Session.getUserData(Session.USER_TYPE, main));
        assertEquals("1", Session.getUserData(Session.USER_ID, main));
        assertEquals("Rahul Sharma", Session.getUserData(Session.TEACHER_NAME, main));
        assertEquals("1", Session.getUserData(Session.SITE_ID, main));
    }

    @Test
    public void hodLandsOnTheDashboard() {
        LoginActivity login = open();
        type(login, "Meera Iyer", "9000000001");
        submitOtp(null);
        next(login, HODDashboard.class);
        assertEquals("Meera Iyer", Session.getUserData(Session.HOD_NAME, login));
    }

    @Test
    public void unknownNumberWrongCodeAndReopening() {
        LoginActivity login = open();
        type(login, "Nobody", "9999999999");
        // A number the server does not know gets this toast and no dialog, so the test waits for
        // the toast instead of calling submitOtp.
        idleUntil(() -> "User not exist".equals(ShadowToast.getTextOfLatestToast()));

        type(login, "Priya Patel", "9000000021");
        submitOtp("000000");
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertFalse(Session.isLogin(login));
        assertNull(shadowOf(login).getNextStartedActivity());

        // Once login has run for this number, a new LoginActivity finishes during setup and
        // forwards to MainActivity.
        login("9000000021");
        LoginActivity again = open();
        assertTrue(again.isFinishing());
        next(again, MainActivity.class);
    }
}
