/*
 * Lets the user pick one of three emotional states and saves it to the user profile, using codes
 * 1, 2 and 3 for the single, in-love and in-marriage rows. onResume reads the stored preference,
 * which defaults to "1", and marks the matching row, so an unknown value falls back to the first
 * row. Each row click moves the mark, stores the code in states and sends it as "emotionStatus"
 * through API.modifyUserInfo, finishing the screen once the callback runs. Every branch makes
 * exactly one mark visible and the other two invisible, which keeps the choice exclusive.
 */
package com.elveza.tuya.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.callback.RequestCallback;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.utils.WidgetUtil;

public class SelectStatesActivity extends BaseActivity {
    RelativeLayout rl_single, rl_inLove, rl_inMarriage;
    ImageView iv_single, iv_inLove, iv_inMarriage;
    /**
     * The code last chosen; it starts at 1 and is overwritten before each request.
     */
    int states = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_states);
        initViews();
    }


    @Override
    protected void initVariables() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default "1" means a user with no stored state sees the first row marked.
        switch (mPrefUtils.getData(R.string.pref_emotion_status, "1")){
            case "1":
                iv_single.setVisibility(View.VISIBLE);
                iv_inLove.setVisibility(View.INVISIBLE);
                iv_inMarriage.setVisibility(View.INVISIBLE);
                break;
            case "2":
                iv_single.setVisibility(View.INVISIBLE);
                iv_inLove.setVisibility(View.VISIBLE);
                iv_inMarriage.setVisibility(View.INVISIBLE);
                break;
            case "3":
                iv_single.setVisibility(View.INVISIBLE);
                iv_inLove.setVisibility(View.INVISIBLE);
                iv_inMarriage.setVisibility(View.VISIBLE);
                break;
            // Any other stored value is shown the same way as code 1.
            default:
                iv_single.setVisibility(View.VISIBLE);
                iv_inLove.setVisibility(View.INVISIBLE);
                iv_inMarriage.setVisibility(View.INVISIBLE);
                break;

        }
    }

    @Override
    protected void initViews() {
        // Only the left title button gets a listener; 0 is passed to setTitle for the right one.
        WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "情感状态");
        ((Button)findViewById(R.id.btn_title_left)).setOnClickListener(this);
        iv_single = (ImageView)findViewById(R.id.iv_single);
        iv_inLove = (ImageView)findViewById(R.id.iv_inlove);
        iv_inMarriage = (ImageView)findViewById(R.id.iv_inmarriage);
        rl_single = (RelativeLayout)findViewById(R.id.rl_single);
        rl_inLove = (RelativeLayout)findViewById(R.id.rl_inlove);
        rl_inMarriage = (RelativeLayout)findViewById(R.id.rl_inmarriage);
        rl_single.setOnClickListener(this);
        rl_inLove.setOnClickListener(this);
        rl_inMarriage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_title_left:
                this.finish();
                break;
            case R.id.rl_single:
                iv_single.setVisibility(View.VISIBLE);
                iv_inLove.setVisibility(View.INVISIBLE);
                iv_inMarriage.setVisibility(View.INVISIBLE);
                states = 1;
                // The mark moves before the request, so the new choice is shown while the update
                // runs; the screen closes only from the callback.
                API.modifyUserInfo(SelectStatesActivity.this, ConstantCenter.user102, "emotionStatus", states, new RequestCallback() {
                    @Override
                    public void callback() {
                        SelectStatesActivity.this.finish();
                    }
                });
                break;
            case R.id.rl_inlove:
                iv_single.setVisibility(View.INVISIBLE);
                iv_inLove.setVisibility(View.VISIBLE);
                iv_inMarriage.setVisibility(View.INVISIBLE);
                states = 2;
                // Same flow with code 2.
                API.modifyUserInfo(SelectStatesActivity.this, ConstantCenter.user102, "emotionStatus", states, new RequestCallback() {
                    @Override
                    public void callback() {
                        SelectStatesActivity.this.finish();
                    }
                });
                break;
            case R.id.rl_inmarriage:
                iv_single.setVisibility(View.INVISIBLE);
                iv_inLove.setVisibility(View.INVISIBLE);
                iv_inMarriage.setVisibility(View.VISIBLE);
                states = 3;
                // Same flow with code 3.
                API.modifyUserInfo(SelectStatesActivity.this, ConstantCenter.user102, "emotionStatus", states, new RequestCallback() {
                    @Override
                    public void callback() {
                        SelectStatesActivity.this.finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void loadData() {

    }
}
