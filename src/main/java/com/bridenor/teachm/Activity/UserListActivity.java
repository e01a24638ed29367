/*
 * Shows a list of teachers or students fetched from the server, in one of four modes chosen by the
 * OPTION intent extra. onCreate maps the mode to a toolbar title and a user type ("1" for
 * teachers, "2" for students), then calls either getUsers or getUsersByRating, which POST to
 * Constant.APP_URL and turn the JSON "data" array into ModelUser rows. Each response replaces the
 * RecyclerView's adapter. The fields option and userType are shared with the response callbacks
 * and the adapter, and tapping a row opens UserLecturesActivity for that user.
 */
package com.bridenor.teachm.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.bridenor.teachm.ModelUser;
import com.bridenor.teachm.R;
import com.bridenor.teachm.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListActivity extends AppCompatActivity {

      MaterialToolbar toolbar;
      /**
       * Intent extra key whose value must be one of the four OPTION_* constants below; onCreate
       * compares against them with equals.
       */
      public final static String OPTION = "option";
      public final static String OPTION_TEACHER = "option_teacher";
      public final static String OPTION_STUDENT = "option_student";
      public final static String OPTION_TEACHER_INDIVIDUAL = "option_teacher_individual";
      public final static String OPTION_STUDENT_INDIVIDUAL = "option_student_individual";

      RecyclerView listUser;

      UserAdapter adapter;

      /**
       * Replaced in onCreate by the intent extra, so the callbacks and adapter see the real mode
       * rather than this empty default.
       */
      String option = "";
      /**
       * Set in onCreate just after the request is queued; the adapter's click handler forwards it
       * as the "user_type" extra.
       */
      String userType = "";

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_user_list);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            listUser = findViewById(R.id.listUser);
            listUser.setLayoutManager(new LinearLayoutManager(UserListActivity.this, RecyclerView.VERTICAL, false));

            // Callers must supply OPTION: an unmatched value leaves the default title and sends no
            // request, so the list stays empty.
            option = getIntent().getStringExtra(OPTION);
            if (option.equals(OPTION_TEACHER)) {
                  getSupportActionBar().setTitle("Teachers");
                  // getParams reads this argument rather than the field, so assigning the field on
                  // the next line does not affect the request.
                  getUsers("1");
                  userType = "1";
            } else if (option.equals(OPTION_STUDENT)) {
                  getSupportActionBar().setTitle("Students");
                  getUsers("2");
                  userType = "2";
            } else if (option.equals(OPTION_STUDENT_INDIVIDUAL)) {
                  getSupportActionBar().setTitle("Students Rating Wise");
                  getUsersByRating("2");
                  userType = "2";
            } else if (option.equals(OPTION_TEACHER_INDIVIDUAL)) {
                  getSupportActionBar().setTitle("Teachers Rating Wise");
                  getUsersByRating("1");
                  userType = "1";
            }

      }

      /**
       * Builds a Volley POST with the get_users flag and queues it; the list is filled later, on
       * the response callback.
       */
      void getUsers(String userType) {
            StringRequest strReq = new StringRequest(Request.Method.POST, Constant.APP_URL, new Response.Listener<String>() {
                  @Override
                  public void onResponse(String response) {
                        try {
                              JSONObject result = new JSONObject(response);
                              // When the server sets "error" to true, nothing is parsed and the
                              // existing adapter, if any, is left as is.
                              if (!result.getBoolean("error")) {
                                    JSONArray array = result.getJSONArray("data");

                                    List<ModelUser> models = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                          ModelUser model = new ModelUser();
                                          JSONObject object = array.getJSONObject(i);
                                          // Only the student and teacher modes reach this method,
                                          // so exactly one branch matches and picks the id and
                                          // name keys for that user type.
                                          if (option.equals(OPTION_STUDENT)) {
                                                model.setUserId(object.getString("student_id"));
                                                model.setUserName(object.getString("student_name"));
                                          } else if (option.equals(OPTION_TEACHER)) {
                                                model.setUserId(object.getString("teacher_id"));
                                                model.setUserName(object.getString("teacher_name"));
                                          }
                                          models.add(model);
                                    }

                                    // A fresh adapter per response replaces any earlier one
                                    // instead of updating it in place.
                                    adapter = new UserAdapter(models);
                                    listUser.setAdapter(adapter);
                              }

                        } catch (JSONException e) {
                              // A missing key or a bad element aborts the whole loop, so no rows
                              // are shown, not even the ones parsed before the failure.
                              e.printStackTrace();
                        }
                  }
            }, new Response.ErrorListener() {
                  // Network and server errors are ignored, leaving the list empty or unchanged.
                  @Override
                  public void onErrorResponse(VolleyError error) {
                  }
            }) {
                  @Override
                  protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("get_users", "1");
                        params.put("user_type", userType);
                        // Restricts the query to the site stored in the logged-in user's session
                        // data.
                        params.put("site_id", Session.getUserData("site_id", UserListActivity.this));
                        return params;
                  }
            };
            // Clears the cache of the app-wide request queue before every call, which affects all
            // requests sharing that queue, not only this one.
            AppController.getInstance().getRequestQueue().getCache().clear();
            AppController.getInstance().addToRequestQueue(strReq);
      }

      /**
       * Same flow as getUsers, but sends the get_users_by_rating flag and also reads a rating per
       * user for the two rating-wise modes.
       */
      void getUsersByRating(String userType) {
            StringRequest strReq = new StringRequest(Request.Method.POST, Constant.APP_URL, new Response.Listener<String>() {
                  @Override
                  public void onResponse(String response) {
                        try {
                              JSONObject result = new JSONObject(response);
                              if (!result.getBoolean("error")) {
                                    JSONArray array = result.getJSONArray("data");

                                    List<ModelUser> models = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                          ModelUser model = new ModelUser();
                                          JSONObject object = array.getJSONObject(i);
                                          // Teacher rows read "teacher_rating", while student rows
                                          // read "attendee_rating", so the two branches are not
                                          // symmetric in their rating key.
                                          if (option.equals(OPTION_TEACHER_INDIVIDUAL)) {
                                                model.setUserId(object.getString("teacher_id"));
                                                model.setUserName(object.getString("teacher_name"));
                                                model.setUserRating(object.getString("teacher_rating"));
                                          } else if (option.equals(OPTION_STUDENT_INDIVIDUAL)) {
                                                model.setUserId(object.getString("student_id"));
                                                model.setUserName(object.getString("student_name"));
                                                model.setUserRating(object.getString("attendee_rating"));
                                          }
                                          // In a mode other than the two rating modes, neither
                                          // branch runs and an empty ModelUser is still added;
                                          // onCreate, however, only calls this method for the
                                          // rating modes.
                                          models.add(model);
                                    }

                                    adapter = new UserAdapter(models);
                                    listUser.setAdapter(adapter);
                              }

                        } catch (JSONException e) {
                              e.printStackTrace();
                        }
                  }
            }, new Response.ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError error) {
                  }
            }) {
                  @Override
                  protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("get_users_by_rating", "1");
                        params.put("user_type", userType);
                        params.put("site_id", Session.getUserData("site_id", UserListActivity.this));
                        return params;
                  }
            };
            AppController.getInstance().getRequestQueue().getCache().clear();
            AppController.getInstance().addToRequestQueue(strReq);
      }

      @Override
      public boolean onOptionsItemSelected(@NonNull MenuItem item) {
            // Handles every menu item as the Up arrow enabled in onCreate, returning to the
            // previous screen.
            onBackPressed();
            return super.onOptionsItemSelected(item);
      }

      /**
       * Inner class so it can read the activity's option and userType fields and use the activity
       * as the inflation context.
       */
      class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {

            /**
             * List handed in by the response callbacks; the adapter keeps it rather than copying
             * it.
             */
            List<ModelUser> models;

            public UserAdapter(List<ModelUser> models) {
                  this.models = models;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                  View view = LayoutInflater.from(UserListActivity.this).inflate(R.layout.layout_user, parent, false);
                  return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                  holder.tvName.setText(models.get(position).getUserName());
                  // The rating view is made visible only in the two rating modes; otherwise it
                  // keeps whatever visibility layout_user gives it. Since option does not change
                  // for the activity, recycled rows stay consistent.
                  if (option.equals(OPTION_STUDENT_INDIVIDUAL)) {
                        holder.tvRating.setVisibility(View.VISIBLE);
                        holder.tvRating.setText(models.get(position).getUserRating());
                  } else if (option.equals(OPTION_TEACHER_INDIVIDUAL)) {
                        holder.tvRating.setVisibility(View.VISIBLE);
                        holder.tvRating.setText(models.get(position).getUserRating());
                  }
                  // The listener captures the position from this bind; it reads models at that
                  // index when clicked.
                  holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                              // Rating modes add option "option_mode_rating_type" so
                              // UserLecturesActivity can tell them apart; plain lists send only
                              // name, type and id.
                              if (option.equals(OPTION_TEACHER_INDIVIDUAL) || option.equals(OPTION_STUDENT_INDIVIDUAL)) {
                                    startActivity(new Intent(UserListActivity.this, UserLecturesActivity.class)
                                            .putExtra("person_name", models.get(position).getUserName())
                                            .putExtra("user_type", userType)
                                            .putExtra("user_id", models.get(position).getUserId())
                                            .putExtra("option", "option_mode_rating_type"));
                              } else {
                                    startActivity(new Intent(UserListActivity.this, UserLecturesActivity.class)
                                            .putExtra("person_name", models.get(position).getUserName())
                                            .putExtra("user_type", userType)
                                            .putExtra("user_id", models.get(position).getUserId()));
                              }
                        }
                  });
            }

            @Override
            public int getItemCount() {
                  // Returns 0 for a null list; a list built from an empty "data" array gives 0 as
                  // well, and no rows are drawn.
                  return models == null ? 0 : models.size();
            }

            /**
             * Looks up tvName and tvRating once per inflated row so onBindViewHolder does not
             * repeat findViewById for each bind.
             */
            public class ViewHolder extends RecyclerView.ViewHolder {

                  TextView tvName, tvRating;

                  public ViewHolder(@NonNull View itemView) {
                        super(itemView);
                        tvName = itemView.findViewById(R.id.tvName);
                        tvRating = itemView.findViewById(R.id.tvRating);
                  }
            }

      }
}
