/*
 * Lets the user choose between two recording modes before starting RapRecordActivity: a lyric
 * mode, where the lyric is picked by swiping a ViewPager of ConstantCenter.recommendLyrics, and an
 * inspiration mode with four language buttons. initViews finds the views and sizes them from the
 * screen, loadData fills the pager and loads the six switch animations, and onClick handles the
 * taps of every view given this listener. The fields isLeftPage, isRightPage, recType, songLyric
 * and inspirationLaunguage hold the current choice and are read when the start button is pressed.
 * initViews has to precede loadData because the pager setup uses lyricViewPager and rightSlip.
 */
package com.elveza.tuya.activity.sing;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.RecommendLyricAdapter;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.view.ScrollViewExtend;

import java.util.ArrayList;
import java.util.List;

public class ChooseRecTypeActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rlTitleLeft;

    /**
     * 选择录歌类型背景
     **/
    private RelativeLayout typeBackSquare;

    /**
     * 左区域都图片
     */
    private RelativeLayout lyricArea;

    /**
     * 右区域图片
     */
    private RelativeLayout inspirationArea;

    /**
     * 录歌类型选择区域
     */
    private RelativeLayout typeArea;

    /**
     * 开始录歌
     */
    private RelativeLayout startRec;

    /**
     * 左lyricType
     */
    private RelativeLayout lyricType;

    /**
     * 右inspirationType
     */
    private RelativeLayout inspirationType;

    /**
     * 左lyricType icon图标
     */
    private ImageView lyricTypeIcon;

    /**
     * 左lyricType icon 文字
     */
    private TextView lyricTypeText;

    /**
     * 右inspirationType icon图标
     */
    private ImageView inspirationTypeIcon;

    /**
     * 右inspirationType icon 文字
     */
    private TextView inspirationTypeText;

    /**
     * 普通话
     */
    private RelativeLayout mandarinArea;

    /**
     * 英语
     */
    private RelativeLayout englishArea;

    /**
     * 四川
     */
    private RelativeLayout sichuanArea;

    /**
     * 粤语
     */
    private RelativeLayout yueyuArea;

    /**
     * 普通话
     */
    private ImageView mandarinIcon;

    /**
     * 英语
     */
    private ImageView englishIcon;

    /**
     * 四川
     */
    private ImageView sichuanIcon;

    /**
     * 粤语
     */
    private ImageView yueyuIcon;

    /**
     * 第一页
     */
    private boolean isLeftPage = true;

    /**
     * 第二页
     */
    private boolean isRightPage = false;

    /**
     * 动画
     */
    private Animation labelLeftAnimation;
    /**
     * Loaded in initAnimation and cancelled in onDestroy; the left-named ones play when switching
     * to lyric mode, the right-named ones when switching to inspiration mode.
     */
    private Animation labelRightAnimation;
    private Animation lyricLeftAnimation;
    private Animation lyricRightAnimation;
    private Animation inspirationLeftAnimation;
    private Animation inspirationRightAnimation;

    /**
     * One inflated page per recommended lyric, in list order, so a pager position is also an index
     * into ConstantCenter.recommendLyrics.
     */
    private List<View> views = new ArrayList<>();
    private RecommendLyricAdapter adapter;

    private ViewPager lyricViewPager;
    /**
     * Tapping it returns the pager to its first lyric.
     */
    private ImageView backTo1;

    /**
     * 歌词内容
     */
    private String songLyric = "";

    /**
     * 歌词页码
     */
    private int lyricPage = 0;

    /**
     * 灵感语言
     */
    private int inspirationLaunguage = 0;

    /**
     * Hint image hidden on the first page change; nothing in this class shows it again.
     */
    private ImageView rightSlip;

    /**
     * 录歌类型
     */
    private int recType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_rec_type);

        initViews();
        loadData();

        ComponentsManager.getComponentManager().pushComponent(this);
        ComponentsManager.getComponentManager().pushSongComponent(this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // Width and height of the default display in pixels; every size below scales a dimension
        // from a 750 by 1334 design layout by these values.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        rlTitleLeft = (RelativeLayout) findViewById(R.id.rl_title_left);
        rlTitleLeft.setOnClickListener(this);

        /**
         * 左右两个区域
         */
        lyricArea = (RelativeLayout) findViewById(R.id.lyric_area);
        inspirationArea = (RelativeLayout) findViewById(R.id.inspiration_area);

        /**
         * 录歌类型背景区域
         */
        typeArea = (RelativeLayout) findViewById(R.id.type_area);
        RelativeLayout.LayoutParams typeAreaParams = (RelativeLayout.LayoutParams) typeArea.getLayoutParams();
        // Multiplying before dividing keeps int arithmetic from truncating 640/750 to 0; on a 1080
        // by 1920 screen this gives 640*1080/750 = 921 wide and 590*1920/1334 = 849 high.
        typeAreaParams.width = 640 * width / 750;
        typeAreaParams.height = 590 * height / 1334;
        typeArea.setLayoutParams(typeAreaParams);

        /**
         * 开始录歌
         */
        startRec = (RelativeLayout) findViewById(R.id.start_rec);
        startRec.setOnClickListener(this);
        RelativeLayout.LayoutParams startRecParams = (RelativeLayout.LayoutParams) startRec.getLayoutParams();
        // Only the width is scaled; on a 1080-wide screen it is 400*1080/750 = 576.
        startRecParams.width = 400 * width / 750;
        startRec.setLayoutParams(startRecParams);

        /**
         * 歌词类型背景
         */
        lyricType = (RelativeLayout) findViewById(R.id.lyric_type);
        lyricType.setOnClickListener(this);
        RelativeLayout.LayoutParams lyricTypeParams = (RelativeLayout.LayoutParams) lyricType.getLayoutParams();
        // The lyric and inspiration tabs get the same size, 320*1080/750 = 460 by 90*1920/1334 =
        // 129 on a 1080 by 1920 screen.
        lyricTypeParams.width = 320 * width / 750;
        lyricTypeParams.height = 90 * height / 1334;
        lyricType.setLayoutParams(lyricTypeParams);

        /**
         * 灵感类型背景
         */
        inspirationType = (RelativeLayout) findViewById(R.id.inspiration_type);
        inspirationType.setOnClickListener(this);
        RelativeLayout.LayoutParams inspirationTypeParams = (RelativeLayout.LayoutParams) inspirationType.getLayoutParams();
        inspirationTypeParams.width = 320 * width / 750;
        inspirationTypeParams.height = 90 * height / 1334;
        inspirationType.setLayoutParams(inspirationTypeParams);

        /**
         * 歌词类型图标及字体
         */
        lyricTypeIcon = (ImageView) findViewById(R.id.lyric_type_icon);
        lyricTypeText = (TextView) findViewById(R.id.lyric_type_text);

        /**
         * 灵感类型图标及字体
         */
        inspirationTypeIcon = (ImageView) findViewById(R.id.inspiration_type_icon);
        inspirationTypeText = (TextView) findViewById(R.id.inspiration_type_text);

        /**
         * 录歌类型背景区域
         */
        typeBackSquare = (RelativeLayout) findViewById(R.id.type_back_square);
        RelativeLayout.LayoutParams typeBackSquareParams = (RelativeLayout.LayoutParams) typeBackSquare.getLayoutParams();
        // Same width as one tab, 320/750 of the screen; its height is left to the layout.
        typeBackSquareParams.width = 320 * width / 750;
        typeBackSquare.setLayoutParams(typeBackSquareParams);

        /** 普通话 **/
        mandarinArea = (RelativeLayout) findViewById(R.id.mandarin_area);
        // Each of the four language areas is handled in onClick, which highlights its icon and
        // sets inspirationLaunguage to a value from 0 to 3.
        mandarinArea.setOnClickListener(this);

        /** 英语 **/
        englishArea = (RelativeLayout) findViewById(R.id.english_area);
        englishArea.setOnClickListener(this);

        /** 四川 **/
        sichuanArea = (RelativeLayout) findViewById(R.id.sichuan_area);
        sichuanArea.setOnClickListener(this);

        /** 粤语 **/
        yueyuArea = (RelativeLayout) findViewById(R.id.yueyu_area);
        yueyuArea.setOnClickListener(this);

        mandarinIcon = (ImageView) findViewById(R.id.mandarin_icon);
        englishIcon = (ImageView) findViewById(R.id.english_icon);
        sichuanIcon = (ImageView) findViewById(R.id.sichuan_icon);
        yueyuIcon = (ImageView) findViewById(R.id.yueyu_icon);

        lyricViewPager = (ViewPager) findViewById(R.id.lyric_viewpager);

        /** 回到推荐歌词第一页 **/
        backTo1 = (ImageView) findViewById(R.id.back_to_1);
        backTo1.setOnClickListener(this);
        rightSlip = (ImageView) findViewById(R.id.right_slip);
    }

    @Override
    protected void loadData() {
        loadRecommendLyric();
        initAnimation();
    }

    /**
     * ViewPager推荐歌词
     */
    private void loadRecommendLyric() {
        // With a null list no pages, adapter or page listener are set up, and songLyric stays
        // empty.
        if (ConstantCenter.recommendLyrics != null) {
            for (int i = 0; i < ConstantCenter.recommendLyrics.size(); i++) {
                // Each page is inflated without a parent, and its lyric_item text holds the lyric
                // content.
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpager_item, null);
                TextView title = (TextView)view.findViewById(R.id.lyric_item);
                title.setText(ConstantCenter.recommendLyrics.get(i).lyricsContent);
                views.add(view);
            }
            adapter = new RecommendLyricAdapter(views);

            // An empty list leaves songLyric as "", because get(0) on an empty list throws.
            if (!ConstantCenter.recommendLyrics.isEmpty()) {
                // lyricPage is still 0 here, so the first lyric is the default choice until
                // another page is selected.
                songLyric = ConstantCenter.recommendLyrics.get(lyricPage).lyricsContent;
            }

            lyricViewPager.setAdapter(adapter);
            lyricViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Scrolls the newly selected page's lyric back to the top, so a page visited
                    // again starts at its first line.
                    if(views.size() > position){
                        ScrollViewExtend scrollViewExtend = (ScrollViewExtend)(views.get(position)).findViewById(R.id.scroll_lyric);
                        scrollViewExtend.smoothScrollTo(0, 0);
                    }

                    // Keeps songLyric and lyricPage in step with the visible page; songLyric is
                    // the lyric sent when recording starts in lyric mode.
                    songLyric = ConstantCenter.recommendLyrics.get(position).lyricsContent;
                    lyricPage = position;
                    rightSlip.setVisibility(View.GONE);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * 动画
     */
    private void initAnimation() {
        labelLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.choose_rec_label_left);
        // Fill-after keeps typeBackSquare at the end state of the label animation instead of
        // snapping back.
        labelLeftAnimation.setFillAfter(true);
        labelRightAnimation = AnimationUtils.loadAnimation(this, R.anim.choose_rec_label_right);
        labelRightAnimation.setFillAfter(true);
        lyricLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.choose_rec_left_left);
        lyricRightAnimation = AnimationUtils.loadAnimation(this, R.anim.choose_rec_left_right);
        inspirationLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.choose_rec_right_left);
        inspirationRightAnimation = AnimationUtils.loadAnimation(this, R.anim.choose_rec_right_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_title_left:
                finish();
                break;
            case R.id.start_rec:
                Intent intent = new Intent(ChooseRecTypeActivity.this, RapRecordActivity.class);
                // Lyric mode sends the selected lyric with a language of 0; inspiration mode sends
                // the chosen language and no lyric extra.
                if(isLeftPage) {
                    intent.putExtra("recType", recType);
                    intent.putExtra("lyric", songLyric);
                    intent.putExtra("inspirationLaunguage", 0);
                }else{
                    intent.putExtra("recType", recType);
                    intent.putExtra("inspirationLaunguage", inspirationLaunguage);
                }
                startActivity(intent);
                break;
            case R.id.lyric_type:
                // The guard skips everything when lyric mode is already showing, so repeated taps
                // do nothing.
                if (!isLeftPage) {
                    // Both areas are made visible before their animations start; afterwards
                    // inspirationArea is hidden and lyricArea stays visible.
                    lyricArea.setVisibility(View.VISIBLE);
                    inspirationArea.setVisibility(View.VISIBLE);
                    typeBackSquare.startAnimation(labelLeftAnimation);
                    lyricArea.startAnimation(lyricLeftAnimation);
                    inspirationArea.startAnimation(inspirationLeftAnimation);
                    lyricTypeIcon.setBackgroundResource(R.drawable.record_button_lyric);
                    // The active tab gets dark grey 0x2b2b2b text and the inactive tab light grey
                    // 0xa9a9a9.
                    lyricTypeText.setTextColor(Color.rgb(0x2b, 0x2b, 0x2b));
                    inspirationTypeIcon.setBackgroundResource(R.drawable.record_button_inspiration);
                    inspirationTypeText.setTextColor(Color.rgb(0xa9, 0xa9, 0xa9));
                    inspirationArea.setVisibility(View.GONE);
                    lyricArea.setVisibility(View.VISIBLE);

                    isLeftPage = true;
                    isRightPage = false;

                    // recType 0 marks lyric mode and 1 marks inspiration mode; it is passed to
                    // RapRecordActivity as "recType".
                    recType = 0;
                }
                break;
            case R.id.inspiration_type:
                // Mirrors the lyric_type branch with the right-hand animations, the alternate
                // icons and the colors swapped.
                if (!isRightPage) {
                    lyricArea.setVisibility(View.VISIBLE);
                    inspirationArea.setVisibility(View.VISIBLE);
                    typeBackSquare.startAnimation(labelRightAnimation);
                    lyricArea.startAnimation(lyricRightAnimation);
                    inspirationArea.startAnimation(inspirationRightAnimation);
                    lyricTypeIcon.setBackgroundResource(R.drawable.record_button_lyric2);
                    lyricTypeText.setTextColor(Color.rgb(0xa9, 0xa9, 0xa9));
                    inspirationTypeIcon.setBackgroundResource(R.drawable.record_button_inspiration2);
                    inspirationTypeText.setTextColor(Color.rgb(0x2b, 0x2b, 0x2b));
                    lyricArea.setVisibility(View.GONE);
                    inspirationArea.setVisibility(View.VISIBLE);

                    isRightPage = true;
                    isLeftPage = false;

                    recType = 1;
                }
                break;
            case R.id.back_to_1:
                // Moving to page 0 fires onPageSelected when the page actually changes, which also
                // resets songLyric to the first lyric.
                lyricViewPager.setCurrentItem(0);
                break;
            case R.id.mandarin_area:
                // Every language tap first resets all four icons to unselected, so only the tapped
                // one shows as selected.
                initInspirationIcons();
                mandarinIcon.setBackgroundResource(R.drawable.record_button_selected);
                propertyValuesHolder(mandarinIcon);

                // Languages are numbered 0 for mandarinArea, 1 for englishArea, 2 for sichuanArea
                // and 3 for yueyuArea.
                inspirationLaunguage = 0;
                break;
            case R.id.english_area:
                initInspirationIcons();
                englishIcon.setBackgroundResource(R.drawable.record_button_selected);
                propertyValuesHolder(englishIcon);

                inspirationLaunguage = 1;
                break;
            case R.id.sichuan_area:
                initInspirationIcons();
                sichuanIcon.setBackgroundResource(R.drawable.record_button_selected);
                propertyValuesHolder(sichuanIcon);

                inspirationLaunguage = 2;
                break;
            case R.id.yueyu_area:
                initInspirationIcons();
                yueyuIcon.setBackgroundResource(R.drawable.record_button_selected);
                propertyValuesHolder(yueyuIcon);

                inspirationLaunguage = 3;
                break;
            default:
                break;
        }
    }

    private void initInspirationIcons(){
        // Also resets the language to 0; each caller sets the real value afterwards.
        inspirationLaunguage = 0;
        mandarinIcon.setBackgroundResource(R.drawable.record_button_unselected);
        englishIcon.setBackgroundResource(R.drawable.record_button_unselected);
        sichuanIcon.setBackgroundResource(R.drawable.record_button_unselected);
        yueyuIcon.setBackgroundResource(R.drawable.record_button_unselected);
    }

    private void propertyValuesHolder(View v) {
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        // Each axis goes from 1.0 to 1.5 and back to 1.0, a brief pulse of the tapped icon.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.5f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.5f,1.0f);
        // The whole set lasts 200 ms and speeds up as it runs under AccelerateInterpolator.
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);//两个动画同时开始
        animatorSet.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running switch animation; these fields are set by initAnimation, which
        // onCreate always reaches through loadData.
        labelLeftAnimation.cancel();
        labelRightAnimation.cancel();
        lyricLeftAnimation.cancel();
        lyricRightAnimation.cancel();
        inspirationLeftAnimation.cancel();
        inspirationRightAnimation.cancel();
    }
}
