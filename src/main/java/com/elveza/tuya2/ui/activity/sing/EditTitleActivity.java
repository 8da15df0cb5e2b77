/*
 * Asks for a song title and then publishes the recorded song. Confirm is only clickable while the
 * title is non-empty. Pressing it shows a progress dialog and asks `SongPresenter2` to upload the
 * file at `songUrl`. `showDataWithFlag` then creates a free style or rap song from the uploaded
 * URL by `songType`. `showData` hides the dialog, deletes the "freestyle/" and "mix/" caches, and
 * restarts at the user's page.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.TextWatcherAdapter;
import com.elveza.tuya2.ui.bind.GenericView;
import com.elveza.tuya2.ui.presenter.SongPresenter2;
import com.elveza.tuya2.ui.view.MaxByteLengthEditText;
import com.elveza.tuya2.utils.FileCacheUtil;
import com.elveza.tuya2.utils.StatusBarUtils;

/**
 * 歌曲名称编辑
 */
@Route(path = "/sing/EditTitleActivity")
public class EditTitleActivity extends BaseActivity implements GenericView {

    private MaxByteLengthEditText titleEditText;
    private SongPresenter2 songPresenter;
    @Autowired
    Accompaniment accompaniment;
    @Autowired
    int songType;
    @Autowired
    int songDuration;
    @Autowired
    String lyric;
    @Autowired
    String songUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_title);
        initViews();
        // The presenter is given this activity as its `GenericView`, so its results come back
        // through `showProgress`, `showData` and `showDataWithFlag`.
        songPresenter = new SongPresenter2(this);
    }

    @Override
    public void showKeyedData(String key, Object obj) {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initViews() {
        titleEditText = (MaxByteLengthEditText) findViewById(R.id.et_name);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        // This must come after `setOnClickListener`, which marks the view clickable; confirm
        // starts disabled until text is typed.
        findViewById(R.id.confirm).setClickable(false);
        // The title is limited to 20 bytes, not 20 characters.
        titleEditText.setMaxByteLength(20);
        titleEditText.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                // Any character, including spaces, enables confirm, even though the title sent
                // later is trimmed.
                if(s.toString().length()>0){
                    findViewById(R.id.confirm).setClickable(true);
                    ((Button)findViewById(R.id.confirm)).setTextColor(getResources().getColor(R.color.lightblue));
                }else{
                    findViewById(R.id.confirm).setClickable(false);
                    ((Button)findViewById(R.id.confirm)).setTextColor(getResources().getColor(R.color.lightblue30a));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.confirm:
                // The dialog stays up until hideLoading runs: from showData, showProgress or the
                // presenter's failure path.
                showProgressDialog(false);
                // The upload result is handled asynchronously through the view callbacks below.
                songPresenter.uploadMedia(songUrl, true);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            finish();
        }
        return false;
    }

    @Override
    public void showProgress() {
        // The presenter's progress signal is used only to close the loading dialog.
        hideLoading();
    }

    @Override
    public void showData(Object obj) {
        hideLoading();
        // Both cache folders are cleared only after a successful result reaches this method.
        FileCacheUtil.deleteFile(FileCacheUtil.getFilePath("freestyle/", ""));
        FileCacheUtil.deleteFile(FileCacheUtil.getFilePath("mix/", ""));
        ARouter.getInstance()
                .build("/user/MeActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withBoolean("isJumpFromCompleteMakeSong", true)
                .navigation(this);
        finish();
    }

    @Override
    public void showDataWithFlag(Object aliUrl, boolean hasNext) {
        // A null URL leaves this method doing nothing, so no song is created.
        if(aliUrl != null){
            String title = titleEditText.getText().toString().trim();
            // Type 2 creates a free style song (with a trailing 0 argument) and type 1 an AI rap
            // song. For any other type no request is made. The duration is passed as text, e.g. 95
            // becomes "95".
            if(songType == 2){
                songPresenter.createFreeStyleSong(title, lyric, aliUrl.toString(), String.valueOf(songDuration), accompaniment, 0);
            }else if(songType == 1){
                songPresenter.createAIHiphopSong(title, lyric, aliUrl.toString(), String.valueOf(songDuration), accompaniment);
            }
        }
    }
}
