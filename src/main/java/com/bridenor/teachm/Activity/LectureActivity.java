/*
 * Shows one lecture's details, which it receives as Intent extras, and then posts to the app's
 * server URL to load the lecture's attendance list and teacher rating. onCreate binds the views,
 * writes the extras into text views and picks a status label from the status code. For codes "2"
 * and "3" it also greys out and disables both action buttons, then calls getStudents. The Volley
 * response handler parses the JSON into ModelAttendence objects and hands them to the inner
 * adapter. The is_attendence field is shared by the handler and the adapter, and it decides
 * whether ratings are shown.
 */
package com.bridenor.teachm.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.bridenor.teachm.AppController;
import com.bridenor.teachm.Constant;
import com.bridenor.teachm.ModelAttendence;
import com.bridenor.teachm.R;
import com.bridenor.teachm.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every value on this screen comes from Intent extras read with the DATA_ keys below, so a caller
 * must put them under exactly these names.
 */
public class LectureActivity extends AppCompatActivity {

    MaterialButton btnPostpone, btnCancel;
    MaterialToolbar toolbar;
    TextView tvTopicName, tvSubjectName, tvPlace, tvTeacher, tvDuration, tvStatus, tvPresent, tvTime, tvDateDD, tvDateMM, tvDateYYYY;
    RatingBar ratingBar;
    public RecyclerView listStudents;
    public ProgressBar progressBar;
    public TextView tvNoStudents;
    /**
     * A new adapter replaces this one on each successful response; the old adapter is never
     * updated in place.
     */
    public AttendenceAdapter adapter;
    /**
     * Set from the extras in onCreate and read later by getParams, which sends it as lect_id.
     */
    public String lectureID;
    /**
     * Extra keys; each is read with getStringExtra, so the starting Activity must store every
     * value as a String.
     */
    public static final String DATA_LECT_ID = "lect_id";
    public static final String DATA_TOPIC_NAME = "topic_name";
    public static final String DATA_SUBJECT_NAME = "subject_name";
    public static final String DATA_PLACE = "place";
    public static final String DATA_TEACHER_NAME = "teacher_name";
    public static final String DATA_DURATION = "duration";
    public static final String DATA_TIME = "time";
    public static final String DATA_DD = "dd";
    public static final String DATA_MM = "mm";
    public static final String DATA_YYYY = "yyyy";
    public static final String DATA_STATUS = "status";
    public static final String DATA_IS_ATTENDENCE = "is_attendence";
    public static final String DATA_TEACHER_RATING = "teacher_rating";

