/*
 * Lets the signed-in user view and edit a profile: avatar, name, sex, a birthday shown as an age,
 * region and signature. onCreate first fills the form from the locally cached LoginPref user, then
 * asks AccountPresenter for the server copy, which arrives in showUserInfo and overwrites the
 * form. Sex, birthday and region are picked in bottom popups that write into the fields sex,
 * birthday and selectedCity and into the labels. The avatar goes through PhotoPickerPopup,
 * onActivityResult and UploadPicturePresenter, ending in avatarUrl. The title's right button
 * builds a ModifyUserInfoRequest from these values, and the presenter reports back through
 * onUserInfoSaved or onUserInfoSaveFailed.
 */
package com.elveza.tuya2.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.RegionModel;
import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.entity.request.user.ModifyUserInfoRequest;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.pictureSelector.util.PathResolver;
import com.elveza.tuya2.modules.region.RegionDao;
import com.elveza.tuya2.modules.region.RegionDatabase;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import com.elveza.tuya2.ui.adapter.TextWatcherAdapter;
import com.elveza.tuya2.ui.bind.UploadPictureView;
import com.elveza.tuya2.ui.bind.UserProfileView;
import com.elveza.tuya2.ui.helper.PhotoPickerPopup;
import com.elveza.tuya2.ui.presenter.AccountPresenter;
import com.elveza.tuya2.ui.presenter.UploadPicturePresenter;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.ui.view.MaxByteLengthEditText;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as the view for both presenters. AccountPresenter calls showUserInfo, onUserInfoLoadFailed,
 * onUserInfoSaved and onUserInfoSaveFailed, and UploadPicturePresenter calls onUploadSuccess and
 * onUploadFailed.
 */
