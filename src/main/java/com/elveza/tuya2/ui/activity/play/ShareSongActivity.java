/*
 * Lets the user write a reason of up to 140 characters for sharing the song passed in the intent,
 * optionally send it to WeChat, and record the share on the server. onCreate binds the views,
 * reads the song from the intent extras, installs the length-limiting text watcher and then fills
 * the song card. Tapping send asks the presenter for share links. Its callback opens the WeChat
 * share sheet when the WeChat icon is toggled on, then asks the presenter to record the share. A
 * success toast then closes the screen, while any error only shows its message.
 */
package com.elveza.tuya2.ui.activity.play;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.List;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.ShareLink;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.callback.impl.ShareAdapter;
import com.elveza.tuya2.ui.presenter.SharePresenter;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;
import com.elveza.tuya2.utils.ViewUtils;

/**
 * 分享歌曲
 */
@Route(path = "/sing/ShareSongActivity")
public class ShareSongActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.btn_title_right)
    TextView btnTitleRight;

    // 分享
    @Bind(R.id.song_share)
    EditText songShare;
    // 剩余多少字
    @Bind(R.id.curr_count)
    TextView currCount;

    // 歌曲封面
    @Bind(R.id.song_pic)
    ImageView songPic;
    // 歌曲名称
    @Bind(R.id.song_name)
    TextView songName;
    // 歌曲标签
    @Bind(R.id.song_label)
    TextView songLabel;
    // 用户名
    @Bind(R.id.user_name)
    TextView userName;
    // 收听量
    @Bind(R.id.listen_count)
    TextView listenCount;

    // 微信
    @Bind(R.id.weixin)
    ImageView weixin;

    private PlaylistEntry playlistEntry;

    private Song song;

    /**
     * Used both as the cut-off in afterTextChanged and as the base for the remaining count; with
     * 130 characters typed, the counter reads 10.
     */
    private int maxLength = 140;  // 输入的最大字符个数
    private int selectionEnd = 0;   // 记录光标的位置
    private String shareText = "";
    /**
     * Flipped by tapping the WeChat icon and read only when the links arrive, to decide whether
     * the WeChat sheet opens.
     */
    private boolean weixinSelected = false;


    protected UserSession shareManager = null;

    /**
     * Sending asks the server for the song's share link, hands it to WeChat when that box is
     * ticked, then records the share with it and the reason typed.
     */
    private SharePresenter sharePresenter = new SharePresenter(new ShareAdapter() {
        @Override
        public void onLinksLoaded(List<ShareLink> links) {
            // Only the first returned link is used, for both the WeChat page and the recorded
            // share.
            ShareLink link = links.get(0);
            if (weixinSelected) {
                // The WeChat sheet gets the song title, cover and trimmed reason, with the link as
                // both title URL and page URL.
                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                oks.setPlatform(Wechat.NAME);
                oks.setTitle(song.songName);
                oks.setTitleUrl(link.url);
                oks.setText(songShare.getText().toString().trim());
                oks.setImageUrl(song.image);
                oks.setUrl(link.url);
                oks.show(ShareSongActivity.this);
            }
            // The share is recorded whether or not WeChat was selected; the outcome returns
            // through onSongShared or onShareError.
            sharePresenter.shareSong(song.author.userId, song.songId, link.shareId, song.attach,
                    songShare.getText().toString().trim(), link.type, link.url);
        }

        @Override
        public void onSongShared(long shareCount) {
            // The returned share count is not shown; success only toasts and closes the screen.
            ToastUtils.show("分享成功");
            finish();
        }

        @Override
        public void onShareError(int code, String msg) {
            // A failure only shows the server message and keeps the screen open, so the user can
            // press send again.
            ToastUtils.show(msg);
        }

        @Override
        public void onShareLinkError(int code, String msg) {
            ToastUtils.show(msg);
        }
    }, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_song);
        shareManager = UserSession.getInstance();
        // Views must be bound before initViews attaches the watcher and before showProgress fills
        // them. The extras must be read before showProgress, which leaves the card blank when song
        // is null.
        ButterKnife.bind(this);
        initListeners();
        initViews();
        showProgress();
    }

    @Override
    protected void initListeners() {


        playlistEntry = (PlaylistEntry) getIntent().getSerializableExtra("playlistEntry");
        song = (Song) getIntent().getSerializableExtra("song");
    }

    @Override
    protected void initViews() {
        songShare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is 140 minus the current length, so pasting up to 150 characters shows
                // -10 for a moment. The deletion in afterTextChanged fires this again and shows 0.
                currCount.setText(String.valueOf(maxLength - songShare.getText().toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Anything past 140 characters is cut from the end; with 150 characters, the last
                // 10 are removed.
                if (s.length() > maxLength) {
                    selectionEnd = songShare.getSelectionEnd();
                    s.delete(maxLength, s.length());
                }
            }
        });
    }

    protected void showProgress() {
        if (song != null) {
            // The OSS resize parameter requests a fixed 100×100 thumbnail, RESULT caches that
            // resized image on disk, and the placeholder shows while it loads.
            Glide.with(this)
                    .load(song.image + "?x-oss-process=image/resize,m_fixed,h_100,w_100")
                    .placeholder(R.drawable.item_defaut_img)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(songPic);
            ViewUtils.setText(songName, song.songName);
            ViewUtils.setText(userName, song.author.userName);
            ViewUtils.setText(listenCount, song.listenCount);
            ViewUtils.setText(songLabel, song.genre);
        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen, but false is returned for every key, so no key event is reported
        // as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @OnClick({R.id.btn_title_left, R.id.btn_title_right, R.id.weixin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                // 返回
                finish();
                break;
            case R.id.btn_title_right:
                // 发送
                if (songShare.getText().toString().trim().length() > 0 && song != null) {
                    sharePresenter.loadShareLink(song.songId);
                } else {
                    ToastUtils.show("请输入分享原因");
                }
                break;
            case R.id.weixin:
                // 微信
                if (weixinSelected) {
                    // 已选择点击
                    weixinSelected = false;
                    weixin.setImageResource(R.drawable.weixin3);
                } else {
                    weixinSelected = true;
                    weixin.setImageResource(R.drawable.login_icon_wechat);
                }
                break;
        }
    }

}
