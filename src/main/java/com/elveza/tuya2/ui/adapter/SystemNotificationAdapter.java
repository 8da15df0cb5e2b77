/*
 * Shows system notifications in a RecyclerView, inflating notice_message_item for each row and
 * parsing each notification's JSON content into a MessageEntity before branching on its verb.
 * Follow notices show the first actor's avatar and name. Activity, version, work-success and
 * work-failure notices show a bundled avatar image and a fixed sender name, and activity and
 * version notices also show a banner image. A private list copy is managed by replaceNotifications
 * and appendNotifications, while setNotifications and addNotifications send the matching change
 * notifications. Row clicks go to one optional listener with the row's layout position.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.elveza.tuya2.data.entity.MessageEntity;
import com.elveza.tuya2.data.entity.SystemNotification;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemNotificationAdapter extends RecyclerView.Adapter<SystemNotificationAdapter.SystemNotificationViewHolder> {

    /**
     * Private copy, created by the constructor's replace call and never set back to null.
     */
    private List<SystemNotification> notifications;
    private Context context;
    private SystemNotificationItemClickListener listener;

    public class SystemNotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CircleImageView userHead;
        TextView userName;
        TextView songType;
        TextView songDescription;
        TextView createTime;
        ImageView activityImage;

        public SystemNotificationViewHolder(View view) {
            super(view);

            userName = (TextView) view.findViewById(R.id.user_name);
            userHead = (CircleImageView) view.findViewById(R.id.user_head);
            createTime = (TextView) view.findViewById(R.id.create_time);
            songType = (TextView) view.findViewById(R.id.song_type);
            songDescription = (TextView) view.findViewById(R.id.song_description);
            activityImage = (ImageView) view.findViewById(R.id.activity_image);

            // Only the whole row is clickable; the avatar has no handler of its own here.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public interface SystemNotificationItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Copies the list, so later edits to the caller's list are not seen until setNotifications or
     * addNotifications is called.
     */
    public SystemNotificationAdapter(List<SystemNotification> notifications, Context context) {
        replaceNotifications(notifications);
        this.context = context;

    }

    /**
     * idx receives the view type. One layout serves every verb, and activityImage is shown or
     * hidden per row.
     */
    public SystemNotificationViewHolder inflateViewHolder(ViewGroup parent, int idx) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.notice_message_item, parent, false);
        SystemNotificationViewHolder viewHolder = new SystemNotificationViewHolder(itemView);
        return viewHolder;
    }

    /**
     * The result depends on both the verb and the parsed content. If the JSON does not parse or
     * the verb is unknown, nothing is set and the recycled row keeps its previous contents.
     */
    public void bindNotification(SystemNotificationViewHolder holder, int idx) {
        if (notifications != null) {
            SystemNotification item = notifications.get(idx);
            MessageEntity entity = MessageEntity.constructFromJson(item.content);

            if (entity != null) {
                if (item.verb.equals("UserFollow")) {
                    // Only the first actor is shown, with a 60 by 60 resize request. A missing
                    // actor list or avatar falls back to the default user image.
                    if (entity.actors != null && entity.actors.get(0).avatar != null) {
                        AppUtils.loadImage(context, entity.actors.get(0).avatar + "?x-oss-process=image/resize,m_fixed,h_60,w_60",
                                R.drawable.user_default_img, holder.userHead);
                    } else {
                        AppUtils.loadImage(context, R.drawable.user_default_img, holder.userHead);
                    }
                    ViewUtils.setText(holder.userName, entity.actors != null ? entity.actors.get(0).userName : "");
                    ViewUtils.setText(holder.createTime, item.createTime);
                    ViewUtils.setText(holder.songDescription, "关注了你！");
                    // Every known verb sets activityImage visibility explicitly, because holders
                    // are reused across verbs.
                    holder.activityImage.setVisibility(View.GONE);
                } else if (item.verb.equals("ActivityNofity")) {
                    // System-sent notices show a bundled image and a fixed sender name in place of
                    // an actor.
                    Glide.with(context).load(R.drawable.message_inform_head_img).into(holder.userHead);
                    ViewUtils.setText(holder.userName, "嘿啪");
                    ViewUtils.setText(holder.createTime, item.createTime);
                    ViewUtils.setText(holder.songDescription, entity.textTpl);

                    holder.activityImage.setVisibility(View.VISIBLE);
                    if (entity.target != null && entity.target.image != null) {
                        // The banner is requested at 240 wide by 150 high.
                        // DiskCacheStrategy.RESULT caches the resized result on disk, and the
                        // memory cache stays enabled.
                        Glide.with(context).load(entity.target.image + "?x-oss-process=image/resize,m_fixed,h_150,w_240")
                                .placeholder(R.drawable.item_defaut_img).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(false).into(holder.activityImage);
                    } else {
                        Glide.with(context).load(R.drawable.item_defaut_img).into(holder.activityImage);
                    }
                } else if (item.verb.equals("OpusSuccessNotify")) {
                    Glide.with(context).load(R.drawable.message_inform_head_img).into(holder.userHead);
                    ViewUtils.setText(holder.userName, "嘿啪");
                    ViewUtils.setText(holder.createTime, item.createTime);

                    String sucecsStr = "作品" + entity.target.songName + "制作成功啦！";
                    SpannableString spannableStringSuccess = new SpannableString(sucecsStr);
                    StyleSpan styleSpanSuccess = new StyleSpan(Typeface.BOLD);
                    // The prefix before the song name is two characters long, so the bold span
                    // runs from index 2 to 2 plus the name's length. For a four-character name,
                    // that is indices 2 to 5.
                    spannableStringSuccess.setSpan(styleSpanSuccess, 2, entity.target.songName.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    holder.songDescription.setText(spannableStringSuccess);
                    holder.activityImage.setVisibility(View.GONE);
                } else if (item.verb.equals("OpusFailNotify")) {
                    Glide.with(context).load(R.drawable.message_inform_head_img).into(holder.userHead);
                    ViewUtils.setText(holder.userName, "嘿啪");
                    ViewUtils.setText(holder.createTime, item.createTime);

                    String failStr = "很抱歉，你的作品" + entity.target.songName + "未能制作成功。";
                    SpannableString spannableStringFail = new SpannableString(failStr);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
                    // The failure prefix is eight characters long, so the span from 8 to 8 plus
                    // the name's length colours exactly the song name red. Changing the prefix
                    // text means changing both offsets.
                    spannableStringFail.setSpan(foregroundColorSpan, 8, entity.target.songName.length() + 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    holder.songDescription.setText(spannableStringFail);
                    holder.activityImage.setVisibility(View.GONE);
                } else if (item.verb.equals("VersionNofity")) {
                    Glide.with(context).load(R.drawable.message_inform_head_img).into(holder.userHead);
                    ViewUtils.setText(holder.userName, "嘿啪");
                    ViewUtils.setText(holder.createTime, item.createTime);
                    // Version notices use the same presentation as activity notices: template text
                    // plus an optional banner.
                    ViewUtils.setText(holder.songDescription, entity.textTpl);

                    holder.activityImage.setVisibility(View.VISIBLE);
                    if (entity.target != null && entity.target.image != null) {
                        Glide.with(context).load(entity.target.image + "?x-oss-process=image/resize,m_fixed,h_150,w_240")
                                .placeholder(R.drawable.item_defaut_img).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(false).into(holder.activityImage);
                    } else {
                        Glide.with(context).load(R.drawable.item_defaut_img).into(holder.activityImage);
                    }
                }
            }
        }
    }

    @Override
    public SystemNotificationViewHolder onCreateViewHolder(ViewGroup parent, int i1) {
        return inflateViewHolder(parent, i1);
    }

    @Override
    public void onBindViewHolder(SystemNotificationViewHolder holder, int i1) {
        bindNotification(holder, i1);
    }

    @Override
    public int getItemCount() {
        // notifications is never null after construction.
        return notifications.size();
    }

    public void setOnItemClickListener(SystemNotificationItemClickListener listener) {
        this.listener = listener;
    }

    public void setNotifications(List<SystemNotification> list) {
        // A size change triggers a full refresh. Equal sizes mark every row changed, so existing
        // rows rebind in place.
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
    private void replaceNotifications(List<SystemNotification> items) {
        // Reuses one list object across calls: it is cleared, then filled. A null argument leaves
        // it empty.
        if (this.notifications == null) this.notifications = new ArrayList<>();
        this.notifications.clear();
        if (items != null) {
            this.notifications.addAll(items);
        }
    }

    private void appendNotifications(List<SystemNotification> items) {
        if (this.notifications == null) this.notifications = new ArrayList<>();
        if (items != null) {
            this.notifications.addAll(items);
        }
    }

    public void addNotifications(List<SystemNotification> items) {
        // The difference between the counts before and after appending is the inserted range. For
        // example, 15 existing rows plus 5 new items announce 5 insertions starting at position
        // 15, and a null or empty list sends nothing.
        int oldCount = getItemCount();
        appendNotifications(items);
        int newCount = getItemCount();
        if (newCount != oldCount) {
            notifyItemRangeInserted(oldCount, newCount - oldCount);
        }
    }
}
