/*
 * Builds one HOD lecture list and fills it page by page from the POST API. onCreate sets up the
 * RecyclerView, the adapter and its load-more callback. It maps the option extra to a title, an
 * API action and a day window, then calls getLectures for the first page. getLectures and the
 * callback share offset, hasMore and listLecture: the callback moves offset one page forward
 * before each further call, and each answer appends its rows to the same list the adapter shows.
 * The days field matters only for the two upcoming options, where getParams turns it into a
 * from/to date range.
 */
package com.bridenor.teachm.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.appbar.MaterialToolbar;
import com.bridenor.teachm.AppController;
import com.bridenor.teachm.Constant;
import com.bridenor.teachm.LectureAdapter;
import com.bridenor.teachm.ModelLecture;
import com.bridenor.teachm.R;
import com.bridenor.teachm.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HOD's lecture lists, one per "option" extra, a page of Constant.PAGE_LIMIT rows at a time:
 * LectureAdapter asks for the next page as the list nears its end, and a tap on a row opens
 * LectureActivity.
 */
public class LectureListActivity extends AppCompatActivity {

      MaterialToolbar toolbar;
      /**
       * Intent extra key read in onCreate; its value should be one of the five OPTION_ constants
       * below, which pick the title and API action.
       */
      public final static String OPTION = "option";
      public final static String OPTION_TODAYS = "option_todays";
      public final static String OPTION_IN_7_DAYS = "option_in_7_days";
      public final static String OPTION_IN_30_DAYS = "option_in_30_days";
      public final static String OPTION_COMPLETED = "option_completed";
      public final static String OPTION_ALL_LECTURES = "option_all_lectures";

      RecyclerView recyclerView;
      ProgressBar progressBar;
      TextView tvNoLectures;

      LectureAdapter adapter;
      /**
       * Created here and handed to the adapter, so rows appended in getLectures appear once
       * notifyItemRangeInserted is called.
       */
      List<ModelLecture> listLecture = new ArrayList<>();

