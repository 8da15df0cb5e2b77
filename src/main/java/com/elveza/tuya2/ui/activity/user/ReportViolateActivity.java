/*
 * Lets the user report content: the report text and a contact go to SearchApi.reportViolation
 * along with violateType and targetId, which @Autowired injection fills. A text watcher dims and
 * disables the submit button while the report text is empty, and the click handler checks the text
 * and the contact before sending. On success a confirmation toast is shown and the screen closes;
 * on error the server's message is shown and the screen stays open for another try.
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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.response.other.ReportViolateResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SearchApi;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/user/ReportViolateActivity")
public class ReportViolateActivity extends BaseActivity {
    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.edit_text)
    EditText editText;
    @Bind(R.id.btn_title_right)
    TextView btnTitleRight;
    @Bind(R.id.contact_way)
    EditText contactWay;

    @Autowired
    String violateType;
    @Autowired
    long targetId;
    private SearchApi reportService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_violate);
        // The API is fetched before binding. initViews needs editText and btnTitleRight bound, so
        // it has to follow ButterKnife.bind.
        reportService = KtvManager.getInstance().getServiceManager().getSearchApi();
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This checks the untrimmed text, so a report of only spaces enables the button;
                // the click handler then trims it and asks for input instead of sending.
                if (editText.getText().toString().length() > 0) {
                    btnTitleRight.setAlpha((float) 1.0);//  alpha为完全不透明
                    btnTitleRight.setClickable(true);// clickable为true时可以点击
                } else {
                    btnTitleRight.setAlpha((float) 0.3); //alpha为半透明
                    btnTitleRight.setClickable(false);// clickable为false时无法点击
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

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
                // There are three cases: text and contact both present, which validates the
                // contact; text empty after trim, which only prompts; text present with no
                // contact, which sends without checking a contact.
                if (editText.getText().toString().trim().length() > 0 && contactWay.getText().toString().trim().length() > 0) {
                    if (!isDigits(contactWay.getText().toString().trim()) || isPhoneNumber(contactWay.getText().toString().trim())) {
                        if (isDigits(contactWay.getText().toString().trim()) || isEmail(contactWay.getText().toString().trim())) {
                            // The untrimmed report and contact are sent, even though validation
                            // used trimmed copies.
                            reportService.reportViolation(editText.getText().toString(), violateType, targetId, contactWay.getText().toString(), new ResponseCallback<ReportViolateResponse>() {
                                @Override
                                public void onSuccess(ReportViolateResponse callObj) {
                                    ToastUtils.show("举报信息已提交");
                                    finish();
                                }

                                @Override
                                public void onError(int msgCode, String responseMsg) {
                                    ToastUtils.show(responseMsg);
                                }
                            });
                        } else {
                            ToastUtils.show("手机或邮箱格式不正确");
                        }
                    } else {
                        ToastUtils.show("手机或邮箱格式不正确");
                    }
                } else if (editText.getText().toString().trim().length() == 0) {
                    ToastUtils.show("请输入意见反馈");
                } else {
                    // Here the contact is empty after trim, so whatever whitespace it holds is
                    // sent without the format checks.
                    reportService.reportViolation(editText.getText().toString(), violateType, targetId, contactWay.getText().toString(), new ResponseCallback<ReportViolateResponse>() {
                        @Override
                        public void onSuccess(ReportViolateResponse callObj) {
                            ToastUtils.show("举报信息已提交");
                            finish();
                        }

                        @Override
                        public void onError(int msgCode, String responseMsg) {
                            ToastUtils.show(responseMsg);
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    public boolean isPhoneNumber(String number) {
        // Matches a landline: 0, then 10, 2x or a three-digit group starting 3-9, then up to three
        // '-' or ' ' separators, then 7 or 8 digits. It also matches an 11-digit number starting
        // 13 through 19, with an optional leading 0. Both "01012345678" and "13812345678"
        // match.
        Pattern p = Pattern.compile("^(0(10|2\\d|[3-9]\\d\\d)[- ]{0,3}\\d{7,8}|0?1[3-9]\\d{9})$");
        return p.matcher(number).matches();
    }

    public boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    public boolean isDigits(String str) {
        // '*' also accepts the empty string, so isDigits("") is true; callers here only pass
        // contacts already checked to be non-empty.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
}
