/*
 * Lets the user pick a birthday on a circular month calendar and saves it to the user profile. A
 * tapped date is formatted as yyyy-MM-dd; it is refused with a toast if it lies after the current
 * moment, and otherwise shown in the birthday text view, which onResume fills from the stored
 * preference. The title's right button sends that text through API.modifyUserInfo and closes the
 * screen once the callback runs.
 */
package com.elveza.tuya.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dsw.calendar.component.MonthView;
import com.dsw.calendar.views.ADCircleCalendarView;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.callback.RequestCallback;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.utils.WidgetUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SelectDateActivity extends BaseActivity{
    ADCircleCalendarView calendarView;
    /**
     * Used by getDateFromStr; the English locale keeps parsing independent of the device language.
     */
    SimpleDateFormat sFormatter = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
    TextView birthday;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a date picked on the calendar but not yet saved is replaced by
        // the stored value when the screen returns.
        if(mPrefUtils.getData(R.string.pref_user_age, "")!=null) {
            birthday.setText(mPrefUtils.getData(R.string.pref_user_age, ""));
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        WidgetUtil.setTitle(this, R.drawable.btn_back, R.drawable.complete, "生日");
        birthday = (TextView)findViewById(R.id.tv_birth);
        calendarView = (ADCircleCalendarView) findViewById(R.id.circleMonthView);
        calendarView.setDateClick(new MonthView.IDateClick() {
            @Override
            public void onClickOnDate(int year, int month, int day) {
                Date date = new Date();
                String day1, month1;
                // Pads day and month to two digits; for example, 2001, 3, 7 becomes 2001-03-07,
                // the pattern sFormatter expects.
                if(day > 0 && day < 10){
                    day1 = "0"+day;
                }else{
                    day1 = ""+day;
                }
                if(month > 0 && month <10){
                    month1 = "0"+month;
                }else{
                    month1 = ""+month;
                }
                String birth = year+"-"+month1+"-"+day1;
                if(isAfterToday(birth)){
                    CommonUtil.showToast(SelectDateActivity.this, "出生日期不能超过今天..");
                }else if(birth.length()==10){
                    birthday.setText(birth);
                }
            }
        });
    }

    /**
     * 判断时间是否在当前时间之后
     */
    public boolean isAfterToday(String day){
        // Compares against the current instant rather than midnight, so today's date, which parses
        // to midnight, does not count as after today.
        Date lateDate = getDateFromStr(day);
        Date todayDate = new Date();
        if(lateDate.getTime()>todayDate.getTime()){
            return true;
        }else {
            return false;
        }
    }
    /**
     * 字符串转换成日期
     * @param day
     * @return date
     */
    public Date getDateFromStr(String day) {
        // Returns null when the text does not match yyyy-MM-dd, after printing the stack trace.
        Date date;
        try {
            date = sFormatter.parse(day);
        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_left:
                this.finish();
                break;
            case R.id.rl_title_right:
                // Sends the text exactly as displayed, which is the stored value unless a calendar
                // pick replaced it; the screen closes only when the callback runs.
                API.modifyUserInfo(SelectDateActivity.this, ConstantCenter.user106, "birthday", birthday.getText().toString(), new RequestCallback() {
                    @Override
                    public void callback() {
                        SelectDateActivity.this.finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void loadData() {

    }
}
