/*
 * Shows a dialog listing the students of one lecture so a teacher can mark each one present and
 * rate them. The constructor sends a POST to Constant.APP_URL at once. When the reply arrives, the
 * models list is rebuilt and an AttendenceAdapter is bound to it, and row taps and seek bars edit
 * those models in place. Pressing Done hands the current models list to the registered
 * OnTeacherSubmitButtonClicked.
 */
package com.bridenor.teachm;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherAttendenceDialog extends MaterialAlertDialogBuilder {

    Context mContext;
    public ProgressBar progressBar;
    public RecyclerView listStudent;
    public TextView tvNoStudents;

    public AttendenceAdapter adapter;
    public String lectureID;

    /**
     * Receives the edited list when Done is pressed; each model's present is "1" or "0" and its
     * rating is the row's seek bar progress.
     */
    public interface OnTeacherSubmitButtonClicked {
        void onClicked(List<ModelAttendence> models);
    }

    public OnTeacherSubmitButtonClicked onTeacherSubmitButtonClicked;

    /**
     * Must be called before the user presses Done, because the button's handler calls the listener
     * directly.
     */
    public void setTeacherSubmitButtonClickListner(OnTeacherSubmitButtonClicked onTeacherSubmitButtonClicked) {
        this.onTeacherSubmitButtonClicked = onTeacherSubmitButtonClicked;
    }

    List<ModelAttendence> models;

    public TeacherAttendenceDialog(Context context, String lectureID) {
        super(context, R.style.AlertDialogTheme);
        mContext = context;
        this.lectureID = lectureID;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_teacher_attendence, null, false);

        progressBar = view.findViewById(R.id.progressBar);
        listStudent = view.findViewById(R.id.listStudent);
        tvNoStudents = view.findViewById(R.id.tvNoStudents);

        listStudent.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        models = new ArrayList<>();
        // The request is asynchronous, so the list is still empty when setView runs, and pressing
        // Done before the reply passes an empty list.
        getStudents();

        setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Reads the field at click time, so it passes the list built in onResponse rather
                // than the empty one created in the constructor.
                onTeacherSubmitButtonClicked.onClicked(models);
            }
        });

        setView(view);


    }

    private void getStudents() {
        StringRequest strReq = new StringRequest(Request.Method.POST, Constant.APP_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);

                    // The server's error flag picks the branch; true is shown as no students, and
                    // the list and adapter stay as they were.
                    if (!result.getBoolean("error")) {

                        tvNoStudents.setVisibility(View.GONE);

                        JSONArray data = result.getJSONArray("data");

                        // A fresh list replaces the field, so the adapter and the Done handler
                        // both see the parsed rows. Each attendee_rating must be an integer
                        // string, and present is kept as the raw string that the adapter compares
                        // with "1".
                        models = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {

                            ModelAttendence model = new ModelAttendence();

                            JSONObject object = data.getJSONObject(i);
                            model.setAttendeeID(object.getString("id"));
                            model.setStudentName(object.getString("student_name"));
                            model.setRating(Integer.parseInt(object.getString("attendee_rating")));
                            model.setPresent(object.getString("present"));

                            models.add(model);

                        }

                        // The adapter is an inner class that reads the outer models field, so it
                        // takes no list argument.
                        adapter = new AttendenceAdapter();
                        listStudent.setAdapter(adapter);

                    } else {
                        tvNoStudents.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key shows the exception text in a toast, and no
                    // adapter is bound.
                    e.printStackTrace();
                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show the error's message in a toast and leave the list
                // empty.
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The get_lecture_attendence flag selects the server action, lect_id names the
                // lecture, and site_id is whatever Session stored for the current user, or null if
                // nothing was stored.
                Map<String, String> params = new HashMap<>();
                params.put("get_lecture_attendence", "1");
                params.put("lect_id", lectureID);
                params.put("site_id", Session.getUserData(Session.SITE_ID, mContext));
                return params;
            }
        };

        // Clears the whole shared request cache, not only this request's entry, before the request
        // is queued.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(strReq);


    }

    class AttendenceAdapter extends RecyclerView.Adapter<AttendenceAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_attendence_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
            // Position i is captured by the listeners below. Rebinding a recycled holder replaces
            // them with ones for the new position, and the progress is set only after that, so the
            // last row's listener never sees it.
            holder.tvStudentName.setText(models.get(i).getStudentName());
            holder.tvRating.setText("Rating : " + models.get(i).getRating());
            // The box is set from the model on every bind, so a recycled holder does not carry
            // over the previous row's check state.
            if (models.get(i).getPresent().equals("1")) {
                holder.chkAttendence.setChecked(true);
            } else {
                holder.chkAttendence.setChecked(false);
            }

            // Tapping the row flips the checkbox and the model together, using the position
            // captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.chkAttendence.isChecked()) {
                        holder.chkAttendence.setChecked(false);
                        models.get(i).setPresent("0");
                    } else {
                        holder.chkAttendence.setChecked(true);
                        models.get(i).setPresent("1");
                    }
                }
            });

            holder.seekRating.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    holder.tvRating.setText("Rating : " + holder.seekRating.getProgress());
                    models.get(i).setRating(holder.seekRating.getProgress());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // Because this runs after the new listener is attached, a change in value fires it,
            // and it writes the same rating back to this row's model and label.
            holder.seekRating.setProgress(models.get(i).getRating());
        }

        @Override
        public int getItemCount() {
            return models == null ? 0 : models.size();
        }

        /**
         * Looks up the four row views once per inflated row so binds only set values and
         * listeners.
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
