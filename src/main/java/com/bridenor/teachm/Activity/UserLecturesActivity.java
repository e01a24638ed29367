/*
 * Shows the lectures of one teacher or student for one day and lets the user move between days.
 * The calendar field holds the day on screen, and calendarCurrent is a fixed copy taken at start
 * that serves as "today". Each way of changing or reloading the day follows the same steps: set
 * the title and the Today/Completed/Upcoming subtitle, clear the list, then post a Volley request
 * for that day. The response is parsed into ModelLecture objects and shown through the inner
 * ListAdapter. Tapping a row opens LectureActivity with that lecture's fields as extras.
 */
package com.bridenor.teachm.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.bridenor.teachm.AppController;
import com.bridenor.teachm.Constant;
import com.bridenor.teachm.ModelLecture;
import com.bridenor.teachm.R;
import com.bridenor.teachm.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLecturesActivity extends AppCompatActivity {

    /**
     * These are the intent extra keys the caller must supply. The person name becomes the toolbar
     * title. The user id is sent to the server as teacher_id or student_id. The user type is "1"
     * for a teacher or "2" for a student.
     */
    public static final String INTENT_PERSON_NAME = "person_name";
    public static final String INTENT_USER_ID = "user_id";
    public static final String INTENT_USER_TYPE = "user_type";
    /**
     * When the OPTION extra equals OPTION_MODE_RATING_TYPE, the refresh and day-stepping paths
     * load through getClassesByRating instead of getClasses.
     */
    public static final String OPTION = "option";
    public static final String OPTION_MODE_RATING_TYPE = "option_mode_rating_type";

    MaterialToolbar toolbar;
    /**
     * The "" defaults are replaced in onCreate by the intent extras. Only option is forced back to
     * "" when its extra is missing.
     */
    String userID = "";
    String userType = "";
    String option = "";
    TextView tvTitle, tvSubTitle, tvNoClasses;
    ImageButton btnPrev, btnNext;
    RelativeLayout layoutDate;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    ProgressBar progressBar;
    /**
     * calendar is moved by prevDate, nextDate and the date picker. calendarCurrent is never
     * changed after onCreate, so it stays the reference point for the subtitle.
     */
    Calendar calendar, calendarCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_lectures);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar installed on the line above, so it is not null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra(INTENT_PERSON_NAME));

        // This keeps option non-null, which matters because every later check calls
        // option.equals(...).
        if(getIntent().getStringExtra(OPTION) == null){
            option = "";
        }else{
            option = getIntent().getStringExtra(OPTION);
        }

        userID = getIntent().getStringExtra(INTENT_USER_ID);
        // userType is later used as the receiver of equals() in requests and binding, so this
        // extra has to be present.
        userType = getIntent().getStringExtra(INTENT_USER_TYPE);

        recyclerView = findViewById(R.id.list);
        tvTitle = findViewById(R.id.tvTitle);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        btnPrev = findViewById(R.id.btnPrev);
        btnNext = findViewById(R.id.btnNext);
        layoutDate = findViewById(R.id.layoutDate);
        refreshLayout = findViewById(R.id.refreshLayout);
        tvNoClasses = findViewById(R.id.tvNoClasses);
        progressBar = findViewById(R.id.progressBar);

        calendar = Calendar.getInstance();
        // Both calendars start at the same millisecond, so compareTo returning 0 means "same day".
        // For example, prevDate then nextDate brings calendar back to exactly calendarCurrent's
        // instant, and the subtitle reads "Today's Classes" again.
        calendarCurrent = (Calendar) calendar.clone();

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prevDate();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextDate();
            }
        });

        layoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on the day currently shown, because its initial values are read
                // from calendar.
                DatePickerDialog datePickerDialog = new DatePickerDialog(UserLecturesActivity.this,  new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // Only the year, month and day are replaced. The time of day stays equal
                        // to calendarCurrent's, so compareTo orders whole days: an earlier date
                        // gives a value below 0 and "Completed Classes".
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.YEAR, year);

                        Date date = calendar.getTime();
                        // "dd MMMM yyyy" gives a two-digit day, the full month name in the default
                        // locale and a four-digit year for the title. The request itself uses the
                        // "yyyy-MM-dd" pattern.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
                        String strDate = formatter.format(date);

                        tvTitle.setText(strDate);

                        if(calendar.compareTo(calendarCurrent) == 0){
                            tvSubTitle.setText("Today's Classes");
                        }else if(calendar.compareTo(calendarCurrent) < 0){
                            tvSubTitle.setText("Completed Classes");
                        }else if(calendar.compareTo(calendarCurrent) > 0){
                            tvSubTitle.setText("Upcoming Classes");
                        }

                        // Clearing the adapter removes the previous day's rows while the new
                        // request is in flight.
                        recyclerView.setAdapter(null);
                        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                        getClasses(formatter1.format(date));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh reloads the day already shown. calendar is not moved.
                Date date = calendar.getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
                String strDate = formatter.format(date);

                tvTitle.setText(strDate);

                if(calendar.compareTo(calendarCurrent) == 0){
                    tvSubTitle.setText("Today's Classes");
                }else if(calendar.compareTo(calendarCurrent) < 0){
                    tvSubTitle.setText("Completed Classes");
                }else if(calendar.compareTo(calendarCurrent) > 0){
                    tvSubTitle.setText("Upcoming Classes");
                }

                recyclerView.setAdapter(null);
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");

                if(option.equals(OPTION_MODE_RATING_TYPE)){
                    getClassesByRating(formatter1.format(date));
                }else {
                    getClasses(formatter1.format(date));
                }

                // The swipe spinner is stopped straight away, because the progressBar shown by the
                // fetch method stands for the load instead.
                refreshLayout.setRefreshing(false);
            }
        });

        // This is the first load, for the day the activity was opened on.
        currentDate();
    }

    /**
     * Draws the title and subtitle for calendar's current day and fetches that day without moving
     * calendar.
     */
    void currentDate(){

        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
        String strDate = formatter.format(date);

        tvTitle.setText(strDate);

        if(calendar.compareTo(calendarCurrent) == 0){
            tvSubTitle.setText("Today's Classes");
        }else if(calendar.compareTo(calendarCurrent) < 0){
            tvSubTitle.setText("Completed Classes");
        }else if(calendar.compareTo(calendarCurrent) > 0){
            tvSubTitle.setText("Upcoming Classes");
        }

        recyclerView.setAdapter(null);
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");

        if(option.equals(OPTION_MODE_RATING_TYPE)){
            getClassesByRating(formatter1.format(date));
        }else {
            getClasses(formatter1.format(date));
        }
    }

    /**
     * Steps back one day. Calendar.add rolls the month and year as needed, so the first of a month
     * moves to the last day of the month before.
     */
    void prevDate(){

        calendar.add(Calendar.DAY_OF_MONTH, -1);

        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
        String strDate = formatter.format(date);

        tvTitle.setText(strDate);

        if(calendar.compareTo(calendarCurrent) == 0){
            tvSubTitle.setText("Today's Classes");
        }else if(calendar.compareTo(calendarCurrent) < 0){
            tvSubTitle.setText("Completed Classes");
        }else if(calendar.compareTo(calendarCurrent) > 0){
            tvSubTitle.setText("Upcoming Classes");
        }

        recyclerView.setAdapter(null);
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");

        if(option.equals(OPTION_MODE_RATING_TYPE)){
            getClassesByRating(formatter1.format(date));
        }else {
            getClasses(formatter1.format(date));
        }
    }

    void nextDate(){

        // Steps forward one day, rolling over month and year ends just as prevDate does backwards.
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
        String strDate = formatter.format(date);

        tvTitle.setText(strDate);

        if(calendar.compareTo(calendarCurrent) == 0){
            tvSubTitle.setText("Today's Classes");
        }else if(calendar.compareTo(calendarCurrent) < 0){
            tvSubTitle.setText("Completed Classes");
        }else if(calendar.compareTo(calendarCurrent) > 0){
            tvSubTitle.setText("Upcoming Classes");
        }

        recyclerView.setAdapter(null);
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");

        if(option.equals(OPTION_MODE_RATING_TYPE)){
            getClassesByRating(formatter1.format(date));
        }else {
            getClasses(formatter1.format(date));
        }
    }

    /**
     * Sends the same parameters and parses the reply the same way as getClasses, and updates the
     * same views.
     */
    public void getClassesByRating(String lect_date){

        // Loading state: only the progress bar is visible until a response or an error arrives.
        tvNoClasses.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // POSTs a form to Constant.APP_URL. Volley delivers the listeners on the main thread, so
        // they can touch views directly.
        StringRequest strReq = new StringRequest(Request.Method.POST, Constant.APP_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    List<ModelLecture> listLecture = new ArrayList<>();

                    JSONObject result = new JSONObject(response);
                    // A reply with "error" false is a success. If the key is missing, getBoolean
                    // throws JSONException and the catch branch runs.
                    if(!result.getBoolean("error")){

                        JSONArray data = result.getJSONArray("data");
                        // Every element must carry all the keys read below. One missing key throws
                        // JSONException and drops the whole list. An empty "data" array yields an
                        // empty adapter with the list shown and the no-classes text hidden.
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject object = data.getJSONObject(i);

                            ModelLecture lecture = new ModelLecture();
                            lecture.setLect_id(object.getString("lect_id"));
                            lecture.setLect_name(object.getString("lect_name"));
                            lecture.setTeacher_name(object.getString("teacher_name"));
                            lecture.setLect_date(object.getString("lect_date"));
                            lecture.setLect_start_time(object.getString("lect_start_time"));
                            lecture.setLect_end_time(object.getString("lect_end_time"));
                            lecture.setDuration(object.getString("duration"));
                            lecture.setIs_attendence(object.getString("is_attendence"));
                            lecture.setPlace(object.getString("place"));
                            lecture.setAttendence_option(object.getString("attendence_option"));
                            lecture.setSubject_name(object.getString("subject_name"));
                            lecture.setStatus(object.getString("status"));

                            // "present" is read only for students. onBindViewHolder also calls
                            // getPresent only for user type "2", so teacher rows never need it.
                            if(userType.equals("2")){
                                lecture.setPresent(object.getString("present"));
                            }

                            listLecture.add(lecture);
                        }

                        // A new adapter is built for each response rather than updating the old
                        // one.
                        ListAdapter adapter = new ListAdapter(listLecture);
                        recyclerView.setAdapter(adapter);

                        tvNoClasses.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    }else{
                        // On a server-reported error the list stays hidden from the loading state,
                        // and only the no-classes text shows.
                        tvNoClasses.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // Malformed JSON hides the progress bar and says so in a toast. The list and
                    // the no-classes message stay hidden.
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(UserLecturesActivity.this, "Something went wrong please try again..", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server error also hides the progress bar and shows the same toast.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(UserLecturesActivity.this, "Something went wrong please try again..", Toast.LENGTH_SHORT).show();
            }
        }) {
            // These values are sent as form fields. A user type other than "1" or "2" sends
            // neither teacher_id nor student_id.
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("get_classes", "1");
                if(userType.equals("1")){
                    // The id is the chosen person's, from the INTENT_USER_ID extra kept in userID.
                    params.put("teacher_id", userID);
                }else if(userType.equals("2")){
                    params.put("student_id", userID);
                }
                params.put("lect_date", lect_date);
                params.put("user_type", userType);
                // site_id comes from the stored session of the logged-in user, not from the
                // intent.
                params.put("site_id", Session.getUserData("site_id", UserLecturesActivity.this));

                return params;
            }

        };

        // Empties the cache of the shared request queue before this request is queued.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Loads the lectures for lect_date, formatted as "yyyy-MM-dd", and fills the list. It is the
     * default loader when option is not the rating mode.
     */
    public void getClasses(String lect_date){

        tvNoClasses.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        StringRequest strReq = new StringRequest(Request.Method.POST, Constant.APP_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    List<ModelLecture> listLecture = new ArrayList<>();

                    JSONObject result = new JSONObject(response);
                    // The same success test as in getClassesByRating: "error" false means "data"
                    // holds the day's lectures.
                    if(!result.getBoolean("error")){

                        JSONArray data = result.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject object = data.getJSONObject(i);

                            ModelLecture lecture = new ModelLecture();
                            lecture.setLect_id(object.getString("lect_id"));
                            lecture.setLect_name(object.getString("lect_name"));
                            lecture.setTeacher_name(object.getString("teacher_name"));
                            lecture.setLect_date(object.getString("lect_date"));
                            lecture.setLect_start_time(object.getString("lect_start_time"));
                            lecture.setLect_end_time(object.getString("lect_end_time"));
                            lecture.setDuration(object.getString("duration"));
                            lecture.setIs_attendence(object.getString("is_attendence"));
                            lecture.setPlace(object.getString("place"));
                            lecture.setAttendence_option(object.getString("attendence_option"));
                            lecture.setSubject_name(object.getString("subject_name"));
                            lecture.setStatus(object.getString("status"));

                            // As in getClassesByRating, "present" is parsed only for students, to
                            // match how rows are bound.
                            if(userType.equals("2")){
                               lecture.setPresent(object.getString("present"));
                            }

                            listLecture.add(lecture);
                        }

                        ListAdapter adapter = new ListAdapter(listLecture);
                        recyclerView.setAdapter(adapter);

                        tvNoClasses.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    }else{
                        // "error" true is treated as "no classes that day" rather than as a
                        // failure toast.
                        tvNoClasses.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(UserLecturesActivity.this, "Something went wrong please try again..", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server error hides the progress bar, leaves the list and no-classes
                // text hidden, and shows a toast.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(UserLecturesActivity.this, "Something went wrong please try again..", Toast.LENGTH_SHORT).show();
            }
        }) {
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("get_classes", "1");
                // userID goes out under a different field name depending on whether the person is
                // a teacher or a student.
                if(userType.equals("1")){
                    params.put("teacher_id", userID);
                }else if(userType.equals("2")){
                    params.put("student_id", userID);
                }
                params.put("lect_date", lect_date);
                params.put("user_type", userType);
                params.put("site_id", Session.getUserData("site_id", UserLecturesActivity.this));

                return params;
            }

        };

        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Binds one ModelLecture per row and opens LectureActivity when a row is tapped. It reads
     * userType from the enclosing activity to decide which fields to show.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        List<ModelLecture> models;

        public ListAdapter(List<ModelLecture> models) {
            // The list is kept by reference. A new day is shown by building a new adapter, not by
            // changing this list.
            this.models = models;
        }

        @NonNull
        @Override
        public ListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view to the parent
            // itself.
            View view = LayoutInflater.from(UserLecturesActivity.this).inflate(R.layout.layout_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ListAdapter.ViewHolder holder, int position) {

            holder.tvTopicName.setText(models.get(position).getLect_name());
            holder.tvSubjectName.setText("Subject | " + models.get(position).getSubject_name());
            holder.tvTeacher.setText("Teacher | " + models.get(position).getTeacher_name());
            holder.tvPlace.setText("Place | " + models.get(position).getPlace());
            // "Hrs." is appended with no space, so a duration of "2" shows as "Duration | 2Hrs.".
            holder.tvDuration.setText("Duration | " + models.get(position).getDuration() + "Hrs.");
            holder.tvTime.setText(models.get(position).getLect_start_time());

            // lect_date must hold at least three "-"-separated parts, or date[2] throws
            // ArrayIndexOutOfBoundsException. The parts go to tvDateDD, tvDateMM and tvDateYYYY in
            // the order they appear.
            String date[] = models.get(position).getLect_date().split("-");
            holder.tvDateDD.setText(date[0]);
            holder.tvDateMM.setText(date[1]);
            holder.tvDateYYYY.setText(date[2]);

            // The presence checks run in order, so "present"=1 with "is_attendence"=1 shows YES.
            // "present"=1 alone shows PENDING. "present"=0 with "is_attendence"=1 shows NO. Every
            // other combination hides tvPresent, which a recycled row may have shown.
            holder.tvPresent.setVisibility(View.GONE);
            // Teachers see their own lectures, so the teacher line is hidden. userType does not
            // change within the activity, so a recycled row never needs it shown again.
            if(userType.equals("1")){
                holder.tvTeacher.setVisibility(View.GONE);
            }else if(userType.equals("2")){
                if(models.get(position).getPresent().equals("1") && models.get(position).getIs_attendence().equals("1")){
                    holder.tvPresent.setText("Attended | YES");
                    holder.tvPresent.setVisibility(View.VISIBLE);
                    holder.tvPresent.setTextColor(getResources().getColor(R.color.correct));
                }else if(models.get(position).getPresent().equals("1")){
                    holder.tvPresent.setText("Attended | PENDING");
                    holder.tvPresent.setVisibility(View.VISIBLE);
                    holder.tvPresent.setTextColor(getResources().getColor(R.color.pending));
                }else if(models.get(position).getPresent().equals("0") && models.get(position).getIs_attendence().equals("1")){
                    holder.tvPresent.setText("Attended | NO");
                    holder.tvPresent.setVisibility(View.VISIBLE);
                    holder.tvPresent.setTextColor(getResources().getColor(R.color.incorrect));
                }
            }

            // The listener captures this bind's position and date array, and it is replaced each
            // time the row is rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // LectureActivity receives the lecture's fields directly as extras, including
                    // the three date parts split above.
                    Intent intent = new Intent(UserLecturesActivity.this, LectureActivity.class);
                    intent.putExtra("lect_id", models.get(position).getLect_id());
                    intent.putExtra("topic_name", models.get(position).getLect_name());
                    intent.putExtra("subject_name", models.get(position).getSubject_name());
                    intent.putExtra("teacher_name", models.get(position).getTeacher_name());
                    intent.putExtra("place", models.get(position).getPlace());
                    intent.putExtra("duration", models.get(position).getDuration());
                    intent.putExtra("status", models.get(position).getStatus());
                    intent.putExtra("is_attendence", models.get(position).getIs_attendence());
                    intent.putExtra("time", models.get(position).getLect_start_time());
                    intent.putExtra("dd", date[0]);
                    intent.putExtra("mm", date[1]);
                    intent.putExtra("yyyy", date[2]);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return models == null ? 0 : models.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvTopicName, tvSubjectName, tvTeacher, tvPlace, tvDuration, tvTime, tvDateDD, tvDateMM, tvDateYYYY, tvPresent;
            MaterialButton btnAttendence;

            public ViewHolder(View itemView) {
                super(itemView);

                tvTopicName = itemView.findViewById(R.id.tvTopicName);
                tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
                tvTeacher = itemView.findViewById(R.id.tvTeacher);
                tvPlace = itemView.findViewById(R.id.tvPlace);
                tvDuration = itemView.findViewById(R.id.tvDuration);
                tvTime = itemView.findViewById(R.id.tvTime);
                tvDateDD = itemView.findViewById(R.id.tvDateDD);
                tvDateMM = itemView.findViewById(R.id.tvDateMM);
                tvDateYYYY = itemView.findViewById(R.id.tvDateYYYY);
                tvPresent = itemView.findViewById(R.id.tvPresent);

                btnAttendence = itemView.findViewById(R.id.btnAttendence);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, acts as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
