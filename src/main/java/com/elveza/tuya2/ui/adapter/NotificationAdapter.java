/*
 * Shows a user's notifications about comments on songs and replies to them in a RecyclerView, one
 * comment_message_item row each. Each UserNotification carries JSON content that bindNotification
 * parses into a MessageEntity. That gives the song cover and name, the first actor's avatar and
 * name, the song author, and the comment text, which is a second JSON string parsed by
 * CommentAttachEntity. The adapter owns its list, and setNotifications and appendNotifications
 * change it and send the matching change notifications. Taps on the row, the reply view or the
 * avatar all reach one click listener with the row position.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elveza.tuya2.utils.AppUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.CommentAttachEntity;
import com.elveza.tuya2.data.entity.MessageEntity;
import com.elveza.tuya2.data.entity.UserNotification;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * Created by replaceNotifications in the constructor, then only cleared, refilled or extended.
     */
    private List<UserNotification> notifications;

    private NotificationItemClickListener itemClickListener;

    private Context context;

    public NotificationAdapter(List<UserNotification> notifications, Context context) {
        // replaceNotifications does not use context, so it can run before context is assigned.
        replaceNotifications(notifications);
        this.context = context;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_message_item, parent, false);
        NotificationViewHolder viewHolder = new NotificationViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        bindNotification(holder, position);
    }

    /**
     * If the notification content does not parse, msg is null and the recycled row keeps whatever
     * it showed before.
     */
    public void bindNotification(NotificationViewHolder holder, int position){
        if(notifications != null){
            UserNotification userNotification = notifications.get(position);
            MessageEntity msg = MessageEntity.constructFromJson(userNotification.content);
            if(msg != null){
                if(msg.target.image != null){
                    // Requests a fixed 320x320 resize via the query suffix; Glide's RESULT
                    // strategy caches the final transformed image on disk, and the memory cache
                    // stays enabled.
                    Glide.with(context).load(msg.target.image + "?x-oss-process=image/resize,m_fixed,h_320,w_320")
                            .placeholder(R.drawable.item_defaut_img)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .skipMemoryCache(false)
                            .into(holder.songPicView);
                }else{
                    AppUtils.loadImage(context, R.drawable.item_defaut_img, holder.songPicView);
                }
                // Only the first actor is shown, with its avatar resized to 60x60 and
                // user_default_img as the placeholder.
                if(msg.actors.get(0).avatar != null){
                    AppUtils.loadImage(context, msg.actors.get(0).avatar + "?x-oss-process=image/resize,m_fixed,h_60,w_60", R.drawable.user_default_img, holder.userHeadView);
                }else {
                    AppUtils.loadImage(context, R.drawable.user_default_img, holder.userHeadView);
                }
                ViewUtils.setText(holder.userNameView, msg.actors.get(0).userName);
                ViewUtils.setText(holder.authorNameView, msg.target.author.userName);
                ViewUtils.setText(holder.createTimeView, userNotification.createTime);
                // The verb "OpusComment" shows the comment text as it is; any other verb is
                // rendered as a reply addressed to the logged-in user.
                if(userNotification.verb.equals("OpusComment")){
                    CommentAttachEntity commentAttachEntity = CommentAttachEntity.constructFromJson(msg.action.commentText);
                    if(commentAttachEntity != null) {
                        ViewUtils.setText(holder.songDescriptionView, commentAttachEntity.content);
                    }
                }else{
                    CommentAttachEntity commentAttachEntity = CommentAttachEntity.constructFromJson(msg.action.commentText);
                    if(commentAttachEntity != null && commentAttachEntity.content != null){
                        // Builds "回复@name: text" using the logged-in user's name from LoginPref.
                        SpannableString spannableString = new SpannableString("回复@" + LoginPref.getUserInfo().userName + ": " + commentAttachEntity.content);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        // The span runs from 2 to name length + 3, so it bolds "@name": for "Ann",
                        // "回复@Ann: hi" gets 2..6, which is "@Ann".
                        spannableString.setSpan(styleSpan, 2, LoginPref.getUserInfo().userName.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.songDescriptionView.setText(spannableString);
                    }
                }
                ViewUtils.setText(holder.songNameView, msg.target.songName);
            }
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public void setItemClickListener(NotificationItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setNotifications(List<UserNotification> notifications) {
        // An equal length is reported as an in-place change of every row; a different length, or
        // null on either side, triggers a full notifyDataSetChanged.
        boolean sizeAsBefore = this.notifications != null && notifications != null
                && this.notifications.size() == notifications.size();
        replaceNotifications(notifications);
        if(sizeAsBefore) {
            notifyItemRangeChanged(0, notifications.size());
        } else {
            notifyDataSetChanged();
        }
    }


    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * reach the adapter.
     */
    private void replaceNotifications(List<UserNotification> notifications) {
        if (this.notifications == null) this.notifications = new ArrayList<>();
        this.notifications.clear();
        if (notifications != null) {
            this.notifications.addAll(notifications);
        }
    }

    /**
     * Sends no notification itself; appendNotifications works out the inserted range around this
     * call.
     */
    private void addNotifications(List<UserNotification> notifications) {
        if (this.notifications == null) this.notifications = new ArrayList<>();
        if (notifications != null) {
            this.notifications.addAll(notifications);
        }
    }

    public void appendNotifications(List<UserNotification> notifications) {
        // For example, 8 rows plus 4 new gives notifyItemRangeInserted(8, 4); null or empty input
        // notifies nothing.
        int prevCount = getItemCount();
        addNotifications(notifications);
        int now = getItemCount();
        if (now != prevCount) {
            notifyItemRangeInserted(prevCount, now - prevCount);
        }
    }

    /**
     * bindNotification never sets replyView; it is only wired for clicks, alongside the row and
     * the avatar.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView createTimeView;

        TextView songNameView;

        TextView userNameView;

        CircleImageView userHeadView;

        TextView songDescriptionView;

        ImageView songPicView;

        TextView replyView;

        TextView authorNameView;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            songPicView = itemView.findViewById(R.id.song_pic);
            userNameView = itemView.findViewById(R.id.user_name);
            userHeadView = itemView.findViewById(R.id.user_head);
            songNameView = itemView.findViewById(R.id.song_name);
            createTimeView = itemView.findViewById(R.id.create_time);
            replyView = itemView.findViewById(R.id.reply);
            songDescriptionView = itemView.findViewById(R.id.song_description);
            authorNameView = itemView.findViewById(R.id.author_name);

            itemView.setOnClickListener(this);
            replyView.setOnClickListener(this);
            userHeadView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The row, reply view and avatar all arrive here, so the listener tells them apart by
            // the view it receives.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    public interface NotificationItemClickListener {
        void onItemClick(View view, int position);
    }
}
