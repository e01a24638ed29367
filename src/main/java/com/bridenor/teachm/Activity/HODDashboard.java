/*
 * Shows the head-of-department dashboard: it fills the name from the stored session and sets a
 * fixed designation, then wires each card and button to open a list screen, and loads summary
 * counts from the server. Every navigation click starts either UserListActivity or
 * LectureListActivity with an "option" extra that tells that screen what to list. getDashboard
 * posts one request whose parameters come from the same Session store, and its callback writes the
 * response values into the count text views. The views must be bound before getDashboard runs,
 * because the response handler writes straight into those fields.
 */
package com.bridenor.teachm.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.bridenor.teachm.AppController;
import com.bridenor.teachm.Constant;
import com.bridenor.teachm.R;
import com.bridenor.teachm.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no data of its own beyond view references; every figure shown comes either from Session or
 * from the dashboard response.
 */
public class HODDashboard extends AppCompatActivity {

    MaterialToolbar toolbar;
    /**
     * Apart from tvUserName and tvDesignation, these text views are filled only by getDashboard's
     * response handler, so they show their layout defaults until that response arrives.
     */
    TextView tvUserName,tvDesignation,tvNotificationCount,tvCountTeacher,tvCountStudent,tvCountTodayLectures,tvCountLecturesIn7Days,
            tvCountLecturesIn30Days,tvCountCompletedLectures,tvAvgRating;
    ImageView imgProfilePicture,imgNotification;
    /**
     * Four of these cards open UserListActivity and four open LectureListActivity, each with a
     * different "option" value.
     */
    MaterialCardView cardOptionTodays,cardOptionIn7Days,cardOptionIn30Days,cardOptionCompleted,cardOptionTeacher,cardOptionStudent,
            cardOptionTeacherIndividual,cardOptionStudentIndividual;
    MaterialButton btnAllLectures;

