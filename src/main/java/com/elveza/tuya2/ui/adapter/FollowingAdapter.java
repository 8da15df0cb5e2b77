/*
 * Shows the users the current account follows as a RecyclerView list. It uses the same myfans_item
 * layout and the same binding as the follower list, and it can also remove single rows. The
 * adapter owns an ArrayList copy of the Following items, which it fills through setFollowings or
 * addFollowings and shrinks through removeItem. Each change method sends the matching RecyclerView
 * notification. Taps on a row or on its follow button reach one OnFollowingClickListener, together
 * with the view that was hit and the row's current position.
 */
package com.elveza.tuya2.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Following;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.UserSession;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the list of followed users.
 */
public class FollowingAdapter extends RecyclerView.Adapter {
    // Item click callback
    public interface OnFollowingClickListener {
        /**
         * The view argument is either the row or the follow button; the position is the row's
         * layout position at the moment of the tap.
         */
        void onItemClick(View view, int postion);
    }
    // Item data holder
    class FollowingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Associated view objects
        CircleImageView avatarView;
        TextView userNameText;
        TextView signatureText;
        TextView focusButton;
        TextView bottomLine;

        /**
         * The holder registers itself for clicks on both the row and the follow button. The views
         * are found once here and reused on every rebind.
         */
        FollowingViewHolder(View itemView) {
            super(itemView);
            focusButton = (TextView)itemView.findViewById(R.id.focus);
            signatureText = (TextView)itemView.findViewById(R.id.personal_signature);
            bottomLine = (TextView)itemView.findViewById(R.id.bottom_line);
            avatarView = (CircleImageView)itemView.findViewById(R.id.user_head);
            userNameText = (TextView)itemView.findViewById(R.id.user_name);
            itemView.setOnClickListener(this);
            focusButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null) {
                // The position is looked up at tap time, so it stays correct after removeItem
                // shifts later rows up.
                clickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    // Followed users list
    private List<Following> followings;
    // Callback interface
    private OnFollowingClickListener clickListener;
    // Context object
    private Activity activity;
    // User manager
    protected UserSession accountManager = null;

    /**
     * replaceFollowings creates the backing list even when the argument is null, which keeps
     * getItemCount from failing on a fresh adapter.
     */
    public FollowingAdapter(List<Following> followings, Activity activity) {
        accountManager = UserSession.getInstance();

        replaceFollowings(followings);

        this.activity = activity;
    }

    public FollowingViewHolder createItemView(ViewGroup parent, int viewType){
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // This is the same row layout the follower list inflates, so both lists look alike.
        View itemView = layoutInflater.inflate(R.layout.myfans_item, parent, false);
        FollowingViewHolder viewHolder = new FollowingViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return followings.size();
    }

    public void setOnItemClickListener(OnFollowingClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        // The cast is safe only because onCreateViewHolder returns FollowingViewHolder for every
        // view type.
        FollowingViewHolder itemHolder = (FollowingViewHolder)holder;
        bindItem(itemHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createItemView(parent, viewType);
    }

    public void bindItem(FollowingViewHolder holder, int position) {
        if (followings == null) {
            return;
        }

        Following item = followings.get(position);

        if (item != null) {
            // Recycled holders must always receive an image: a non-null avatar is requested with a
            // fixed 100x100 resize query, and otherwise the default drawable is loaded.
            if (item.avatar != null) {
                //Asynchronous request head picture
                com.elveza.tuya2.utils.AppUtils.loadImage(activity, item.avatar + "?x-oss-process=image/resize,m_fixed,h_100,w_100", R.drawable.user_default_img, holder.avatarView);
            } else {
                com.elveza.tuya2.utils.AppUtils.loadImage(activity, R.drawable.user_default_img, holder.avatarView);
            }

            // User name
            ViewUtils.setText(holder.userNameText, item.userName);

            // Personal signature
            ViewUtils.setText(holder.signatureText, item.personalProfile);

            // Focus status
            if (item.relation == 1) { // 1: following, 3: mutual following
                // The order of these checks does not matter, because each value matches one branch
                // only. Every branch sets the background, text colour and label together, so no
                // style from a previously bound row survives.
                holder.focusButton.setBackgroundResource(R.drawable.focus_press_bg);
                holder.focusButton.setTextColor(Color.parseColor("#b4b4b4"));
                ViewUtils.setText(holder.focusButton, "\u5df2\u5173\u6ce8");
            } else if (item.relation == 3) {
                holder.focusButton.setBackgroundResource(R.drawable.focus_mutual_bg);
                holder.focusButton.setTextColor(Color.parseColor("#b4b4b4"));
                ViewUtils.setText(holder.focusButton, "\u4e92\u76f8\u5173\u6ce8");
            } else {
                holder.focusButton.setBackgroundResource(R.drawable.focus_normal_bg);
                holder.focusButton.setTextColor(Color.parseColor("#333333"));
                ViewUtils.setText(holder.focusButton, "+ \u5173\u6ce8");
            }
        }
    }

    // Replace the list contents
    public void setFollowings(List<Following> items) {
        // If the size is unchanged, update the items in place instead of refreshing the whole list
        if (followings != null && items != null && followings.size() == items.size()) {
            replaceFollowings(items);

            // For example, 8 rows replaced by 8 items rebind positions 0 to 7 in place. A change
            // from 8 rows to 3 items, or a null list, goes through notifyDataSetChanged instead.
            notifyItemRangeChanged(0, items.size());
        } else {
            replaceFollowings(items);
            notifyDataSetChanged();
        }
    }

    /**
     * The incoming element references are copied into the adapter's own list after a clear, so the
     * caller's list object is not kept. With null, the list simply ends up empty.
     */
    private void replaceFollowings(List<Following> items) {
        if (followings == null) {
            followings = new ArrayList<>();
        }

        followings.clear();

        if (items != null) {
            followings.addAll(items);
        }
    }

    /**
     * Unlike replaceFollowings, this does not clear first, so earlier pages of results stay in
     * front of the new ones.
     */
    private void appendFollowings(List<Following> items) {
        if (followings == null) {
            followings = new ArrayList<>();
        }

        if (items != null) {
            followings.addAll(items);
        }
    }

    /**
     * With 15 rows, appending 10 items notifies an insert of 10 starting at position 15. If
     * nothing was added, no notification is sent.
     */
    public void addFollowings(List<Following> items) {
        int origItemCount = getItemCount();
        appendFollowings(items);
        int itemCount = getItemCount();
        if (itemCount != origItemCount) {
            notifyItemRangeInserted(origItemCount, itemCount - origItemCount);
        }
    }

    /**
     * itemCount here is the last valid index. With 5 rows it is 4, so positions -1 and 5 both
     * return without any change. After a real removal, notifyItemRemoved lets RecyclerView animate
     * the row out and move later rows up by one.
     */
    public void removeItem(int position) {
        int itemCount = getItemCount() - 1;
        if (position < 0 || position > itemCount) {
            return;
        }

        followings.remove(position);
        notifyItemRemoved(position);
    }
}
