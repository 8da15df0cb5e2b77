/*
 * Lists the replies under one comment in a RecyclerView, one comment_detail_item row each.
 * bindReply fills the avatar, a name line that can read "author 回复 target", the time, the like
 * state and the reply text parsed from JSON content. The replies live in a list the adapter owns,
 * and setReplies, appendReplies and removeReply change it and send the matching item
 * notifications. Taps on the row, the like area or the avatar go to the click listener with the
 * row position. Long presses go to the long-click listener and are consumed.
 */
package com.elveza.tuya2.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.CommentAttachEntity;
import com.elveza.tuya2.data.entity.Reply;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.UserSession;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {

    private Activity activity;

    /**
     * Adapter-owned list, created by replaceReplies in the constructor and afterwards only
     * cleared, refilled or extended.
     */
    private List<Reply> replies;

    private ReplyItemClickListener itemClickListener;

    private ReplyItemLongClickListener itemLongClickListener;

    protected UserSession sessionHelper = null;

    private long userId;

    /**
     * Compared against each reply's target name in bindReply, so it must be non-null whenever a
     * target name is present.
     */
    private String currentUserName;

    public ReplyAdapter(Activity activity, List<Reply> replies, long userId, String currentUserName) {
        this.activity = activity;
        // replies is still null here, so replaceReplies creates the list; a null argument gives an
        // empty adapter.
        replaceReplies(replies);
        this.userId = userId;
        this.currentUserName = currentUserName;
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.comment_detail_item, parent, false);
        ReplyViewHolder holder = new ReplyViewHolder(view);
        return holder;
    }


    @Override
    public int getItemCount() {
        return replies.size();
    }

    public void setItemClickListener(ReplyItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(ReplyItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ReplyViewHolder cvh, int position) {
        bindReply(cvh, position);
    }

    /**
     * Holders are recycled, so each view a reply can change is set or reset here; a null entry
     * leaves the holder showing its previous reply.
     */
    public void bindReply(ReplyViewHolder cvh, int position) {
        if (this.replies != null) {
            Reply reply = this.replies.get(position);

            if (reply != null) {

                if (reply.author.avatar != null) {
                    // The query suffix asks for a fixed 100x100 resize, and user_default_img is
                    // the placeholder.
                    AppUtils.loadImage(activity, reply.author.avatar + "?x-oss-process=image/resize,m_fixed,h_100,w_100", R.drawable.user_default_img, cvh.avatarView);
                } else {
                    AppUtils.loadImage(activity, R.drawable.user_default_img, cvh.avatarView);
                }

                // When the target has no name, only the reply author's name is shown.
                if (reply.replyTo.author.userName != null) {

                    // The target is left out when users reply to themselves or when the target is
                    // the current user. For example, Ann replying to Bob shows "Ann 回复 Bob" to Cat
                    // but only "Ann" to Bob.
                    if (reply.author.userName.equals(reply.replyTo.author.userName)
                            || currentUserName.equals(reply.replyTo.author.userName)) {
                        ViewUtils.setText(cvh.usernameView, reply.author.userName);
                    } else {
                        ViewUtils.setText(cvh.usernameView, reply.author.userName + " 回复 " + reply.replyTo.author.userName);
                    }
                } else {
                    ViewUtils.setText(cvh.usernameView, reply.author.userName);
                }

                ViewUtils.setText(cvh.timeView, reply.createTime);

                ViewUtils.setText(cvh.likeCountView, reply.likeCount + "");
                // Only isLiked == 1 gets the highlight colour and the comments_icon_like drawable;
                // every other value gets grey and comments_icon_like_nor.
                if (reply.isLiked == 1) {
                    cvh.likeCountView.setTextColor(Color.parseColor("#e60012"));
                    cvh.likeIcon.setImageResource(R.drawable.comments_icon_like);
                } else {
                    cvh.likeCountView.setTextColor(Color.parseColor("#a0a0a0"));
                    cvh.likeIcon.setImageResource(R.drawable.comments_icon_like_nor);
                }

                // Reset first, because a recycled holder may have hidden this view for a reply
                // that had no text.
                cvh.commentView.setVisibility(View.VISIBLE);
                // Status 0 means a live reply; any other status shows the fixed deleted-comment
                // notice instead of its content.
                if (reply.status == 0) {
                    if (reply.content != null && !reply.content.equals("")) {

                        // If the JSON does not parse, the text view keeps whatever the recycled
                        // holder showed before.
                        CommentAttachEntity commentAttachEntity = CommentAttachEntity.constructFromJson(reply.content);

                        if (commentAttachEntity != null) {
                            ViewUtils.setText(cvh.commentView, commentAttachEntity.content);
                        }

                    } else {
                        cvh.commentView.setVisibility(View.GONE);
                    }

                } else {
                    cvh.commentView.setText("该评论已删除！");
                }
            }
        }

    }

    public void setReplies(List<Reply> replies) {
        // An equal length is reported as an in-place change of every row, e.g. 6 to 6 gives
        // notifyItemRangeChanged(0, 6); otherwise, including null on either side, the whole list
        // is refreshed.
        boolean sizeAsBefore = this.replies != null && replies != null && this.replies.size() == replies.size();
        replaceReplies(replies);
        if(sizeAsBefore) {
            notifyItemRangeChanged(0, replies.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Clears and refills the same list instance, copying the items, so later changes to the
     * caller's list are not seen.
     */
    private void replaceReplies(List<Reply> replies) {
        if (this.replies == null) this.replies = new ArrayList<>();
        this.replies.clear();
        if (replies != null) {
            this.replies.addAll(replies);
        }
    }

    /**
     * Sends no notification itself; appendReplies does that.
     */
    private void addReplies(List<Reply> replies) {
        if (this.replies == null) this.replies = new ArrayList<>();
        if (replies != null) {
            this.replies.addAll(replies);
        }
    }

    public void appendReplies(List<Reply> replies) {
        // The inserted range comes from the counts before and after: 4 rows plus 2 new gives
        // notifyItemRangeInserted(4, 2), and empty or null input notifies nothing.
        int prevCount = getItemCount();
        addReplies(replies);
        int now = getItemCount();
        if (now != prevCount) {
            notifyItemRangeInserted(prevCount, now - prevCount);
        }
    }

    public void removeReply(int idx) {
        int len = this.getItemCount();
        // An out-of-range index, including any index on an empty list, is ignored.
        if (idx >= 0 && idx <= (len-1)) {
            this.replies.remove(idx);
            notifyItemRemoved(idx);
        }
    }

    /**
     * The row root, the like area and the avatar share one onClick, so the listener tells them
     * apart by the view passed in.
     */
    class ReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView usernameView;  //用户名

        CircleImageView avatarView;  //头像

        TextView timeView;   //评论日期

        TextView commentView; //评论内容

        RelativeLayout likeLayout; //点赞模块

        TextView likeCountView; //点赞数量

        ImageView likeIcon; //点赞标识

        ReplyViewHolder(View convertView) {

            super(convertView);
            usernameView = convertView.findViewById(R.id.item_username);
            commentView = convertView.findViewById(R.id.item_comment);
            avatarView = convertView.findViewById(R.id.item_headpic);
            timeView = convertView.findViewById(R.id.item_time);
            likeLayout = convertView.findViewById(R.id.comment_like);
            likeCountView = convertView.findViewById(R.id.comment_like_count);
            likeIcon = convertView.findViewById(R.id.comment_like_img);

            convertView.setOnClickListener(this);
            convertView.setOnLongClickListener(this);
            likeLayout.setOnClickListener(this);
            avatarView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(view, getLayoutPosition());
            }

            // Returning true consumes the long press, so no normal click follows when the finger
            // lifts.
            return true;
        }
    }

    public interface ReplyItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface ReplyItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }

}