public class EditUserInfoActivity extends BaseActivity implements UploadPictureView, UserProfileView {
    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.btn_title_right)
    TextView btnTitleRight;
    @Bind(R.id.userinfo_img_headpic)
    CircleImageView userinfoImgHeadpic;
    @Bind(R.id.userinfo_et_name)
    MaxByteLengthEditText userinfoEtName;
    @Bind(R.id.userinfo_name)
    LinearLayout userinfoName;
    @Bind(R.id.userinfo_tv_sex)
    TextView userinfoTvSex;
    @Bind(R.id.userinfo_sex)
    LinearLayout userinfoSex;
    @Bind(R.id.userinfo_tv_age)
    TextView userinfoTvAge;
    @Bind(R.id.userinfo_age)
    LinearLayout userinfoAge;
    @Bind(R.id.userinfo_tv_location)
    TextView userinfoTvLocation;
    @Bind(R.id.userinfo_location)
    LinearLayout userinfoLocation;
    @Bind(R.id.userinfo_tv_sign)
    TextView userinfoTvSign;
    @Bind(R.id.userinfo_sign)
    RelativeLayout userinfoSign;

    /**
     * Created in initListeners. onActivityResult and onRequestPermissionsResult both use it, so it
     * must exist before any avatar flow returns a result.
     */
    private PhotoPickerPopup photoPicker;

    // 性别选择框
    private PopupWindow sexPopup = null;
    // 年龄选择框
    private PopupWindow agePopup = null;
    // 地区选择框
    private PopupWindow areaPopup = null;
    // 婚姻状态
    private String[] maritalStatusOptions = {"单身", "恋爱", "已婚"};
    private boolean optionSelected = false;
    /**
     * Last known avatar URL. showUserInfo sets it from the server, and onUploadSuccess replaces it
     * after a new picture uploads; the save request sends whatever it holds at the moment of the
     * tap.
     */
    private String avatarUrl = "";
    /**
     * Sex code sent on save: 1 is shown as 男 and 2 as 女. initViews and showUserInfo map any loaded
     * value other than 1 to 2.
     */
    private long sex=1;
    /**
     * Full birthday as yyyy-MM-dd, the form calculateAge parses. It is set from loaded user data,
     * or assembled by the age popup's confirm button from the three parts below.
     */
    private String birthday="";
    /**
     * Birthday parts that the age popup keeps current while its wheels scroll. Month and day are
     * two-digit strings with a leading zero.
     */
    private String birthMonth="";
    private String birthYear="";
    private String birthDay="";
    /**
     * City name chosen in the region popup. Its confirm button copies it into userinfoTvLocation,
     * and the save request reads that label, not this field.
     */
    private String selectedCity="";
    private boolean hasUserInfo = false;

    /**
     * Shared session store. onResume reads the "signature" key from it, showUserInfo writes the
     * loaded signature to it, and it is passed to the presenter for loading and saving.
     */
    protected UserSession prefs = null;
    /**
     * Set by the region wheels' listeners and reset each time showAreaPopup opens.
     */
    boolean provinceChanged = false;
    boolean cityChanged = false;

    /**
     * Reset each time showAgePopup opens; the defaults for wheels that were not scrolled are
     * applied by checking these flags.
     */
    boolean yearChanged = false;
    boolean monthChanged = false;
    boolean dayChanged = false;

    //Presenter
    private AccountPresenter userInfoPresenter;
    private UploadPicturePresenter avatarPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters. ButterKnife.bind must run after setContentView so the
        // ids exist, and the presenters must be created before fetchUserInfo uses one.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        ButterKnife.bind(this);

        prefs = UserSession.getInstance();
        userInfoPresenter = new AccountPresenter(this);
        avatarPresenter = new UploadPicturePresenter(this);

        // This is read before the server load, so it records whether a name existed when the
        // screen opened. onUserInfoSaved relies on it.
        hasUserInfo = isUserInfoReady();

        // initViews fills the form from the cached profile, so it shows data while the server
        // request is still pending.
        initViews();
        initListeners();

        fetchUserInfo();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from the signature screen opened in
        // onViewClicked, so the label shows the value currently stored under "signature". On the
        // first resume this may be an older value, which showUserInfo later replaces.
        userinfoTvSign.setText(prefs.get("signature", ""));
        super.onResume();
    }

    public void showSexPopup() {
        // A new PopupWindow is built on each call. The empty BitmapDrawable background, together
        // with the focusable and outside-touchable settings, lets a tap outside the content
        // dismiss it.
        sexPopup = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        sexPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        sexPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sexPopup.setBackgroundDrawable(new BitmapDrawable());
        sexPopup.setFocusable(true);
        sexPopup.setOutsideTouchable(true);
        sexPopup.setContentView(view);

        // Dims the activity window while the popup is up. The dismiss listener set below restores
        // full opacity, whichever way the popup closes.
        setWindowAlpha(0.6f);

        Button maleBtn = (Button) view.findViewById(R.id.sex_popupwindows_male);
        Button femaleBtn = (Button) view.findViewById(R.id.sex_popupwindows_female);
        Button cancelBtn = (Button) view.findViewById(R.id.sex_popupwindows_cancel);

        // Tapping the layout's root view, id parent, closes the popup, as does cancel; neither one
        // changes sex.
        RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parent);
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexPopup.dismiss();
            }
        });

        maleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code stored in sex is what the save request sends; the label only displays
                // it.
                sex=1;
                userinfoTvSex.setText("男");
                sexPopup.dismiss();
            }
        });

        femaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex=2;
                userinfoTvSex.setText("女");
                sexPopup.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexPopup.dismiss();
            }
        });

        sexPopup.setAnimationStyle(R.style.popWindow_anim_style);
        sexPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The listener is attached after showAtLocation but fires only on dismiss, so every way of
        // closing the popup, including a tap outside, restores the alpha.
        sexPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    @Override
    protected void initListeners() {
        photoPicker = new PhotoPickerPopup(this, 1);
    }

    @Override
    protected void initViews() {


        // Prefills the form from the locally cached profile. If nothing is cached, the form stays
        // empty until showUserInfo runs. LoginPref.getUserInfo() is called again for each field.
        if (LoginPref.getUserInfo() != null) {
            // The x-oss-process suffix requests a fixed 100 by 100 resize from the image host. The
            // default drawable shows until the image loads.
            AppUtils.loadImage(EditUserInfoActivity.this, LoginPref.getUserInfo().avatar + "?x-oss-process=image/resize,m_fixed,h_100,w_100", R.drawable.user_default_img, userinfoImgHeadpic);
            userinfoEtName.setText(LoginPref.getUserInfo().userName);
            userinfoEtName.setSelection(userinfoEtName.getText().toString().length());
            if(LoginPref.getUserInfo().sex==1){
                userinfoTvSex.setText("男");
                sex=1;
            }else{
                sex=2;
                userinfoTvSex.setText("女");
            }
            birthday=LoginPref.getUserInfo().birthday;
            // A null birthday leaves the age label unchanged. A string that fails to parse gives
            // an age of 0 in calculateAge.
            if (birthday!=null){
                userinfoTvAge.setText(calculateAge(birthday)+"");
            }
            userinfoTvLocation.setText(LoginPref.getUserInfo().area);
            userinfoTvSign.setText(LoginPref.getUserInfo().personalProfile);
        }
        // Caps the name at 20 bytes, as counted by MaxByteLengthEditText.
        userinfoEtName.setMaxByteLength(20);
        userinfoEtName.addTextChangedListener(new TextWatcherAdapter(){

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the cursor at the end after each edit, including the setText calls made by
                // initViews and showUserInfo.
                userinfoEtName.setSelection(editable.toString().length());
            }
        });

        userinfoEtName.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.showKeyboard(userinfoEtName);
                userinfoEtName
                        .setSelection(userinfoEtName.getText().toString().length());
                // Returning false lets the EditText still handle the touch itself, so its normal
                // focus and cursor handling follow the forced keyboard show.
                return false;
            }
        });
        userinfoEtName.clearFocus();
    }

    //判断用户资料有没有填写
    private boolean isUserInfoReady(){
        // Ready means a cached profile with a non-blank name. It is used once, in onCreate, to set
        // hasUserInfo.
        UserInfo userInfo = LoginPref.getUserInfo();
        return userInfo !=null && !StringUtils.isBlank(userInfo.userName);
    }
    @Override
    public void onBackPressed() {
        UserInfo userInfo = LoginPref.getUserInfo();
        // A cached profile with a blank name means the user is leaving without having set one. In
        // that case the cached UserInfo object is changed in place: sex 0 becomes 1, and the name
        // becomes the fixed prefix plus a number from 0 to 99999. The profile is then sent for
        // saving and HomeActivity is opened with a cleared task.
        if (userInfo !=null && StringUtils.isBlank(userInfo.userName)) {
            if(userInfo.sex == 0) userInfo.sex = 1;
            userInfo.userName = "嘿啪用户" + new Random().nextInt(100000);
            ModifyUserInfoRequest request = new ModifyUserInfoRequest(userInfo);
            userInfoPresenter.modifyUserInfo(this, UserSession.getInstance(), request);
            ActivityJumper.startActivityClearTask((Context) this, HomeActivity.class);
        }
        // finish() is called directly in every case instead of super.onBackPressed, so a back
        // press always closes this screen.
        finish();
    }
    private List<RegionModel> regions;
    /**
     * Bottom popup with two linked wheels: the provinces, and the cities of the selected province.
     * Both are read from the local region database each time the popup opens.
     */
    private void showAreaPopup() {
        provinceChanged = false;
        cityChanged = false;
        areaPopup = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.area_popwindows, null);
        areaPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        areaPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        areaPopup.setBackgroundDrawable(new BitmapDrawable());
        areaPopup.setFocusable(true);
        areaPopup.setOutsideTouchable(true);
        areaPopup.setContentView(view);
        setWindowAlpha(0.6f);

        areaPopup.setAnimationStyle(R.style.popWindow_anim_style);
        areaPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //展示省市联动控件
        SQLiteDatabase regionDatabase = new RegionDatabase().openRegionDatabase(getApplicationContext());
        regionRepository = new RegionDao(this, regionDatabase);
        // Each index in the province wheel maps directly to an entry of regions, because items is
        // filled in the same order.
        regions = regionRepository.getProvinces();
        final LoopView provinces = (LoopView) view.findViewById(R.id.province);
        final LoopView cities = (LoopView) view.findViewById(R.id.city);

        final List<String> items = new ArrayList<>();

        for (int i = 0; i < regions.size(); i++) {

            items.add(regions.get(i).getName());
        }
        provinces.setNotLoop();
        provinces.setItems(items);
        provinces.setInitPosition(0);
        provinces.setCurrentPosition(0);
        //每次滚动省的选择框时更改城市数据
        provinces.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Scrolling to a province rebuilds the city wheel from that province's cities and
                // resets it to the first entry. It also replaces the city listener so that it
                // indexes the new cItems list rather than the previous one.
                provinceChanged = true;
                RegionModel region = regions.get(index);
                final List<RegionModel> cityModels = regionRepository.getCities(region.getId());
                final List<String> cItems = new ArrayList<>();
                for (int i = 0; i < cityModels.size(); i++) {
                    cItems.add(cityModels.get(i).getName());
                }
                cities.setNotLoop();
                cities.setItems(cItems);
                cities.setInitPosition(0);
                cities.setCurrentPosition(0);
                cities.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        cityChanged = true;
                        selectedCity = cItems.get(index);
                    }
                });
                //防止滚动后没有选择城市，存储当前城市的第一个
                if(provinceChanged){
                    // Reads the city list from the database again rather than reusing cityModels.
                    // get(0) requires every province to have at least one city.
                    RegionModel model = regionRepository.getCities(regions.get(index).getId()).get(0);
                    selectedCity = model.getName();
                }
                cities.setTextSize(20.0f);
            }
        });
        provinces.setTextSize(20.0f);

        //初始界面展示的数据
        RegionModel region = regions.get(0);
        final List<RegionModel> cityModels = regionRepository.getCities(region.getId());
        final List<String> cItems = new ArrayList<>();
        for (int i = 0; i < cityModels.size(); i++) {
            cItems.add(cityModels.get(i).getName());
        }
        cities.setNotLoop();
        cities.setItems(cItems);
        cities.setInitPosition(0);
        cities.setCurrentPosition(0);
        cities.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                cityChanged = true;
                selectedCity = cItems.get(index);
            }
        });
        cities.setTextSize(20.0f);
        //防止进来没有选择就确定
        if(!provinceChanged){
            RegionModel rm = regionRepository.getCities(regions.get(0).getId()).get(0);
            selectedCity = rm.getName();
        }

        RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parent);
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPopup.dismiss();
            }
        });

        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label, not selectedCity, is what the save request reads, so closing the
                // popup without confirming keeps the previous location.
                userinfoTvLocation.setText(selectedCity);
                areaPopup.dismiss();
            }
        });

        areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    private RegionDao regionRepository;
    /**
     * Sets the alpha of the whole activity window. The popups pass 0.6 to dim the screen behind
     * them and 1.0 when they are dismissed.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
    /**
     * Bottom popup with year, month and day wheels. Its confirm button joins the current parts
     * into birthday and updates the age label.
     */
    private void showAgePopup(){
        yearChanged = false;
        monthChanged = false;
        dayChanged = false;

        agePopup = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.age_popwindows, null);
        agePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        agePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        agePopup.setBackgroundDrawable(new BitmapDrawable());
        agePopup.setFocusable(true);
        agePopup.setOutsideTouchable(true);
        agePopup.setContentView(view);
        setWindowAlpha(0.6f);
        agePopup.setAnimationStyle(R.style.popWindow_anim_style);
        agePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);


        final LoopView months = (LoopView) view.findViewById(R.id.month);
        final LoopView years = (LoopView) view.findViewById(R.id.year);
        final LoopView days = (LoopView) view.findViewById(R.id.day);

        final List<String> monthItems = new ArrayList<>();
        // Month items run from "01" to "12"; the leading zero keeps the joined string in
        // yyyy-MM-dd form.
        for (int i =1;i<=12;i++){
            if (i<10) {
                monthItems.add("0"+String.valueOf(i));
            }else{
                monthItems.add(String.valueOf(i));
            }
        }
        months.setNotLoop();
        months.setItems(monthItems);
        months.setInitPosition(0);
        months.setCurrentPosition(0);
        months.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                monthChanged = true;
                birthMonth = monthItems.get(index);

                // Each month change rebuilds the day wheel: the seven listed months get days "01"
                // to "31", and all other months get "01" to "30". The wheel and birthDay both
                // reset to "01", because the old day list and its listener belong to the previous
                // length.
                if (birthMonth.equals("01") || birthMonth.equals("03") || birthMonth.equals("05") || birthMonth.equals("07") || birthMonth.equals("08") || birthMonth.equals("10") || birthMonth.equals("12")) {
                    final List<String> dayItems = new ArrayList<>();
                    for (int i = 1; i <= 31; i++) {
                        if (i < 10) {
                            dayItems.add("0" + String.valueOf(i));
                        } else {
                            dayItems.add(String.valueOf(i));
                        }
                    }
                    days.setNotLoop();
                    days.setItems(dayItems);
                    days.setInitPosition(0);
                    days.setCurrentPosition(0);
                    birthDay = dayItems.get(0);
                    days.setListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {
                            dayChanged = true;
                            birthDay = dayItems.get(index);
                        }
                    });
                    days.setTextSize(20.0f);

                } else {
                    final List<String> dayItems = new ArrayList<>();
                    for (int i = 1; i <= 30; i++) {
                        if (i < 10) {
                            dayItems.add("0" + String.valueOf(i));
                        } else {
                            dayItems.add(String.valueOf(i));
                        }
                    }
                    days.setNotLoop();
                    days.setItems(dayItems);
                    days.setInitPosition(0);
                    days.setCurrentPosition(0);
                    birthDay = dayItems.get(0);
                    days.setListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {
                            dayChanged = true;
                            birthDay = dayItems.get(index);

                        }
                    });
                    days.setTextSize(20.0f);
                }
            }
        });
        months.setTextSize(20.0f);

        // Year items run in ascending order from 99 years before the current year up to the
        // current year. With current year Y, minYear is Y-100 and the loop adds Y-99 through Y,
        // 100 entries.
        int minYear = Calendar.getInstance().get(Calendar.YEAR)-100;
        final List<String> yearItems = new ArrayList<>();
        for (int i =1;i<=100;i++){
                yearItems.add(String.valueOf(minYear+i));
        }
        years.setNotLoop();
        years.setItems(yearItems);
        years.setInitPosition(0);
        years.setCurrentPosition(0);
        years.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                yearChanged =true;
                birthYear = yearItems.get(index);
            }
        });
        years.setTextSize(20.0f);
        // Before any month scroll, the day wheel holds 31 days, which matches the default month
        // 01.
        final List<String> dayItems = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            if (i < 10) {
                dayItems.add("0" + String.valueOf(i));
            } else {
                dayItems.add(String.valueOf(i));
            }
        }
        days.setNotLoop();
        days.setItems(dayItems);
        days.setInitPosition(0);
        days.setCurrentPosition(0);
        days.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                dayChanged = true;
                birthDay = dayItems.get(index);

            }
        });

        days.setTextSize(20.0f);

        // All three change flags were reset above, so these defaults always apply when the popup
        // opens: day 01, month 01 and the earliest listed year. These values match the wheels'
        // starting positions at index 0.
        if(!dayChanged){
            birthDay="01";
        }
        if(!monthChanged){
            birthMonth="01";
        }
        if(!yearChanged){
            // 未滚动时取年份列表的第一项
            birthYear=yearItems.get(0);
        }

        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agePopup.dismiss();

                // Example: confirming without scrolling, with current year Y, gives
                // "(Y-99)-01-01". calculateAge then returns 99 on any day of the year, because a
                // 01-01 birthday is never later in the year than today.
                birthday = birthYear + "-" + birthMonth + "-" + birthDay;
                userinfoTvAge.setText(calculateAge(birthday)+"");

            }
        });

        // Tapping outside the wheels closes the popup without confirming, so birthday keeps its
        // previous value even if the part fields have changed.
        RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parent);
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agePopup.dismiss();

            }
        });
        agePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    /**
     * Results arrive through showUserInfo, or through onUserInfoLoadFailed on failure.
     */
    private void fetchUserInfo() {
        userInfoPresenter.loadUserInfo(this, prefs);
    }


    // 照片权限选择
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array returns early. Only the first grant result is checked.
        if (grantResults.length == 0) {
            return;
        }
        // Code 104 leads to the camera and 103 to the gallery once permission is granted; a denial
        // does nothing here.
        if (requestCode == 104) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoPicker.openCamera();
            }
        } else if (requestCode == 103) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoPicker.openGallery();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        // The three cases form a chain: a camera result (100) or a gallery result (101) is sent to
        // cropping, and the crop result (102) is shown and uploaded. A resultCode other than
        // RESULT_OK, or any other requestCode, is ignored.
        switch (requestCode) {
            // 拍照返回
            case 100:
                if (resultCode == RESULT_OK) {
                    // For the camera, the Uri is built from the picker's photo file rather than
                    // from data.
                    uri = Uri.fromFile(photoPicker.getPhotoFile());
                    photoPicker.cropPhoto(uri);
                }
                break;
            // 相册选择返回
            case 101:
                if (resultCode == RESULT_OK) {
                    uri = data.getData();
                    photoPicker.cropPhoto(uri);
                }
                break;
            // 裁剪返回
            case 102:
                if (resultCode == RESULT_OK) {
                    uri = data.getData();
                    if (uri != null) {
                        // The local path is used twice: decoded for an immediate preview, then
                        // uploaded. avatarUrl changes only when onUploadSuccess reports the new
                        // URL, so a save made before that sends the previous avatar.
                        String path = PathResolver.getPath(getApplicationContext(), uri);
                        Bitmap bm = BitmapFactory.decodeFile(path);
                        userinfoImgHeadpic.setImageBitmap(bm);
                        avatarPresenter.uploadPicture(path);
                    }
                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //点击事件
    @OnClick({R.id.btn_title_left, R.id.btn_title_right, R.id.userinfo_img_headpic, R.id.userinfo_name, R.id.userinfo_sex, R.id.userinfo_age, R.id.userinfo_location, R.id.userinfo_sign})
    public void onViewClicked(View view) {
        // Each id that ButterKnife routes here has exactly one case.
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right:
                //名字为空时不可提交
                if (userinfoEtName.getText().toString().trim().length() > 0) {
                    // Edited values come from the fields and labels. Email, emotion status and
                    // background image are copied from the cached profile, so they are sent back
                    // unchanged.
                    ModifyUserInfoRequest request = new ModifyUserInfoRequest(
                            userinfoEtName.getText().toString().trim(),
                            avatarUrl,
                            LoginPref.getUserInfo().email,
                            sex,
                            userinfoTvLocation.getText().toString().trim(),
                            birthday,
                            LoginPref.getUserInfo().emotionStatus,
                            userinfoTvSign.getText().toString().trim(),
                            LoginPref.getUserInfo().backgroundImageUrl
                    );
                    userInfoPresenter.modifyUserInfo(this, prefs, request);
                    break;
                }
                ToastUtils.show("请输入用户名");
                break;
            case R.id.userinfo_img_headpic:
                photoPicker.showPopup(findViewById(R.id.parent_layout));
                break;
            case R.id.userinfo_name:
                // Tapping the name row only moves the cursor to the end of the name text.
                userinfoEtName.setSelection(userinfoEtName.getText().toString().length());
                break;
            case R.id.userinfo_sex:
                showSexPopup();
                break;
            case R.id.userinfo_age:
                showAgePopup();
                break;
            case R.id.userinfo_location:
                showAreaPopup();
                break;
            case R.id.userinfo_sign:
                // Opens the signature editor by route path, passing the current signature as the
                // "sign" extra. On return, onResume refreshes the label from the stored
                // "signature" value.
                ARouter.getInstance()
                        .build("/mine/EditSignatureActivity")
                        .withString("sign", userinfoTvSign.getText().toString().trim())
                        .navigation(this);
                break;
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Server data replaces both the form and the fields that save reads: avatarUrl, sex and
        // birthday.
        avatarUrl = userInfo.avatar;
        AppUtils.loadImage(EditUserInfoActivity.this, userInfo.avatar + "?x-oss-process=image/resize,m_fixed,h_100,w_100", R.drawable.user_default_img, userinfoImgHeadpic);
        userinfoEtName.setText(userInfo.userName);
        userinfoEtName.clearFocus();
        if(userInfo.sex==1){
            userinfoTvSex.setText("男");
            sex=1;
        }else{
            sex=2;
            userinfoTvSex.setText("女");
        }
        birthday=userInfo.birthday;
        if (birthday!=null){
            userinfoTvAge.setText(calculateAge(birthday)+"");
        }
        userinfoTvLocation.setText(userInfo.area);
        userinfoTvSign.setText(userInfo.personalProfile);
        // Storing the signature under "signature" stops onResume from overwriting the label with
        // an older value on later resumes.
        prefs.put("signature", userInfo.personalProfile);
    }

    @Override
    public void onUserInfoLoadFailed() {
        ToastUtils.show("用户消息获取失败");
    }

    @Override
    public void onUserInfoSaved() {
        // A user who had no name when the screen opened is sent to HomeActivity with the task
        // cleared after a successful save; otherwise the screen simply closes.
        if(!hasUserInfo){
            ActivityJumper.startActivityClearTask((Context) this, HomeActivity.class);
        }
        ToastUtils.show("修改成功");
        finish();
    }

    @Override
    public void onUserInfoSaveFailed() {
        ToastUtils.show("修改失败");
    }
    /**
     * Computes a whole-year age from a yyyy-MM-dd string: the difference in years, minus one if
     * this year's birthday has not come yet. Example: born on day 15 of month 6, and today is day
     * 10 of month 6, gives yearNow - yearBirth - 1. From day 15 of month 6 on, or in any later
     * month, there is no decrement. A string that fails to parse is replaced by the current date,
     * which gives 0.
     */
    public int calculateAge(String birthday){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date birthDay = null;
        try {
            birthDay = sdf.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
            birthDay = new Date();
        }
        Calendar cal = Calendar.getInstance();
        if (cal.before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                // monthNow<monthBirth
                age--;
            }
        }
        System.out.println("age:" + age);
        return age;
    }
    //touch
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN, a touch outside the name field's bounds hides the soft keyboard,
        // and the event then goes through the normal Activity dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击用户名输入框以外的区域时收起软键盘
            View v = userinfoEtName;
            if (isOutsideView(v, ev)) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (inputManager != null){
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        try {
            // Events other than ACTION_DOWN go straight to the window and then to onTouchEvent. An
            // IllegalArgumentException from the window is printed, and the event falls through to
            // onTouchEvent.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the event's x and y with the view's rectangle, taken from getLocationInWindow plus
     * the view's size. The borders are exclusive. Example: a view at left 40, top 200, width 300
     * and height 50 is inside only for x strictly between 40 and 340 and y strictly between 200
     * and 250. A null view counts as inside.
     */
    private boolean isOutsideView(View v, MotionEvent event) {
        boolean isOutside = false;
        if (v != null) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int left = leftTop[0];
            int right = left + v.getWidth();
            isOutside = !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return isOutside;
    }
    @Override
    public void onUploadSuccess(String url) {
        // Only the URL is stored here; the preview was already set in onActivityResult, and the
        // URL goes out with the next save request.
        avatarUrl = url;
    }
    @Override
    public void onUploadFailed() {
        ToastUtils.show("头像上传失败");
    }
}
