/*
 * Shows one comment with its replies and lets the user like the comment or a reply, post a reply,
 * open a popup to reply to, report or delete a reply, and open user pages. onCreate binds views,
 * reads the comment and ids from the intent in initListeners, fills the header and wires listeners
 * in initViews, then requests the first page of replies. Pages come back through the DataView
 * callbacks showData and onLoadFinished, which keep the replies list, the adapter and the refresh
 * layout in step, while like and delete results arrive through likeCallback and deleteCallback.
 * replyToCommentId and replyToUserId hold the current reply target: they are set when a reply is
 * picked and reset to the main comment on scroll, outside touch, tapping the comment area or a
 * successful post.
 */
package com.elveza.tuya2.ui.activity.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Comment;
import com.elveza.tuya2.data.entity.CommentAttachEntity;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Reply;
import com.elveza.tuya2.data.entity.response.comment.GetCommentReplyResponse;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.ReplyAdapter;
import com.elveza.tuya2.ui.bind.DataView;
import com.elveza.tuya2.ui.bind.ResultView;
import com.elveza.tuya2.ui.callback.EmptyResultView;
import com.elveza.tuya2.ui.callback.LikeCallback;
import com.elveza.tuya2.ui.callback.impl.LikeCallbackAdapter;
import com.elveza.tuya2.ui.presenter.DeleteCommentPresenter;
import com.elveza.tuya2.ui.presenter.LikePresenter;
import com.elveza.tuya2.ui.presenter.SongCommentPresenter;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya2.utils.UserSession;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/sing/CommentDetailActivity")
public class CommentDetailActivity extends BaseActivity implements OnLoadMoreListener,OnRefreshListener,DataView {

