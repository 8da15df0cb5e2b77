/*
 * Lets the user type a rap lyric, pick a male or female virtual idol singer, name the song and
 * submit it. onCreate binds the views, wires the gender toggles, the lyric input filter and the
 * row-counting watcher, and then asks SongPresenter2 to load idols, which come back through
 * showKeyedData into singersByGender. LyricInputFilter keeps only CJK ideographs and a set of
 * punctuation, and turns that punctuation into line breaks. The watcher then wraps rows at 16
 * characters within a 32-row budget. The complete button opens a naming dialog whose confirm
 * button submits through the presenter, and showData then navigates to /user/MeActivity.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.data.entity.VirtualIdol;
import com.elveza.tuya2.data.entity.response.song.GetVirtualIdolListResponse;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.TextWatcherAdapter;
import com.elveza.tuya2.ui.bind.GenericView;
import com.elveza.tuya2.ui.presenter.SongPresenter2;
import com.elveza.tuya2.ui.helper.DialogHelper;
import com.elveza.tuya2.ui.helper.ImageBlurrer;
import com.elveza.tuya2.ui.view.MaxByteLengthEditText;
import com.elveza.tuya2.utils.DensityUtils;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/sing/VirtualIdolPrepareActivity")
public class VirtualIdolPrepareActivity extends BaseActivity implements GenericView {
    /**
     * After any tap on the icons exactly one of these two flags is true: initViews starts with the
     * male flag set, and selecting one side clears the other.
     */
    private boolean manSelected = false;
    private boolean womanSelected = false;

    private SongPresenter2 presenter;

    /**
     * Filled by the ARouter injector from the Intent's "accompaniment" JSON extra, and passed
     * unchanged to createSongWithSingers.
     */
    @Autowired
    Accompaniment accompaniment;

    @Bind(R.id.lyric)
    EditText mLyric;
    @Bind(R.id.woman)
    RelativeLayout mWoman;
    @Bind(R.id.man)
    RelativeLayout mMan;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.woman_name)
    LinearLayout mWomanName;
    @Bind(R.id.man_name)
    LinearLayout mManName;

    @Bind(R.id.woman_icon)
    ImageView mWomanIcon;
    @Bind(R.id.man_icon)
    ImageView mManIcon;

    @Bind(R.id.woman_check)
    ImageView mWomanCheck;
    @Bind(R.id.man_check)
    ImageView mManCheck;
    @Bind(R.id.refresh)
    View mRefresh;
    @Bind(R.id.single_area)
    View mSingleArea;
    @Bind(R.id.tip)
    TextView mTip;
    @Bind(R.id.ll_tip)
    LinearLayout mLlTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_idol_prepare);
        ButterKnife.bind(this);
        // initViews needs the bound views, so it must follow ButterKnife.bind. The lyric watcher
        // it installs reads singersByGender, which is created on the next lines.
        initViews();

        presenter = new SongPresenter2(this);
        singersByGender = new HashMap<>();
        // Idol lists come back through showKeyedData keyed by gender; until one arrives,
        // singersByGender stays empty and the watcher keeps complete disabled.
        presenter.loadVirtualIdols();
    }

    @Override
    public void showKeyedData(String gender, Object data) {
        GetVirtualIdolListResponse response = (GetVirtualIdolListResponse) data;

        // A later response for the same gender replaces the earlier list. Any response, even one
        // with an empty list, hides the refresh view and shows the singer area.
        singersByGender.put(gender, response.data.singer);

        if (StringUtils.isEqual(gender, "male") && response.data.singer.size() > 0
                || StringUtils.isEqual(gender, "female") && response.data.singer.size() > 0) {

        }
        mRefresh.setVisibility(View.INVISIBLE);
        mSingleArea.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the first idol of the loaded male list, or null while that list is missing or empty;
     * the confirm branch treats null as a loading failure.
     */
    private VirtualIdol getMaleIdol() {
        List<VirtualIdol> singerList = singersByGender.get("male");
        if (singerList != null && singerList.size() != 0) {
            return singerList.get(0);
        }
        return null;
    }

    /**
     * Same rule as getMaleIdol, applied to the "female" list.
     */
    private VirtualIdol getFemaleIdol() {
        List<VirtualIdol> singerList = singersByGender.get("female");
        if (singerList != null && singerList.size() != 0) {
            return singerList.get(0);
        }
        return null;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VirtualIdolPrepareActivity.this.finish();
            }
        });

        // The male side starts selected, so a singer is already chosen before the user touches
        // either icon.
        mManCheck.setVisibility(View.VISIBLE);
        manSelected = true;
        mManIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting is allowed only while the other side is selected; otherwise a toast
                // is shown and the flag stays set, so at least one singer remains chosen.
                if (manSelected) {
                    if (womanSelected) {
                        manSelected = false;
                        mManCheck.setVisibility(View.INVISIBLE);
                    } else {
                        ToastUtils.show("必须选中男生或女生哦");
                    }
                } else {
                    // 上次未选中,这次要选中，操作必选
                    manSelected = true;
                    mManCheck.setVisibility(View.VISIBLE);

                    womanSelected = false;
                    mWomanCheck.setVisibility(View.INVISIBLE);
                }
            }
        });
        mWomanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the male icon handler with the roles swapped.
                if (womanSelected) {
                    // 上次已选中,这次取消选中，操作必选
                    if (manSelected) {
                        womanSelected = false;
                        mWomanCheck.setVisibility(View.INVISIBLE);
                    } else {
                        ToastUtils.show("必须选中男生或女生哦");
                    }
                } else {
                    // 上次未选中,这次要选中，操作必选
                    womanSelected = true;
                    mWomanCheck.setVisibility(View.VISIBLE);

                    manSelected = false;
                    mManCheck.setVisibility(View.INVISIBLE);
                }
            }
        });
        LyricInputFilter lyricInputFilter = new LyricInputFilter();
        mLyric.setFilters(new InputFilter[]{lyricInputFilter});
        // complete starts unclickable and is enabled only by the watcher below; 32 is the full row
        // budget, shown while the lyric is empty.
        findViewById(R.id.complete).setClickable(false);
        TextView viewById = (TextView) findViewById(R.id.count_total);
        viewById.setText("32");
        mLyric.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                if (s1.length() <= 0) {
                    TextView viewById = (TextView) findViewById(R.id.count_total);
                    viewById.setText("32");
                } else if (s1.length() > 0 && s1.length() <= 16) {
                    // String.split drops trailing empty strings, so a "#" marker is appended to
                    // keep the row opened by a final newline, and that marker row is then added
                    // back to the count. Example: "ab\n" becomes ["ab", "#"], giving 32 - 2 + 1 =
                    // 31, the same as for "ab".
                    if (s1.endsWith("\n")) {
                        s1 += "#";
                    }
                    String[] split = s1.split("\n");
                    if (s1.endsWith("#")) {
                        TextView viewById = (TextView) findViewById(R.id.count_total);
                        viewById.setText("" + (32 - split.length + 1));
                    } else {
                        TextView viewById = (TextView) findViewById(R.id.count_total);
                        viewById.setText("" + (32 - split.length));
                    }
                } else if (s1.length() > 0) {
                    // Wrap lines longer than 16 characters and keep the lyric within 32 rows
                    if (s1.endsWith("\n")) {
                        s1 += "#";
                    }
                    // Rebuilds the whole text. Rows over 16 characters are cut into 16-character
                    // pieces; unLine counts the line breaks added by that cutting, and line counts
                    // empty rows, which are not charged against the budget.
                    String[] split = s1.split("\n");
                    StringBuilder stringBuilder = new StringBuilder();
                    int unLine = 0;
                    int line = 0;
                    boolean isSetEndSelection = true;
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].length() > 16) {
                            StringBuilder longLineBuilder = new StringBuilder();
                            for (int j = 0; j < split[i].length(); j += 16) {
                                // Each pass emits the full piece that ends at j, followed by a
                                // break, as long as the row budget allows; the last piece is added
                                // after the loop. Example: a 20-character row runs the loop at j =
                                // 16, appending characters 0 to 15 plus a newline and setting
                                // unLine to 1; characters 16 to 19 follow.
                                if (j > 0) {
                                    int finalSize;
                                    if (split[split.length - 1].equals("#")) {
                                        finalSize = split.length - 1;
                                    } else {
                                        finalSize = split.length;
                                    }
                                    // The first test checks the budget left after the rows present
                                    // and the breaks added so far. If that fails, the second test
                                    // still allows the piece while the rows processed, minus blank
                                    // ones, plus the added breaks stay under 32. When both fail
                                    // the piece is dropped and isSetEndSelection records the
                                    // overflow.
                                    if (32 - unLine + line - finalSize > 0) {
                                        longLineBuilder.append(split[i].substring(j - 16, j) + "\n");
                                        unLine++;
                                    } else {
                                        if (i - line + unLine < 32) {
                                            longLineBuilder.append(split[i].substring(j - 16, j) + "\n");
                                            unLine++;
                                        } else {
                                            isSetEndSelection = false;
                                        }
                                    }
                                }
                            }
                            // After an overflow the tail of the row is dropped as well. A row
                            // whose length is an exact multiple of 16 leaves remainder 0, so its
                            // last full piece starts at fromEndIndex - 16. For 32 characters that
                            // gives characters 16 to 31, because the loop emitted only 0 to 15.
                            if (isSetEndSelection) {
                                int i1 = split[i].length() % 16;
                                int fromEndIndex = split[i].length() - i1;
                                if (i1 > 0) {
                                    longLineBuilder.append(split[i].substring(fromEndIndex));
                                } else {
                                    longLineBuilder.append(split[i].substring(fromEndIndex - 16));
                                }
                            }
                            split[i] = longLineBuilder.toString();
                        } else if (split[i].equals("")) {
                            ++line;
                        }
                        // Every row except the last gets its newline back. The last row is either
                        // the "#" marker, which contributes nothing, or the final text without a
                        // newline.
                        if (i != split.length - 1) {
                            if (32 - unLine + line - split.length > 0) {
                                stringBuilder.append(split[i] + "\n");
                            } else {
                                if (i - line + unLine < 32) {
                                    stringBuilder.append(split[i] + "\n");
                                } else {
                                    isSetEndSelection = false;
                                }
                            }
                            if (TuYaApp.isDebug) {
                                Log.d("RowLength", i + "unLine" + unLine + "line" + line + "strings.length" + split.length);
                            }
                        } else if (split[i].equals("#")) {
                            stringBuilder.append("");
                        } else {
                            int finalSize = split.length;
                            if (32 - unLine + line - finalSize > 0) {
                                stringBuilder.append(split[i]);
                            } else {
                                if (i - line + unLine < 32) {
                                    stringBuilder.append(split[i]);
                                } else {
                                    isSetEndSelection = false;
                                }
                            }
                            if (TuYaApp.isDebug) {
                                Log.d("RowLength", i + "unLine" + unLine + "line" + line + "strings.length" + split.length);
                            }
                        }
                    }
                    if (TuYaApp.isDebug) {
                        Log.d("string", "afterTextChanged" + stringBuilder + stringBuilder.length());
                    }
                    // Stored so that LyricInputFilter passes this exact text through unchanged
                    // when the setText below runs it through the filter.
                    lastLyric = stringBuilder.toString();
                    final int start = mLyric.getSelectionEnd();
                    // The watcher is removed around setText, so writing the rebuilt text does not
                    // call afterTextChanged again recursively.
                    mLyric.removeTextChangedListener(this);
                    mLyric.setText(stringBuilder);
                    mLyric.addTextChangedListener(this);
                    // The cursor moves right by the number of breaks inserted. If that lands past
                    // the end, setSelection throws and the cursor goes to the last index instead.
                    // Example: a 20-character row with the cursor at 20 becomes 21 characters, and
                    // the selection goes to 21.
                    if (start + unLine > stringBuilder.length() - 1) {
                        try {
                            mLyric.setSelection(start + unLine);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (stringBuilder.length() > 0) {
                                mLyric.setSelection(stringBuilder.length() - 1);
                            }
                        }
                    } else {
                        mLyric.setSelection(start + unLine);
                    }
                    TextView viewById = (TextView) findViewById(R.id.count_total);
                    int finalSize;
                    if (split[split.length - 1].equals("#")) {
                        finalSize = split.length - 1;
                    } else {
                        finalSize = split.length;
                    }
                    // Remaining rows are 32 minus the rows used, with blank rows added back and
                    // inserted breaks subtracted. The 20-character example shows 32 - 1 + 0 - 1 =
                    // 30.
                    viewById.setText("" + (32 - finalSize + line - unLine));

                    // An overflow during rebuilding, or more rows than the budget, shows the
                    // warning tip and forces the counter to 0.
                    if (!isSetEndSelection || 32 - finalSize + line < 0) {
                        mTip.setText("字数太多.超过行数");
                        mLlTip.setVisibility(View.VISIBLE);
                        showTipAnimated();
                        TextView viewById1 = (TextView) findViewById(R.id.count_total);
                        viewById1.setText("0");
                    }
                }
                // complete becomes clickable only when idol data has arrived and the text holds at
                // least 10 CJK ideographs. Text shorter than 10 characters cannot meet that count,
                // so it is rejected without counting.
                if (s.toString().length() >= 10 && singersByGender.size() != 0) {
                    if (TuYaApp.isDebug) {
                        Log.d("string", "afterTextChanged2" + s.toString());
                    }
                    if (countChineseChars(s.toString()) >= 10) {
                        findViewById(R.id.complete).setClickable(true);
                        Button viewById = (Button) findViewById(R.id.complete);
                        viewById.setTextColor(getResources().getColor(R.color.lightblue));
                    } else {
                        findViewById(R.id.complete).setClickable(false);
                        Button viewById = (Button) findViewById(R.id.complete);
                        viewById.setTextColor(getResources().getColor(R.color.lightblue30a));
                    }
                } else {
                    findViewById(R.id.complete).setClickable(false);
                    Button viewById = (Button) findViewById(R.id.complete);
                    viewById.setTextColor(getResources().getColor(R.color.lightblue30a));
                }
            }
        });
    }

    /**
     * Counts matches of the CJK Unified Ideographs range U+4E00 to U+9FA5 one at a time.
     * Punctuation, Latin letters and newlines are not counted, and an empty string gives 0.
     */
    public int countChineseChars(String str) {
        int count = 0;
        Pattern chinesePattern = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher matcher = chinesePattern.matcher(str);
        while (matcher.find()) {
            ++count;
        }
        return count;
    }

    private final int MAX_ROW_COUNT = 32;
    private final int MAX_ROW_LENGTH = 16;
    private Handler handler = new Handler();
    private Runnable hideTipRunnable;
    private long lastTipTime;
    /**
     * Idol lists keyed by "male" and "female", filled by showKeyedData; a non-zero size is
     * required before complete can be enabled.
     */
    private HashMap<String, List<VirtualIdol>> singersByGender;
    /**
     * Last text written by the lyric watcher; it starts empty.
     */
    private String lastLyric = "";

    /**
     * Runs on every edit of the lyric field, including the watcher's own setText, and returns the
     * text that replaces the inserted source.
     */
    class LyricInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (TuYaApp.isDebug) {
                Log.d("stringBuilder", "source" + source.toString() + source.toString().length());
            }
            // The watcher's rebuilt text is returned as is, which skips the tip logic and the
            // character stripping.
            if (lastLyric != null && lastLyric.equals(source.toString())) {
                return lastLyric;
            }

            // matches tests the whole inserted text, so the tip appears only when the insertion is
            // a single disallowed character; any other insertion hides it.
            if (matchesPattern("[^\n,;.?!\uff0c\uff1b\u3002\uff1f\uff01\u4e00-\u9fa5]", source.toString())) {
                mTip.setText("rapper只会说中文哦");
                mLlTip.setVisibility(View.VISIBLE);
                showTipAnimated();
            } else {
                mLlTip.setVisibility(View.GONE);
            }
            // Characters outside the allowed set are dropped. Then each ASCII or full-width comma,
            // semicolon, period, question mark or exclamation mark becomes a newline, so
            // punctuation starts a new row. Example: an ideograph, a comma and another ideograph
            // end up as two rows.
            String replaceAll = source.toString().replaceAll("[^\n,;.?!\uff0c\uff1b\u3002\uff1f\uff01\u4e00-\u9fa5]", "");

            replaceAll = replaceAll.replaceAll("[\n,;.?!\uff0c\uff1b\u3002\uff1f\uff01]", "\n");
            if (TuYaApp.isDebug) {
                Log.d("stringBuilder", "stringBuilder" + replaceAll + replaceAll.length());
            }
            if (replaceAll == null) {
                return null;
            }
            return replaceAll;
        }
    }

    /**
     * Compiles the pattern on each call and tests the entire input against it, not a substring.
     */
    public boolean matchesPattern(String rex, String input) {
        Pattern pattern = Pattern.compile(rex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    @OnClick({R.id.complete, R.id.refresh, R.id.woman_name, R.id.man_name})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh:
                presenter.loadVirtualIdols();
                break;
            case R.id.complete:
                showTitleDialog();
                break;
            // cancel and confirm belong to the naming dialog; showTitleDialog registers this same
            // onClick on both buttons.
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.confirm:
                // Both idol lists must be loaded, even though only the selected singer's id is
                // sent and the other id stays null. nameInput is set here because confirm can only
                // be reached from the dialog that created it.
                if (getMaleIdol() != null && getFemaleIdol() != null) {
                    if (manSelected || womanSelected) {
                        String maleSingerId = null;
                        String femaleSingerId = null;

                        if (manSelected) {
                            maleSingerId = getMaleIdol().id;
                        }
                        if (womanSelected) {
                            femaleSingerId = getFemaleIdol().id;
                        }

                        showLoading();
                        presenter.createSongWithSingers(nameInput.getText().toString().trim(), mLyric.getText().toString().trim(), accompaniment, maleSingerId, femaleSingerId);
                    } else {
                        ToastUtils.show("请选择一位歌手");
                    }
                } else {
                    ToastUtils.show("网络异常");
                }
                break;
            case R.id.man_name:
                DialogHelper.showVirtualIdolDialog(this, 1, getMaleIdol(), getFemaleIdol());
                break;
            case R.id.woman_name:
                DialogHelper.showVirtualIdolDialog(this, 2, getMaleIdol(), getFemaleIdol());
                break;
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showData(Object data) {
        // Any data delivered here ends this screen. The new-task and clear-task flags make the
        // user page the only screen in the task, and isJumpFromCompleteMakeSong tells that page it
        // was opened from here.
        finish();
        (ARouter.getInstance().build("/user/MeActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withBoolean("isJumpFromCompleteMakeSong", true))
                .navigation(this);
    }

    @Override
    public void showDataWithFlag(Object data, boolean hasMore) {

    }

    private AlertDialog dialog;
    MaxByteLengthEditText nameInput;

    private void showTitleDialog() {
        // Each call builds a new dialog and replaces both dialog and nameInput, so onClick always
        // acts on the most recent dialog.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen)
                .setTitle("")
                .setMessage("")
                .create();
        dialog.show();
        dialog.setCancelable(true);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the name field inside
        // the AlertDialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View dialogView = View.inflate(this, R.layout.activity_edit_virtualdol_title, null);
        nameInput = (MaxByteLengthEditText) dialogView.findViewById(R.id.et_name);

        dialogView.findViewById(R.id.confirm).setOnClickListener(this);
        // confirm starts unclickable, and the watcher below enables it only while the name is
        // non-empty; the name is limited to 20 through setMaxByteLength.
        dialogView.findViewById(R.id.confirm).setClickable(false);
        dialogView.findViewById(R.id.cancel).setOnClickListener(this);
        nameInput.setMaxByteLength(20);
        nameInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    dialogView.findViewById(R.id.confirm).setClickable(true);
                    Button viewById = (Button) dialogView.findViewById(R.id.confirm);
                    viewById.setTextColor(getResources().getColor(R.color.lightblue));
                } else {
                    dialogView.findViewById(R.id.confirm).setClickable(false);
                    Button viewById = (Button) dialogView.findViewById(R.id.confirm);
                    viewById.setTextColor(getResources().getColor(R.color.lightblue30a));
                }
            }
        });
        ImageView blurBg = (ImageView) dialogView.findViewById(R.id.iv_blur_bg);
        ImageView blurPic = (ImageView) dialogView.findViewById(R.id.iv_blur_pic);

        ImageBlurrer imageBlurrer = new ImageBlurrer();
        imageBlurrer.applyBlurBackground(this, blurBg, blurPic);
        // The inflated layout replaces the dialog's content after show has been called.
        dialog.setContentView(dialogView);
    }

    private void showTipAnimated() {

        long currentTimeMillis = System.currentTimeMillis();
        // A tip within 2000 ms of the previous one is treated as still showing, so only the
        // pending hide is cancelled and rescheduled 2000 ms from now; otherwise the tip slides in
        // again. Example: tips at 0 ms and 1500 ms give one slide-in and a hide at 3500 ms.
        if (currentTimeMillis - lastTipTime < 2000) {
            if (hideTipRunnable != null) {
                handler.removeCallbacks(hideTipRunnable);
            }
            lastTipTime = currentTimeMillis;
            // 停留2秒
            handler.postDelayed(hideTipRunnable, 2000);
        } else {

            // 第一次
            slideTipIn();

            lastTipTime = currentTimeMillis;
            hideTipRunnable = new Runnable() {
                @Override
                public void run() {
                    slideTipOut();
                }
            };

            // 停留2秒
            handler.postDelayed(hideTipRunnable, 2000);
        }
    }

    private void slideTipIn() {

        // Slides the tip down by 16 dp over 300 ms, decelerating; slideTipOut plays the same
        // movement in reverse.
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator countdownForegroundXOneAnimator = ObjectAnimator.ofFloat(mLlTip,
                "translationY", 0, DensityUtils.dp2px(this, 16));

        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(countdownForegroundXOneAnimator);
        set.start();
    }

    private void slideTipOut() {

        AnimatorSet set = new AnimatorSet();

        ObjectAnimator countdownForegroundXOneAnimator = ObjectAnimator.ofFloat(mLlTip,
                "translationY", DensityUtils.dp2px(this, 16), 0);

        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(countdownForegroundXOneAnimator);
        set.start();
    }


}
