/*
 * Feeds a RecyclerView with one row per Follower. The adapter keeps its own ArrayList copy of the
 * data, inflates myfans_item rows into FollowerViewHolder objects, and binds the avatar, name,
 * profile text and a relation-dependent follow button into each row. Taps on a row or on its
 * follow button go to the single listener set through setOnItemClickListener, together with the
 * tapped view and the row position. Callers change the data only through setFollowers, which
 * replaces the list, or addFollowers, which appends to it. Each of these sends the narrowest
 * RecyclerView notification that matches the change.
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
import com.elveza.tuya2.data.entity.Follower;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.UserSession;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the follower list.
 */
public class FollowerAdapter extends RecyclerView.Adapter {
    // Item click callback
    public interface OnFollowerClickListener {
        /**
         * The view argument is either the whole row or the follow button, so one callback can tell
         * which of the two was tapped.
         */
        void onItemClick(View view, int postion);
    }
    // Item data holder
    class FollowerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Associated view objects
        CircleImageView avatarView;
        TextView userNameText;
        TextView signatureText;
        TextView focusButton;
        TextView bottomLine;

        /**
         * Child views are looked up once per holder, so later binds reuse them. Both the row and
         * its follow button report to this holder's onClick.
         */
        FollowerViewHolder(View itemView) {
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
                // The position is read at tap time rather than stored at bind time, so it still
                // matches the row after items are inserted or removed above it.
                clickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }


    // Follower list
    private List<Follower> followers;
    // Callback interface
    private OnFollowerClickListener clickListener;
    // Context object
    private Activity activity;
    // User manager
    protected UserSession accountManager = null;

    /**
     * replaceFollowers always leaves followers non-null, so getItemCount can call size() without a
     * check. A null argument gives an empty adapter.
     */
    public FollowerAdapter(List<Follower> followers, Activity activity) {
        accountManager = UserSession.getInstance();

        replaceFollowers(followers);

        this.activity = activity;
    }

    /**
     * The row is inflated with attachToRoot false: the parent only supplies layout params, and
     * RecyclerView attaches the row itself.
     */
    public FollowerViewHolder createItemView(ViewGroup parent, int viewType){
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View itemView = layoutInflater.inflate(R.layout.myfans_item, parent, false);
        FollowerViewHolder viewHolder = new FollowerViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return followers.size();
    }

    public void setOnItemClickListener(OnFollowerClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        // The cast holds because onCreateViewHolder only ever creates FollowerViewHolder
        // instances.
        FollowerViewHolder itemHolder = (FollowerViewHolder)holder;
        bindItem(itemHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createItemView(parent, viewType);
    }

    public void bindItem(FollowerViewHolder holder, int position) {
        if (followers == null) {
            return;
        }

        Follower item = followers.get(position);

        if (item != null) {
            // Both branches load an image, because holders are recycled and would otherwise keep
            // the avatar of the row they showed last. The appended query asks for a fixed 100x100
            // resize of the remote avatar.
            if (item.avatar != null) {
                // Asynchronous request head picture
                com.elveza.tuya2.utils.AppUtils.loadImage(activity, item.avatar + "?x-oss-process=image/resize,m_fixed,h_100,w_100", R.drawable.user_default_img, holder.avatarView);
            } else {
                com.elveza.tuya2.utils.AppUtils.loadImage(activity, R.drawable.user_default_img, holder.avatarView);
            }

            // Username
            ViewUtils.setText(holder.userNameText, item.userName);

            // Personal signature
            ViewUtils.setText(holder.signatureText, item.personalProfile);

           // Attention status
            if (item.relation == 3) {
                // Relations 3 and 1 both use light grey text and differ only in background and
                // label. Any other value, such as 0, gets the normal background with dark #333333
                // text. Every branch sets the background, colour and text together, so a recycled
                // button keeps nothing from its previous row.
                holder.focusButton.setBackgroundResource(R.drawable.focus_mutual_bg);
                holder.focusButton.setTextColor(Color.parseColor("#b4b4b4"));
                ViewUtils.setText(holder.focusButton, "\u4e92\u76f8\u5173\u6ce8");
            } else if (item.relation == 1) {
                holder.focusButton.setBackgroundResource(R.drawable.focus_press_bg);
                holder.focusButton.setTextColor(Color.parseColor("#b4b4b4"));
                ViewUtils.setText(holder.focusButton, "\u5df2\u5173\u6ce8");
            } else {
                holder.focusButton.setBackgroundResource(R.drawable.focus_normal_bg);
                holder.focusButton.setTextColor(Color.parseColor("#333333"));
                ViewUtils.setText(holder.focusButton, "+ \u5173\u6ce8");
            }
        }
    }

    // Replace the list contents
    public void setFollowers(List<Follower> items) {
        // If the size is unchanged, update the items in place instead of refreshing the whole list
        if (followers != null && items != null && followers.size() == items.size()) {
            replaceFollowers(items);

            // For example, 10 rows replaced by 10 new items give notifyItemRangeChanged(0, 10),
            // which rebinds every visible row. Replacing 10 rows with 12 items, or passing null,
            // falls through to notifyDataSetChanged.
            notifyItemRangeChanged(0, items.size());
        } else {
            replaceFollowers(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Creates the backing list on first use, then clears it and copies the references out of
     * items. Later changes to the caller's list therefore don't reach the adapter until that list
     * is passed in again. A null argument leaves the list empty.
     */
    private void replaceFollowers(List<Follower> items) {
        if (followers == null) {
            followers = new ArrayList<>();
        }

        followers.clear();

        if (items != null) {
            followers.addAll(items);
        }
    }

    /**
     * Behaves like replaceFollowers without the clear, so existing rows stay in place and new
     * items go at the end.
     */
    private void appendFollowers(List<Follower> items) {
        if (followers == null) {
            followers = new ArrayList<>();
        }

        if (items != null) {
            followers.addAll(items);
        }
    }

    /**
     * Finds the inserted range by measuring the count before and after appending. For example, 20
     * rows plus 5 new items notify an insert of 5 at position 20. A null or empty list changes
     * nothing and sends no notification.
     */
    public void addFollowers(List<Follower> items) {
        int origItemCount = getItemCount();
        appendFollowers(items);
        int itemCount = getItemCount();
        if (itemCount != origItemCount) {
            notifyItemRangeInserted(origItemCount, itemCount - origItemCount);
        }
    }
}