    /**
     * Sentinel view index passed to the like presenter for the main comment, so onCommentLiked can
     * tell it apart from a reply position, which is 0 or greater.
     */
    private  final int mainCommentIndex = -1;
    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.item_headpic)
    CircleImageView itemHeadpic;
    @Bind(R.id.comment_like_count)
    TextView commentLikeCount;
    @Bind(R.id.comment_like_img)
    ImageView commentLikeImg;
    @Bind(R.id.comment_like)
    RelativeLayout commentLike;
    @Bind(R.id.item_username)
    TextView itemUsername;
    @Bind(R.id.item_time)
    TextView itemTime;
    @Bind(R.id.item_comment)
    TextView itemComment;
    @Bind(R.id.comment_img)
    ImageView commentImg;
    @Bind(R.id.comment_area)
    RelativeLayout commentArea;
    @Bind(R.id.sub_count)
    TextView subCount;
    @Bind(R.id.sub_listView)
    RecyclerView subListView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.edit_text)
    EditText editText;
    @Bind(R.id.panel_root)
    KPSwitchPanelLinearLayout panelRoot;
    @Bind(R.id.comment_bar)
    KPSwitchRootLinearLayout commentBar;
    @Bind(R.id.send_imageview)
    TextView sendImageview;
    @Bind(R.id.currentCount)
    TextView currentCount;
    @Bind(R.id.picture_area)
    RelativeLayout pictureArea;

    private ReplyAdapter adapter;

    /**
     * Local copy of the loaded replies; positions reported by adapter callbacks index into it, so
     * it must keep the same order as the adapter's rows.
     */
    private List<Reply> replies = new ArrayList<>();

    private Comment comment;

    /**
     * Target of the next posted reply; initListeners sets it to the main comment, and choosing a
     * reply repoints it.
     */
    private long replyToCommentId = 0;
    private long replyToUserId;
    /**
     * Next page to request on load more; showData sets it to 1 for INIT or PULL_DOWN and then
     * increments it, so after the first page it is 2.
     */
    private int page = 1;//pageCount

    private long commentCount = 0;
    /**
     * Enforced by the TextWatcher in initViews; the counter shows maxLength minus the current
     * length, e.g. 140 - 12 = 128.
     */
    private int maxLength = 140;//允许的回复的最大字符数

    private long songId;

    /**
     * Guards the main like button: onViewClicked calls the presenter only while this is false, so
     * the comment cannot be liked twice from this screen.
     */
    private boolean liked = false;//点赞与否(本地)
    private long currentUserId; //传入的用户ID，与登录用户相同时可删除任意回复
    private SongCommentPresenter replyPresenter;
    protected UserSession appSession = null;
    private  LikePresenter likePresenter;
    private DeleteCommentPresenter deletePresenter;
    /**
     * Holds the latest popup only; the back-key and item handlers dismiss it through this field.
     */
    private PopupWindow popupWindow;

    private LikeCallback likeCallback = new LikeCallbackAdapter() {
        @Override
        public void onCommentLiked(long likeCount, int viewIndex) {
            // A viewIndex of -1 updates the header's count, colour and icon and sets liked; any
            // other value is a reply position whose item is marked liked with the new count before
            // the list is handed back to the adapter to redraw.
            if(viewIndex == mainCommentIndex){
                ViewUtils.setText(commentLikeCount,likeCount);
                commentLikeCount.setTextColor(Color.parseColor("#e60012"));
                commentLikeImg.setImageResource(R.drawable.comments_icon_like);
                liked = true;
            }else{
                // viewIndex is the adapter position given to likeComment, so it must still point
                // at the same reply when the response arrives.
                Reply reply = replies.get(viewIndex);
                reply.isLiked = 1;
                reply.likeCount = likeCount;
                adapter.setReplies(replies);
            }
        }

        // A failed like leaves the UI unchanged, and liked stays false so the user can tap again.
        @Override
        public void onLikeCommentError(int code, String message) {
        }
    };

    /**
     * 删除评论后的回调
     */
    private ResultView deleteCallback = new EmptyResultView() {
        // count is the new reply total from the presenter. The row at commentPostion is dropped
        // from the local list and from the adapter so that positions in both stay aligned.
        @Override
        public void onCountUpdated(long count, int commentPostion) {
            //设置回复条数
            ViewUtils.setText(subCount,count);
            replies.remove(commentPostion);
            adapter.removeReply(commentPostion);
        }

        @Override
        public void onFailure(int code, String errorMessage) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before initViews touches them, initListeners must run
        // before initViews because initViews reads comment and songId, and the presenters must
        // exist before showProgress issues a request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail_activty);
        ButterKnife.bind(this);
        appSession = UserSession.getInstance();
        replyPresenter = new SongCommentPresenter(this);
        likePresenter = new LikePresenter(likeCallback, this);
        deletePresenter = new DeleteCommentPresenter(deleteCallback, this);
        initListeners();
        initViews();
        showProgress();
    }

    @Override
    protected void initListeners() {
        Intent intent = getIntent();
        // The comment extra and its author are required, because both are dereferenced on the
        // following lines.
        comment = (Comment) intent.getSerializableExtra("comment");
        // Missing numeric extras default to 0.
        commentCount = intent.getLongExtra("commentCount", 0);
        songId = intent.getLongExtra("songId", 0);
        replyToCommentId = comment.commentId;
        replyToUserId = comment.author.userId;
        // Id supplied by the caller; showCommentPopup offers delete on any reply when it equals
        // the logged-in user's id.
        currentUserId = intent.getLongExtra("userId", 0);
    }

    /**
     * 提供初始化视图的方法
     */
    @Override
    protected void initViews() {
        tvTitle.setText("评论详情");
        smartRefreshLayout.setOnRefreshListener(this);//刷新
        smartRefreshLayout.setOnLoadMoreListener(this);//加载
        smartRefreshLayout.setEnableRefresh(true);
        // Load more starts disabled; showData enables it only once a full page of 20 replies
        // arrives.
        smartRefreshLayout.setEnableLoadMore(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        subListView.setLayoutManager(layoutManager);
        // The adapter receives the activity's replies list, the song id and the main comment
        // author's name.
        adapter = new ReplyAdapter(this, replies, songId, comment.author.userName);
        subListView.setAdapter(adapter);
        ((SimpleItemAnimator)subListView.getItemAnimator()).setSupportsChangeAnimations(false);
        //条目点击监听
        adapter.setItemClickListener(new ReplyAdapter.ReplyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // status 0 marks a live reply; for any other status only the avatar tap still
                // navigates, and likes or replies are ignored.
                if(replies.get(position).status == 0){
                    // The id of the tapped child chooses the action: the like button, the avatar,
                    // or anything else in the row, which means reply to it.
                    if (view.getId() == R.id.comment_like) {
                        Reply r = replies.get(position);
                        // position travels through the presenter as viewIndex so likeCallback
                        // updates the same row.
                        likePresenter.likeComment(r.author.userId, songId, r.commentId, position );
                    }else if(view.getId() == R.id.item_headpic){
                        // Tapping your own avatar opens your own page with no transition
                        // animation; anyone else's avatar opens their user centre, passing their
                        // id.
                        if(replies.get(position).author.userId == LoginPref.getUserInfo().userId){
                            ARouter.getInstance()
                                    .build("/user/MeActivity")
                                    .withTransition(0, 0)
                                    .navigation(CommentDetailActivity.this);
                        }else{
                            ARouter.getInstance()
                                    .build("/user/OtherUserCenterActivity")
                                    .withLong("userId", replies.get(position).author.userId)
                                    .navigation(CommentDetailActivity.this);
                        }
                    }
                    else {
                        //回复别人的评论
                        replyToCommentId = replies.get(position).commentId;
                        // The next send will post as a reply to this reply and its author.
                        replyToUserId = replies.get(position).author.userId;
                        //默认展开
                        pictureArea.setVisibility(View.VISIBLE);
                        // Raises the soft keyboard on the input so the user can type straight
                        // away.
                        cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(editText);
                        if(replies.get(position).author != null){
                            editText.setHint("回复" + replies.get(position).author.userName + "：");
                        }else{
                            editText.setHint("回复@ABC：");
                        }
                    }
                }else{
                    if(view.getId() == R.id.item_headpic){
                        if(replies.get(position).author.userId == LoginPref.getUserInfo().userId){
                            ARouter.getInstance()
                                    .build("/user/MeActivity")
                                    .withTransition(0, 0)
                                    .navigation(CommentDetailActivity.this);
                        }else{
                            ARouter.getInstance()
                                    .build("/user/OtherUserCenterActivity")
                                    .withLong("userId", replies.get(position).author.userId)
                                    .navigation(CommentDetailActivity.this);
                        }
                    }
                }
            }
        });

        adapter.setItemLongClickListener(new ReplyAdapter.ReplyItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // The action popup opens only for live replies.
                if(replies.get(position).status == 0){
                    showCommentPopup(position);
                }
            }
        });

        //滑动时清除输入焦点并恢复回复主评论
        subListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Any scroll state change, including the start of a drag, drops input focus, hides the
            // picture area and points the reply target back at the main comment with the default
            // hint.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                editText.clearFocus();//输入框清除焦点
                pictureArea.setVisibility(View.GONE);//收起图片输入区域
                //回复框，回复对象
                replyToCommentId = comment.commentId;
                replyToUserId = comment.author.userId;
                editText.setHint("发布评论");
            }
        });

        //用户头像显示
        if(comment.author.avatar != null){
            // The avatar URL gets an image-processing query asking for a fixed 100x100 resize,
            // with the default avatar used as the placeholder.
            AppUtils.loadImage(this, comment.author.avatar + "?x-oss-process=image/resize,m_fixed,h_100,w_100", R.drawable.user_default_img, itemHeadpic);
        }else{
            Glide.with(this)
                    .load(R.drawable.user_default_img)
                    .into(itemHeadpic);
        }

        // isLiked of 1 means the current user already liked the comment; it seeds liked so the
        // button will not send another like.
        if(comment.isLiked == 1){
            liked = true;
            commentLikeCount.setTextColor(Color.parseColor("#e60012"));
            commentLikeImg.setImageResource(R.drawable.comments_icon_like);
        }else{
            liked = false;
            commentLikeCount.setTextColor(Color.parseColor("#a0a0a0"));
            commentLikeImg.setImageResource(R.drawable.comments_icon_like_nor);
        }
        commentLikeCount.setText(comment.likeCount + "");
        itemUsername.setText(comment.author.userName);
        itemTime.setText(comment.createTime);
        // status 0 means the comment still exists; its content is JSON that is parsed into text
        // plus attachments, and a missing text hides the text view. Any other status shows a
        // deleted notice instead.
        if(comment.status == 0){
            CommentAttachEntity attachEntity = CommentAttachEntity.constructFromJson(comment.content);
            if(attachEntity != null){
                if(attachEntity.content != null&&attachEntity.content.length() > 0){
                    ViewUtils.setText(itemComment,attachEntity.content);
                }else{
                    itemComment.setVisibility(View.GONE);
                }
                // Only the first attachment is considered, and only when its type is "image" and
                // its url is non-empty.
                if(attachEntity.res != null && !attachEntity.res.isEmpty() && attachEntity.res.get(0).type.equals("image") &&
                        attachEntity.res.get(0).url != null && attachEntity.res.get(0).url.length()> 0){
                    commentImg.setVisibility(View.VISIBLE);
                    Glide.with(this).
                            load(attachEntity.res.get(0).url).placeholder(R.drawable.item_defaut_img)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .skipMemoryCache(false)
                            .into(commentImg);
                }else{
                    commentImg.setVisibility(View.GONE);
                }
            }
        }else{
            ViewUtils.setText(itemComment,"该评论已删除！");
        }
        //总回复多少条
        subCount.setText("共" + commentCount + "条回复");

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入字符时回调
                currentCount.setText(String.valueOf(maxLength - editText.getText().toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                //字符输入完成后进行数据验证
                if (editText.getText().toString().length() > maxLength) {
                    // Deleting here fires the watcher again, but the second pass sees exactly
                    // maxLength characters and stops.
                    s.delete(maxLength, s.length());
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The picture area follows the input's focus: it is shown while focused and hidden
                // otherwise.
                if (hasFocus) {
                    pictureArea.setVisibility(View.VISIBLE);
                } else {
                    pictureArea.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Dims or restores the whole activity window: 0.7 while the popup is open and 1 when it is
     * dismissed.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    //显示回复 举报 删除
    private void showCommentPopup(final int position){
        // A new popup is built on every long press, and each handler captures position from this
        // call.
        View popupView = getLayoutInflater().inflate(R.layout.comment_popwindow, null);
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Setting a background drawable lets outside touches dismiss the focusable popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // Anchored to the bottom of the screen across the full width.
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM,0,0);
        setWindowAlpha(0.7f);
        //按返回键时关闭弹框
        LinearLayout popLayout = (LinearLayout) popupView.findViewById(R.id.popView);
        popLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The popup is focusable, so it receives the key events; a back key while it is
                // showing dismisses it and is consumed.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return true;
                }

                return false;
            }
        });

        TextView replyTextView = (TextView)popupView.findViewById(R.id.reply);
        TextView reportTextView = (TextView)popupView.findViewById(R.id.report);
        TextView deleteTextView = (TextView)popupView.findViewById(R.id.delete);

        replyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //回复别人的评论
                replyToCommentId = replies.get(position).commentId;
                // Same effect as tapping a reply row: it retargets the reply, shows the picture
                // area and keyboard, and sets the hint.
                replyToUserId = replies.get(position).author.userId;
                //默认展开
                pictureArea.setVisibility(View.VISIBLE);
                cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(editText);
                if(replies.get(position).author != null){
                    editText.setHint("回复" + replies.get(position).author.userName + "：");
                }else{
                    editText.setHint("回复@ABC：");
                }
            }
        });

        reportTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen with type "comment" and the reply's commentId as the
                // target.
                ARouter.getInstance()
                        .build("/user/ReportViolateActivity")
                        .withString("violateType", "comment")
                        .withLong("targetId", replies.get(position).commentId)
                        .navigation(CommentDetailActivity.this);

                popupWindow.dismiss();
            }
        });

        // Delete is offered to the reply's own author, or to anyone when the caller-supplied
        // userId matches the logged-in user.
        if(replies.get(position).author.userId == LoginPref.getUserInfo().userId ||
                currentUserId ==  LoginPref.getUserInfo().userId){
            deleteTextView.setVisibility(View.VISIBLE);
        }else{
            deleteTextView.setVisibility(View.GONE);
        }
        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the userId of the reply's replyTo author, the song id, the reply's id and
                // position; position returns in deleteCallback as commentPostion.
                deletePresenter.deleteComment(replies.get(position).replyTo.author.userId, songId, replies.get(position).commentId, position);
                popupWindow.dismiss();
            }
        });

        //弹框关闭时恢复窗口透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Restores full opacity whichever way the popup closes.
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

    }

    /**
     * 请求第一页回复数据
     */
    protected void showProgress() {
        // Always requests page 1 with INIT, so showData replaces the whole list.
        replyPresenter.loadReplies(this, appSession, comment.author.userId, songId, comment.commentId, RefreshType.INIT,1);
    }

    /**
     * Called from both showData and onLoadFinished, so the refresh state ends on either outcome.
     */
    private void finishRefresh() {
        // 标记刷新完毕
        smartRefreshLayout.finishRefresh();
        // The same completion path serves both gestures, so both the refresh and the load-more
        // indicators are stopped.
        smartRefreshLayout.finishLoadMore();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back-key case does nothing, so every key event falls through to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:

                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 监听回调--主要目的是监听用户点击屏幕其它地方，恢复回复形式
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down outside the comment bar, the keyboard is hidden, focus is cleared and
        // the reply target reverts to the main comment; the event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutsideView(commentBar, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(commentArea.getWindowToken(), 0);
                    editText.clearFocus();//输入框清除焦点

                    //回复框，回复对象
                    replyToCommentId = comment.commentId;
                    replyToUserId = comment.author.userId;
                    editText.setHint("发布评论");
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window. An IllegalArgumentException thrown during
        // dispatch is logged, and onTouchEvent then handles the event.
        try {
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return onTouchEvent(ev);
    }

    /**
     * 触摸点是否在控件范围内
     *
     * @param view
     * @param event
     * @return 返回真表示点在控件外
     */
    private boolean isOutsideView(final View view, final MotionEvent event) {
        boolean result = false;
        if (view != null) {
            int viewLeft;
            int viewTop;
            int viewRight;
            int viewBottom;
            int[] loc = {0, 0};
            view.getLocationInWindow(loc);
            viewLeft = loc[0];
            viewTop = loc[1];
            viewRight = viewLeft + view.getWidth();
            viewBottom = viewTop + view.getHeight();
            // The bounds are strict, so a touch exactly on an edge counts as outside. For a bar at
            // y 1000 with height 150, y 1100 is inside, while y 1000 and y 1150 are outside.
            if (event.getX() > viewLeft && event.getX() < viewRight) {
                if (event.getY() > viewTop && event.getY() < viewBottom) {
                    return false;
                }
            }
            return true;
        }
        // A null view is treated as containing the touch, so no reset happens.
        return result;
    }

    @Override
    public void showData(Object data,RefreshType refreshType) {
        finishRefresh();

        // The presenter must deliver a GetCommentReplyResponse.Data; its comment list may be null.
        List<Reply> tmpReplies = ((GetCommentReplyResponse.Data)data).comment;
        if(refreshType.equals(RefreshType.PULL_UP)){
            if (tmpReplies != null) {
                replies.addAll(tmpReplies);
            }

            // A null page or one shorter than 20 is taken as the last page and disables load more;
            // a full page of 20 enables it.
            if(tmpReplies == null||tmpReplies.size() < 20){
                smartRefreshLayout.setEnableLoadMore(false);
            }else{
                smartRefreshLayout.setEnableLoadMore(true);
            }

            // PULL_UP appends the page to the local list, and the adapter receives only the new
            // page.
            adapter.appendReplies(tmpReplies);
        }else if(refreshType.equals(RefreshType.INIT)){
            // INIT and PULL_DOWN both restart at page 1 and replace the contents of both lists.
            page = 1;
            replies.clear();
            if (tmpReplies != null) {
                replies.addAll(tmpReplies);
            }
            if(tmpReplies == null||tmpReplies.size() < 20){
                smartRefreshLayout.setEnableLoadMore(false);
            }else{
                smartRefreshLayout.setEnableLoadMore(true);
            }
            adapter.setReplies(tmpReplies);
        }else if(refreshType.equals(RefreshType.PULL_DOWN)){
            page = 1;
            replies.clear();
            if (tmpReplies != null) {
                replies.addAll(tmpReplies);
            }
            if(tmpReplies == null||tmpReplies.size() < 20){
                smartRefreshLayout.setEnableLoadMore(false);
            }else{
                smartRefreshLayout.setEnableLoadMore(true);
            }
            adapter.setReplies(tmpReplies);
        }
        // Runs after every result: after a first page, page is 2; onLoadMore then requests 2, and
        // page becomes 3.
        page++;
    }

    @Override
    public void onLoadFinished() {
        finishRefresh();
    }

    @Override
    public void onReplyPosted() {//发送成功的回调
        //回复框，回复对象
        replyToCommentId = comment.commentId;
        replyToUserId = comment.author.userId;
        editText.setHint("发布评论");
        editText.setText("");
        editText.clearFocus();
        // The count is bumped locally, and the list is reloaded from page 1 so the new reply
        // appears.
        commentCount += 1;
        subCount.setText("共" + commentCount + "条回复");
        showProgress();
    }

    @Override
    public void onCommentPosted(long id) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page holds the next unloaded page as maintained by showData.
        replyPresenter.loadReplies(this, appSession, comment.author.userId, songId, comment.commentId, RefreshType.PULL_UP,page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 基于页面的下拉，重新从网络加载数据
        replyPresenter.loadReplies(this, appSession, comment.author.userId, songId, comment.commentId, RefreshType.PULL_DOWN, 1);
    }

    @OnClick({R.id.btn_title_left, R.id.comment_like, R.id.comment_area, R.id.item_headpic, R.id.edit_text, R.id.send_imageview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                this.finish();
                break;
            case R.id.comment_area: //回复主评论
                //回复框，回复对象
                replyToCommentId = comment.commentId;
                replyToUserId = comment.author.userId;
                editText.setHint("发布评论");
                break;
            case R.id.item_headpic:
                if(comment.author.userId == LoginPref.getUserInfo().userId){
                    ARouter.getInstance()
                            .build("/user/MeActivity")
                            .withTransition(0, 0)
                            .navigation(CommentDetailActivity.this);
                }else{
                    ARouter.getInstance()
                            .build("/user/OtherUserCenterActivity")
                            .withLong("userId", comment.author.userId)
                            .navigation(CommentDetailActivity.this);
                }
                break;
            case R.id.comment_like://点赞评论
                // There is no unlike: once liked, further taps are ignored.
                if(!liked){
                    likePresenter.likeComment(comment.author.userId, songId, comment.commentId, mainCommentIndex);
                }
                break;
            case R.id.edit_text://输入框
                pictureArea.setVisibility(View.VISIBLE);
                break;
            case R.id.send_imageview://发送评论
                List<CommentAttachEntity.Attach> attaches = new ArrayList<>();
                String data = editText.getText().toString().trim();
                // Input is trimmed, so whitespace-only text counts as empty and only shows a
                // toast.
                if(data.equals("") || data.length() <= 0){
                    AppUtils.showToast((Activity) this, (Object) "请输入评论内容");
                }else{
                    // An attachment of empty strings is added with the text, and the entity is
                    // serialised to JSON as the reply content, the format read back by
                    // constructFromJson.
                    attaches.add(new CommentAttachEntity.Attach("","","","",""));
                    CommentAttachEntity attachEntity = new CommentAttachEntity(data,attaches);
                    String content = CommentAttachEntity.beanToJSONString(attachEntity);
                    // Posts to the current reply target; success arrives in onReplyPosted, which
                    // resets the target and reloads.
                    replyPresenter.postReply(this, appSession, replyToUserId, songId, replyToCommentId, content, RefreshType.INIT);
                }
                break;
        }
    }

}
