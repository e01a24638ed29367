/*
 * Shows the signed-in user's lectures for one day, lets them step through days or pick one, and
 * lets them submit attendance for a lecture. One Calendar holds the day on screen. Each date
 * change retitles the header, drops the old adapter and calls getClasses, whose POST response
 * becomes ModelLecture rows in ListAdapter. getDashboard fills the three status markers and the
 * notification count at start and on pull-to-refresh. Rows open TeacherAttendenceDialog or
 * StudentAttendenceDialog, and their results go back through markTeacherAttendence or
 * markStudentAttendence, which update the tapped row in place; Session's user_type, "1" or "2",
 * chooses labels, request keys and row behaviour.
 */
package com.bridenor.teachm.Activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.google.android.material.button.MaterialButton;
import com.bridenor.teachm.AppController;
import com.bridenor.teachm.Constant;
import com.bridenor.teachm.ModelAttendence;
import com.bridenor.teachm.ModelLecture;
import com.bridenor.teachm.R;
import com.bridenor.teachm.Session;
import com.bridenor.teachm.StudentAttendenceDialog;
import com.bridenor.teachm.TeacherAttendenceDialog;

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

public class MainActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageButton btnPrev, btnNext;
    /**
     * tvOngoing, tvUpcoming and tvCompleted only get a right-hand marker drawable from
     * getDashboard; tvNoClasses is shown only when a class load answers with error set.
     */
    TextView tvTitle, tvSubTitle, tvOngoing, tvUpcoming, tvCompleted, tvNoClasses, tvNotificationCount;
    RelativeLayout layoutDate, layoutNotification, layoutExit;
    /**
     * calendar is the day on screen and is moved by the arrows and the date picker;
     * calendarCurrent is assigned once in onCreate and never changed, so it stands for the day the
     * activity was opened.
     */
    Calendar calendar, calendarCurrent;
    SwipeRefreshLayout refreshLayout;
    TextView tvUserName, tvDesignation;
    ImageView imgProfilePicture, imgNotification;
    /**
     * Visible only while getClasses waits; every response path hides it again.
     */
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        recyclerView = findViewById(R.id.list);
        tvTitle = findViewById(R.id.tvTitle);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        btnPrev = findViewById(R.id.btnPrev);
        btnNext = findViewById(R.id.btnNext);
        layoutDate = findViewById(R.id.layoutDate);
        refreshLayout = findViewById(R.id.refreshLayout);

        tvUserName = findViewById(R.id.tvUserName);
        tvDesignation = findViewById(R.id.tvDesignation);
        imgProfilePicture = findViewById(R.id.imgProfilePicture);
        tvNoClasses = findViewById(R.id.tvNoClasses);

        tvOngoing = findViewById(R.id.tvOngoing);
        tvUpcoming = findViewById(R.id.tvUpcoming);
        tvCompleted = findViewById(R.id.tvCompleted);
        tvNotificationCount = findViewById(R.id.tvNotificationCount);

        progressBar = findViewById(R.id.progressBar);

        layoutNotification = findViewById(R.id.layoutNotification);
        layoutExit = findViewById(R.id.layoutExit);

        imgNotification = findViewById(R.id.imgNotification);

        calendar = Calendar.getInstance();
        // A clone, not the same object, so moving calendar leaves calendarCurrent fixed; both
        // start at the same instant, which makes the first compareTo return 0 and the header read
        // "Today's Classes".
        calendarCurrent = (Calendar) calendar.clone();

        // Rows stack top to bottom in normal order, without the reversed layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // user_type "1" takes the name from teacher_name and the line under it from designation;
        // "2" takes student_name and builds "Batch | " plus admission_year; any other value leaves
        // both texts as the layout has them.
        if (Session.getUserData("user_type", this).equals("1")) {
            tvUserName.setText(Session.getUserData("teacher_name", this));
            tvDesignation.setText(Session.getUserData("designation", this));
        } else if (Session.getUserData("user_type", this).equals("2")) {
            tvUserName.setText(Session.getUserData("student_name", this));
            tvDesignation.setText("Batch | " + Session.getUserData("admission_year", this));
        }

        // Only the exact string "MALE" picks user_male; every other gender value, including a
        // lowercase "male", shows user_female.
        imgProfilePicture.setImageDrawable(getDrawable(Session.getUserData("gender", this).equals("MALE") ? R.drawable.user_male : R.drawable.user_female));

        // The arrow buttons move the shown day by one and reload; see prevDate and nextDate.
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevDate();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextDate();
            }
        });

        layoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the day already shown. Calendar and DatePicker both number
                // months from 0, so the values pass between them unchanged.
                DatePickerDialog dialog = new DatePickerDialog(MainActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only day, month and year are set, so the time of day copied from
                        // calendarCurrent at creation is kept, which the compareTo checks below
                        // depend on.
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.YEAR, year);

                        Date date = calendar.getTime();
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
                        String strDate = formatter.format(date);

                        tvTitle.setText(strDate);

                        // compareTo compares instants to the millisecond, but both calendars share
                        // the same time of day, so the result comes down to the date. Example:
                        // opened at 10:15 on the 5th, picking the 4th gives 10:15 on the 4th,
                        // which is below 0 and shows "Completed Classes"; picking the 5th again
                        // gives exactly 0.
                        if (calendar.compareTo(calendarCurrent) == 0) {
                            tvSubTitle.setText("Today's Classes");
                        } else if (calendar.compareTo(calendarCurrent) < 0) {
                            tvSubTitle.setText("Completed Classes");
                        } else if (calendar.compareTo(calendarCurrent) > 0) {
                            tvSubTitle.setText("Upcoming Classes");
                        }

                        // Removing the adapter clears the previous day's rows at once, before the
                        // new request answers.
                        recyclerView.setAdapter(null);

                        // yyyy-MM-dd is the form sent to the server as lect_date, e.g. 5 March
                        // 2024 becomes "2024-03-05"; the title above uses the longer "dd MMMM
                        // yyyy" form.
                        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                        String dateStr = formatter1.format(date);

                        getClasses(dateStr);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        // Pull-to-refresh repeats currentDate's steps for the day on screen and, unlike the date
        // controls, also reloads the dashboard.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Date date = calendar.getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
                String strDate = formatter.format(date);

                tvTitle.setText(strDate);

                if (calendar.compareTo(calendarCurrent) == 0) {
                    tvSubTitle.setText("Today's Classes");
                } else if (calendar.compareTo(calendarCurrent) < 0) {
                    tvSubTitle.setText("Completed Classes");
                } else if (calendar.compareTo(calendarCurrent) > 0) {
                    tvSubTitle.setText("Upcoming Classes");
                }

                recyclerView.setAdapter(null);

                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = formatter1.format(date);

                getClasses(dateStr);
                // The swipe spinner is stopped as soon as the requests are queued, not when they
                // answer; the progress bar that getClasses shows is the only waiting cue.
                refreshLayout.setRefreshing(false);

                getDashboard();
            }
        });

        layoutExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is cleared before LoginActivity starts. CLEAR_TASK with NEW_TASK
                // empties the back stack, so Back from the login screen cannot return here, and
                // finish() closes this screen as well.
                Session.clearUserSession(MainActivity.this);

                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        imgProfilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
            }
        });

        imgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, NotificationActivity.class));
            }
        });

        // The first load uses today's date; the class list and the dashboard are two separate
        // requests, and either may answer first.
        currentDate();

        getDashboard();
    }

    /**
     * Leaves calendar as it is and redraws the header and list for whatever day it holds; the
     * other date paths repeat these same steps after moving the day.
     */
    void currentDate() {
        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
        String strDate = formatter.format(date);

        tvTitle.setText(strDate);

        if (calendar.compareTo(calendarCurrent) == 0) {
            tvSubTitle.setText("Today's Classes");
        } else if (calendar.compareTo(calendarCurrent) < 0) {
            tvSubTitle.setText("Completed Classes");
        } else if (calendar.compareTo(calendarCurrent) > 0) {
            tvSubTitle.setText("Upcoming Classes");
        }

        recyclerView.setAdapter(null);

        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = formatter1.format(date);

        getClasses(dateStr);
    }

    void prevDate() {
        // Calendar.add carries into month and year, so one day before 1 March becomes the last day
        // of February in the right year.
        calendar.add(Calendar.DATE, -1);

        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
        String strDate = formatter.format(date);


        tvTitle.setText(strDate);

        if (calendar.compareTo(calendarCurrent) == 0) {
            tvSubTitle.setText("Today's Classes");
        } else if (calendar.compareTo(calendarCurrent) < 0) {
            tvSubTitle.setText("Completed Classes");
        } else if (calendar.compareTo(calendarCurrent) > 0) {
            tvSubTitle.setText("Upcoming Classes");
        }

        recyclerView.setAdapter(null);

        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = formatter1.format(date);

        getClasses(dateStr);
    }

    void nextDate() {
        // One day after 31 December becomes 1 January of the next year; the time of day is not
        // changed.
        calendar.add(Calendar.DATE, 1);

        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
        String strDate = formatter.format(date);

        tvTitle.setText(strDate);

        if (calendar.compareTo(calendarCurrent) == 0) {
            tvSubTitle.setText("Today's Classes");
        } else if (calendar.compareTo(calendarCurrent) < 0) {
            tvSubTitle.setText("Completed Classes");
        } else if (calendar.compareTo(calendarCurrent) > 0) {
            tvSubTitle.setText("Upcoming Classes");
        }

        recyclerView.setAdapter(null);

        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = formatter1.format(date);

        getClasses(dateStr);
    }

    /**
     * Hides the empty label and the list and shows the progress bar, then asks the server for the
     * lectures on lect_date. Only the response decides which of the three views is shown again.
     */
    public void getClasses(final String lect_date) {
        tvNoClasses.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // The body is form data from getParams below. The reply must be a JSON object with a
        // boolean "error" and, when that is false, a "data" array with one object per lecture.
        StringRequest strReq = new StringRequest(Request.Method.POST, Constant.APP_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    List<ModelLecture> listLecture = new ArrayList<>();

                    JSONObject result = new JSONObject(response);

                    // When error is true the "no classes" label is shown and the list stays
                    // hidden. When the "error" key or any field read below is missing, a
                    // JSONException goes to the catch.
                    if (!result.getBoolean("error")) {
                        JSONArray data = result.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            ModelLecture lecture = new ModelLecture();
                            // Each field is read with getString, so every key must be present in
                            // every lecture object; one missing key rejects the whole response,
                            // not just that row.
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

                            // present, teacher_rating and attendee_rating are read only for
                            // students. Teacher rows leave them unset, and the adapter reads
                            // getPresent only in its student branch.
                            if (Session.getUserData("user_type", MainActivity.this).equals("2")) {
                                lecture.setPresent(object.getString("present"));
                                lecture.setTeacher_rating(object.getString("teacher_rating"));
                                lecture.setAttendee_rating(object.getString("attendee_rating"));
                            }

                            listLecture.add(lecture);
                        }

                        // Each response gets a new adapter built on its own list, so nothing from
                        // an earlier day's rows is reused.
                        ListAdapter adapter = new ListAdapter(listLecture);
                        recyclerView.setAdapter(adapter);

                        tvNoClasses.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        tvNoClasses.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks a required key, hides the progress
                    // bar and shows a toast; the list stays hidden and the "no classes" label is
                    // not shown.
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.this, "Something went wrong please try again..", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the progress bar is hidden and a toast says so; the list
                // area stays empty.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "Something went wrong please try again..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("get_classes", "1");
                if (Session.getUserData("user_type", MainActivity.this).equals("1")) {
                    params.put("teacher_id", Session.getUserData("user_id", MainActivity.this));
                } else if (Session.getUserData("user_type", MainActivity.this).equals("2")) {
                    params.put("student_id", Session.getUserData("user_id", MainActivity.this));
                }

                params.put("lect_date", lect_date);
                params.put("user_type", Session.getUserData("user_type", MainActivity.this));
                params.put("site_id", Session.getUserData("site_id", MainActivity.this));
                return params;
            }
        };

        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Reads one summary object, data[0], and shows for each of ongoing, upcoming and completed
     * whether its value is other than "0". With error set nothing changes; an empty data array
     * throws in getJSONObject(0) and is only logged.
     */
    private void getDashboard() {
        StringRequest strReq = new StringRequest(Request.Method.POST, Constant.APP_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    if (!result.getBoolean("error")) {
                        JSONObject object = result.getJSONArray("data").getJSONObject(0);

                        // The value is compared as a string, so only exactly "0" counts as none;
                        // "3" or "00" both show the online marker.
                        if (!object.getString("ongoing").equals("0")) {
                            // The four arguments are left, top, right and bottom resource ids, and
                            // 0 means no drawable, so the marker sits at the right end of the
                            // text.
                            tvOngoing.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.online_background, 0);
                        } else {
                            tvOngoing.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.offline_background, 0);
                        }

                        if (!object.getString("upcoming").equals("0")) {
                            tvUpcoming.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.online_background, 0);
                        } else {
                            tvUpcoming.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.offline_background, 0);
                        }

                        if (!object.getString("completed").equals("0")) {
                            tvCompleted.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.online_background, 0);
                        } else {
                            tvCompleted.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.offline_background, 0);
                        }

                        // The count is shown as the server sends it, with no parsing or limit.
                        tvNotificationCount.setText(object.getString("notifications"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are ignored here; the markers and count keep what they showed
            // before.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Same user keys as getClasses, without a date, since the summary does not depend
                // on the day on screen.
                Map<String, String> params = new HashMap<String, String>();
                params.put("get_dashboard", "1");
                if (Session.getUserData("user_type", MainActivity.this).equals("1")) {
                    params.put("teacher_id", Session.getUserData("user_id", MainActivity.this));
                } else if (Session.getUserData("user_type", MainActivity.this).equals("2")) {
                    params.put("student_id", Session.getUserData("user_id", MainActivity.this));
                }
                params.put("user_type", Session.getUserData("user_type", MainActivity.this));
                params.put("site_id", Session.getUserData("site_id", MainActivity.this));
                return params;
            }
        };

        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Sends one student's answer for one lecture, with the student_id taken from the session
     * rather than passed in. When the server answers with error false, the row behind holder is
     * locked and marked as pending; with error true a toast is shown, and a reply that fails to
     * parse is only logged.
     */
    public void markStudentAttendence(final String lect_id, final String isPresent, final String attendee_rating, final ListAdapter.ViewHolder holder) {
        StringRequest strReq = new StringRequest(Request.Method.POST, Constant.APP_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    if (!result.getBoolean("error")) {
                        holder.btnAttendence.setEnabled(false);
                        holder.btnAttendence.setText("Marked");
                        holder.btnAttendence.setBackgroundColor(getResources().getColor(R.color.colorGrayLight));
                        // The status becomes PENDING rather than YES, the same look
                        // onBindViewHolder gives when present is "1" and is_attendence is not yet
                        // "1".
                        holder.tvPresent.setText("Attended | PENDING");
                        holder.tvPresent.setVisibility(View.VISIBLE);
                        holder.tvPresent.setTextColor(getResources().getColor(R.color.pending));
                    } else {
                        Toast.makeText(MainActivity.this, "Something went wrong please try again..", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the Volley error's own message rather than the fixed text used elsewhere
                // in this class.
                Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mark_student_attendence", "1");
                params.put("student_id", Session.getUserData("user_id", MainActivity.this));
                params.put("lect_id", lect_id);
                params.put("present", isPresent);
                // The rating is sent under the key "teacher_rating"; the caller passes the
                // lecture's teacher_rating as the attendee_rating argument. It is added only when
                // isPresent is "1"; any other value omits the key.
                if (isPresent.equals("1")) {
                    params.put("teacher_rating", attendee_rating);
                }
                params.put("site_id", Session.getUserData("site_id", MainActivity.this));
                return params;
            }
        };

        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Packs each ModelAttendence into a JSON object with id, attendee_rating and present and sends
     * the array as one string field, student_list. An empty list sends "[]". A JSONException while
     * building stops the loop, and the entries added before it are still sent.
     */
    public void markTeacherAttendence(final String lect_id, List<ModelAttendence> models, final ListAdapter.ViewHolder holder) {
        final JSONArray data = new JSONArray();
        try {
            for (int i = 0; i < models.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("id", models.get(i).getAttendeeID());
                // Appending "" turns the rating into its string form before it goes into the
                // object.
                object.put("attendee_rating", models.get(i).getRating() + "");
                object.put("present", models.get(i).getPresent());

                data.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs the full array at error level under the tag "datavalues" before the request is
        // queued.
        Log.e("datavalues", data.toString());

        StringRequest strReq = new StringRequest(Request.Method.POST, Constant.APP_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    // On success only the button is locked; teacher rows have no status line to
                    // update.
                    if (!result.getBoolean("error")) {
                        holder.btnAttendence.setEnabled(false);
                        holder.btnAttendence.setText("Marked");
                        holder.btnAttendence.setBackgroundColor(getResources().getColor(R.color.colorGrayLight));
                    } else {
                        Toast.makeText(MainActivity.this, "Something went wrong please try again..", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mark_teacher_attendence", "1");
                params.put("teacher_id", Session.getUserData("user_id", MainActivity.this));
                params.put("lect_id", lect_id);
                params.put("student_list", data.toString());
                return params;
            }
        };

        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Binds one row per ModelLecture. The list is kept by reference, and getClasses creates a new
     * one for each response.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        List<ModelLecture> models;

        public ListAdapter(List<ModelLecture> models) {
            this.models = models;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but false for attach gives the row its parent's layout
            // params and leaves adding it to RecyclerView.
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            holder.tvTopicName.setText(models.get(position).getLect_name());
            holder.tvSubjectName.setText("Subject | " + models.get(position).getSubject_name());
            holder.tvTeacher.setText("Teacher | " + models.get(position).getTeacher_name());

            holder.tvPlace.setText("Place | " + models.get(position).getPlace());
            // The unit is added with no space, so a duration of "2" shows as "Duration | 2Hrs.".
            holder.tvDuration.setText("Duration | " + models.get(position).getDuration() + "Hrs.");
            holder.tvTime.setText(models.get(position).getLect_start_time());

            // The date is split on hyphens and the three pieces fill the DD, MM and YYYY views in
            // order; a value with fewer than two hyphens throws ArrayIndexOutOfBoundsException
            // here.
            String[] date = models.get(position).getLect_date().split("-");
            holder.tvDateDD.setText(date[0]);
            holder.tvDateMM.setText(date[1]);
            holder.tvDateYYYY.setText(date[2]);

            // A recycled row keeps what its last row set, so the present line and the button are
            // first put back as the layout gives them.
            holder.tvPresent.setVisibility(View.GONE);
            holder.btnAttendence.setOnClickListener(null);
            holder.btnAttendence.setEnabled(true);
            holder.btnAttendence.setText("Attendance");
            holder.btnAttendence.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            // For type "1" the teacher line is hidden. is_attendence "0" makes the button open the
            // marking dialog; any other value locks it as "Marked".
            if (Session.getUserData("user_type", MainActivity.this).equals("1")) {
                holder.tvTeacher.setVisibility(View.GONE);
                if (models.get(position).getIs_attendence().equals("0")) {
                    holder.btnAttendence.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog gets the lecture id; setCancelable(false) means only its
                            // buttons close it, not Back or a touch outside.
                            TeacherAttendenceDialog dialog = new TeacherAttendenceDialog(MainActivity.this, models.get(position).getLect_id());
                            dialog.setCancelable(false);
                            dialog.setTeacherSubmitButtonClickListner(new TeacherAttendenceDialog.OnTeacherSubmitButtonClicked() {
                                @Override
                                public void onClicked(List<ModelAttendence> models) {
                                    // The listener's own parameter named models hides the adapter
                                    // field, so ListAdapter.this.models is needed to reach the
                                    // lecture list, while the bare models is the dialog's
                                    // attendance list.
                                    markTeacherAttendence(ListAdapter.this.models.get(position).getLect_id(), models, holder);
                                }
                            });
                            // Cancel only closes the dialog; nothing is sent and the button stays
                            // active.
                            dialog.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            dialog.show();
                        }
                    });
                } else {
                    holder.btnAttendence.setEnabled(false);
                    holder.btnAttendence.setText("Marked");
                    holder.btnAttendence.setBackgroundColor(getResources().getColor(R.color.colorGrayLight));
                }
            } else if (Session.getUserData("user_type", MainActivity.this).equals("2")) {
                // Student rows follow four cases: present "1" with is_attendence "1" shows YES and
                // locks the button; present "1" alone shows PENDING and keeps the dialog open to
                // use; present "0" with is_attendence "1" shows NO; anything else, such as "0" and
                // "0", shows no status line but opens the dialog.
                if (models.get(position).getPresent().equals("1") && models.get(position).getIs_attendence().equals("1")) {
                    holder.tvPresent.setText("Attended | YES");
                    holder.tvPresent.setVisibility(View.VISIBLE);
                    holder.tvPresent.setTextColor(getResources().getColor(R.color.correct));

                    holder.btnAttendence.setEnabled(false);
                    holder.btnAttendence.setText("Marked");
                    holder.btnAttendence.setBackgroundColor(getResources().getColor(R.color.colorGrayLight));
                } else if (models.get(position).getPresent().equals("1")) {
                    holder.tvPresent.setText("Attended | PENDING");
                    holder.tvPresent.setVisibility(View.VISIBLE);
                    holder.tvPresent.setTextColor(getResources().getColor(R.color.pending));
                    holder.btnAttendence.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is given the row's ModelLecture object itself, not its
                            // id.
                            StudentAttendenceDialog dialog = new StudentAttendenceDialog(MainActivity.this,
                                    models.get(position));
                            dialog.setCancelable(false);
                            dialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This passes the model's present and teacher_rating as they
                                    // are when Done is pressed, so the dialog is expected to have
                                    // written its choices into the same ModelLecture.
                                    markStudentAttendence(models.get(position).getLect_id(),
                                            models.get(position).getPresent(),
                                            models.get(position).getTeacher_rating(),
                                            holder);
                                }
                            });
                            dialog.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            dialog.show();
                        }
                    });
                } else if (models.get(position).getPresent().equals("0") && models.get(position).getIs_attendence().equals("1")) {
                    // In this case no listener is set, so the button keeps the enabled,
                    // listener-less state from the reset above and a tap does nothing.
                    holder.tvPresent.setText("Attended | NO");
                    holder.tvPresent.setVisibility(View.VISIBLE);
                    holder.tvPresent.setTextColor(getResources().getColor(R.color.incorrect));
                } else {
                    // The same dialog and submit path as the PENDING case, reached here when no
                    // attendance has been recorded.
                    holder.btnAttendence.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudentAttendenceDialog dialog = new StudentAttendenceDialog(MainActivity.this,
                                    models.get(position));
                            dialog.setCancelable(false);
                            dialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    markStudentAttendence(models.get(position).getLect_id(),
                                            models.get(position).getPresent(),
                                            models.get(position).getTeacher_rating(),
                                            holder);
                                }
                            });
                            dialog.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            dialog.show();
                        }
                    });
                }
            }

            // The button is shown only when attendence_option is "1".
            if (models.get(position).getAttendence_option().equals("1")) {
                holder.btnAttendence.setVisibility(View.VISIBLE);
            } else {
                holder.btnAttendence.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return models == null ? 0 : models.size();
        }

        /**
         * Finds each row's views once, when the row is inflated, so binding a recycled row does
         * not search the view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTopicName, tvSubjectName, tvTeacher, tvPlace, tvDuration, tvTime, tvDateDD, tvDateMM, tvDateYYYY, tvPresent;
            MaterialButton btnAttendence;

            public ViewHolder(@NonNull View itemView) {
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
}
