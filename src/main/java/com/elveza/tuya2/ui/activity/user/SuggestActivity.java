/*
 * Collects a feedback message and a contact phone or email, checks both, and hands them to
 * AccountPresenter, which answers through onFeedbackSent or onFeedbackFailed. Views must be bound
 * after setContentView and before initViews, because the text watcher set up there reads the bound
 * fields. The send handler picks a phone or an email check by whether the contact is all digits.
 */
package com.elveza.tuya2.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elveza.tuya.R;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.ProgressView;
import com.elveza.tuya2.ui.presenter.AccountPresenter;
import com.elveza.tuya2.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/mine/SuggestActivity")
public class SuggestActivity extends BaseActivity implements ProgressView {
    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.edit_text)
    EditText editText;
    @Bind(R.id.btn_title_right)
    TextView btnTitleRight;
    @Bind(R.id.contact_way)
    EditText contactWay;
    /**
     * Created with this activity as its ProgressView, so the presenter reports its result through
     * onFeedbackSent and onFeedbackFailed below.
     */
    private AccountPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        ButterKnife.bind(this);
        presenter = new AccountPresenter(this);

        initViews();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field rather than charSequence; any length above zero, whitespace
                // included, shows the send view at full opacity and makes it clickable, otherwise
                // it drops to 0.3 alpha and stops taking clicks.
                if (editText.getText().toString().length() > 0){
                    btnTitleRight.setAlpha(1.0f);
                    btnTitleRight.setClickable(true);
                }else {
                    btnTitleRight.setAlpha(0.3f);
                    btnTitleRight.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick({R.id.btn_title_left, R.id.btn_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.btn_title_right:
                if (editText.getText().toString().trim().length()>0 && contactWay.getText().toString().trim().length()>0){
                    if (isDigits(contactWay.getText().toString().trim())&&!isPhoneNumber(contactWay.getText().toString().trim())){
                        ToastUtils.show("手机或邮箱格式不正确");
                        return;
                    }else if (!isDigits(contactWay.getText().toString().trim())&&!isEmail(contactWay.getText().toString().trim())){
                        ToastUtils.show("手机或邮箱格式不正确");
                        return;
                    }
                    // The checks above used trimmed text, but the presenter receives the untrimmed
                    // field contents.
                    presenter.suggestFeedback(this,appHelper,editText.getText().toString(),contactWay.getText().toString());
                }else {
                    // The two checks run independently, so each blank field gets its own toast
                    // call.
                    if (editText.getText().toString().trim().length()==0){
                        ToastUtils.show("请输入意见反馈");
                    }
                    if (contactWay.getText().toString().trim().length()==0){
                        ToastUtils.show("请输入联系方式");
                    }
                }
                break;
        }
    }

    @Override
    public void onFeedbackSent() {
        // Success closes the screen; on failure below the screen stays open with the typed text
        // intact.
        ToastUtils.show("反馈成功");
        finish();
    }

    @Override
    public void onFeedbackFailed() {
        ToastUtils.show("反馈失败");
    }

    /**
     * 判断手机格式是否正确
     * @param mobiles
     * 输入的手机号码
     * @return true正确，false不正确
     */
    public boolean isPhoneNumber(String mobiles){
        // Accepts an 11-digit mobile starting 13 through 19 with an optional leading 0 (e.g.
        // "13812345678"), or a landline with area code 010, 02x or 0 plus three digits, then 7–8
        // digits (e.g. "01012345678").
        String telRegex = "^(0(10|2\\d|[3-9]\\d\\d)[- ]{0,3}\\d{7,8}|0?1[3-9]\\d{9})$";
        // The landline branch also allows up to three dashes or spaces after the area code, so
        // '010-12345678' matches; Pattern.matches compiles the pattern on each call and needs the
        // whole string to match.
        return Pattern.matches(telRegex, mobiles);
    }

    /**
     * 判断邮箱是否合法
     *
     * @param string
     *              邮箱字符串
     * @return boolean
     *              返回是否是正确邮箱格式
     */
    public boolean isEmail(String string) {
        String regEx1 = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx1);
        m = p.matcher(string);
        if (m.matches())
            return true;
        else
            return false;
    }
    /**
     * 方法描述 判断是否为数字类型
     */
    public boolean isDigits(String str) {
        // matches() needs the whole string to be digits and '*' allows zero of them, so an empty
        // string returns true while '138abc' returns false.
        Pattern pattern = Pattern.compile("[0-9]*"); // 判断是否全为数字
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

}