    SwipeRefreshLayout refreshLayout;
    RelativeLayout layoutExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.activity_hod_dashboard);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tvUserName = findViewById(R.id.tvUserName);
        tvDesignation = findViewById(R.id.tvDesignation);
        imgProfilePicture = findViewById(R.id.imgProfilePicture);
        imgNotification = findViewById(R.id.imgNotification);
        tvNotificationCount = findViewById(R.id.tvNotificationCount);
        cardOptionTodays = findViewById(R.id.cardOptionTodays);
        cardOptionIn7Days = findViewById(R.id.cardOptionIn7Days);
        cardOptionIn30Days = findViewById(R.id.cardOptionIn30Days);
        cardOptionCompleted = findViewById(R.id.cardOptionCompleted);
        cardOptionTeacher = findViewById(R.id.cardOptionTeacher);
        cardOptionStudent = findViewById(R.id.cardOptionStudent);
        cardOptionTeacherIndividual = findViewById(R.id.cardOptionTeacherIndividual);
        cardOptionStudentIndividual = findViewById(R.id.cardOptionStudentIndividual);

        tvCountTeacher = findViewById(R.id.tvCountTeacher);
        tvCountStudent = findViewById(R.id.tvCountStudent);
        tvCountTodayLectures = findViewById(R.id.tvCountTodayLectures);
        tvCountLecturesIn7Days = findViewById(R.id.tvCountLecturesIn7Days);
        tvCountLecturesIn30Days = findViewById(R.id.tvCountLecturesIn30Days);
        tvCountCompletedLectures = findViewById(R.id.tvCountCompletedLectures);
        tvAvgRating = findViewById(R.id.tvAvgRating);

        layoutExit = findViewById(R.id.layoutExit);

        btnAllLectures = findViewById(R.id.btnAllLectures);

        // The name is read from the session key "hod_name" and is not fetched from the server.
        tvUserName.setText(Session.getUserData("hod_name", HODDashboard.this));
        // The designation is a fixed string and is not read from the session.
        tvDesignation.setText("Head of Department");


        layoutExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Session data is cleared before leaving, so the stored name, ids and type that
                // this screen reads are gone for any later screen.
                Session.clearUserSession(HODDashboard.this);
                Intent inte = new Intent(HODDashboard.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // pressing Back on the login screen cannot return to this dashboard; finish() also
                // ends this screen directly.
                inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(inte);
                finish();
            }
        });


        imgProfilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte=new Intent(HODDashboard.this,ProfileActivity.class);
                startActivity(inte);
            }
        });

        imgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte=new Intent(HODDashboard.this,NotificationActivity.class);
                startActivity(inte);
            }
        });

        cardOptionTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte=new Intent(HODDashboard.this,UserListActivity.class);
                // UserListActivity picks what to list from the "option" extra; this screen sends
                // option_teacher, option_student, option_teacher_individual or
                // option_student_individual.
                inte.putExtra("option","option_teacher");
                startActivity(inte);
            }
        });

        cardOptionStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte=new Intent(HODDashboard.this,UserListActivity.class);
                inte.putExtra("option","option_student");
                startActivity(inte);
            }
        });

        cardOptionTeacherIndividual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte=new Intent(HODDashboard.this,UserListActivity.class);
                inte.putExtra("option","option_teacher_individual");
                startActivity(inte);
            }
        });

        cardOptionStudentIndividual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte=new Intent(HODDashboard.this,UserListActivity.class);
                inte.putExtra("option","option_student_individual");
                startActivity(inte);
            }
        });

        cardOptionTodays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte=new Intent(HODDashboard.this,LectureListActivity.class);
                // LectureListActivity gets one of option_todays, option_in_7_days,
                // option_in_30_days, option_completed or option_all_lectures from the cards and
                // the button below.
                inte.putExtra("option","option_todays");
                startActivity(inte);
            }
        });

        cardOptionIn7Days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte=new Intent(HODDashboard.this,LectureListActivity.class);
                inte.putExtra("option","option_in_7_days");
                startActivity(inte);
            }
        });

        cardOptionIn30Days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte=new Intent(HODDashboard.this,LectureListActivity.class);
                inte.putExtra("option","option_in_30_days");
                startActivity(inte);
            }
        });

        cardOptionCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte=new Intent(HODDashboard.this,LectureListActivity.class);
                inte.putExtra("option","option_completed");
                startActivity(inte);
            }
        });

        btnAllLectures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte=new Intent(HODDashboard.this,LectureListActivity.class);
                inte.putExtra("option","option_all_lectures");
                startActivity(inte);
            }
        });

        // The counts are fetched once for each onCreate, after every view field has been assigned.
        getDashboard();
    }


    /**
     * Posts the dashboard request and, when the server answers without error, copies eight values
     * from the first element of "data" into the text views; Volley runs the listener on the main
     * thread, so the views can be updated directly.
     */
    private void getDashboard(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Constant.APP_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "error" key throws a JSONException, which is caught below, and
                    // every count then keeps its current text.
                    boolean error = jsonObject.getBoolean("error");

                    if (!error) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Only the first element is read; an empty "data" array throws here, so no
                        // view changes.
                        JSONObject dataObject = jsonArray.getJSONObject(0);

                        // Values are shown exactly as the server sends them, for example "4.5" for
                        // the rating, with no number formatting.
                        tvNotificationCount.setText(dataObject.getString("notifications"));
                        tvCountTeacher.setText(dataObject.getString("teacher_count"));
                        tvCountStudent.setText(dataObject.getString("student_count"));
                        tvCountTodayLectures.setText(dataObject.getString("lecture_today"));
                        tvCountLecturesIn7Days.setText(dataObject.getString("lecture_in_7_days"));
                        tvCountLecturesIn30Days.setText(dataObject.getString("lecture_in_30_days"));
                        tvCountCompletedLectures.setText(dataObject.getString("lecture_completed"));
                        tvAvgRating.setText(dataObject.getString("lecture_wise_average_rating"));

                    }
                } catch (JSONException e) {
                    // A failure partway through leaves the earlier fields updated: if
                    // "lecture_in_7_days" is missing, the notification, teacher, student and today
                    // counts are already set and the last four are not.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // A network failure leaves all counts unchanged and shows nothing to the user.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("get_dashboard","1");
                // hod_id is added only for user type "3"; for any other type the request carries
                // only the flag, type and site.
                if (Session.getUserData("user_type",HODDashboard.this).equals("3")) {
                    params.put("hod_id", Session.getUserData("user_id", HODDashboard.this));
                } else {
                    if(Session.getUserData("user_type",HODDashboard.this).equals("")){

                    }
                }
                // user_type and site_id are sent on every dashboard request, whatever the type.
                params.put("user_type",Session.getUserData("user_type",HODDashboard.this));
                params.put("site_id", Session.getUserData("site_id",HODDashboard.this));
                return params;
            }
        };
        // This clears every cached response in the shared queue, not only the one for this
        // request.
        AppController.getInstance().getRequestQueue().getCache().clear();
        // The request goes onto the app-wide queue from AppController, so it runs asynchronously
        // and onCreate does not wait for it.
        AppController.getInstance().addToRequestQueue(strReq);
    }

}
