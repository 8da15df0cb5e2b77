/*
 * Shows share notifications. Each UserNotification's JSON content is parsed into a MessageEntity
 * at bind time. The entity's target song and first actor supply the cover, the avatar, the song
 * name and the two user names, while the notification itself supplies the creation time and the
 * verb. Taps on the row and on the avatar both reach the OnItemClickListener with the clicked view
 * and its layout position. setData replaces the adapter's own list and addNotifications appends to
 * it.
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

public class ShareMessageAdapter extends RecyclerView.Adapter {

    private List<UserNotification> notifications;

    private Context context;

    private OnItemClickListener listener;

    public ShareMessageAdapter(List<UserNotification> notifications,Context context){
        // replaceNotifications leaves notifications non-null, which getItemCount depends on. It
        // does not need context, so the order of these two lines does not matter.
        replaceNotifications(notifications);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public ShareViewHolder createHolder(ViewGroup parent,int type){
        View view= LayoutInflater.from(context).inflate(R.layout.share_message_item,parent,
                false);
        ShareViewHolder shareViewHolder = new ShareViewHolder(view);
        return shareViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShareViewHolder) holder,position);
    }

    public void bindHolder(ShareViewHolder holder,int position){
        if(notifications!=null)
        {
            UserNotification un = notifications.get(position);
            // The content is parsed again on every bind. If parsing returns null, the row's views
            // keep whatever they showed before.
            MessageEntity entity = MessageEntity.constructFromJson(un.content);
            if(entity!=null){
                if(entity.target.image!=null){
                    // The cover URL gets a resize query for 100 by 100, while the avatar below
                    // uses 60 by 60. Null URLs fall back to the default drawables.
                    AppUtils.loadImageFade(context, entity.target.image + "?x-oss-process=image/resize,m_fixed,h_100,w_100", R.drawable.item_defaut_img, holder.coverView);
                }else {
                    AppUtils.loadImage(context, R.drawable.item_defaut_img, holder.coverView);
                }
                // Only the first actor is shown. An empty actors list makes get(0) throw
                // IndexOutOfBoundsException.
                if(entity.actors.get(0).avatar!=null)
                {
                    AppUtils.loadImage(context, entity.actors.get(0).avatar + "?x-oss-process=image/resize,m_fixed,h_60,w_60", R.drawable.user_default_img, holder.headView);
                }else {
                    AppUtils.loadImage(context, R.drawable.user_default_img, holder.headView);
                }
                ViewUtils.setText(holder.userNameView,entity.actors.get(0).userName);
                ViewUtils.setText(holder.authorNameView,entity.target.author.userName);
                ViewUtils.setText(holder.createTimeView,un.createTime);
                // Only the verb "OpusShare" sets the description text. Any other verb leaves the
                // description unchanged, and a null verb throws NullPointerException at equals.
                if(un.verb.equals("OpusShare")){
                    ViewUtils.setText(holder.descriptionView,"分享了你的作品");
                }
                ViewUtils.setText(holder.songNameView,entity.target.songName);
            }
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView coverView;
        TextView userNameView;
        CircleImageView headView;
        TextView songNameView;
        TextView createTimeView;
        TextView descriptionView;
        TextView authorNameView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView)itemView.findViewById(R.id.song_pic);
            userNameView = (TextView)itemView.findViewById(R.id.user_name);
            headView = (CircleImageView)itemView.findViewById(R.id.user_head);
            songNameView = (TextView)itemView.findViewById(R.id.song_name);
            createTimeView = (TextView)itemView.findViewById(R.id.create_time);
            descriptionView = (TextView)itemView.findViewById(R.id.song_description);
            authorNameView = (TextView)itemView.findViewById(R.id.author_name);
            itemView.setOnClickListener(this);
            // The row and the avatar both register this holder, so onClick receives whichever view
            // was tapped. The listener can compare that view to tell avatar taps from row taps.
            headView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener!=null){
                listener.onItemClick(v,getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    /**
     * 使用给定的UserNotification列表替换已有的UserNotification列表
     */
    public void setData(List<UserNotification> items) {
        // Two non-null lists of 6 notifications each report rows 0 to 5 as changed. Any size
        // difference or a null list triggers a full refresh.
        if (notifications != null && items != null && notifications.size() == items.size()) {
            replaceNotifications(items);
            notifyItemRangeChanged(0, items.size());
        } else {
            replaceNotifications(items);
            notifyDataSetChanged();
        }
    }

    private void replaceNotifications(List<UserNotification> items) {
        if (notifications == null) {
            notifications = new ArrayList<>();
        }
        // The list is cleared and refilled in place. A null argument leaves it empty but still
        // non-null.
        notifications.clear();
        if (items != null) {
            notifications.addAll(items);
        }
    }

    private void appendNotifications(List<UserNotification> notificationList) {
        if (this.notifications == null) {
            this.notifications = new ArrayList<>();
        }

        if (notificationList != null) {
            this.notifications.addAll(notificationList);
        }
    }

    public void addNotifications(List<UserNotification> notificationList) {
        // The counts before and after appending give the inserted range. For example, 10 existing
        // plus 4 new notifications reports 4 items inserted at position 10. A null or empty list
        // sends no notification.
        int start = getItemCount();
        appendNotifications(notificationList);
        int count = getItemCount();

        if (count != start) {
            notifyItemRangeInserted(start, count - start);
        }
    }
}
