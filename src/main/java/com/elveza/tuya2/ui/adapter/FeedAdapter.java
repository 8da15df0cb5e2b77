/*
 * Binds a list of Feed entries to RecyclerView rows inflated from notice_item, filling each row
 * from the entry's target opus, its action time, its verb and its first comment. The adapter keeps
 * its own ArrayList copy of the items: the constructor and setFeeds go through replaceFeeds,
 * addFeeds goes through appendFeeds, and each path then sends the matching RecyclerView change
 * notification. The play or pause icon comes from asking the shared PlaybackManager, fetched once
 * from KtvManager at construction, whether it is playing this opus's song. Clicks on the row, the
 * play button and the avatar all reach one optional listener with the clicked view and the row's
 * layout position.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.CommentAttachEntity;
import com.elveza.tuya2.data.entity.Feed;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {

    /**
     * Private copy of the caller's items. It is created by the constructor's replaceFeeds call and
     * never set back to null, so getItemCount can read its size.
     */
    private List<Feed> feeds;
    private Context context;
    private FeedItemClickListener listener;

    /**
     * Playback state read only during binding, and not observed. A row's icon therefore changes
     * only when that row is rebound, for example through refreshItem.
     */
    private PlaybackManager player;

    /**
     * Holds the row's subviews, looked up once, so binding does not search the view tree again
     * each time the row is reused.
     */
    public class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView songLabel;
        CircleImageView userHead;
        TextView userName;
        TextView songType;
        TextView songDescription;
        TextView createTime;
        TextView songName;
        TextView songAuthor;
        ImageView playButton;
        TextView listenCount;
        ImageView songPic;
        ImageView talentLabel;
        LinearLayout hotComment;
        TextView hotCommentContent;
        TextView likeCount;
        TextView commentCount;

        public FeedViewHolder(View view) {
            super(view);

            songLabel = (ImageView) view.findViewById(R.id.song_label);
            songPic = (ImageView) view.findViewById(R.id.song_pic);
            userName = (TextView) view.findViewById(R.id.user_name);
            userHead = (CircleImageView) view.findViewById(R.id.user_head);
            songName = (TextView) view.findViewById(R.id.song_name);
            listenCount = (TextView) view.findViewById(R.id.listen_count);
            createTime = (TextView) view.findViewById(R.id.create_time);
            songType = (TextView) view.findViewById(R.id.song_type);
            songDescription = (TextView) view.findViewById(R.id.song_description);
            songAuthor = (TextView) view.findViewById(R.id.song_author);
            talentLabel = (ImageView) view.findViewById(R.id.talent_label);
            hotCommentContent = (TextView) view.findViewById(R.id.hot_comment_content);
            likeCount = (TextView) view.findViewById(R.id.like_count);
            commentCount = (TextView) view.findViewById(R.id.comment_count);
            playButton = (ImageView) view.findViewById(R.id.play);
            hotComment = (LinearLayout) view.findViewById(R.id.hot_comment);

            // The row, the play button and the avatar share this handler. The listener tells them
            // apart by the View argument.
            view.setOnClickListener(this);
            playButton.setOnClickListener(this);
            userHead.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Passes the position as of the latest layout, which can lag the adapter data
                // right after a notify call.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public interface FeedItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * The given list is copied into the adapter's own list, so later edits to the caller's list
     * are not seen until setFeeds or addFeeds is called.
     */
    public FeedAdapter(List<Feed> feeds, Context context) {
        replaceFeeds(feeds);
        this.context = context;
        this.player = KtvManager.getInstance().getPlaybackManager();
    }

    /**
     * Every row uses the same layout. idx receives the view type and is ignored.
     */
    public FeedViewHolder inflateViewHolder(ViewGroup parent, int idx) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.notice_item, parent, false);
        FeedViewHolder viewHolder = new FeedViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Rows whose entry, target or opus is null are left untouched, so a recycled holder keeps what
     * it showed for its previous entry.
     */
    public void bindFeed(FeedViewHolder holder, int idx) {
        if (feeds != null) {
            Feed item = feeds.get(idx);
            if (item != null && item.target != null && item.target.opus != null) {
                if (item.target.opus.image != null) {
                    // The query suffix asks the image host for a fixed 320 by 320 resize of the
                    // cover. The drawable argument is the default item image.
                    AppUtils.loadImageFade(context, item.target.opus.image + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.item_defaut_img, holder.songPic);
                } else {
                    AppUtils.loadImage(context, R.drawable.item_defaut_img, holder.songPic);
                }

                // The avatar is requested at 60 by 60. Without an author or an avatar, the default
                // user image loads. The name falls back to an empty string only when there is no
                // author at all.
                if (item.target.opus.author != null && item.target.opus.author.avatar != null) {
                    AppUtils.loadImage(context,
                            item.target.opus.author.avatar + "?x-oss-process=image/resize,m_fixed,h_60,w_60"
                            , R.drawable.user_default_img, holder.userHead);
                    ViewUtils.setText(holder.userName, item.target.opus.author.userName);
                } else {
                    AppUtils.loadImage(context, R.drawable.user_default_img, holder.userHead);
                    ViewUtils.setText(holder.userName, item.target.opus.author != null ? item.target.opus.author.userName : "");
                }

                // When action is null, createTime is not set, so a recycled row can keep the
                // previous entry's time.
                if (item.action != null) {
                    ViewUtils.setText(holder.createTime, item.action.time);
                }

                // Only the verb PUBLISH_OPUS_SONG selects the first label. Every other verb gets
                // the second.
                if (item.verb.equals("PUBLISH_OPUS_SONG")) {
                    ViewUtils.setText(holder.songType, "发布了作品");
                } else {
                    ViewUtils.setText(holder.songType, "分享了作品");
                }
                ViewUtils.setText(holder.songDescription, item.target.opus.description);

                ViewUtils.setText(holder.songName, item.target.opus.songName);

                // Pause is shown only while playback runs and the current track id equals this
                // opus's songId. With no current song, or while paused, play is shown.
                if (player.isPlaying() && player.getCurrentSong() != null
                        && player.getCurrentSong().getTrack().getId() == item.target.opus.songId) {
                    holder.playButton.setImageResource(R.drawable.btn_pause);
                } else {
                    holder.playButton.setImageResource(R.drawable.btn_play);
                }

                // Maps four known creativeType values to label icons. Any other value leaves
                // songLabel with whatever image it had before.
                if (StringUtils.isEqual(item.target.opus.creativeType, "intel")) {
                    holder.songLabel.setImageResource(R.drawable.intelligent_label_icon);
                } else if (StringUtils.isEqual(item.target.opus.creativeType, "free")) {
                    holder.songLabel.setImageResource(R.drawable.freestyle_laebl_icon);
                } else if (StringUtils.isEqual(item.target.opus.creativeType, "singer")) {
                    holder.songLabel.setImageResource(R.drawable.virtual_label_icon);
                } else if (StringUtils.isEqual(item.target.opus.creativeType, "medley")) {
                    holder.songLabel.setImageResource(R.drawable.mix_label_icon);
                }

                // Only medley works show the publisher line. It is built from the author's name,
                // or an empty name when the author is null.
                if (TextUtils.equals(item.target.opus.creativeType, "medley")) {
                    holder.songAuthor.setVisibility(View.VISIBLE);
                    ViewUtils.setText(holder.songAuthor, "发布者 丨 " + (item.target.opus.author != null ? item.target.opus.author.userName : ""));
                } else holder.songAuthor.setVisibility(View.GONE);

                // talentLabel is hidden for every row.
                holder.talentLabel.setVisibility(View.GONE);
                // counts above 9999 are shown in units of ten thousand
                if (Integer.parseInt(item.target.opus.listenCount) > 9999) {
                    // Integer division truncates: 25800 shows as 2 followed by the suffix, and
                    // exactly 10000 shows as 1.
                    ViewUtils.setText(holder.listenCount, Integer.parseInt(item.target.opus.listenCount) / 10000 + "万+");
                } else {
                    ViewUtils.setText(holder.listenCount, item.target.opus.listenCount);
                }

                // Only the first comment in the list is displayed.
                if (item.target.comment != null && item.target.comment.size() > 0) {

                    holder.hotComment.setVisibility(View.VISIBLE);
                    holder.hotCommentContent.setVisibility(View.VISIBLE);
                    // Cleared first so that, if the comment content fails to parse or has no
                    // author name, the row shows empty text instead of a recycled comment.
                    holder.hotCommentContent.setText("");

                    // The comment's content field holds JSON, and the parsed entity's content is
                    // the text shown after the name.
                    CommentAttachEntity attachEntity = CommentAttachEntity.constructFromJson(item.target.comment.get(0).content);
                    if (attachEntity != null && item.target.comment.get(0).author.userName != null) {

                        String comment = item.target.comment.get(0).author.userName + ":  " + attachEntity.content;

                        SpannableString spannableString = new SpannableString(comment);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        // The span covers the user name plus the colon after it. For the name
                        // "Amy", the string "Amy:  hi" gets indices 0 to 3 in dark grey and bold,
                        // while the spaces and the comment text keep the default style.
                        spannableString.setSpan(colorSpan, 0, item.target.comment.get(0).author.userName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(styleSpan, 0, item.target.comment.get(0).author.userName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        holder.hotCommentContent.setText(spannableString);
                    }
                } else {
                    holder.hotComment.setVisibility(View.GONE);
                    holder.hotCommentContent.setVisibility(View.GONE);
                }
                // Like and comment counts follow the same ten-thousand rule as the listen count.
                if (Integer.parseInt(item.target.opus.likeCount) > 9999) {
                    ViewUtils.setText(holder.likeCount, Integer.parseInt(item.target.opus.likeCount) / 10000 + "万+");
                } else {
                    ViewUtils.setText(holder.likeCount, item.target.opus.likeCount);
                }

                if (Integer.parseInt(item.target.opus.commentCount) > 9999) {
                    ViewUtils.setText(holder.commentCount, Integer.parseInt(item.target.opus.commentCount) / 10000 + "万+");
                } else {
                    ViewUtils.setText(holder.commentCount, item.target.opus.commentCount);
                }

            }
        }
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int i1) {
        return inflateViewHolder(parent, i1);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int i1) {
        bindFeed(holder, i1);
    }

    @Override
    public int getItemCount() {
        // feeds is created in the constructor, so this never reads a null list.
        return feeds.size();
    }

    public void setOnItemClickListener(FeedItemClickListener listener) {
        this.listener = listener;
    }

    public void setFeeds(List<Feed> list) {
        // replace the whole list if old length not match new length
        if (feeds == null || list == null || feeds.size() != list.size()) {
            replaceFeeds(list);
            notifyDataSetChanged();
        } else {
            replaceFeeds(list);
            // With the same size, the items are swapped and every row is marked changed.
            // RecyclerView then rebinds the rows in place instead of treating them as inserts or
            // removals.
            notifyItemRangeChanged(0, list.size());
        }
    }

    /**
     * clear the list and fill it with the given items
     */
    private void replaceFeeds(List<Feed> items) {
        // The list is created on the first call, which comes from the constructor. Later calls
        // reuse the same list object, clearing it before copying, and a null argument leaves it
        // empty.
        if (this.feeds == null) this.feeds = new ArrayList<>();
        this.feeds.clear();
        if (items != null) {
            this.feeds.addAll(items);
        }
    }

    /**
     * add items to the current list
     */
    private void appendFeeds(List<Feed> items) {
        if (this.feeds == null) this.feeds = new ArrayList<>();
        if (items != null) {
            this.feeds.addAll(items);
        }
    }

    /**
     * refresh a single item
     */
    public void refreshItem(final int position) {
        // Rebinds one row, for example after playback starts or stops, so that its play icon
        // updates.
        notifyItemChanged(position);
    }

    public void addFeeds(List<Feed> items) {
        // The counts taken before and after appending give the inserted range. With 20 rows and 10
        // new items, rows 20 to 29 are announced. A null or empty list sends no notification.
        int oldCount = getItemCount();
        appendFeeds(items);
        int newCount = getItemCount();
        if (newCount != oldCount) {
            notifyItemRangeInserted(oldCount, newCount - oldCount);
        }
    }
}