    /**
     * is_attendence is overwritten in onCreate with the extra's value. Both the response handler
     * and every adapter bind compare it with "1" to decide whether ratings are visible.
     */
    String is_attendence = "", teacher_rating = "", status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        btnPostpone = findViewById(R.id.btnPostpone);
        btnCancel = findViewById(R.id.btnCancel);
        tvTopicName = findViewById(R.id.tvTopicName);
        tvSubjectName = findViewById(R.id.tvSubjectName);
        tvTeacher = findViewById(R.id.tvTeacher);
        tvPlace = findViewById(R.id.tvPlace);
        tvDuration = findViewById(R.id.tvDuration);
        tvStatus = findViewById(R.id.tvStatus);
        tvPresent = findViewById(R.id.tvPresent);
        tvTime = findViewById(R.id.tvTime);
        tvDateDD = findViewById(R.id.tvDateDD);
        tvDateMM = findViewById(R.id.tvDateMM);
        tvDateYYYY = findViewById(R.id.tvDateYYYY);
        ratingBar = findViewById(R.id.ratingBar);
        listStudents = findViewById(R.id.listStudents);
        listStudents.setLayoutManager(new LinearLayoutManager(LectureActivity.this, LinearLayoutManager.VERTICAL, false));
        progressBar = findViewById(R.id.progressBar);
        tvNoStudents = findViewById(R.id.tvNoStudents);
        // Must be assigned before getStudents runs, because the request body is built from this
        // field.
        lectureID = intent.getStringExtra(DATA_LECT_ID);
        tvTopicName.setText(intent.getStringExtra(DATA_TOPIC_NAME));
        tvSubjectName.setText( "Subject" + " | " + intent.getStringExtra(DATA_SUBJECT_NAME));
        tvPlace.setText("Place" + " | " + intent.getStringExtra(DATA_PLACE));
        tvTeacher.setText("Teacher" + " | " + intent.getStringExtra(DATA_TEACHER_NAME));
        // A duration extra of "2" is shown as "Duration | 2Hrs.", with no space before the unit.
        tvDuration.setText("Duration" + " | " + intent.getStringExtra(DATA_DURATION) + "Hrs.");
        tvTime.setText(intent.getStringExtra(DATA_TIME));
        tvDateDD.setText(intent.getStringExtra(DATA_DD));
        tvDateMM.setText(intent.getStringExtra(DATA_MM));
        tvDateYYYY.setText(intent.getStringExtra(DATA_YYYY));
        is_attendence = intent.getStringExtra(DATA_IS_ATTENDENCE);
        // Status codes: "1" shows a pending label. "2" and "3" show ended or completed labels and
        // disable both buttons. Any other code leaves the status text and buttons as the layout
        // defines them.
        status = intent.getStringExtra(DATA_STATUS);
        if (status.equals("1")) {
            tvStatus.setText("Not Yet Started");
            tvStatus.setTextColor(getResources().getColor(R.color.pending));
        } else if (status.equals("2")) {
            tvStatus.setText("Lecture Ended");
            tvStatus.setTextColor(getResources().getColor(R.color.incorrect));
            btnCancel.setEnabled(false);
            btnCancel.setBackgroundColor(getResources().getColor(R.color.colorGrayLight));
            btnPostpone.setBackgroundColor(getResources().getColor(R.color.colorGrayLight));
            btnPostpone.setEnabled(false);
        } else if (status.equals("3")) {
            tvStatus.setText("Lecture Completed");
            tvStatus.setTextColor(getResources().getColor(R.color.correct));
            btnCancel.setEnabled(false);
            btnCancel.setBackgroundColor(getResources().getColor(R.color.colorGrayLight));
            btnPostpone.setBackgroundColor(getResources().getColor(R.color.colorGrayLight));
            btnPostpone.setEnabled(false);
        }
        // Called last, because its callbacks use the views and lectureID assigned above.
        getStudents();
    }


    /**
     * Sends an asynchronous POST through the app-wide Volley queue; the listeners run later on the
     * main thread and fill the list or reveal the empty-state text.
     */
    void getStudents() {
        StringRequest strReq = new StringRequest(Request.Method.POST, Constant.APP_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    // A false "error" flag means the response carries a data array and a
                    // teacher_rating; otherwise the empty-state text is shown instead of a list.
                    if (!result.getBoolean("error")) {
                        tvNoStudents.setVisibility(View.GONE);
                        JSONArray data = result.getJSONArray("data");
                        teacher_rating = result.getString("teacher_rating");
                        // The teacher's rating is shown only when the extra is "1". A
                        // teacher_rating of "4.5" is parsed to 4.5f and set on the rating bar.
                        if (is_attendence.equals("1")) {
                            ratingBar.setVisibility(View.VISIBLE);
                            ratingBar.setRating(Float.valueOf(teacher_rating));
                        } else {
                            ratingBar.setVisibility(View.INVISIBLE);
                        }
                        List<ModelAttendence> models = new ArrayList<>();
                        // Each array element becomes one row. attendee_rating arrives as a string
                        // and is parsed to an int, so "3" becomes 3.
                        for (int i = 0; i < data.length(); i++) {
                            ModelAttendence model = new ModelAttendence();
                            JSONObject object = data.getJSONObject(i);
                            model.setAttendeeID(object.getString("id"));
                            model.setStudentName(object.getString("student_name"));
                            model.setRating(Integer.parseInt(object.getString("attendee_rating")));
                            model.setPresent(object.getString("present"));
                            models.add(model);
                        }
                        // The adapter receives the freshly built list, so the rows match exactly
                        // what this response returned.
                        adapter = new AttendenceAdapter(models);
                        listStudents.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        tvNoStudents.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {

            // On a network or server failure only the spinner is hidden; the user sees no message.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("get_lecture_attendence", "1");
                params.put("lect_id", lectureID);
                params.put("site_id", Session.getUserData("site_id", LectureActivity.this));
                return params;
            }
        };
        // Empties the whole shared queue's cache, not just an entry for this request, before the
        // request is queued.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * A non-static inner class, so each bind reads the activity's current is_attendence value.
     */
    class AttendenceAdapter extends RecyclerView.Adapter<AttendenceAdapter.ViewHolder> {

        /**
         * May be null; getItemCount then reports zero rows.
         */
        List<ModelAttendence> models;

        public AttendenceAdapter(List<ModelAttendence> models) {
            this.models = models;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(LectureActivity.this)
                    .inflate(R.layout.layout_attendence_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.tvStudentName.setText(models.get(i).getStudentName());
            viewHolder.seekRating.setProgress(models.get(i).getRating());
            // A present value of "1" checks the box; every other value unchecks it, which clears a
            // check left on a recycled holder.
            if (models.get(i).getPresent().equals("1")) {
                viewHolder.chkAttendence.setChecked(true);
            } else {
                viewHolder.chkAttendence.setChecked(false);
            }
            // With ratings enabled, a stored rating of 4 is shown as "Rating : 4"; otherwise the
            // label is removed from the layout.
            if (is_attendence.equals("1")) {
                viewHolder.tvRating.setText("Rating" + " : " + models.get(i).getRating());
                viewHolder.tvRating.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvRating.setVisibility(View.GONE);
            }
            // The seek bar is always hidden here, but its progress was still set from the model
            // above.
            viewHolder.seekRating.setVisibility(View.GONE);
            // A new listener replaces the one from any earlier bind. It copies the seek bar's
            // progress into tvRating and does not write back to the model.
            viewHolder.seekRating.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    viewHolder.tvRating.setText("Rating" + " : " + viewHolder.seekRating.getProgress());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        @Override
        public int getItemCount() {
            // Guards against a null list.
            return models == null ? 0 : models.size();
        }

        /**
         * Holds the four row views, looked up once when a row is inflated and reused on every
         * later bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvStudentName, tvRating;
            MaterialCheckBox chkAttendence;
            AppCompatSeekBar seekRating;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvStudentName = itemView.findViewById(R.id.tvStudentName);
                tvRating = itemView.findViewById(R.id.tvRating);
                chkAttendence = itemView.findViewById(R.id.chkAttendence);
                seekRating = itemView.findViewById(R.id.seekRating);
            }
        }
    }
}
