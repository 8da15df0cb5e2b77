/*
 * Shows the comments on a song in a RecyclerView, one comment_item row per comment. The
 * constructor and setComments copy the caller's list into an ArrayList the adapter owns.
 * appendComments and removeComment change that list and send the matching item notifications, so
 * the rows stay in step with it. bindComment fills each row from a Comment: avatar, name, time,
 * like state, the text or image parsed from its JSON content, and a preview of its first embedded
 * reply. Row taps go to the registered click and long-click listeners with the row position.
 * Tapping the reply preview posts the comment to a CommentsActivity.ReplyHandler, and tapping the
 * reply count opens the comment detail route with the user id and song id given at construction.
 */
package com.elveza.tuya2.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Comment;
import com.elveza.tuya2.data.entity.CommentAttachEntity;
import com.elveza.tuya2.ui.activity.play.CommentsActivity;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.UserSession;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * Used both as the inflater context and as the context for every image load.
     */
    private Activity activity;

    /**
     * Adapter-owned list, created by replaceComments in the constructor and never replaced
     * afterwards, only cleared and refilled.
     */
    private List<Comment> comments;

    private CommentItemClickListener itemClickListener;

    private CommentItemLongClickListener itemLongClickListener;

    protected UserSession sessionHelper = null;

    /**
     * Target of the reply-preview tap; each tap swaps in a new CommentsActivity.ReplyHandler, so
     * this first instance only fills the field until then.
     */
    private Handler handler = new Handler();

    /**
     * Forwarded unchanged, together with songId, to the comment detail screen when a row's reply
     * count is tapped.
     */
    private long userId;

    private long songId;

    public CommentAdapter(Activity activity, List<Comment> comments, long userId, long songId) {
        sessionHelper = UserSession.getInstance();
        this.activity = activity;
        // this.comments is still null here, so replaceComments creates the list and copies the
        // items; a null argument yields an empty adapter, not a null list.
        replaceComments(comments);
        this.userId = userId;
        this.songId = songId;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.comment_item, parent, false);
        CommentViewHolder holder = new CommentViewHolder(view);
        return holder;
    }


    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setItemClickListener(CommentItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(CommentItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder cvh, int position) {
        bindComment(cvh, position);
    }

    /**
     * Public so callers can rebind a single holder directly. Holders are recycled between
     * comments, so each view a row can change is set or reset here. A null list entry leaves the
     * holder showing its previous comment.
     */
    public void bindComment(CommentViewHolder cvh, int position) {
        if (this.comments != null) {
            final Comment comment = this.comments.get(position);

            if (comment != null) {

                if (comment.author.avatar != null) {
                    // The query suffix asks the image host for a fixed 100x100 resize, and
                    // user_default_img is the placeholder; with no avatar URL the default drawable
                    // is loaded directly.
                    AppUtils.loadImage(activity, comment.author.avatar + "?x-oss-process=image/resize,m_fixed,h_100,w_100", R.drawable.user_default_img, cvh.avatarView);
                } else {
                    AppUtils.loadImage(activity, R.drawable.user_default_img, cvh.avatarView);
                }

                if (comment.author.userName != null) {
                    ViewUtils.setText(cvh.usernameView, comment.author.userName);
                }

                ViewUtils.setText(cvh.timeView, comment.createTime);

                ViewUtils.setText(cvh.likeCountView, comment.likeCount + "");
                // Only isLiked == 1 gets the highlight colour and the comments_icon_like drawable;
                // every other value gets grey text and comments_icon_like_nor.
                if (comment.isLiked == 1) {
                    cvh.likeCountView.setTextColor(Color.parseColor("#e60012"));
                    cvh.likeIcon.setImageResource(R.drawable.comments_icon_like);
                } else {
                    cvh.likeCountView.setTextColor(Color.parseColor("#a0a0a0"));
                    cvh.likeIcon.setImageResource(R.drawable.comments_icon_like_nor);
                }

                // Reset first, because a recycled holder may have hidden this view for an earlier
                // comment that had no text.
                cvh.commentView.setVisibility(View.VISIBLE);
                // Status 0 is rendered as a live comment; any other status hides the image and
                // replaces the text with the fixed deleted-comment notice.
                if (comment.status == 0) {
                    if (comment.content != null && !comment.content.equals("")) {

                        // The content field is itself JSON holding the text and an attachment
                        // list; if parsing returns null, both the text and image views keep their
                        // earlier state.
                        CommentAttachEntity commentAttachEntity = CommentAttachEntity.constructFromJson(comment.content);

                        if (commentAttachEntity != null) {
                            if (commentAttachEntity.content != null && commentAttachEntity.content.length() > 0) {
                                ViewUtils.setText(cvh.commentView, commentAttachEntity.content);
                            } else {
                                cvh.commentView.setVisibility(View.GONE);
                            }


                            // Only the first attachment is checked. For example res =
                            // [{type:"image", url:"u"}] loads u with a fade, while a non-image
                            // first entry or an empty url hides the image view.
                            if (commentAttachEntity.res != null && !commentAttachEntity.res.isEmpty() && commentAttachEntity.res.get(0).type.equals("image")
                                    && commentAttachEntity.res.get(0).url != null && commentAttachEntity.res.get(0).url.length() > 0) {

                                cvh.commentImageView.setVisibility(View.VISIBLE);

                                AppUtils.loadImageFade(activity, commentAttachEntity.res.get(0).url, R.drawable.item_defaut_img, cvh.commentImageView);
                            } else {
                                cvh.commentImageView.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        cvh.commentView.setVisibility(View.GONE);
                        cvh.commentImageView.setVisibility(View.GONE);
                    }

                } else {
                    cvh.commentImageView.setVisibility(View.GONE);
                    cvh.commentView.setText("该评论已删除！");
                }

                // The preview needs at least one embedded reply and a positive replyCount; the
                // count label uses replyCount, which can be larger than the number of embedded
                // replies.
                if (comment.reply != null && comment.reply.size() > 0 && comment.replyCount > 0) {
                    cvh.subCommentLayout.setVisibility(View.VISIBLE);

                    ViewUtils.setText(cvh.subCountView, "查看全部" + comment.replyCount + "条回复");

                    // All names that the "A 回复 B" form needs must be present; otherwise the
                    // preview falls back to just the first reply author's name.
                    if (comment.reply.get(0).replyTo != null && comment.reply.get(0).replyTo.author != null
                            && comment.reply.get(0).replyTo.author.userName != null && comment.reply.get(0).author.userName != null
                            && comment.reply.get(0).author.userName.length() > 0) {
                        // When the first reply targets the comment's author, or the reply's own
                        // author, the target name is dropped and the preview reads "name:text".
                        if (comment.reply.get(0).replyTo.author.userName.equals(comment.author.userName)
                                || comment.reply.get(0).replyTo.author.userName.equals(comment.reply.get(0).author.userName)) {

                            CommentAttachEntity commentAttachEntity = CommentAttachEntity.constructFromJson(comment.reply.get(0).content);

                            if (commentAttachEntity != null) {

                                SpannableString spannableString = new SpannableString(comment.reply.get(0).author.userName + ":" + commentAttachEntity.content);
                                StyleSpan nameSpan = new StyleSpan(Typeface.BOLD);

                                // The span ends one past the name, so the colon is bold too:
                                // "Ann:hi" bolds indices 0 to 4, which is "Ann:".
                                spannableString.setSpan(nameSpan, 0, comment.reply.get(0).author.userName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                //如果是已删除评论，就显示：该评论已删除！
                                if (comment.reply.get(0).status == 0) {
                                    cvh.replyTextView.setText(spannableString);
                                } else {
                                    // Same "name:" prefix followed by the deleted notice; the
                                    // StyleSpan created above is reused on this new string.
                                    SpannableString spannableString1 = new SpannableString(comment.reply.get(0).author.userName + ":" + "该评论已删除!");
                                    spannableString1.setSpan(nameSpan, 0, comment.reply.get(0).author.userName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                    cvh.replyTextView.setText(spannableString1);
                                }
                            }
                        } else {
                            CommentAttachEntity commentAttachEntity = CommentAttachEntity.constructFromJson(comment.reply.get(0).content);

                            if (commentAttachEntity != null) {

                                // The separator " 回复 " is four characters (space, two characters,
                                // space), and the span offsets below depend on that length.
                                SpannableString spannableString = new SpannableString(comment.reply.get(0).author.userName + " 回复 " +
                                        comment.reply.get(0).replyTo.author.userName + ":" + (comment.reply.get(0).status == 0 ? commentAttachEntity.content : "该评论已删除!"));

                                StyleSpan userNameSpan = new StyleSpan(Typeface.BOLD);
                                StyleSpan replyUserNameSpan = new StyleSpan(Typeface.BOLD);

                                // Bolds only the reply author's name, without the separator.
                                spannableString.setSpan(userNameSpan, 0, comment.reply.get(0).author.userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                // The span starts after the author name plus the 4-character
                                // separator and ends one past the target name, so the colon is
                                // included. For "Ann 回复 Bob:hi", author length 3 gives 7..11,
                                // which is "Bob:".
                                spannableString.setSpan(replyUserNameSpan, comment.reply.get(0).author.userName.length() + 4,
                                        comment.reply.get(0).author.userName.length() + 5 + comment.reply.get(0).replyTo.author.userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                cvh.replyTextView.setText(spannableString);
                            }
                        }
                    } else {
                        ViewUtils.setText(cvh.replyTextView, comment.reply.get(0).author.userName);
                    }
                } else {
                    cvh.subCommentLayout.setVisibility(View.GONE);
                }

                // Set on every bind so the listener captures the comment currently shown in this
                // recycled holder.
                cvh.replyTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap installs a fresh ReplyHandler, then a new thread sends it a
                        // Message with arg1 = 1 and obj set to this row's comment.
                        handler = new CommentsActivity.ReplyHandler();
                        (new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.arg1 = 1;
                                msg.obj = comment;
                                handler.sendMessage(msg);
                            }
                        })).start();
                    }
                });

                cvh.subCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes replyCount under the key "commentCount" and the whole Comment as
                        // a Serializable; navigation is started from the application instance
                        // rather than the activity.
                        ARouter.getInstance().build(
                                "/sing/CommentDetailActivity")
                                .withLong("userId", userId)
                                .withLong("songId", songId)
                                .withLong("commentCount", comment.replyCount)
                                .withSerializable("comment", comment)
                                .navigation(TuYaApp.getInstance());
                    }
                });
            }
        }

    }

    public void setComments(List<Comment> comments) {
        // An equal length is reported as an in-place change of every row, e.g. 10 to 10 gives
        // notifyItemRangeChanged(0, 10). A different length, or null on either side, gives a full
        // notifyDataSetChanged.
        boolean sizeAsBefore = this.comments != null && comments != null && this.comments.size() == comments.size();
        replaceComments(comments);
        if(sizeAsBefore) {
            notifyItemRangeChanged(0, comments.size());
        } else {
            notifyDataSetChanged();
        }
    }


    /**
     * Clears and refills the existing list instance, so later changes to the caller's list are not
     * seen by the adapter.
     */
    private void replaceComments(List<Comment> comments) {
        if (this.comments == null) this.comments = new ArrayList<>();
        this.comments.clear();
        if (comments != null) {
            this.comments.addAll(comments);
        }
    }

    /**
     * Like replaceComments but keeps the current items; it sends no notification, so callers must
     * do that themselves, as appendComments does.
     */
    private void addComments(List<Comment> comments) {
        if (this.comments == null) this.comments = new ArrayList<>();
        if (comments != null) {
            this.comments.addAll(comments);
        }
    }

    public void appendComments(List<Comment> comments) {
        // The inserted range comes from the counts before and after: 5 rows plus 3 new gives
        // notifyItemRangeInserted(5, 3), and a null or empty list notifies nothing.
        int prevCount = getItemCount();
        addComments(comments);
        int now = getItemCount();
        if (now != prevCount) {
            notifyItemRangeInserted(prevCount, now - prevCount);
        }
    }

    public void removeComment(int idx) {
        int len = this.getItemCount();
        // An out-of-range index, which includes any index when the list is empty, is ignored.
        if (idx >= 0 && idx <= (len-1)) {
            this.comments.remove(idx);
            notifyItemRemoved(idx);
        }
    }

    /**
     * The row root, the like area and the avatar all share one onClick, so listeners tell them
     * apart by the view they receive.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView usernameView;  //用户名

        CircleImageView avatarView;  //头像

        TextView timeView;   //评论日期

        TextView commentView; //评论内容

        RelativeLayout likeLayout; //点赞模块

        TextView likeCountView; //点赞数量

        ImageView likeIcon; //点赞标识

        ImageView commentImageView; //图片

        RelativeLayout subCommentLayout; //子评论布局

        TextView subCountView; //查看子评论数量

        TextView replyTextView; //子评论内容

        CommentViewHolder(View convertView) {

            super(convertView);
            usernameView = convertView.findViewById(R.id.item_username);
            commentView = convertView.findViewById(R.id.item_comment);
            avatarView = convertView.findViewById(R.id.item_headpic);
            timeView = convertView.findViewById(R.id.item_time);
            likeLayout = convertView.findViewById(R.id.comment_like);
            likeCountView = convertView.findViewById(R.id.comment_like_count);
            likeIcon = convertView.findViewById(R.id.comment_like_img);
            commentImageView = convertView.findViewById(R.id.comment_img);
            subCommentLayout = convertView.findViewById(R.id.sub_comment);
            subCountView = convertView.findViewById(R.id.sub_count);
            replyTextView = convertView.findViewById(R.id.reply_text);

            convertView.setOnClickListener(this);
            convertView.setOnLongClickListener(this);
            likeLayout.setOnClickListener(this);
            avatarView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // getLayoutPosition is the position as of the last layout pass, which can lag the
                // adapter position right after a data change.
                itemClickListener.onItemClick(view, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(view, getLayoutPosition());
            }

            // Returning false leaves the long press unconsumed, so Android also sends a normal
            // click to onClick when the finger lifts.
            return false;
        }
    }

    /**
     * view is the tapped view (row, like area or avatar) and position is its layout position.
     */
    public interface CommentItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface CommentItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }
}
