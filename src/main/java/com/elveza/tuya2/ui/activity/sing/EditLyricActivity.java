/*
 * Lets the user type lyrics, shows how many characters are left, and passes the trimmed text to a
 * recording screen chosen by `songType`. `onCreate` injects the routed extras before building the
 * views. A text watcher recounts the text on every edit and switches the right title button
 * between "跳过" and "下一步". `onClick` forwards the accompaniment and lyric, plus the local
 * accompaniment path for free style, through ARouter.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.TextWatcherAdapter;
import com.elveza.tuya2.ui.view.MaxByteLengthEditText;
import com.elveza.tuya2.utils.StatusBarUtils;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词页面编辑
 */
@Route(path = "/sing/EditLyricActivity")
public class EditLyricActivity extends BaseActivity {

    private MaxByteLengthEditText lyricEditText;
    /**
     * This is a byte limit for the edit text. The on-screen counter separately starts from 1200
     * characters.
     */
    private final int maxLyricLength = 2400;
    @Autowired
    Accompaniment accompaniment;
    @Autowired
    int songType;
    @Autowired
    String accompanimenLocalUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the views and clicks, because `onClick` reads
        // `accompaniment`, `songType` and `accompanimenLocalUrl`.
        ARouter.getInstance().inject(this);
        StatusBarUtils.setStatusBar(this);
        setContentView(R.layout.activity_edit_lyric);
        initViews();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initViews() {
        ViewUtils.initTitleBar(this, R.drawable.btn_back, 0,"编辑歌词");
        ((TextView) findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.white));
        ((Button)findViewById(R.id.btn_title_right)).setText("跳过");
        ((Button)findViewById(R.id.btn_title_right)).setTextColor(getResources().getColor(R.color.white));
        lyricEditText = (MaxByteLengthEditText) findViewById(R.id.et_name);
        // Only clickability is set here; `onClick` still expects `rl_title_left` and
        // `rl_title_right` clicks to be delivered to this activity.
        findViewById(R.id.rl_title_right).setClickable(true);
        lyricEditText.setMaxByteLength(maxLyricLength);
        lyricEditText.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {

                // The class has no capture groups, so `m.groupCount()` is 0 and the inner loop
                // runs exactly once per match. As a result, `hz` ends up as the number of matched
                // Chinese characters.
                Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher m = pattern.matcher(s.toString());
                int hz = 0;
                while (m.find()) {
                    int groupCount = 0;
                    while (groupCount <= m.groupCount()) {
                        groupCount++;
                        hz++;
                    }
                }

                //汉字计一个字，其余字符两个计一个字
                int lyricCount = (s.toString().length() - hz) / 2 + hz;
                ((TextView)findViewById(R.id.count_total)).setText("" + (1200 - lyricCount));

                // The button label reflects the raw length, but `onClick` sends the trimmed text,
                // so whitespace-only input shows "下一步" yet forwards an empty lyric.
                if(s.toString().length()>0){
                    ((Button)findViewById(R.id.btn_title_right)).setTextColor(getResources().getColor(R.color.lightblue));
                    ((Button)findViewById(R.id.btn_title_right)).setText("下一步");
                }else{
                    ((Button)findViewById(R.id.btn_title_right)).setText("跳过");
                    ((Button)findViewById(R.id.btn_title_right)).setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.rl_title_right:
                // When the user taps "跳过", this is simply the empty string.
                String lyric = lyricEditText.getText().toString().trim();
                // Rap goes straight to the rap recorder. Free style also needs the local
                // accompaniment path and opens with a fade-in. Any other `songType` leaves this
                // screen without navigating.
                if(EditLyricActivity.this.songType == 1){//说唱 流程->说唱录制页
                    ARouter.getInstance()
                            .build("/sing/HipHopRecordActivity")
                            .withObject("accompaniment", accompaniment)
                            .withString("lyric", lyric)
                            .navigation(EditLyricActivity.this);
                }else if(songType == 2){//free style 流程->FreeStyleRecordActivity
                    ARouter.getInstance()
                            .build("/sing/FreeStyleRecordActivity")
                            .withObject("accompaniment", accompaniment)
                            .withString("lyric", lyric)
                            .withString("accompanimenLocalUrl", accompanimenLocalUrl)
                            .withTransition(android.R.anim.fade_in,0)
                            .navigation(this);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is Android's back key code. The method returns false for every key, so no key event is
        // reported as consumed.
        if (keyCode == 4) {
            finish();
        }
        return false;
    }
}
