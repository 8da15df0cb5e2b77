/*
 * Shows user notifications such as likes in a RecyclerView, inflating praise_message_item for each
 * row and parsing each notification's JSON content into a MessageEntity. A row pairs the first
 * actor's avatar and name with the target work's cover, song name and author name. The adapter
 * keeps a private copy of the items, replaced by setNotifications and extended by
 * addNotifications, each of which sends the matching change notification. Clicks on the row or the
 * avatar go to one optional listener with the clicked view and the layout position.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.MessageEntity;
import com.elveza.tuya2.data.entity.UserNotification;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UserNotificationAdapter extends RecyclerView.Adapter<UserNotificationAdapter.UserNotificationViewHolder> {

    /**
     * Private copy created by the constructor and never null afterwards, which getItemCount relies
     * on.
     */
    private List<UserNotification> notifications;
    private Context context;
    private UserNotificationItemClickListener listener;

    public class UserNotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView songPic;
        CircleImageView userHead;
        TextView userName;
        TextView songName;
        TextView authorName;
        TextView songDescription;
        TextView createTime;

        public UserNotificationViewHolder(View view) {
            super(view);

            songPic = (ImageView) view.findViewById(R.id.song_pic);
            userName = (TextView) view.findViewById(R.id.user_name);
            userHead = (CircleImageView) view.findViewById(R.id.user_head);
            songName = (TextView) view.findViewById(R.id.song_name);
            createTime = (TextView) view.findViewById(R.id.create_time);
            songDescription = (TextView) view.findViewById(R.id.song_description);
            authorName = (TextView) view.findViewById(R.id.author_name);

            view.setOnClickListener(this);
            // The row and the avatar share this handler, and the listener tells them apart by the
            // View it receives.
            userHead.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public interface UserNotificationItemClickListener {
        public void onItemClick(View view, int position);
    }

    public UserNotificationAdapter(List<UserNotification> notifications, Context context) {
        replaceNotifications(notifications);
        this.context = context;

    }

    public UserNotificationViewHolder inflateViewHolder(ViewGroup parent, int idx) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.praise_message_item, parent, false);
        UserNotificationViewHolder viewHolder = new UserNotificationViewHolder(itemView);
        return viewHolder;
    }

    /**
     * If the content does not parse, the recycled row keeps its earlier data. A parsed entity is
     * expected to carry a target with an author and at least one actor.
     */
    public void bindNotification(UserNotificationViewHolder holder, int idx) {
        if (notifications != null) {
            UserNotification item = notifications.get(idx);
            MessageEntity entity = MessageEntity.constructFromJson(item.content);

            if (entity != null) {
                // The work cover is requested at 100 by 100. Without a cover, the default item
                // image loads.
                if (entity.target.image != null) {
                    AppUtils.loadImageFade(context, entity.target.image + "?x-oss-process=image/resize,m_fixed,h_100,w_100"
                            , R.drawable.item_defaut_img, holder.songPic);
                } else {
                    AppUtils.loadImage(context, R.drawable.item_defaut_img, holder.songPic);
                }

                // Only the first actor's avatar and name are shown.
                if (entity.actors.get(0).avatar != null) {
                    AppUtils.loadImage(context, entity.actors.get(0).avatar + "?x-oss-process=image/resize,m_fixed,h_60,w_60",
                            R.drawable.user_default_img, holder.userHead);
                } else {
                    AppUtils.loadImage(context, R.drawable.user_default_img, holder.userHead);
                }

                ViewUtils.setText(holder.userName, entity.actors.get(0).userName);
                ViewUtils.setText(holder.authorName, entity.target.author.userName);
                ViewUtils.setText(holder.createTime, item.createTime);

                // Only OpusLike sets the description. For any other verb, songDescription keeps
                // the layout's text or a previous row's text.
                if (item.verb.equals("OpusLike")) {
                    ViewUtils.setText(holder.songDescription, "赞了你的作品");
                }

                ViewUtils.setText(holder.songName, entity.target.songName);
            }
        }
    }

    @Override
    public UserNotificationViewHolder onCreateViewHolder(ViewGroup parent, int i1) {
        return inflateViewHolder(parent, i1);
    }

    @Override
    public void onBindViewHolder(UserNotificationViewHolder holder, int i1) {
        bindNotification(holder, i1);
    }

    @Override
    public int getItemCount() {
        // notifications is never null after construction.
        return notifications.size();
    }

    public void setOnItemClickListener(UserNotificationItemClickListener listener) {
        this.listener = listener;
    }

    public void setNotifications(List<UserNotification> list) {
        // A size change triggers a full refresh. With the same size, every row is marked changed
        // and rebound in place.
        if (notifications == null || list == null || notifications.size() != list.size()) {
            replaceNotifications(list);
            notifyDataSetChanged();
        } else {
            replaceNotifications(list);
            notifyItemRangeChanged(0, list.size());
        }
    }

    /**
     * clear the list and fill it with the given items
     */
    private void replaceNotifications(List<UserNotification> items) {
        // Clears and refills the one list object. A null argument leaves it empty.
        if (this.notifications == null) this.notifications = new ArrayList<>();
        this.notifications.clear();
        if (items != null) {
            this.notifications.addAll(items);
        }
    }

    /**
     * add items to the current list
     */
    private void appendNotifications(List<UserNotification> items) {
        if (this.notifications == null) this.notifications = new ArrayList<>();
        if (items != null) {
            this.notifications.addAll(items);
        }
    }

    public void addNotifications(List<UserNotification> items) {
        // The counts before and after appending give the inserted range. For example, 8 rows plus
        // 4 items announce 4 insertions starting at position 8. Nothing is sent when items is null
        // or empty.
        int oldCount = getItemCount();
        appendNotifications(items);
        int newCount = getItemCount();
        if (newCount != oldCount) {
            notifyItemRangeInserted(oldCount, newCount - oldCount);
        }
    }
}
