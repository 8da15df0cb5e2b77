/*
 * Shows a male/female choice and saves it to the user profile. onResume marks the stored choice:
 * the preference value "2" selects female, and anything else, including an empty value, selects
 * male. Tapping a row marks it immediately, sends 1 for male or 2 for female as the "sex" field
 * through API.modifyUserInfo, and closes the screen when the callback runs.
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

public class SelectSexActivity extends BaseActivity {
    RelativeLayout male, female;
    ImageView iv_male, iv_female;
    Button mBtnLeft, mBtnRight;
    /**
     * Holds the last tapped choice, 1 for male or 2 for female, and is set together with the value
     * that is sent.
     */
    int ismale = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sex);
        initViews();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the marks follow the stored preference rather than the last
        // tap.
        if(mPrefUtils.getData(R.string.pref_user_sex, "").equals("2")){
            iv_female.setVisibility(View.VISIBLE);
            iv_male.setVisibility(View.INVISIBLE);
        }else{
            iv_male.setVisibility(View.VISIBLE);
            iv_female.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initViews() {
        WidgetUtil.setTitle(this, R.drawable.btn_back,0, "性别");
        iv_male = (ImageView) findViewById(R.id.iv_male);
        iv_female = (ImageView) findViewById(R.id.iv_female);
        mBtnLeft = (Button) findViewById(R.id.btn_title_left);
        // Both title buttons get their icons, their visibility and this activity as click listener
        // directly here, after WidgetUtil.setTitle.
        mBtnLeft.setBackground(getResources().getDrawable(R.drawable.btn_back));
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(this);
        mBtnRight = (Button) findViewById(R.id.btn_title_right);
        mBtnRight.setBackground(getResources().getDrawable(R.drawable.confirm_icon));
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setOnClickListener(this);
        male = (RelativeLayout) findViewById(R.id.rl_male);
        male.setOnClickListener(this);
        female = (RelativeLayout) findViewById(R.id.rl_female);
        female.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_title_left:
                this.finish();
                break;
            case R.id.rl_male:
                iv_male.setVisibility(View.VISIBLE);
                iv_female.setVisibility(View.INVISIBLE);
                ismale = 1;
                // The mark changes before the request is sent; the screen closes only from the
                // callback, so until then it stays open showing the new mark.
                API.modifyUserInfo(SelectSexActivity.this, ConstantCenter.user104, "sex", 1, new RequestCallback() {
                    @Override
                    public void callback() {
                        SelectSexActivity.this.finish();
                    }
                });
                break;
            case R.id.rl_female:
                iv_female.setVisibility(View.VISIBLE);
                iv_male.setVisibility(View.INVISIBLE);
                ismale = 2;
                // Same flow as the male row, with code 2.
                API.modifyUserInfo(SelectSexActivity.this, ConstantCenter.user104, "sex", 2, new RequestCallback() {
                    @Override
                    public void callback() {
                        SelectSexActivity.this.finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void loadData() {

    }
}
