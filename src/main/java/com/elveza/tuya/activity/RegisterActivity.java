/*
 * Runs phone-number sign-up: three text watchers enable the next button only when phone, code and
 * a password of at least six characters are all filled in. Requesting a code starts a one-second
 * Timer whose ticks reach the main-thread handler, which shows the countdown and restores the
 * request link at zero. A successful registration logs in at once with the same credentials,
 * stores the returned user id, token and name in mPrefUtils, fetches the user info and then closes
 * the screen.
 */
package com.elveza.tuya.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.mine.AgreementActivity;
import com.elveza.tuya.activity.mine.MeActivity;
import com.elveza.tuya.adapter.TextWatcherAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {

    private EditText mInputPhoneNum;
    private EditText mInputCode;
    private EditText mInputpwd;
    private Button next;
    TextView getCode;
    TextView timeNum;
    TextView agreement;
    ImageView appLogo;

    /**
     * Seconds left in the code countdown. The timer thread decrements it and the handler reads and
     * resets it. The R.id.get_code branch of onClick always sets it to 60 before calling start(),
     * so the initial 5 is never shown.
     */
    private int countdown = 5;
    ImageView usericon;
    ImageView identifycodeicon;
    ImageView pwdicon;
    ImageView deletePwd;
    ImageView checkPwd;
    ImageView deletePhoneNum;
    ImageView deleteIdentifyCode;


    /**
     * A new Timer is created on every code request in start(). It is cancelled either by the
     * handler when the count reaches zero or by getCode's failure branch.
     */
    private Timer timer;
    String name;
    String identifycode;

    /**
     * Holds the identifyCode value from a successful code-request reply.
     */
    private String code2 = "";
    boolean getidentifycode = false;
    private String countDown;

    /**
     * True while the password is shown as plain text. The checkpwd click toggles it and the
     * delete_pwd click resets it.
     */
    private boolean ischecked = false;

    private Button mBtnLeft;
    private TextView mTvTitle;

    private ValueAnimator animator;

    /**
     * Created on the main thread, so handleMessage runs there and may touch views even though the
     * messages come from the Timer thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Example: the first tick arrives while countdown is 60 and shows "60". Each later
            // tick shows one less, until a tick that sees 0 restores the link.
            countDown = String.valueOf(countdown);
            timeNum.setText("" + countDown);
            if (countdown == 0) {
                timer.cancel();
                timeNum.setVisibility(View.GONE);
                deleteIdentifyCode.setVisibility(View.GONE);
                getCode.setVisibility(View.VISIBLE);
                getCode.setText("获取验证码");
                getCode.setTextColor(Color.parseColor("#ff9500"));
                getCode.setClickable(true);
                // Resetting here leaves the counter ready for the next request, although onClick
                // sets it to 60 again anyway.
                countdown = 60;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ComponentsManager.getComponentManager().pushComponent(this);
        ComponentsManager.getComponentManager().pushSongComponent(this);
        initViews();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        findViewById(R.id.rl_title_left).setVisibility(View.VISIBLE);
        mBtnLeft = (Button) findViewById(R.id.btn_title_left);
        mBtnLeft.setBackground(getResources().getDrawable(R.drawable.btn_back));
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(this);

        appLogo = (ImageView) findViewById(R.id.app_logo);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("注册");

        mInputPhoneNum = (EditText) findViewById(R.id.input_phoneNum);
        mInputCode = (EditText) findViewById(R.id.input_code);
        mInputpwd = (EditText) findViewById(R.id.input_password);
        usericon = (ImageView) findViewById(R.id.user_icon);
        identifycodeicon = (ImageView) findViewById(R.id.identifycode_icon);
        pwdicon = (ImageView) findViewById(R.id.pwd_icon);
        getCode = (TextView) findViewById(R.id.get_code);
        timeNum = (TextView) findViewById(R.id.time_num);
        deletePhoneNum = (ImageView) findViewById(R.id.delete_phonenum);
        deletePhoneNum.setOnClickListener(this);
        deletePwd = (ImageView) findViewById(R.id.delete_pwd);
        deletePwd.setOnClickListener(this);
        deleteIdentifyCode = (ImageView) findViewById(R.id.delete_identify_code);
        deleteIdentifyCode.setOnClickListener(this);
        checkPwd = (ImageView) findViewById(R.id.checkpwd);
        checkPwd.setOnClickListener(this);
        getCode.setOnClickListener(this);

        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
        // Starts disabled; only the three text watchers below make it clickable.
        next.setClickable(false);

        agreement = (TextView) findViewById(R.id.agreement);
        agreement.setOnClickListener(this);

        //旋转动画
        animator = ObjectAnimator.ofFloat(appLogo, "rotation", 0, 360);
        animator.setDuration(7500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();

        //获取手机号
        mInputPhoneNum.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same enable rule is repeated in all three watchers: phone non-empty, code
                // non-empty and password length at least six. Each watcher tests its own text s
                // and reads the other two fields, so a change to the rule must be made in all
                // three.
                if (s.length() != 0) {
                    deletePhoneNum.setVisibility(View.VISIBLE);
                    usericon.setImageResource(R.drawable.user_click3);
                    if (mInputCode.getText() != null && mInputCode.getText().length() != 0) {
                        // The two comparisons together mean length >= 6. For example, a
                        // 5-character password keeps next disabled and a 6-character one enables
                        // it.
                        if ((mInputpwd.getText().length() > 6 || mInputpwd.getText().length() == 6) && (mInputpwd.getText() != null)) {
                            next.setBackground(getResources().getDrawable(R.drawable.login_click3));
                            appLogo.setBackground(getResources().getDrawable(R.drawable.logo_able));
                            next.setClickable(true);
                        } else {
                            next.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
                            appLogo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
                            next.setClickable(false);
                        }
                    } else {
                        next.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
                        appLogo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
                        next.setClickable(false);
                    }
                } else {
                    next.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
                    appLogo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
                    next.setClickable(false);
                    // When the phone field becomes empty, next is disabled and the user icon is
                    // switched, but the clear icon stays visible.
                    deletePhoneNum.setVisibility(View.VISIBLE);
                    usericon.setImageResource(R.drawable.user_notclick3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //获取验证码
        mInputCode.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0) {
                    identifycodeicon.setImageResource(R.drawable.identifycode_click3);
                    // The clear icon for the code is shown only while the get_code link is hidden,
                    // which means only while a countdown is running.
                    if (getCode.getVisibility() != View.VISIBLE) {
                        deleteIdentifyCode.setVisibility(View.VISIBLE);
                    } else {
                        deleteIdentifyCode.setVisibility(View.GONE);
                    }

                    if (mInputPhoneNum.getText() != null && mInputPhoneNum.getText().length() != 0) {
                        if ((mInputpwd.getText().length() > 6 || mInputpwd.getText().length() == 6) && (mInputpwd.getText() != null)) {
                            next.setBackground(getResources().getDrawable(R.drawable.login_click3));
                            appLogo.setBackground(getResources().getDrawable(R.drawable.logo_able));
                            next.setClickable(true);
                        } else {
                            next.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
                            appLogo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
                            next.setClickable(false);
                        }
                    } else {
                        next.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
                        appLogo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
                        next.setClickable(false);
                    }
                } else {
                    deleteIdentifyCode.setVisibility(View.GONE);
                    identifycodeicon.setImageResource(R.drawable.identifyingcode_notclick3);
                    next.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
                    appLogo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
                    next.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //输入密码
        mInputpwd.addTextChangedListener(new TextWatcherAdapter() {

            // Caches the latest password length, which is taken from s on every change.
            int length = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                length = s.length();

                if (length != 0) {
                    deletePwd.setVisibility(View.VISIBLE);
                    checkPwd.setVisibility(View.VISIBLE);
                } else {
                    deletePwd.setVisibility(View.GONE);
                    checkPwd.setVisibility(View.GONE);
                }

                // The password icon turns active at six characters. Only then are the other two
                // fields checked before enabling next.
                if (length == 6 || length > 6) {
                    pwdicon.setImageResource(R.drawable.pwd_click3);
                    if (mInputPhoneNum.getText() != null && mInputPhoneNum.getText().length() != 0 && (mInputCode.getText() != null) && mInputCode.getText().length() != 0) {
                        next.setBackground(getResources().getDrawable(R.drawable.login_click3));
                        appLogo.setBackground(getResources().getDrawable(R.drawable.logo_able));
                        next.setClickable(true);
                    } else {
                        next.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
                        appLogo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
                        next.setClickable(false);
                    }
                } else {
                    pwdicon.setImageResource(R.drawable.pwd_notclick3);
                    next.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
                    appLogo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
                    next.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        // One click handler serves every registered view. The trailing Log.e call runs after any
        // branch.
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.delete_pwd:
                // Clearing the text fires the password watcher, which itself hides both icons and
                // disables next. The explicit calls here use INVISIBLE instead of the watcher's
                // GONE.
                mInputpwd.setText("");
                deletePwd.setVisibility(View.INVISIBLE);
                checkPwd.setVisibility(View.INVISIBLE);
                ischecked = false;
                break;
            case R.id.checkpwd:
                if (ischecked) {
                    ischecked = false;
                    // PasswordTransformationMethod masks the characters, and
                    // HideReturnsTransformationMethod shows them as typed.
                    mInputpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    checkPwd.setImageResource(R.drawable.passwordunable1);
                } else {
                    ischecked = true;
                    mInputpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    checkPwd.setImageResource(R.drawable.passwordable1);
                }
                break;
            case R.id.delete_phonenum:
                // Clearing fires the phone watcher, which disables next.
                mInputPhoneNum.setText("");
                deletePhoneNum.setVisibility(View.GONE);
                break;
            case R.id.delete_identify_code:
                mInputCode.setText("");
                deleteIdentifyCode.setVisibility(View.GONE);
                break;
            case R.id.get_code: {
                //获取验证码
                if (mInputPhoneNum.getText().length() == 0) {
                    CommonUtil.showToast(this, "请输入手机号");
                } else {
                    // The UI switches to countdown mode before the request is sent. getCode's
                    // failure branch switches it back.
                    getCode.setVisibility(View.GONE);
                    timeNum.setVisibility(View.VISIBLE);
                    String phone_number = mInputPhoneNum.getText().toString().trim();
                    mInputCode.getText().toString().trim();
                    getCode(phone_number);
                    getCode.setClickable(false);
                    getCode.setTextColor(0xffA5A5A5);
                    // Must be set before start(), because the first tick runs with zero delay and
                    // displays this value immediately.
                    countdown = 60;
                    start();
                }
                break;
            }
            case R.id.next: {
                String phone_number = mInputPhoneNum.getText().toString().trim();
                String code = mInputCode.getText().toString().trim();
                String pwd = mInputpwd.getText().toString().trim();

                // Checks run in order: phone format, then code, then password. The first failure
                // shows its toast and nothing is sent.
                if (!CommonUtil.isMobileNum(phone_number)) {
                    CommonUtil.showToast(this, "请输入正确的手机号码");
                } else if (code.equals("")) {
                    CommonUtil.showToast(this, "请输入验证码");
                } else if (pwd.equals("")) {
                    CommonUtil.showToast(this, "请输入密码");
                } else {
                    // The server receives the MD5 digest of the trimmed password, never the typed
                    // text.
                    String MD5UserPass = StringUtils.getMD5Code(pwd);

                    register(phone_number, MD5UserPass, code);

                }
                break;
            }

            case R.id.agreement:
                ChangeActivityUtil.changeActivity(this, AgreementActivity.class);
                break;
            default:
                break;

        }
        Log.e("minputnum", mInputPhoneNum.getText().toString());
    }

    /**
     * Schedules a tick at once and then every 1000 ms on the Timer's own thread. Each tick posts a
     * message first and then decrements, so the display runs 60, 59, … 0 and the link comes back
     * about 60 seconds after the tap.
     */
    private void start() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
                countdown--;
            }
        };

        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);

    }

    /**
     * Sends a GET with the phone number in the query string and an empty parameter map. When no
     * network is available, it shows a toast and sends nothing.
     */
    public void getCode(String phone_number) {
        if (!CommonUtil.networkIsAvaiable(this)) {
            CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
        } else {
            Map<String, Object> requestInfo = new HashMap<>();
            requestInfo.put("method", "GET");
            String url = Constants.getIdentifyingCode + "?phoneNumber=" + phone_number;
            requestInfo.put("url", url);
            Map<String, Object> requestParams = new HashMap<>();

            CommonUtil.showProgressDialog(this);
            new HttpClient(this, new JSONObjectCallback() {
                @Override
                public void setServerResult(String data) {
                    CommonUtil.dismissProgressDialog();
                    // A null result from API.ShowToast is treated as failure, and any other result
                    // as success.
                    Map<String, Object> map = API.ShowToast(RegisterActivity.this, data);
                    if (map != null) {
                        Map<String, Object> dataMap = (Map<String, Object>) map.get("data");
                        code2 = (String) dataMap.get("identifyCode");
                    } else {
                        // On failure, the link is restored exactly as the handler does at zero,
                        // except that countdown is not reset; the next request sets it to 60
                        // before starting.
                        timer.cancel();
                        getCode.setVisibility(View.VISIBLE);
                        timeNum.setVisibility(View.GONE);
                        deleteIdentifyCode.setVisibility(View.GONE);
                        getCode.setText("获取验证码");
                        getCode.setTextColor(Color.parseColor("#ff9500"));
                        getCode.setClickable(true);
                    }
                }
            }).execute(requestInfo, requestParams);
        }

    }

    /**
     * register
     *
     * @param phonenum
     */
    private void register(final String phonenum, final String password, String code) {
        // POSTs the phone number twice, as phoneNumber and as username, together with the MD5
        // password digest and the entered code.
        if (!CommonUtil.networkIsAvaiable(this)) {
            CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
        } else {
            Map<String, Object> requestInfo = new HashMap<>();
            requestInfo.put("method", "POST");
            String url = Constants.register;
            requestInfo.put("url", url);
            Map<String, Object> requestParams = new HashMap<>();
            requestParams.put("phoneNumber", phonenum);
            requestParams.put("password", password);
            requestParams.put("username", phonenum);
            requestParams.put("code", code);
            CommonUtil.showProgressDialog(this);
            new HttpClient(this, new JSONObjectCallback() {
                @Override
                public void setServerResult(String data) {
                    CommonUtil.dismissProgressDialog();
                    Map<String, Object> map = API.ShowToast(RegisterActivity.this, data);
                    if (map != null) {
                        // Here password is the MD5 digest. It is DES-encrypted with
                        // StringUtils.encrypt and used for an automatic login. If encryption or
                        // the login call throws, the error is only printed and the user stays on
                        // this screen.
                        String desUserPass = "";
                        try {
                            desUserPass = StringUtils.encrypt(password, "YOUR_DES_KEY");
                            login(phonenum, desUserPass);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }).execute(requestInfo, requestParams);
        }
    }

    /**
     * 登录
     *
     * @param userName
     * @param userPass
     */
    private void login(final String userName, final String userPass) {

        // Sends the phone, the encrypted digest and a fixed terminal value of 1. The progress
        // dialog shown here is dismissed in parsejson.
        if (!CommonUtil.networkIsAvaiable(this)) {
            CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
        } else {
            Map<String, Object> requestInfo = new HashMap<>();
            requestInfo.put("method", "POST");
            String url = Constants.login;
            requestInfo.put("url", url);
            Map<String, Object> requestParams = new HashMap<>();
            requestParams.put("terminal", 1);
            requestParams.put("phone", userName);
            requestParams.put("password", userPass);
            CommonUtil.showProgressDialog(this);
            new HttpClient(this, new JSONObjectCallback() {
                @Override
                public void setServerResult(String data) {
                    parsejson(userName, userPass, data);
                }
            }).execute(requestInfo, requestParams);
        }
    }

    /**
     * Parses the reply before saving it. If parsedata throws, for example on a missing token, the
     * raw JSON is not stored and the screen stays open.
     */
    private void parsejson(String userName, String userPass, String data) {

        CommonUtil.dismissProgressDialog();
        Map<String, Object> map = API.ShowToast(RegisterActivity.this, data);

        try {
            parsedata(map, userName, -1);
            mPrefUtils.saveData(R.string.pref_user_json, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing unless the reply has a non-null data map. The sex value comes from parsejson as
     * -1 and is saved as the string "-1".
     */
    private void parsedata(Map<String, Object> map, final String userName, int sex) {
        if (map != null) {
            if (map.get("data") != null) {
                Map<String, Object> mapdata = (Map<String, Object>) map.get("data");
                if (mapdata != null) {
                    // This flag is set as soon as a data map is present, before any user field is
                    // read.
                    MeActivity.mNeedRefresh = 1;

                    Map<String, Object> user = (Map<String, Object>) mapdata.get("user");
                    if (user != null) {
                        // Registers push with the user id and then saves it. Without a user object
                        // both steps are skipped, and the later getData call falls back to "".
                        CommonUtil.setPush(RegisterActivity.this, user.get("id").toString());
                        mPrefUtils.saveData(R.string.pref_userId, user.get("id").toString());
                    }
                    // If there is no token, toString throws a NullPointerException, which
                    // parsejson catches.
                    mPrefUtils.saveData(R.string.pref_token, mapdata.get("token").toString());


                    // Names longer than 12 characters are cut to their first 11. For example, a
                    // 13-character name is stored as 11 characters, while a 12-character one is
                    // stored whole.
                    if (userName.length() > 12) {
                        mPrefUtils.saveData(R.string.pref_user_name, userName.substring(0, 11));
                    } else {
                        mPrefUtils.saveData(R.string.pref_user_name, userName);
                    }
                    mPrefUtils.saveData(R.string.pref_user_sex, String.valueOf(sex));

                    // Runs only after the user id has been saved above. Whatever the reply, its
                    // callback closes this screen and pops the component pushed in onCreate.
                    API.getUserInfoData(this, mPrefUtils, mPrefUtils.getData(R.string.pref_userId, ""), new JSONObjectCallback() {
                        @Override
                        public void setServerResult(String jsonStr) {

                            finish();
                            ComponentsManager.getComponentManager().popSongComponent();
                        }
                    });
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the infinite logo rotation started in initViews.
        animator.cancel();
    }
}
