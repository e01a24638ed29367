/*
 * Shows the logged-in user's notifications in a RecyclerView. onCreate sets up the toolbar and a
 * vertical list, then getNotifications posts the user's type, id and site id. A successful answer
 * wraps its data array in a NotificationAdapter set on the list. The adapter keeps the JSONArray
 * as received and reads each row only when binding it, so no model objects are built. A server
 * error flag or a network error leaves the list with no adapter.
 */
package com.bridenor.teachm.Activity;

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
import com.bridenor.teachm.R;
import com.bridenor.teachm.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the logged-in user's notifications, title and message each, newest first as the server
 * sends them.
 */
public class NotificationActivity extends AppCompatActivity {

      MaterialToolbar toolbar;
      RecyclerView listNotification;

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_notification);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Notifications");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            listNotification = findViewById(R.id.listNotification);
            listNotification.setLayoutManager(new LinearLayoutManager(NotificationActivity.this, RecyclerView.VERTICAL, false));

            getNotifications();
      }

      /**
       * Sends one request each time the screen is created; the adapter is set only when error is
       * false, and a JSONException is only logged, so in either case the list stays empty.
       */
      void getNotifications() {
            StringRequest strReq = new StringRequest(Request.Method.POST, Constant.APP_URL, new Response.Listener<String>() {
                  @Override
                  public void onResponse(String response) {
                        try {
                              JSONObject result = new JSONObject(response);
                              if (!result.getBoolean(Constant.ERROR)) {
                                    // Each answer sets a new adapter rather than adding rows to an
                                    // existing one.
                                    listNotification.setAdapter(new NotificationAdapter(result.getJSONArray(Constant.DATA)));
                              }
                        } catch (JSONException e) {
                              e.printStackTrace();
                        }
                  }
            }, new Response.ErrorListener() {
                  // Network failures are ignored, with no message shown and no retry.
                  @Override
                  public void onErrorResponse(VolleyError error) {
                  }
            }) {
                  @Override
                  protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put(Constant.API_GET_NOTIFICATION, "1");
                        // Type, id and site all come from the session, so the request follows
                        // whichever user logged in last.
                        params.put(Constant.PARAM_USER_TYPE, Session.getUserData(Session.USER_TYPE, NotificationActivity.this));
                        params.put(Constant.PARAM_USER_ID, Session.getUserData(Session.USER_ID, NotificationActivity.this));
                        params.put(Constant.PARAM_SITE_ID, Session.getUserData(Session.SITE_ID, NotificationActivity.this));
                        return params;
                  }
            };
            // Empties the shared queue's cache first, as the lecture list does.
            AppController.getInstance().getRequestQueue().getCache().clear();
            AppController.getInstance().addToRequestQueue(strReq);
      }

      @Override
      public boolean onOptionsItemSelected(@NonNull MenuItem item) {
            // Every menu item, the up arrow included, goes back.
            onBackPressed();
            return super.onOptionsItemSelected(item);
      }

      /**
       * Inner class so it can inflate with the activity's context; rows is the data array exactly
       * as the answer held it.
       */
      class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

            JSONArray rows;

            public NotificationAdapter(JSONArray rows) {
                  this.rows = rows;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                  View view = LayoutInflater.from(NotificationActivity.this).inflate(R.layout.layout_notification, parent, false);
                  return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                  // optString returns an empty string for a missing title or message, so such a
                  // row still binds with a blank field.
                  JSONObject row = rows.optJSONObject(position);
                  holder.tvTitle.setText(row.optString(Constant.PARAM_NOTIFICATION_TITLE));
                  holder.tvMessage.setText(row.optString(Constant.PARAM_NOTIFICATION_MESSAGE));
            }

            @Override
            public int getItemCount() {
                  // The row count is the array's length, fixed for the life of this adapter.
                  return rows.length();
            }

            public class ViewHolder extends RecyclerView.ViewHolder {

                  /**
                   * Looked up once per holder and reused each time the holder is bound to another
                   * row.
                   */
                  TextView tvTitle, tvMessage;

                  public ViewHolder(@NonNull View itemView) {
                        super(itemView);
                        tvTitle = itemView.findViewById(R.id.tvTitle);
                        tvMessage = itemView.findViewById(R.id.tvMessage);
                  }
            }
      }
}