      String option = "";
      /**
       * Set once in onCreate from the option extra; getParams sends action as a parameter name
       * with value 1, and days above zero adds a date window.
       */
      String action = "";
      int days = 0;
      /**
       * Row offset of the page being asked for: 0 for the first call, then PAGE_LIMIT, then 2 ×
       * PAGE_LIMIT, one step per load-more callback.
       */
      int offset = 0;
      // false once the server answers a page with no rows, so scrolling asks for no more
      boolean hasMore = true;

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_lecture_list);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            recyclerView = findViewById(R.id.list);
            progressBar = findViewById(R.id.progressBar);
            tvNoLectures = findViewById(R.id.tvNoLectures);

            // The adapter adds its load-more scroll listener only when the LinearLayoutManager is
            // already set.
            recyclerView.setLayoutManager(new LinearLayoutManager(LectureListActivity.this, RecyclerView.VERTICAL, false));
            adapter = new LectureAdapter(LectureListActivity.this, listLecture, recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(new LectureAdapter.OnLoadMoreListener() {
                  @Override
                  public void onLoadMore() {
                        // The offset moves before the request, and getParams reads it when Volley
                        // builds the body, so the call asks for the next page; the third call
                        // overall sends offset 2 × PAGE_LIMIT.
                        if (hasMore) {
                              offset += Constant.PAGE_LIMIT;
                              getLectures();
                        }
                  }
            });

            // Only the two upcoming options set days, to 7 or 30; the other three leave it 0, so
            // their requests carry no date range.
            option = getIntent().getStringExtra(OPTION);
            if (option.equals(OPTION_TODAYS)) {
                  getSupportActionBar().setTitle("Today's Lectures");
                  action = Constant.API_GET_TODAYS_CLASSES;
            } else if (option.equals(OPTION_IN_7_DAYS)) {
                  getSupportActionBar().setTitle("Lectures in 7 Days");
                  action = Constant.API_GET_UPCOMING_CLASSES;
                  days = 7;
            } else if (option.equals(OPTION_IN_30_DAYS)) {
                  getSupportActionBar().setTitle("Lectures in 30 Days");
                  action = Constant.API_GET_UPCOMING_CLASSES;
                  days = 30;
            } else if (option.equals(OPTION_COMPLETED)) {
                  getSupportActionBar().setTitle("Completed Lectures");
                  action = Constant.API_GET_COMPLETED_LECTURES;
            } else if (option.equals(OPTION_ALL_LECTURES)) {
                  getSupportActionBar().setTitle("All Lectures");
                  action = Constant.API_GET_ALL_LECTURES;
            }
            // First page at offset 0; every later page comes only through onLoadMore.
            getLectures();
      }

      /**
       * Asks for the page at offset and appends its rows; an answer with error true ends the list.
       */
      void getLectures() {
            // Shown for each page request and hidden again by whichever listener runs.
            progressBar.setVisibility(View.VISIBLE);
            StringRequest strReq = new StringRequest(Request.Method.POST, Constant.APP_URL, new Response.Listener<String>() {
                  @Override
                  public void onResponse(String response) {
                        try {
                              JSONObject result = new JSONObject(response);
                              // With error false, each object in data becomes one ModelLecture;
                              // getString throws JSONException on any missing key, which leaves
                              // the loop for the catch below.
                              if (!result.getBoolean(Constant.ERROR)) {
                                    JSONArray data = result.getJSONArray(Constant.DATA);
                                    // Taken before appending, so notifyItemRangeInserted(start, n)
                                    // covers only this page: with 10 rows shown and 10 new ones,
                                    // start is 10 and count is 10.
                                    int start = listLecture.size();
                                    for (int i = 0; i < data.length(); i++) {
                                          JSONObject object = data.getJSONObject(i);
                                          ModelLecture lecture = new ModelLecture();
                                          lecture.setLect_id(object.getString(Constant.PARAM_LECT_ID));
                                          lecture.setLect_name(object.getString(Constant.PARAM_LECT_NAME));
                                          lecture.setTeacher_name(object.getString(Constant.PARAM_TEACHER_NAME));
                                          lecture.setLect_date(object.getString(Constant.PARAM_LECT_DATE));
                                          lecture.setLect_start_time(object.getString(Constant.PARAM_LECT_START_TIME));
                                          lecture.setLect_end_time(object.getString(Constant.PARAM_LECT_END_TIME));
                                          lecture.setDuration(object.getString(Constant.PARAM_LECT_DURATION));
                                          lecture.setIs_attendence(object.getString(Constant.PARAM_IS_ATTEDENCE));
                                          lecture.setPlace(object.getString(Constant.PARAM_PLACE));
                                          lecture.setAttendence_option(object.getString(Constant.PARAM_ATTENDENCE_OPTION));
                                          lecture.setSubject_name(object.getString(Constant.PARAM_SUBJECT_NAME));
                                          lecture.setStatus(object.getString(Constant.PARAM_STATUS));
                                          listLecture.add(lecture);
                                    }
                                    adapter.notifyItemRangeInserted(start, data.length());
                              } else {
                                    // An answer with error true is what stops paging, since
                                    // onLoadMore then skips the request.
                                    hasMore = false;
                              }
                        } catch (JSONException e) {
                              e.printStackTrace();
                        }
                        // Runs after both success and a parse failure, so the empty message shows
                        // only while no row has been loaded.
                        tvNoLectures.setVisibility(listLecture.isEmpty() ? View.VISIBLE : View.GONE);
                        progressBar.setVisibility(View.GONE);
                        // Both listeners end by hiding the progress bar and calling setLoaded; the
                        // success path does so after the JSON work, the error path right away.
                        adapter.setLoaded();
                  }
            }, new Response.ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        adapter.setLoaded();
                  }
            }) {
                  @Override
                  protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // The action constant is the parameter name and "1" its value.
                        params.put(action, "1");
                        if (days > 0) {
                              // For days 7 the window runs from today to the calendar day seven
                              // days on; Calendar.add rolls over month and year ends, and both
                              // ends use the device's default time zone.
                              SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                              Calendar calendar = Calendar.getInstance();
                              params.put(Constant.PARAM_FROM, formatter.format(calendar.getTime()));
                              calendar.add(Calendar.DATE, days);
                              params.put(Constant.PARAM_TO, formatter.format(calendar.getTime()));
                        }
                        params.put(Constant.LIMIT, String.valueOf(Constant.PAGE_LIMIT));
                        // The offset is read as it stands when Volley builds the body, not as it
                        // stood when getLectures was called.
                        params.put(Constant.OFFSET, String.valueOf(offset));
                        // Every page request carries the site id saved in the session.
                        params.put(Constant.PARAM_SITE_ID, Session.getUserData(Session.SITE_ID, LectureListActivity.this));
                        return params;
                  }
            };
            // Clears the response cache of the one queue that every screen shares, before each
            // page request.
            AppController.getInstance().getRequestQueue().getCache().clear();
            AppController.getInstance().addToRequestQueue(strReq);
      }

      @Override
      public boolean onOptionsItemSelected(@NonNull MenuItem item) {
            // Any menu item, the toolbar's up arrow included, closes the screen.
            onBackPressed();
            return super.onOptionsItemSelected(item);
      }
}
