/*
 * Shows the comments on one song and lets the user post comments and replies, like, delete and
 * report them, page through them and switch the sort order. onCreate binds the views, reads
 * songId, userId and the count text from the intent, builds four presenters and requests the first
 * page. Results arrive through the overridden callbacks (showData, onLoadFinished,
 * onCommentPosted, onReplyPosted, onUploadSuccess) and through the like and delete callback
 * objects, which keep the local comments list and the adapter in step. The static replyCommentId
 * sets the composer's mode: zero sends a top-level comment that can carry an uploaded image, and
 * any other value sends a text-only reply. Several composer views are also static so ReplyHandler
 * can drive them without an instance.
 */
package com.elveza.tuya2.ui.activity.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Comment;
import com.elveza.tuya2.data.entity.CommentAttachEntity;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.comment.GetCommentListOfSongResponse;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.pictureSelector.util.PathResolver;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.CommentAdapter;
import com.elveza.tuya2.ui.callback.EmptyResultView;
import com.elveza.tuya2.ui.callback.LikeCallback;
import com.elveza.tuya2.ui.callback.impl.LikeCallbackAdapter;
import com.elveza.tuya2.ui.bind.DataView;
import com.elveza.tuya2.ui.bind.ResultView;
import com.elveza.tuya2.ui.bind.UploadPictureView;
import com.elveza.tuya2.ui.presenter.DeleteCommentPresenter;
import com.elveza.tuya2.ui.presenter.LikePresenter;
import com.elveza.tuya2.ui.presenter.SongCommentPresenter;
import com.elveza.tuya2.ui.presenter.UploadPicturePresenter;
import com.elveza.tuya2.ui.helper.PhotoPickerPopup;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya2.utils.UserSession;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The route path lets ARouter open this screen. The two refresh listener interfaces make
 * SmartRefreshLayout call onRefresh and onLoadMore here.
 */
