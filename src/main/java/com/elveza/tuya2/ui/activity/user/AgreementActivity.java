/*
 * Displays the agreement layout with a back button. Both the title button and the hardware back
 * key close the screen, and no other logic runs.
 */
package com.elveza.tuya2.ui.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elveza.tuya.R;
import com.elveza.tuya2.ui.activity.BaseActivity;

public class AgreementActivity extends BaseActivity {


    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {

    }

    /**
     * finish is called only for the back key. The method returns false for every key, including
     * back after finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return false;
    }

    @OnClick(R.id.btn_title_left)
    public void onViewClicked() {
        finish();
    }
}
