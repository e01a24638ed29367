/*
 * Shows the signed-in user's stored profile and sends edits back to the server. onCreate reads the
 * user type from Session, loads the teacher, student or HOD model, and makes visible and fills
 * only the fields that type uses. Pressing update posts those same fields with update_profile=1,
 * taking the id, type and site id from Session. On a reply whose error is false, it passes the
 * edited mobile number to Utills.getUserExist, shows a toast and leaves the screen.
 */
package com.bridenor.teachm.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bridenor.teachm.AppController;
import com.bridenor.teachm.Constant;
import com.bridenor.teachm.ModelHOD;
import com.bridenor.teachm.ModelStudent;
import com.bridenor.teachm.ModelTeacher;
import com.bridenor.teachm.R;
import com.bridenor.teachm.Session;
import com.bridenor.teachm.Utills;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {

    MaterialToolbar toolbar;

    /**
     * One edit text and layout pair per profile field. onCreate shows only the pairs for the
     * current user type, and getParams reads back the same subset.
     */
    TextInputEditText edtPersonName, edtAdmissionYear, edtDob, edtGender, edtMobileNo,
            edtFatherName, edtFatherMobileNo, edtLandline, edtEmailId, edtAddress, edtDepartment, edtDesignation;

    TextInputLayout inputPersonName, inputAdmissionYear, inputDob, inputGender, inputMobileNo,
            inputFatherName, inputFatherMobileNo, inputLandline, inputEmailId, inputAddress, inputDepartment, inputDesignation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edtPersonName = findViewById(R.id.edtPersonName);
        edtAdmissionYear = findViewById(R.id.edtAdmissionYear);
        edtDob = findViewById(R.id.edtDob);
        edtGender = findViewById(R.id.edtGender);
        edtMobileNo = findViewById(R.id.edtMobileNo);
        edtFatherName = findViewById(R.id.edtFatherName);
        edtFatherMobileNo = findViewById(R.id.edtFatherMobileNo);
        edtLandline = findViewById(R.id.edtLandline);
        edtEmailId = findViewById(R.id.edtEmailId);
        edtAddress = findViewById(R.id.edtAddress);
        edtDepartment = findViewById(R.id.edtDepartment);
        edtDesignation = findViewById(R.id.edtDesignation);

        inputPersonName = findViewById(R.id.inputPersonName);
        inputAdmissionYear = findViewById(R.id.inputAdmissionYear);
        inputDob = findViewById(R.id.inputDob);
        inputGender = findViewById(R.id.inputGender);
        inputMobileNo = findViewById(R.id.inputMobileNo);
        inputFatherName = findViewById(R.id.inputFatherName);
        inputFatherMobileNo = findViewById(R.id.inputFatherMobileNo);
        inputLandline = findViewById(R.id.inputLandline);
        inputEmailId = findViewById(R.id.inputEmailId);
        inputAddress = findViewById(R.id.inputAddress);
        inputDepartment = findViewById(R.id.inputDepartment);
        inputDesignation = findViewById(R.id.inputDesignation);

        // Type 1 is a teacher, 2 a student and 3 an HOD, the same codes LoginActivity saves into
        // Session. Any other value sets no visibility and fills no field.
        if(Session.getUserData("user_type",this).equals("1")){
            ModelTeacher teacher = Session.getTeacherDetails(this);
            inputPersonName.setVisibility(View.VISIBLE);
            edtPersonName.setText(teacher.getTeacherName());

            inputDob.setVisibility(View.VISIBLE);
            edtDob.setText(teacher.getDOB());

            inputGender.setVisibility(View.VISIBLE);
            edtGender.setText(teacher.getGender());

            inputMobileNo.setVisibility(View.VISIBLE);
            edtMobileNo.setText(teacher.getMobileNo());

            inputLandline.setVisibility(View.VISIBLE);
            edtLandline.setText(teacher.getLandline());

            inputEmailId.setVisibility(View.VISIBLE);
            edtEmailId.setText(teacher.getEmailId());

            inputAddress.setVisibility(View.VISIBLE);
            edtAddress.setText(teacher.getAddress());

            inputDepartment.setVisibility(View.VISIBLE);
            edtDepartment.setText(teacher.getDepartment());

            inputDesignation.setVisibility(View.VISIBLE);
            edtDesignation.setText(teacher.getDesignation());
        }else if(Session.getUserData("user_type",this).equals("2")) {
            // Students see admission year and the father fields, but no date of birth, landline,
            // department or designation.
            ModelStudent student = Session.getStudentDetails(this);
            inputPersonName.setVisibility(View.VISIBLE);
            edtPersonName.setText(student.getStudentName());

            inputGender.setVisibility(View.VISIBLE);
            edtGender.setText(student.getGender());

            inputMobileNo.setVisibility(View.VISIBLE);
            edtMobileNo.setText(student.getMobileNo());

            inputAdmissionYear.setVisibility(View.VISIBLE);
            edtAdmissionYear.setText(student.getAdmissionYear());

            inputEmailId.setVisibility(View.VISIBLE);
            edtEmailId.setText(student.getEmailId());

            inputFatherName.setVisibility(View.VISIBLE);
            edtFatherName.setText(student.getFatherName());

            inputFatherMobileNo.setVisibility(View.VISIBLE);
            edtFatherMobileNo.setText(student.getFatherMobile());

            inputAddress.setVisibility(View.VISIBLE);
            edtAddress.setText(student.getAddress());
        }else if(Session.getUserData("user_type",this).equals("3")) {
            // HOD profiles include landline but not department, designation or date of birth.
            ModelHOD hod = Session.getHODDetails(this);
            inputPersonName.setVisibility(View.VISIBLE);
            edtPersonName.setText(hod.getHod_name());

            inputGender.setVisibility(View.VISIBLE);
            edtGender.setText(hod.getGender());

            inputMobileNo.setVisibility(View.VISIBLE);
            edtMobileNo.setText(hod.getMobileNo());

            inputEmailId.setVisibility(View.VISIBLE);
            edtEmailId.setText(hod.getEmailId());

            inputAddress.setVisibility(View.VISIBLE);
            edtAddress.setText(hod.getAddress());

            inputLandline.setVisibility(View.VISIBLE);
            edtLandline.setText(hod.getLandline());
        }
    }

    /**
     * Every menu item goes back, not only the Up arrow enabled in onCreate. super is still called
     * afterwards and its result returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so it can act as a click handler. It posts at once; no field is validated
     * before sending.
     */
    public void btnUpdate(View view){
        updateProfile();
    }

    /**
     * Builds and queues the update POST. Field values are read at send time in getParams, and the
     * reply must be a JSON object with a boolean error.
     */
    private void updateProfile() {

        StringRequest strReq = new StringRequest(Request.Method.POST, Constant.APP_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    // error false means success. The edited mobile number, not the one saved at
                    // login, is passed to Utills.getUserExist, so a changed number is what that
                    // call receives; then the screen closes.
                    if(error!=true){
                        Utills.getUserExist(ProfileActivity.this,edtMobileNo.getText().toString().trim());
                        Toast.makeText(ProfileActivity.this,"Update Successfully",Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }else {
                        Toast.makeText(ProfileActivity.this,"Something went wrong please try again..",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ProfileActivity.this,"Something went wrong please try again..",Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and HTTP failures only show the Volley message. The entered values
                // stay on screen for another attempt.
                Toast.makeText(ProfileActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("update_profile", "1");
                // The type and the record id come from Session, never from the form, so editing
                // fields cannot change which record the request names.
                params.put("user_type", Session.getUserData("user_type", ProfileActivity.this));

                // For teachers, the keys match those LoginActivity reads from the data record,
                // such as teacher_name and d_o_b. The student branch omits city and state, which
                // have no field here. Session.getUserData is read again for each comparison.
                if (Session.getUserData("user_type", ProfileActivity.this).equals("1")) {
                    params.put("teacher_id", Session.getUserData("user_id", ProfileActivity.this));
                    params.put("teacher_name", edtPersonName.getText().toString().trim());
                    params.put("d_o_b", edtDob.getText().toString().trim());
                    params.put("gender", edtGender.getText().toString().trim());
                    params.put("mobile_no", edtMobileNo.getText().toString().trim());
                    params.put("landline", edtLandline.getText().toString().trim());
                    params.put("email_id", edtEmailId.getText().toString().trim());
                    params.put("address", edtAddress.getText().toString().trim());
                    params.put("department", edtDepartment.getText().toString().trim());
                    params.put("designation", edtDesignation.getText().toString().trim());
                } else if (Session.getUserData("user_type", ProfileActivity.this).equals("2")) {
                    params.put("student_id", Session.getUserData("user_id", ProfileActivity.this));
                    params.put("student_name", edtPersonName.getText().toString().trim());
                    params.put("gender", edtGender.getText().toString().trim());
                    params.put("mobile_no", edtMobileNo.getText().toString().trim());
                    params.put("admission_year", edtAdmissionYear.getText().toString().trim());
                    params.put("email_id", edtEmailId.getText().toString().trim());
                    params.put("father_name", edtFatherName.getText().toString().trim());
                    params.put("father_mobile", edtFatherMobileNo.getText().toString().trim());
                    params.put("address", edtAddress.getText().toString().trim());

                } else if (Session.getUserData("user_type", ProfileActivity.this).equals("3")) {
                    params.put("hod_id", Session.getUserData("user_id", ProfileActivity.this));
                    params.put("hod_name", edtPersonName.getText().toString().trim());
                    params.put("gender", edtGender.getText().toString().trim());
                    params.put("mobile_no", edtMobileNo.getText().toString().trim());
                    params.put("email_id", edtEmailId.getText().toString().trim());
                    params.put("address", edtAddress.getText().toString().trim());
                    params.put("landline", edtLandline.getText().toString().trim());

                }
                // site_id is added for every type, including one that matches no branch; such a
                // request carries only update_profile, user_type and site_id.
                params.put("site_id", Session.getUserData("site_id", ProfileActivity.this));

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().getRequestQueue().getCache().clear();
        // As in LoginActivity, the shared queue's whole cache is emptied just before this request
        // is enqueued.
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
