/*
 * Runs a search screen with two panels: a default panel holding SearchDefaultFragment, and a
 * result panel with a two-page pager of song and user results under a tab indicator. The Enter key
 * and the search/cancel label both start a search, which switches panels, saves the keyword to
 * SearchHistoryDao and adds it to the default fragment's history. The label text doubles as the
 * screen's mode: "搜索" while the default panel shows and "取消" while results show, and onViewClicked
 * branches on that text. The result fragments, their titles and the pager adapter are built on the
 * first search only; later searches pass the new keyword to the existing fragments.
 */
package com.elveza.tuya2.ui.activity.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elveza.tuya.R;
import com.elveza.tuya2.modules.region.SearchHistoryDao;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.DynamicsFragmentAdapter;
import com.elveza.tuya2.ui.fragment.SearchDefaultFragment;
import com.elveza.tuya2.ui.fragment.SearchSongFragment;
import com.elveza.tuya2.ui.fragment.SearchUserFragment;
import com.elveza.tuya2.utils.AppUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Registered with ARouter under this path, so other code can open the screen by path rather than
 * by class.
 */
@Route(path = "/home/SearchActivity")
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class SearchTabActivity extends BaseActivity {


    @Bind(R.id.btn_title_left)
    ImageView btnTitleLeft;
    @Bind(R.id.search_editText)
    EditText searchEditText;
    @Bind(R.id.search)
    TextView search;
    @Bind(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.search_result)
    RelativeLayout searchResult;
    @Bind(R.id.search_default)
    LinearLayout searchDefault;
    /**
     * The song and user fragments stay null until the first search and are then created together,
     * so showSearchResult tests both to decide between building the pager and reusing it.
     */
    private SearchSongFragment songFragment = null;
    private SearchUserFragment userFragment = null;
    private SearchDefaultFragment defaultFragment = null;

    /**
     * Parallel lists: index 0 is the song page and index 1 the user page in both, and each list is
     * filled only once, on the first search.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    private FragmentManager fragmentManager;

    /**
     * The page to show when results appear; it changes only when a tab title is tapped, because
     * swiping the pager does not write it here.
     */
    private int currentPosition = 0;
    private SearchHistoryDao searchRecorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the layout and views, so the history store exists before any search can
        // be submitted.
        searchRecorder = new SearchHistoryDao(this);
        setContentView(R.layout.activity_search_tabs);
        // Must follow setContentView, since binding looks the views up by id in the layout just
        // set.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initViews() {
        //默认展示
        defaultFragment = new SearchDefaultFragment();
        fragmentManager = getSupportFragmentManager();
        // The default fragment goes into the search_default container once for each onCreate;
        // later searches only hide this container, they never replace it.
        fragmentManager.beginTransaction().add(R.id.search_default, defaultFragment).commit();
        showProgress();
    }

    /**
     * Restores the default mode: it sets the label to "搜索", brings back the back icon, hides the
     * results and clears the query, so a later cancel leaves an empty box.
     */
    private void showProgress() {
        search.setText("搜索");
        btnTitleLeft.setVisibility(View.VISIBLE);
        searchDefault.setVisibility(View.VISIBLE);
        searchResult.setVisibility(View.GONE);
        searchEditText.setText("");
    }

    /**
     * Switches to results mode and runs the current text as the query. Example: a first search for
     * "abc" builds both pages with "abc" and opens page position; a second search for "xyz" only
     * calls search("xyz") on both existing fragments.
     */
    private void showSearchResult(final int position) {

        searchResult.setVisibility(View.VISIBLE);
        searchDefault.setVisibility(View.GONE);
        search.setText("取消");
        btnTitleLeft.setVisibility(View.GONE);

        if (songFragment != null && userFragment != null) {
            songFragment.search(searchEditText.getText().toString());
            userFragment.search(searchEditText.getText().toString());

        } else {
            // First search: each fragment gets the query through its constructor, then both are
            // added to the lists the adapter and indicator read.
            songFragment = new SearchSongFragment(searchEditText.getText().toString());
            userFragment = new SearchUserFragment(searchEditText.getText().toString());

            fragments.add(songFragment);
            fragments.add(userFragment);

            titles.add(getString(R.string.song));
            titles.add(getString(R.string.user));

            DynamicsFragmentAdapter myPagerAdapter = new DynamicsFragmentAdapter(getSupportFragmentManager(), fragments, titles);
            viewpager.setAdapter(myPagerAdapter);
            // A limit of 1 with two pages keeps both pages alive, so both fragments stay available
            // for later search calls.
            viewpager.setOffscreenPageLimit(1);
            viewpager.setCurrentItem(position);
            initMagicIndicator();
        }

    }

    /**
     * Called once, after the titles list is filled; the navigator reads its count and labels from
     * that list.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // position comes from the navigator and lies in the range 0 to getCount() - 1, so
                // it always indexes an existing title.
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(Color.parseColor("#808080"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#0a0a0a"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewpager.setCurrentItem(position);
                        // Tapping a title is the only place currentPosition changes, so the next
                        // result view opens on the last tapped tab.
                        currentPosition = position;
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setColors(Color.parseColor("#e60012"));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(SearchTabActivity.this, 3));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(SearchTabActivity.this, 15));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A divider drawable with no set color, reporting a 70dp width, which draws as a blank
        // 70dp gap between the two titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(SearchTabActivity.this, 70);
            }
        });

        // Links the indicator to the pager so that swipes move the indicator line and title colors
        // along with the page.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the key-up of Enter, so a single press starts one search, not one for the
        // down event and one for the up event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            AppUtils.hideKeyboard(this);
            String keyword = searchEditText.getText().toString();

            // A query of only spaces is refused with a toast. This path checks the trimmed text
            // but saves the keyword untrimmed, while the button path saves it trimmed.
            if (keyword.trim().length() > 0) {
                showSearchResult(currentPosition);
                searchRecorder.addRecord(keyword);
                SearchDefaultFragment.prependHistory(keyword);
            } else {
                AppUtils.showToast((Activity) this, (Object) "亲，请输入内容");
            }
            // Returning true consumes the Enter event, so super.dispatchKeyEvent never receives
            // it.
            return true;
        } else {
            return super.dispatchKeyEvent(event);

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs right after super.finish() so the exit uses the slide-out-right animation; both the
        // back press and the back icon end up here.
        overridePendingTransition(R.anim.default_anim, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.btn_title_left, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.search:
                // The label text is the mode flag: "搜索" submits the query and "取消" goes back to
                // the default panel.
                if (TextUtils.equals(search.getText().toString(), "搜索")) {
                    if (searchEditText.getText().toString().trim().length() > 0) {
                        showSearchResult(currentPosition);
                        searchRecorder.addRecord(searchEditText.getText().toString().trim());
                        SearchDefaultFragment.prependHistory(searchEditText.getText().toString().trim());
                    } else {
                        AppUtils.showToast((Activity) this, (Object) "亲，请输入内容");
                    }
                } else if (TextUtils.equals(search.getText().toString(), "取消")) {
                    // Cancel clears the query and shows the default panel; the result fragments
                    // are kept for the next search.
                    showProgress();
                }
                break;

        }
    }

    /**
     * Fills the box with content, moves the cursor to the end, and shows results for it on
     * currentPosition; unlike the Enter and button paths, it does not save the keyword to history.
     */
    public void applySearchText(String content) {
        searchEditText.setText(content);
        Editable e = searchEditText.getText();
        searchEditText.setSelection(e.length());
        showSearchResult(currentPosition);
    }
}
