/*
 * Shows a list of ModelLecture items as rows inflated from layout_list and opens LectureActivity
 * with that lecture's details when a row is tapped. The constructor keeps a reference to the given
 * list and, when the RecyclerView already has a LinearLayoutManager, adds a scroll listener that
 * calls OnLoadMoreListener near the end of the list. A loading flag blocks repeat calls until the
 * owner appends items and calls setLoaded, so the order is: set the layout manager, build the
 * adapter, set the listener, then call setLoaded after each load.
 */
package com.bridenor.teachm;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridenor.teachm.Activity.LectureActivity;

import java.util.List;

public class LectureAdapter extends RecyclerView.Adapter<LectureAdapter.ViewHolder>
{
    private boolean isLoading;
    private int lastVisibleItem;
    private Context mcontext;
    List<ModelLecture> models;
    private OnLoadMoreListener onLoadMoreListener;
    private int totalItemCount;
    /**
     * Number of rows from the end at which loading starts; see the trace in the scroll listener.
     */
    private int visibleThreshold = 5;

    public LectureAdapter(Context context, List<ModelLecture> list, RecyclerView recyclerView) {
        mcontext = context;
        models = list;
        // The layout manager is checked only once here, so one set on the RecyclerView after this
        // constructor runs gets no load-more listener.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // With 20 items and row 15 last visible, 20 <= 15 + 5 holds and a load starts;
                    // with row 14 last visible, 20 > 19 and nothing happens.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // Ask for more items once the end of the list is within visibleThreshold
                    if (!isLoading && totalItemCount <= lastVisibleItem
                            + visibleThreshold) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so a listener added
                        // later fires only after setLoaded resets it.
                        isLoading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of throwing.
        return models == null ? 0 : models.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Any bad row (null field, short date) is caught and logged, leaving that row partly
        // filled with whatever text the reused holder had before. Its click is cleared first, so
        // such a row never opens the lecture that the holder showed before.
        viewHolder.itemView.setOnClickListener(null);
        try {
            viewHolder.tvTopicName.setText(models.get(position).getLect_name());
            viewHolder.tvSubjectName.setText("Subject | " + models.get(position).getSubject_name());
            viewHolder.tvTeacher.setText("Teacher | " + models.get(position).getTeacher_name());
            viewHolder.tvPlace.setText("Place | " + models.get(position).getPlace());
            viewHolder.tvDuration
                    .setText("Duration | " + models.get(position).getDuration() + "Hrs.");
            viewHolder.tvTime.setText(models.get(position).getLect_start_time());
            // Only the first three hyphen-separated parts are used, in day, month, year order; any
            // further parts are ignored.
            final String[] date = models.get(position).getLect_date().split("-");
            viewHolder.tvDateDD.setText(date[0]);
            viewHolder.tvDateMM.setText(date[1]);
            viewHolder.tvDateYYYY.setText(date[2]);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    // The handler reads models again with the position captured at bind time, so
                    // the list must not change without notifying the adapter, or a tap may open a
                    // different lecture; only the date parts come from the bind-time split.
                    Intent intent = new Intent(mcontext, LectureActivity.class);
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
                    mcontext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters are resolved against it.
        return new ViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_list, viewGroup, false));
    }

    /**
     * The owner must call this once a load-more request finishes, otherwise no further request is
     * made.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Passing null stops callbacks, though the scroll listener still sets the loading flag.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        onLoadMoreListener = mOnLoadMoreListener;
    }

    public interface OnLoadMoreListener
    {
        void onLoadMore();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvDateDD;
        TextView tvDateMM;
        TextView tvDateYYYY;
        TextView tvDuration;
        TextView tvPlace;
        TextView tvPresent;
        TextView tvSubjectName;
        TextView tvTeacher;
        TextView tvTime;
        TextView tvTopicName;

        /**
         * Looks up each text view once per holder so binding does not search the row again.
         */
        public ViewHolder(View view) {
            super(view);
            tvTopicName = view.findViewById(R.id.tvTopicName);
            tvSubjectName = view.findViewById(R.id.tvSubjectName);
            tvTeacher = view.findViewById(R.id.tvTeacher);
            tvPlace = view.findViewById(R.id.tvPlace);
            tvDuration = view.findViewById(R.id.tvDuration);
            tvTime = view.findViewById(R.id.tvTime);
            tvDateDD = view.findViewById(R.id.tvDateDD);
            tvDateMM = view.findViewById(R.id.tvDateMM);
            tvDateYYYY = view.findViewById(R.id.tvDateYYYY);
            tvPresent = view.findViewById(R.id.tvPresent);
        }
    }
}
