/*
 * Shows a RecyclerView list of Activity entries, one image each, in rows sized to a fixed share of
 * the screen height. The adapter keeps its own list, which replaceActivities and appendActivities
 * fill by copying from callers; updateActivities swaps the whole content and addActivities
 * appends, each sending the matching change notification. A click on a row goes to the listener
 * set by setOnItemClickListener with the row's layout position.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表 Adapter
 */
public class ActivityAdapter extends RecyclerView.Adapter {

    private Context                   context;
    private List<Activity>            activities;
    private OnActivityClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ActivityViewHolder.
        bindItemHolder((ActivityAdapter.ActivityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ActivityAdapter(List<Activity> activities, Context context) {
        // Runs before context is set, which is fine because it touches only the list; it also
        // guarantees activities is non-null, which getItemCount depends on.
        replaceActivities(activities);
        this.context = context;
    }

    public ActivityViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.activity_item, parent, false);
        return new ActivityViewHolder(v);
    }

    public void bindItemHolder(ActivityViewHolder holder, int position) {
        if (activities != null) {
            Activity activity = activities.get(position);
            if (activity != null) {
                // A non-null image URL gets a resize query for a fixed 640 by 300 result, with the
                // default image as placeholder; a null URL loads the default image directly, and a
                // null entry leaves the holder unchanged.
                if (activity.image != null) {
                    com.elveza.tuya2.utils.AppUtils.loadImage(context, activity.image + "?x-oss-process=image/resize,m_fixed,h_300,w_640", R.drawable.item_defaut_img ,holder.activityImage);
                } else {
                    com.elveza.tuya2.utils.AppUtils.loadImage(context, R.drawable.item_defaut_img ,holder.activityImage);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    public void setOnItemClickListener(OnActivityClickListener listener) {
        this.itemClickListener = listener;
    }

    public void updateActivities(List<Activity> activities) {
        // Same size as the current list means only contents changed, so a range change over all
        // positions is enough; a size change, or a null on either side, needs a full
        // notifyDataSetChanged. Replacing 10 items with 10 gives notifyItemRangeChanged(0, 10).
        if (this.activities != null
                && activities != null
                && this.activities.size() == activities.size()) {
            replaceActivities(activities);
            notifyItemRangeChanged(0, activities.size());
        } else {
            replaceActivities(activities);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies into the adapter's own list instead of keeping the caller's, so later changes to that
     * list are not seen until the next update; a null argument empties the adapter.
     */
    private void replaceActivities(List<Activity> activities) {
        if (this.activities == null) {
            this.activities = new ArrayList<Activity>();
        }
        this.activities.clear();
        if (activities != null) {
            this.activities.addAll(activities);
        }
    }

    private void appendActivities(List<Activity> activities) {
        if (this.activities == null) {
            this.activities = new ArrayList<Activity>();
        }
        if (activities != null) {
            this.activities.addAll(activities);
        }
    }

    public void addActivities(List<Activity> activities) {
        // With 5 rows and 3 appended, this notifies an insert of 3 at position 5; null or empty
        // input changes no count and sends nothing.
        final int countBeforeAdd = getItemCount();
        appendActivities(activities);
        final int countAfterAdd = getItemCount();
        if (countAfterAdd != countBeforeAdd) {
            notifyItemRangeInserted(countBeforeAdd, countAfterAdd - countBeforeAdd);
        }
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout itemLayout;
        private ImageView      activityImage;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item);
            activityImage = (ImageView) itemView.findViewById(R.id.activity_image);
            itemView.setOnClickListener(this);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            int mHeight = defaultDisplay.getHeight();
            ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
            // Multiplies before dividing so integer math keeps precision: a 1334-pixel-high screen
            // gives 340 and a 1920-pixel one gives 489.
            params.height = mHeight*340/1334;
            itemLayout.setLayoutParams(params);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    public static interface OnActivityClickListener {

        void onItemClick(View view, int position);
    }
}
