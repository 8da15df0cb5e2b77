/*
 * Shows four push and privacy toggles, seeds them from UserSession, and keeps each toggle, a
 * matching 0/1 long flag and its stored preference in step as the user flips it. Leaving the
 * screen, by the system back key or the title's back button, packs those flags plus two more
 * values read from UserSession into a UserServerSettings and hands it to PushSettingPresenter. The
 * screen closes in onSettingsSaved or onSettingsSaveFailed, both of which call finish.
 */
package com.elveza.tuya2.ui.activity.user;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.UserServerSettings;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.ServerSettingsView;
import com.elveza.tuya2.ui.presenter.PushSettingPresenter;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

@Route(path = "/mine/PushSettingActivity")
public class PushSettingActivity extends BaseActivity implements ServerSettingsView {
    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.system_tb)
    ToggleButton systemTb;
    @Bind(R.id.comment_tb)
    ToggleButton commentTb;
    @Bind(R.id.praise_tb)
    ToggleButton praiseTb;
    @Bind(R.id.share_tb)
    ToggleButton shareTb;
    /**
     * Shared UserSession instance, set in onCreate before initViews reads from it, and used here
     * as a boolean key-value store.
     */
    protected UserSession prefs = null;
    /**
     * Flags mirror the toggles as 1 (on) or 0 (off), in the long form UserServerSettings takes;
     * initViews and the toggle listeners set them, and onBackPressed reads them.
     */
    private long boardPrivacyFlag = 0;
    private long systemNoticeFlag = 0;
    private long commentNoticeFlag = 0;
    private long praiseNoticeFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        // Binding must come after setContentView so the ids can be found, and before initViews,
        // which dereferences the bound toggles.
        ButterKnife.bind(this);
        prefs = UserSession.getInstance();
        initViews();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {

        // A missing key reads as false, so on a first visit every toggle starts off and its flag
        // is 0.
        boolean systemNoticeSetting = prefs.get("pushSystemNoticeSettings", false);
        if (systemNoticeSetting) {
            systemTb.setChecked(true);
            systemNoticeFlag = 1;
        } else {
            systemTb.setChecked(false);
            systemNoticeFlag = 0;
        }
        boolean commentNoticeSetting = prefs.get("pushCommentNoticeSettings", false);
        if (commentNoticeSetting) {
            commentTb.setChecked(true);
            commentNoticeFlag = 1;
        } else {
            commentTb.setChecked(false);
            commentNoticeFlag = 0;
        }
        boolean pushLikeNoticeSettings = prefs.get("pushLikeNoticeSettings", false);
        if (pushLikeNoticeSettings) {
            praiseTb.setChecked(true);
            praiseNoticeFlag = 1;
        } else {
            praiseTb.setChecked(false);
            praiseNoticeFlag = 0;
        }
        boolean commentBoardPrivacySettings = prefs.get("commentBoardPrivacySettings", false);
        if (commentBoardPrivacySettings) {
            shareTb.setChecked(true);
            boardPrivacyFlag = 1;
        } else {
            shareTb.setChecked(false);
            boardPrivacyFlag = 0;
        }

        // Listeners are attached only after the initial setChecked calls, so seeding the toggles
        // does not write the stored values back.
        systemTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is the toggle's new state; it goes both to the flag and to the stored
                // key, so a later visit restores it.
                if (isChecked) {
                    systemTb.setChecked(true);
                    systemNoticeFlag = 1;
                    prefs.put("pushSystemNoticeSettings", true);
                } else {
                    systemTb.setChecked(false);
                    systemNoticeFlag = 0;
                    prefs.put("pushSystemNoticeSettings", false);
                }
            }
        });
        commentTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    commentTb.setChecked(true);
                    commentNoticeFlag = 1;
                    prefs.put("pushCommentNoticeSettings", true);
                } else {
                    commentTb.setChecked(false);
                    commentNoticeFlag = 0;
                    prefs.put("pushCommentNoticeSettings", false);
                }

            }
        });
        praiseTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    praiseTb.setChecked(true);
                    praiseNoticeFlag = 1;
                    prefs.put("pushLikeNoticeSettings", true);
                } else {
                    praiseTb.setChecked(false);
                    praiseNoticeFlag = 0;
                    prefs.put("pushLikeNoticeSettings", false);
                }

            }
        });


        // shareTb is stored under commentBoardPrivacySettings and feeds boardPrivacyFlag.
        shareTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shareTb.setChecked(true);
                    boardPrivacyFlag = 1;
                    prefs.put("commentBoardPrivacySettings", true);
                } else {
                    shareTb.setChecked(false);
                    boardPrivacyFlag = 0;
                    prefs.put("commentBoardPrivacySettings", false);
                }

            }
        });
    }

    @OnClick(R.id.btn_title_left)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // saveFlow and pushCommentBoardNoticeSettings have no toggle on this screen; they are read
        // from UserSession and turned into 0/1 the same way, so the settings object carries their
        // stored values.
        long saveFlowFlag = 0;
        boolean saveflow = prefs.get("saveFlow", false);
        if (saveflow) {
            saveFlowFlag = 1;
        }
        long pushCommentBoardPrivacy = 0;
        boolean privacy = prefs.get("pushCommentBoardNoticeSettings", false);
        if (privacy) {
            pushCommentBoardPrivacy = 1;
        }
        // Arguments go in this order: saveFlow, board privacy, system, comment, praise, then
        // pushCommentBoardNoticeSettings. Example: with only the system and praise toggles on and
        // both extra keys unset, the values are 0, 0, 1, 0, 1, 0.
        UserServerSettings settings = new UserServerSettings(saveFlowFlag, boardPrivacyFlag, systemNoticeFlag, commentNoticeFlag, praiseNoticeFlag, pushCommentBoardPrivacy);
        // super.onBackPressed is not called, so the activity stays open until onSettingsSaved or
        // onSettingsSaveFailed finishes it.
        PushSettingPresenter presenter = new PushSettingPresenter(this);
        presenter.modifyPushSetting(this, prefs, settings);
    }

    @Override
    public void showServerSettings(UserServerSettings setting) {

    }

    /**
     * Closes the screen after a toast even when saving fails; the toggle states stay in
     * UserSession because the listeners already stored them.
     */
    @Override
    public void onSettingsSaveFailed() {
        ToastUtils.show("失败");
        finish();
    }

    @Override
    public void showError() {

    }

    @Override
    public void onSettingsSaved() {
        finish();
    }
}
