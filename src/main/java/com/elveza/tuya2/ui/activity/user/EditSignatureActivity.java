/*
 * Lets the user edit a personal signature of at most 40 characters. onCreate binds the views and
 * reads the "sign" extra through initListeners. It then calls initViews, which fills the input and
 * attaches a watcher that does three things: it shows the save button only while there is text,
 * updates the remaining-character counter and trims any overflow. Saving stores the untrimmed text
 * in UserSession under "signature" and closes the screen. The back button and the back key hide
 * the keyboard and close without saving. initListeners must run before initViews, because
 * initViews shows the value it reads.
 */
package com.elveza.tuya2.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elveza.tuya.R;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.utils.UserSession;
import com.elveza.tuya2.utils.ToastUtils;

@Route(path = "/mine/EditSignatureActivity")
public class EditSignatureActivity extends BaseActivity {
    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.btn_title_right)
    TextView btnTitleRight;
    @Bind(R.id.edit_text)
    EditText editText;
    @Bind(R.id.curr_count)
    TextView currCount;
    private String signature = "";
    protected UserSession userInfo = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_signature);
        ButterKnife.bind(this);
        userInfo = UserSession.getInstance();
        initListeners();
        initViews();
    }

    @Override
    protected void initListeners() {
        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        signature = getIntent().getStringExtra("sign");

    }

    @Override
    public void initViews() {
        editText.setText(signature);
        // The counter shows the characters still allowed: an initial "hello" shows 35.
        // btnTitleRight keeps its layout visibility until the first text change, because only the
        // watcher changes it.
        currCount.setText(String.valueOf(40-editText.getText().toString().length()));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This reads the EditText's current text rather than s. Both hold the same content
                // at this point.
                if(editText.getText().toString().length()>0) {
                    btnTitleRight.setVisibility(View.VISIBLE);
                }else {
                    btnTitleRight.setVisibility(View.GONE);
                }
                //edittext还可以设置的字数
                currCount.setText(String.valueOf(40-editText.getText().toString().length()));

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the text within 40 characters by deleting the excess just before the
                // selection end, or from index 40 when there is not enough text before it. The
                // deletion fires this watcher again, which then sees 40 or fewer.
                if(editText.getText().toString().length()>40){
                    int end = editText.getSelectionEnd();
                    // Example: 43 characters with the cursor at 20 gives start 17, so characters
                    // 17 to 20 are removed. With 45 characters and the cursor at 2, start is -3,
                    // so characters 40 to 45 go instead.
                    int start = end - (s.length() - 40);
                    if (start >= 0) {
                        s.delete(start, end);
                    } else {
                        s.delete(40, s.length());
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Every key returns false without calling super, so
        // only back does anything here.
        if(keyCode == 4) {
            showProgress();
            this.finish();
        }
        return false;
    }

    @OnClick({R.id.btn_title_left, R.id.btn_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                showProgress();
                this.finish();
                break;
            case R.id.btn_title_right:
                // Text made only of spaces is refused, but a valid signature is stored with its
                // surrounding spaces intact.
                if(editText.getText().toString().trim().length()>0) {
                    userInfo.put("signature", editText.getText().toString());
                    this.finish();
                }else {
                    ToastUtils.show("签名不能为空");
                }
                break;
        }
    }

    // Hides the soft keyboard
    private void showProgress(){
        // peekDecorView gives null before the window's decor exists. In that case the keyboard is
        // left as is.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
