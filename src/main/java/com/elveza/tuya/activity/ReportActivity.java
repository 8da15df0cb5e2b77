/*
 * Lets the user report an item identified by the "id" intent extra. The text is capped at 200
 * characters with a live counter, and an optional contact is taken. Pressing the right title
 * button sends a POST and then leaves the screen.
 */
package com.elveza.tuya.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya2.ui.adapter.TextWatcherAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Use:举报
 */
public class ReportActivity extends BaseActivity{
    Button back;
    Button confirm;
    EditText text,email;
    TextView writeNumber;
    /**
     * Comes from the "id" intent extra and is sent as reportId; it is null if the extra is absent.
     */
    String songId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initViews();
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        songId = getIntent().getStringExtra("id");
        WidgetUtil.setTitle(this, R.drawable.btn_back, R.drawable.complete, "举报");
        back = (Button) findViewById(R.id.btn_title_left);
        back.setOnClickListener(this);
        confirm = (Button) findViewById(R.id.btn_title_right);
        confirm.setOnClickListener(this);
        text = (EditText) findViewById(R.id.textView);
        email = (EditText) findViewById(R.id.email);
        writeNumber = (TextView) findViewById(R.id.tv_writenumber);
        // Keeps the character counter current and enforces the 200-character limit.
        text.addTextChangedListener(new TextWatcherAdapter() {
            private CharSequence wordNum;//记录输入的文字
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Captures the text after each change so that afterTextChanged can compare its
                // length with the limit.
                wordNum = s;//实时记录输入的文字
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is set before any trimming. When text.setText below runs, this
                // watcher fires again and refreshes the count.
                int number = s.length();
                writeNumber.setText("" + number);
                selectionStart = text.getSelectionStart();
                selectionEnd = text.getSelectionEnd();
                // Example: typing a 201st character at the end gives selectionStart 201. The range
                // [200, 201) is deleted and the cursor is placed at 200, which brings the text
                // back to 200 characters.
                if (wordNum.length() > 200) {
                    //删除多余输入的字（不会显示出来）
                    s.delete( selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    text.setText(s);
                    text.setSelection(tempSelection);//设置光标位置
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.btn_title_right:
                // Trimming means that whitespace-only text is rejected.
                if(text.getText().toString().trim().length() == 0){
                    CommonUtil.showToast(this,"请输入举报内容");
                }else{
                    postReport();
                }
                break;
        }
    }

    private void postReport(){
            if (!CommonUtil.networkIsAvaiable(this)) {
                CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
            } else {
                Map<String, Object> requestInfo = new HashMap<>();
                requestInfo.put("method", "POST");
                String url = Constants.postReport;
                requestInfo.put("url", url);
                Map<String, Object> requestParams = new HashMap<>();
                // The untrimmed text is sent, and reportType is always 0.
                requestParams.put("text", text.getText().toString());
                requestParams.put("reportId", songId);
                requestParams.put("reportType", 0);
                // The contact field is included whenever getText returns an object, even if it
                // holds an empty string.
                if(email.getText() != null){
                    requestParams.put("contact", email.getText().toString());
                }
                CommonUtil.showProgressDialog(ReportActivity.this);
                new HttpClient(this, new JSONObjectCallback() {
                    @Override
                    public void setServerResult(String data) {
                        // The reply data is not read: any callback shows the success toast and
                        // goes back.
                        CommonUtil.dismissProgressDialog();
                        CommonUtil.showToast(ReportActivity.this,"举报成功");
                        onBackPressed();
                    }
                }).execute(requestInfo, requestParams);
            }
    }
}
