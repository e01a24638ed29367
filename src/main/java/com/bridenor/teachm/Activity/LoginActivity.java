/*
 * Signs a user in with a mobile number and a one-time code. onCreate first sends a user who is
 * already logged in straight to the screen for their stored type; otherwise it sets live error
 * hints on the two fields. sendOtp runs validateForm, then getUserExist posts the number to
 * Constant.APP_URL. If the server reports that the user exists, a six-digit code is drawn into otp
 * and a dialog asks for it. A matching entry turns the first record of the reply's data array into
 * a teacher, student or HOD model, saves it with Session and opens that type's home screen in a
 * cleared task.
 */
package com.bridenor.teachm.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bridenor.teachm.AppController;
import com.bridenor.teachm.Constant;
import com.bridenor.teachm.ModelHOD;
import com.bridenor.teachm.ModelStudent;
import com.bridenor.teachm.ModelTeacher;
import com.bridenor.teachm.R;
import com.bridenor.teachm.Session;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Only edtMobileNo's text reaches the server; the name field is only checked for emptiness and
     * is never sent.
     */
    TextInputEditText edtPersonName, edtMobileNo;
    TextInputLayout inputPersonName, inputMobileNo;

    /**
     * The code the dialog compares against. It is zero until the first existing-user reply arrives
     * and is overwritten by each later one, including replies started by Retry, so a Submit always
     * checks against the most recently drawn code.
     */
    int otp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Stored user type "3" goes to HODDashboard and every other stored type goes to
        // MainActivity. finish() does not end onCreate, so the view lookups and listeners below
        // still run on the closing activity.
        if (Session.isLogin(LoginActivity.this)) {
            if (Session.getUserData("user_type", LoginActivity.this).equals("3")) {
                Intent intent = new Intent(LoginActivity.this, HODDashboard.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
                // from the dashboard cannot return to this login screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }

        inputPersonName = findViewById(R.id.inputPersonName);
        inputMobileNo = findViewById(R.id.inputMobileNo);

        edtPersonName = findViewById(R.id.edtPersonName);
        edtMobileNo = findViewById(R.id.edtMobileNo);

        // Updates the hint on each keystroke: an empty field shows an error on the layout, and any
        // character clears it. This check does not trim, so whitespace alone passes here but fails
        // the trimmed check in validateForm.
        edtPersonName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    inputPersonName.setError("Please input username");
                } else {
                    inputPersonName.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Errors from this watcher appear on the edit text itself, while validateForm puts its
        // errors on inputMobileNo. Length under ten characters is the only rule checked here.
        edtMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    edtMobileNo.setError("Please input mobile number");
                } else if (s.toString().length() < 10) {
                    edtMobileNo.setError("Please input valid mobile number");
                } else {
                    edtMobileNo.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Takes a View so it can serve as a click handler. Nothing is sent unless both fields pass
     * validateForm.
     */
    public void sendOtp(View view) {
        if (validateForm()) {
            getUserExist();
        }
    }

    /**
     * Checks trimmed text and sets or clears each layout's error. Both fields are always
     * evaluated, even after the first fails, so every problem shows at once. A number passes at
     * ten or more characters: "98765 4321" is 10 characters with the space and passes, while
     * "987654321" is 9 and fails.
     */
    private boolean validateForm() {

        boolean valid = true;

        String username = edtPersonName.getText().toString().trim();
        String mobile_no = edtMobileNo.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            valid = false;
            inputPersonName.setError("Please input your name");
        } else {
            inputPersonName.setError(null);
        }

        if (TextUtils.isEmpty(mobile_no)) {
            valid = false;
            inputMobileNo.setError("Please input mobie number");
        } else if (mobile_no.length() < 10) {
            valid = false;
            inputMobileNo.setError("Mobile number should be 10 digit");
        } else {
            inputMobileNo.setError(null);
        }

        return valid;

    }

    /**
     * Posts get_user_exist=1 with the trimmed mobile number. The reply must be a JSON object with
     * a boolean isexist; when that is true, it must also carry user_type and a data array, which
     * are read only later on Submit. Retry calls this method again, so a new request goes out and
     * a successful reply replaces otp and opens a fresh dialog.
     */
    public void getUserExist() {
        StringRequest strReq = new StringRequest(Request.Method.POST, Constant.APP_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    // A missing or non-boolean isexist throws JSONException, which the catch below
                    // shows as a toast.
                    boolean isexist = jObj.getBoolean("isexist");
                    if (isexist) {
                        otp = getRandomNo();
                        Toast.makeText(LoginActivity.this, "Your otp is " + otp, Toast.LENGTH_LONG).show();
                        // The dialog inflates layout_otp itself, so the Submit handler looks up
                        // edtOtp through the dialog, not through the activity.
                        new MaterialAlertDialogBuilder(LoginActivity.this, R.style.AlertDialogTheme)
                                .setView(R.layout.layout_otp)
                                .setMessage("Otp sent to the mobile no, Waiting to enter now...")
                                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        TextInputEditText etOTP = ((AlertDialog)dialog).findViewById(R.id.edtOtp);
                                        String text = etOTP.getText().toString();
                                        // Exact string comparison with no trimming: for otp
                                        // 482913, "482913" matches but " 482913" does not. Because
                                        // otp is at least 100000, its string form never has a
                                        // leading zero that could be lost.
                                        if(text.equals(String.valueOf(otp))){
                                            String user_type = null;
                                            try {
                                                // jObj is the reply captured from the enclosing
                                                // onResponse. Its fields are read only after a
                                                // correct code, so a reply lacking user_type or data
                                                // fails here; the catch only prints a stack trace
                                                // and the screen does not change.
                                                user_type = jObj.getString("user_type");
                                                JSONArray jArray = jObj.getJSONArray("data");
                                                // Only the first record is used; an empty array
                                                // throws JSONException.
                                                JSONObject object = jArray.getJSONObject(0);

                                                // A user_type other than 1, 2 or 3 matches no
                                                // branch, so nothing is saved and the activity stays
                                                // open.
                                                if (user_type.equals("1")) {
                                                    ModelTeacher teacher = new ModelTeacher();
                                                    teacher.setTeacherId(object.getString("teacher_id"));
                                                    teacher.setTeacherName(object.getString("teacher_name"));
                                                    teacher.setDOB(object.getString("d_o_b"));
                                                    teacher.setGender(object.getString("gender"));
                                                    teacher.setMobileNo(object.getString("mobile_no"));
                                                    teacher.setLandline(object.getString("landline"));
                                                    teacher.setEmailId(object.getString("email_id"));
                                                    teacher.setAddress(object.getString("address"));
                                                    teacher.setDepartment(object.getString("department"));
                                                    teacher.setDesignation(object.getString("designation"));
                                                    teacher.setSiteId(object.getString("site_id"));
                                                    // Each branch saves the model with its type string
                                                    // before starting the next screen and finishing this
                                                    // one.
                                                    Session.saveUserDetail(LoginActivity.this, teacher, user_type);

                                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    finish();
                                                } else if (user_type.equals("2")) {
                                                    ModelStudent student = new ModelStudent();
                                                    student.setStudentId(object.getString("student_id"));
                                                    student.setStudentName(object.getString("student_name"));
                                                    student.setGender(object.getString("gender"));
                                                    student.setMobileNo(object.getString("mobile_no"));
                                                    student.setAdmissionYear(object.getString("admission_year"));
                                                    student.setEmailId(object.getString("email_id"));
                                                    student.setFatherName(object.getString("father_name"));
                                                    student.setFatherMobile(object.getString("father_mobile"));
                                                    student.setAddress(object.getString("address"));
                                                    student.setCity(object.getString("city"));
                                                    student.setState(object.getString("state"));
                                                    student.setSiteId(object.getString("site_id"));
                                                    Session.saveUserDetail(LoginActivity.this, student, user_type);

                                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    finish();
                                                } else if (user_type.equals("3")) {
                                                    ModelHOD hod = new ModelHOD();
                                                    hod.setHod_id(object.getString("hod_id"));
                                                    hod.setHod_name(object.getString("hod_name"));
                                                    hod.setGender(object.getString("gender"));
                                                    hod.setLandline(object.getString("landline"));
                                                    hod.setMobileNo(object.getString("mobile_no"));
                                                    hod.setAddress(object.getString("address"));
                                                    hod.setEmailId(object.getString("email_id"));
                                                    hod.setSiteID(object.getString("site_id"));
                                                    Session.saveUserDetail(LoginActivity.this, hod, user_type);

                                                    // Only type 3 goes to HODDashboard, which matches
                                                    // the check in onCreate.
                                                    Intent intent = new Intent(LoginActivity.this, HODDashboard.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }else {
                                            Toast.makeText(LoginActivity.this,"Invalid OTP",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .setNeutralButton("Retry", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Asks the server again. A successful reply draws a new
                                        // otp, so the code shown for this dialog is no longer
                                        // accepted.
                                        getUserExist();
                                    }
                                })
                                .show();

                    } else {
                        Toast.makeText(LoginActivity.this, "User not exist", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Shows the raw exception text, for example when the reply is not valid JSON.
                    Toast.makeText(LoginActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures land here. Only the error's message is shown and
                // nothing else changes, so the user can press the button again.
                Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley reads these form fields when it builds the POST body, so the number sent
                // is whatever the field holds at that moment.
                Map<String, String> params = new HashMap<String, String>();
                params.put("get_user_exist", "1");
                params.put("mobile_number", edtMobileNo.getText().toString().trim());
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().getRequestQueue().getCache().clear();
        // Enqueued on the application-wide queue. The cache clear just above empties that queue's
        // whole cache, not only the entries for this URL.
        AppController.getInstance().addToRequestQueue(strReq);

    }

    public int getRandomNo() {
        SecureRandom rand = new SecureRandom();
        // nextInt(900000) yields 0..899999, and adding 100000 gives 100000..999999, always six
        // digits: 0 becomes 100000 and 899999 becomes 999999. A new SecureRandom is created on
        // each call.
        return rand.nextInt((999999 - 100000) + 1) + 100000;
    }
}