@Route(path = "/sing/CommentsActivity")
public class CommentsActivity extends BaseActivity implements com.scwang.smart.refresh.layout.listener.OnLoadMoreListener, OnRefreshListener, UploadPictureView, DataView {
    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.comment_style_text)
    TextView commentStyleText;
    @Bind(R.id.comment_count)
    TextView commentCount;
    @Bind(R.id.comment_bar)
    RelativeLayout commentBar;
    @Bind(R.id.list_view)
    RecyclerView listView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.comment_img)
    ImageView commentImg;
    @Bind(R.id.comment_img_delete)
    ImageView commentImgDelete;
    @Bind(R.id.image)
    RelativeLayout image;
    @Bind(R.id.panel_root)
    KPSwitchPanelLinearLayout panelRoot;
    @Bind(R.id.send_imageview)
    TextView sendImageview;
    @Bind(R.id.currentCount)
    TextView currentCount;
    @Bind(R.id.comment_area)
    KPSwitchRootLinearLayout commentArea;

    private DeleteCommentPresenter deletePresenter;
    private CommentAdapter commentAdapter;
    private SongCommentPresenter commentPresenter;
    private UploadPicturePresenter imagePresenter;
    private PhotoPickerPopup pictureHelper;

    /**
     * Both ids come from intent extras and are 0 when absent. userId is also one of the two ids
     * allowed to delete any comment in showActionMenu.
     */
    private long songId;
    private long userId;
    /**
     * Adapter callbacks pass a row index that is used to index this list, so each add, remove or
     * clear here is paired with the matching adapter call.
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * An empty string means no image is attached. onUploadSuccess fills it; it is cleared on
     * entering reply mode, on the image delete tap and after a comment is posted.
     */
    private String imageUrl = "";
    /**
     * Holds the page number the next load-more will request.
     */
    private int pageIndex = 1;
    /**
     * A response with at least this many items turns load-more on; fewer turn it off. For example,
     * 20 items enable it and 7 disable it.
     */
    private int pageSize = 20;
    private String sortType = "hot"; // 默认按热门排序
    /**
     * The counter shows maxLength minus the text length, and afterTextChanged cuts anything past
     * it. Pasting 145 characters first shows -5, then the delete fires another change and the
     * counter settles at 0.
     */
    private int maxLength = 140;
    private int replyPosition = 0;
    private String commentCountText = "";
    /**
     * These four are assigned in initViews and read by the static ReplyHandler, so they point at
     * the views of the most recently created instance.
     */
    public static LinearLayout cameraLayout;
    public static LinearLayout pictureLayout;
    public static EditText commentEditText;
    public static RelativeLayout pictureArea;
    private PopupWindow actionPopup;
    private PopupWindow detailMenuPopup;

    /**
     * Static so ReplyHandler can set it. 0 means the composer posts a top-level comment; any other
     * value makes send post a reply to that comment. Back while panel_root is visible, or a touch
     * outside comment_area, resets it to 0. Being static, it is shared by every instance of this
     * activity, so each new screen starts it at 0.
     */
    private static long replyCommentId = 0;
    /**
     * Paired with replyCommentId and sent as the target user by postReply. It is not cleared when
     * replyCommentId goes back to 0, but it is only read while replyCommentId is non-zero.
     */
    private static long replyUserId = 0;

    /**
     * On success, marks the row at position as liked with the count from the result and pushes the
     * whole list back into the adapter. The click handler skips rows that are already liked, so a
     * row is not liked twice.
     */
    private LikeCallback likeCallback = new LikeCallbackAdapter() {
        @Override
        public void onCommentLiked(long current, int position) {
            comments.get(position).isLiked = 1;
            comments.get(position).likeCount = current;
            commentAdapter.setComments(comments);
        }

        @Override
        public void onLikeCommentError(int type, String info) {

        }
    };

    /**
     * On success, shows the new total and drops the row at position from both the local list and
     * the adapter.
     */
    private ResultView deleteCallback = new EmptyResultView() {
        @Override
        public void onCountUpdated(long count, int position) {
            ViewUtils.setText(commentCount, count);
            // The local list is updated together with the adapter so later clicks, which index
            // into comments, still match the visible rows.
            comments.remove(position);
            commentAdapter.removeComment(position);
        }

        @Override
        public void onFailure(int type, String info) {
        }
    };

    private LikePresenter likePresenter;
    protected UserSession sessionHolder = null;

    /**
     * The order matters. ButterKnife.bind fills the fields the later steps use; initListeners
     * reads songId and userId before initViews builds the adapter with them; loadComments runs
     * last, once the presenters and adapter exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_comments);
        ButterKnife.bind(this);

        sessionHolder = UserSession.getInstance();
        // The field is static, so a value left by an earlier screen would otherwise put a new
        // screen in reply mode.
        replyCommentId = 0;
        commentPresenter = new SongCommentPresenter(this);
        imagePresenter = new UploadPicturePresenter(this);
        likePresenter = new LikePresenter(likeCallback, this);
        deletePresenter = new DeleteCommentPresenter(deleteCallback, this);
        initListeners();
        initViews();
        loadComments();
    }

    /**
     * Reads the intent extras rather than registering listeners. commentCountText is shown as-is
     * in commentCount by initViews.
     */
    @Override
    protected void initListeners() {
        Intent intent = getIntent();
        songId = intent.getLongExtra("songId", 0);
        userId = intent.getLongExtra("userId", 0);
        Bundle bundle = intent.getExtras();
        commentCountText = bundle.getString("commentCount");
        // pictureHelper is used later to open the gallery, open the camera and crop the chosen
        // picture.
        pictureHelper = new PhotoPickerPopup(this, 2);

    }

    /**
     * These views are not bound by ButterKnife, so they are looked up here. The lint suppression
     * covers those casts.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void initViews() {
        // 初始化评论图标
        cameraLayout = (LinearLayout) findViewById(R.id.comment_camera);
        pictureLayout = (LinearLayout) findViewById(R.id.comment_picture);

        // 初始化评论区域
        commentEditText = (EditText) findViewById(R.id.edit_text);
        pictureArea = (RelativeLayout) findViewById(R.id.picture_area);

        tvTitle.setText("评论");
        commentCount.setText(commentCountText);

        // 刷新与加载更多
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        // Load-more stays off until showData has seen a full page.
        smartRefreshLayout.setEnableLoadMore(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);

        commentAdapter = new CommentAdapter(this, comments, userId, songId);
        listView.setAdapter(commentAdapter);
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Rows with status 0 accept like, avatar and reply taps. Rows with any other status react
        // only to the avatar, which opens a profile.
        commentAdapter.setItemClickListener(new CommentAdapter.CommentItemClickListener() {
            @Override
            public void onItemClick(View v, int index) {
                if (comments.get(index).status == 0) {
                    //点赞
                    if (v.getId() == R.id.comment_like) {
                        // Already-liked rows do nothing, so repeated taps send no further
                        // requests.
                        if (comments.get(index).isLiked != 1) {
                            // 点赞相关的接口
                            likePresenter.likeComment(comments.get(index).author.userId, songId, comments.get(index).commentId, index);
                        }
                    } else if (v.getId() == R.id.item_headpic) {
                        // Tapping your own avatar opens MeActivity without a transition; any other
                        // avatar opens OtherUserCenterActivity with that user's id.
                        if (comments.get(index).author.userId == LoginPref.getUserInfo().userId) {
                            ARouter.getInstance().build("/user/MeActivity")
                                    .withTransition(0, 0)
                                    .navigation(CommentsActivity.this);
                        } else {
                            ARouter.getInstance().build("/user/OtherUserCenterActivity")
                                    .withLong("userId", comments.get(index).author.userId)
                                    .navigation(CommentsActivity.this);
                        }
                    } else {
                        // Any other tap on a row enters reply mode. The attached image is dropped
                        // because replies are sent without one, and the picture and camera buttons
                        // are hidden. The hint names the author, or uses a fixed fallback when
                        // author is null.
                        image.setVisibility(View.GONE);
                        imageUrl = "";
                        replyCommentId = comments.get(index).commentId;
                        replyUserId = comments.get(index).author.userId;
                        cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(commentEditText);
                        pictureArea.setVisibility(View.VISIBLE);
                        pictureLayout.setVisibility(View.GONE);
                        cameraLayout.setVisibility(View.GONE);
                        if (comments.get(index).author != null) {
                            commentEditText.setHint("回复" + comments.get(index).author.userName + "：");
                        } else {
                            commentEditText.setHint("回复@ABC：");
                        }
                        replyPosition = index;
                    }
                } else {
                    if (v.getId() == R.id.item_headpic) {
                        if (comments.get(index).author.userId == LoginPref.getUserInfo().userId) {
                            ARouter.getInstance().build("/user/MeActivity")
                                    .withTransition(0, 0)
                                    .navigation(CommentsActivity.this);
                        } else {
                            ARouter.getInstance().build("/user/OtherUserCenterActivity")
                                    .withLong("userId", comments.get(index).author.userId)
                                    .navigation(CommentsActivity.this);
                        }
                    }
                }
            }
        });

        // Long press opens the action menu only for rows with status 0.
        commentAdapter.setItemLongClickListener(new CommentAdapter.CommentItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int index) {
                if (comments.get(index).status == 0) {
                    replyPosition = index;
                    showActionMenu(replyPosition);
                }
            }
        });

        // On focus the picture area opens, and the picture and camera buttons come back only in
        // top-level mode, so a reply never offers an image. Losing focus hides the area.
        commentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    pictureArea.setVisibility(View.VISIBLE);
                    if (replyCommentId == 0) {
                        pictureLayout.setVisibility(View.VISIBLE);
                        cameraLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    pictureArea.setVisibility(View.GONE);
                }

            }
        });

        // Stops the scrolling parent from taking over drags that start in the input box. Returning
        // false still lets the EditText handle the touch itself.
        commentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //不让父布局拦截输入框的触摸事件
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentCount.setText(String.valueOf(maxLength - commentEditText.getText().toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than maxLength is cut in place, which fires onTextChanged again and
                // corrects the counter.
                if (commentEditText.getText().toString().length() > maxLength) {
                    s.delete(maxLength, s.length());
                }
            }
        });
    }

    /**
     * Shows a bottom popup with reply, report and delete actions for the comment at position. The
     * window is dimmed to 0.7 alpha while it is open, and the dismiss listener restores full alpha
     * on every way it closes.
     */
    private void showActionMenu(final int position) {
        // 用于PopupWindow的View
        View contentView = getLayoutInflater().inflate(R.layout.comment_popwindow, null);
        // 创建PopupWindow对象，其中：
        // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
        // 第三个参数是PopupWindow的高度
        actionPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The focusable popup with a non-null background can be closed by an outside touch or the
        // back key; without a background, setOutsideTouchable alone does not close it on older
        // platform versions.
        actionPopup.setFocusable(true);
        // 设置PopupWindow的背景
        actionPopup.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow是否能响应外部点击事件
        actionPopup.setOutsideTouchable(true);
        // 设置PopupWindow是否能响应点击事件
        actionPopup.setTouchable(true);

        actionPopup.setAnimationStyle(R.style.popWindow_anim_style);
        // 显示PopupWindow，其中：
        // 第一个参数是PopupWindow的父View，第二个参数是PopupWindow相对父View的位置，
        // 第三个参数和第四个参数是PopupWindow的X和Y坐标
        actionPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.7f);
        LinearLayout pop_view = (LinearLayout) contentView.findViewById(R.id.popView);
        // Back while the popup is showing closes only the popup and consumes the key, so the
        // activity stays open.
        pop_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isConsume = false;
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (actionPopup != null && actionPopup.isShowing()) {
                        actionPopup.dismiss();
                        isConsume = true;
                    }
                }
                return isConsume;
            }
        });
        TextView reply = (TextView) contentView.findViewById(R.id.reply);
        TextView report = (TextView) contentView.findViewById(R.id.report);
        TextView delete = (TextView) contentView.findViewById(R.id.delete);

        // 回复
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters reply mode the same way as the row tap, using the long-pressed position.
                // replyPosition was already set by the long-press handler.
                image.setVisibility(View.GONE);
                imageUrl = "";
                actionPopup.dismiss();
                replyCommentId = comments.get(position).commentId;
                replyUserId = comments.get(position).author.userId;
                cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(commentEditText);
                pictureArea.setVisibility(View.VISIBLE);
                pictureLayout.setVisibility(View.GONE);
                cameraLayout.setVisibility(View.GONE);
                if (comments.get(position).author != null) {
                    commentEditText.setHint("回复" + comments.get(position).author.userName + "：");
                } else {
                    commentEditText.setHint("回复@ABC：");
                }

            }
        });

        // 举报
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这里跳举报页面。
                ARouter.getInstance().build("/user/ReportViolateActivity").
                        withString("violateType", "comment")
                        .withLong("targetId", comments.get(position).commentId)
                        .navigation(CommentsActivity.this);

                actionPopup.dismiss();
            }
        });

        // 只有评论本人和歌曲发布者本人才能删除单条评论
        if (comments.get(position).author.userId == LoginPref.getUserInfo().userId ||
                userId == LoginPref.getUserInfo().userId) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }

        // 删除
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The presenter's answer comes back through deleteCallback with the same position,
                // which then removes the row.
                deletePresenter.deleteComment(userId, songId, comments.get(position).commentId, position);

                actionPopup.dismiss();
            }
        });

        // Reply, report, delete, back and outside touch all close the popup, and each path ends
        // here to undo the dimming.
        actionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复屏幕亮度
                setWindowAlpha(1f);
            }
        });
    }


    /**
     * 面板显示时拦截返回键：清除输入框焦点并退出回复状态。
     *
     * @param event 键盘事件
     * @return 是否消费该事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of back is consumed, and only while panelRoot is visible: it clears
        // focus, restores the default hint and leaves reply mode without finishing the activity.
        // Every other event goes to super.
        boolean isConsume = true;
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                panelRoot.getVisibility() == View.VISIBLE) {
            commentEditText.clearFocus();
            commentEditText.setHint("发布评论");
            replyCommentId = 0;
        } else {
            isConsume = super.dispatchKeyEvent(event);
        }

        return isConsume;
    }

    /**
     * 当用户点评论区域以外的部分时，自动收回键盘
     *
     * @param ev MotionEvent
     * @return isConsume
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside comment_area, hides the keyboard, clears focus and leaves reply
        // mode. The down event is still dispatched normally through super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutside(commentArea, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(commentArea.getWindowToken(), 0);
                    //隐藏软键盘
                    commentEditText.clearFocus();
                    replyCommentId = 0;
                    commentEditText.setHint("发布评论");

                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other touch actions go straight to the window and fall back to onTouchEvent when it does
        // not consume them. An IllegalArgumentException from the window is printed and the event
        // falls through to onTouchEvent.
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
     * Compares the touch point with the view's bounds in window coordinates. The comparisons are
     * strict, so a touch exactly on an edge counts as outside. For a view at (0, 1200) sized 1080
     * by 300, y = 1100 is outside and y = 1300 is inside. A null view counts as not outside.
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        if ((view != null)) {
            int[] leftTop = {0, 0};
            //获取该视图在窗口中的位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是该视图区域
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    // 加载评论
    private void loadComments() {
        // Requests page 1 as INIT in the current sortType. showData then replaces the list and
        // resets pageIndex.
        commentPresenter.loadComments(this, sessionHolder, userId, songId, RefreshType.INIT, 1, sortType);
    }

    /**
     * Both are finished because the same callbacks serve pull-down and load-more, and either
     * spinner may be running.
     */
    private void finishRefreshing() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When request 104 or 103 is granted, opens the camera or gallery; a denied or empty
        // result does nothing.
        switch (requestCode) {
            case 104:
                // 调取相机
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pictureHelper.openCamera();
                }
                break;

            case 103:
                // 打开相册
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pictureHelper.openGallery();
                }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        // Results other than RESULT_OK are ignored. Requests 100 and 101 pass a picture URI to
        // cropPhoto (the camera's saved file, or the returned data URI). Request 102 takes the
        // returned URI, previews the picture and uploads it.
        switch (requestCode) {
            case 100://拍照
                if (resultCode == RESULT_OK) {
                    uri = Uri.fromFile(pictureHelper.getPhotoFile());
                    pictureHelper.cropPhoto(uri);
                }
                break;

            case 101: //裁剪
                if (resultCode == RESULT_OK) {
                    uri = data.getData();
                    pictureHelper.cropPhoto(uri);
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    uri = data.getData();
                    if (uri != null) {
                        // The preview appears before the upload ends, but imageUrl stays empty
                        // until onUploadSuccess. A send tapped before then goes out without the
                        // image, or is refused if there is no text.
                        String path = PathResolver.getPath(getApplicationContext(), uri);
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        image.setVisibility(View.VISIBLE);
                        commentImg.setImageBitmap(bitmap);
                        imagePresenter.uploadPicture(path);
                    }
                }
                break;
        }
    }


    //此方法用于改变背景的透明度
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Opens a full-screen sort menu below comment_bar rather than a progress indicator. Tapping
     * the dimmed area closes it, and the style option switches the sort and reloads.
     */
    public void showProgress() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.comment_detail_menu, null);
        detailMenuPopup = new PopupWindow(layout, -1, -1);
        detailMenuPopup.setFocusable(true);
        detailMenuPopup.setOutsideTouchable(true);
        detailMenuPopup.update();
        detailMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        if (Build.VERSION.SDK_INT >= 19) {
            detailMenuPopup.showAsDropDown(findViewById(R.id.comment_bar), 0, 0, 3);
        } else {
            detailMenuPopup.showAsDropDown(findViewById(R.id.comment_bar), 0, 0);
        }

        TextView parent = (TextView) layout.findViewById(R.id.parent);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_in_center);
        animation.setFillAfter(true);
        parent.setAnimation(animation);
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                detailMenuPopup.dismiss();
            }
        });

        LinearLayout pop_view = (LinearLayout) layout.findViewById(R.id.popView);
        Animation animationIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_slide_in_top);
        animationIn.setFillAfter(true);
        pop_view.setAnimation(animationIn);
        layout.findViewById(R.id.shadow).setAnimation(animationIn);

        // 切换评论方式
        final TextView styleText = (TextView) layout.findViewById(R.id.style_text);
        // The menu offers the order that is not current. When the bar shows the hot label, the
        // option reads the other label; tapping it sets sortType to "new" and reloads page 1.
        if (commentStyleText.getText().toString().equals("精彩评论")) {
            styleText.setText("最新评论");
        } else {
            styleText.setText("精彩评论");
        }
        styleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local list is emptied at once. The INIT result then refills it and resets
                // pageIndex.
                comments.clear();
                if (TextUtils.equals(styleText.getText().toString(), "精彩评论")) {
                    sortType = "hot";
                    commentStyleText.setText("精彩评论");
                } else {
                    sortType = "new";
                    commentStyleText.setText("最新评论");
                }
                commentPresenter.loadComments(CommentsActivity.this, sessionHolder, userId, songId, RefreshType.INIT, 1, sortType);
                detailMenuPopup.dismiss();
            }
        });
    }

    /**
     * data must be a GetCommentListOfSongResponse.Data. PULL_UP appends the new page, while INIT
     * and PULL_DOWN replace the whole list. A null comment list adds nothing and turns load-more
     * off.
     */
    @Override
    public void showData(Object data, RefreshType refreshType) {
        finishRefreshing();
        GetCommentListOfSongResponse.Data responseData = (GetCommentListOfSongResponse.Data) data;
        List<Comment> comment = responseData.comment;
        if (refreshType.equals(RefreshType.PULL_UP)) {
            if (comment != null) {
                comments.addAll(comment);
            }
            if (comment != null && comment.size() >= pageSize) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            commentAdapter.appendComments(comment);
        } else if (refreshType.equals(RefreshType.INIT)) {
            pageIndex = 1;
            comments.clear();
            if (comment != null) {
                comments.addAll(comment);
            }
            if (comment != null && comment.size() >= pageSize) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            commentAdapter.setComments(comment);
        } else if (refreshType.equals(RefreshType.PULL_DOWN)) {
            pageIndex = 1;
            comments.clear();
            if (comment != null) {
                comments.addAll(comment);
            }
            if (comment != null && comment.size() >= pageSize) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            commentAdapter.setComments(comment);
        }
        // INIT and PULL_DOWN reset pageIndex to 1 and this line makes it 2, so the next PULL_UP
        // asks for page 2. Each successful PULL_UP then moves it on by one. A failed load ends in
        // onLoadFinished and leaves pageIndex unchanged, so the same page is asked for again.
        pageIndex++;
    }


    /**
     * Stops the spinners without touching the list or pageIndex.
     */
    @Override
    public void onLoadFinished() {
        finishRefreshing();
    }

    /**
     * Clears the input and reloads page 1. Unlike onCommentPosted, it leaves replyCommentId and
     * the hint as they are.
     */
    @Override
    public void onReplyPosted() {
        commentEditText.setText("");
        commentEditText.clearFocus();
        commentPresenter.loadComments(this, sessionHolder, userId, songId, RefreshType.INIT, 1, sortType);
    }

    /**
     * Fully resets the composer to top-level mode, reloads page 1 and shows the total count
     * returned for the post.
     */
    @Override
    public void onCommentPosted(long count) {
        imageUrl = "";
        replyCommentId = 0;
        image.setVisibility(View.GONE);
        pictureArea.setVisibility(View.GONE);
        pictureLayout.setVisibility(View.VISIBLE);
        cameraLayout.setVisibility(View.VISIBLE);
        commentEditText.setText("");
        commentEditText.clearFocus();
        commentEditText.setHint("发布评论");
        commentPresenter.loadComments(this, sessionHolder, userId, songId, RefreshType.INIT, 1, sortType);
        commentCount.setText("" + count);
    }

    /**
     * The ids here match the listeners the ViewBinder attaches. Every click on those views lands
     * in this switch.
     */
    @OnClick({R.id.btn_title_left, R.id.comment_bar, R.id.send_imageview, R.id.comment_img_delete,
            R.id.comment_picture, R.id.comment_camera, R.id.edit_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.comment_bar:
                showProgress();
                break;
            case R.id.comment_picture:
                pictureHelper.openGallery();
                pictureArea.setVisibility(View.GONE);
                break;
            case R.id.comment_camera:
                pictureHelper.openCamera();
                pictureArea.setVisibility(View.GONE);
                break;
            case R.id.edit_text:
                if (replyCommentId == 0) {
                    pictureArea.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.send_imageview:
                // The text is trimmed, so input made only of spaces counts as empty.
                String comment = commentEditText.getText().toString().trim();
                List<CommentAttachEntity.Attach> attaches = new ArrayList<>();
                // A top-level comment always carries one image attach, with an empty URL when
                // there is no image. It is sent if it has either an image or text: an uploaded
                // image with no text is posted, while neither shows the prompt.
                if (replyCommentId == 0) {
                    // 评论
                    attaches.add(new CommentAttachEntity.Attach("", "image", imageUrl, "", ""));
                    CommentAttachEntity commentAttachEntity = new CommentAttachEntity(comment, attaches);
                    String getCommentStr = CommentAttachEntity.beanToJSONString(commentAttachEntity);
                    if (!imageUrl.equals("") && imageUrl.length() > 0) {
                        commentPresenter.postComment(this, sessionHolder, userId, songId, getCommentStr, RefreshType.INIT);
                    } else if (!comment.equals("") && comment.length() > 0) {
                        commentPresenter.postComment(this, sessionHolder, userId, songId, getCommentStr, RefreshType.INIT);
                    } else {
                        ToastUtils.show("请输入评论内容");
                    }
                } else {
                    // A reply needs text and carries one attach whose fields are all empty. It
                    // targets replyUserId and replyCommentId.
                    if (!comment.equals("") && comment.length() > 0) {
                        attaches.add(new CommentAttachEntity.Attach("", "", "", "", ""));
                        CommentAttachEntity commentAttachEntity = new CommentAttachEntity(comment, attaches);
                        String getCommentStr = CommentAttachEntity.beanToJSONString(commentAttachEntity);
                        commentPresenter.postReply(this, sessionHolder, replyUserId, songId, replyCommentId, getCommentStr, RefreshType.INIT);
                    } else {
                        ToastUtils.show("请输入评论内容");
                    }
                }
                break;
            case R.id.comment_img_delete:
                imageUrl = "";
                image.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Asks for pageIndex, which showData has already moved past the last page it received.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        commentPresenter.loadComments(this, sessionHolder, userId, songId, RefreshType.PULL_UP, pageIndex, sortType);

    }

    /**
     * Pull-down always asks for page 1; showData then replaces the list.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        commentPresenter.loadComments(this, sessionHolder, userId, songId, RefreshType.PULL_DOWN, 1, sortType);
    }

    /**
     * The URL is only stored; it is sent with the next top-level comment.
     */
    @Override
    public void onUploadSuccess(String url) {
        imageUrl = url;
    }

    @Override
    public void onUploadFailed() {
        ToastUtils.show("图片上传失败");
    }


    @Override
    public void onBackPressed() {
        // Closes any popup tracked by AppUtils before finishing, whether or not the composer is
        // open.
        AppUtils.dismissPopup();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 收到评论消息时，若其第一条回复状态正常，则切换到回复该评论的状态并弹出键盘。
     */
    public static class ReplyHandler extends Handler {
        /**
         * msg.obj must be a Comment whose reply list has at least one entry; an empty list throws
         * at get(0). The handler works through the static views, so an instance must have run
         * initViews first. It targets the comment's own id and author, but the hint shows the
         * first reply's author name.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Comment comment = (Comment) msg.obj;
            if (comment.reply.get(0).status == 0) {
                pictureArea.setVisibility(View.VISIBLE);
                pictureLayout.setVisibility(View.GONE);
                cameraLayout.setVisibility(View.GONE);
                replyCommentId = comment.commentId;
                replyUserId = comment.author.userId;
                cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(commentEditText);
                commentEditText.setHint("回复" + comment.reply.get(0).author.userName + "：");
            }
        }
    }
}
