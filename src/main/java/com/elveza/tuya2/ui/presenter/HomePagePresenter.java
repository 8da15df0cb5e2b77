/*
 * Loads the three home page lists (recommend, hot and newest) from the home page API and hands
 * each page to a PageView. Each load shows the activity's loading indicator only for an INIT
 * refresh, and then hides it in both the success and the error callback. A successful response
 * reaches showPage together with the caller's refresh type only when the parts that list needs are
 * non-null. Otherwise the user gets a no-data toast and the view gets showLoadError. A network
 * error calls showLoadError without a toast.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Page;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.homepage.PageDataResponse;
import com.elveza.tuya2.modules.api.HomepageApi;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.PageView;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

/**
 * 首页 presenter
 */

public class HomePagePresenter {


    /**
     * Log tag, used only by the debug log in loadRecommend.
     */
    private static final String tag = HomePagePresenter.class.getSimpleName();

    /**
     * Home page API, taken from KtvManager's service manager once in the constructor and shared by
     * all three loads.
     */
    private HomepageApi repository;

    /**
     * Receives either showPage or showLoadError once each request completes.
     */
    private PageView view;


    public HomePagePresenter(PageView view) {
        this.view = view;
        // The service manager is read at construction, so KtvManager must already provide it when
        // a presenter is created.
        this.repository = KtvManager.getInstance().getServiceManager().getHomepageApi();
    }

    /**
     * 加载推荐数据
     *
     * @param activity
     */
    public void loadRecommend(final Activity activity, final UserSession session, long pageIndex, String pageKey, final RefreshType refreshType) {
        // Debug builds only; release builds skip the log.
        if (TuYaApp.isDebug) {
            Log.d(tag, "getRecommendData");
        }

        // The indicator is shown only for an INIT refresh, and only when the activity is a
        // BaseActivity. Any other Activity, or any other refresh type, starts the request with no
        // indicator.
        if (refreshType.equals(RefreshType.INIT) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        // pageIndex and pageKey go to the API unchanged. The callback captures activity, view and
        // refreshType, so the result is applied to whatever view this presenter holds when the
        // response arrives.
        repository.getRecommendPage(pageIndex, pageKey, new ResponseCallback<PageDataResponse>() {
            @Override
            public void onSuccess(PageDataResponse response) {
                // hideLoading runs whatever the refresh type was, so it is also called on loads
                // that never showed the indicator.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                Page page = response.data;

                // The recommend page needs both banners and opus songs. For example, a page with
                // banners but a null song list takes the error branch. Only null is checked, so
                // empty lists still reach showPage.
                if (page != null && page.getBanners() != null && page.getOpusSongs() != null){
                    view.showPage(page, refreshType);
                } else {
                    // The toast comes before the view is told about the failure.
                    ToastUtils.show(R.string.network_nodata);
                    view.showLoadError();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "recommend onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // Transport errors go straight to the view; no toast is shown here, unlike the
                // no-data branch.
                view.showLoadError();
            }
        });
    }

    /**
     * 加载热歌数据
     * @param activity
     * @param session
     * @param pageRows
     * @param refreshType
     */
    public void loadHot(final Activity activity, final UserSession session, long pageIndex, final RefreshType refreshType) {
        // Same indicator rule as loadRecommend: only INIT together with a BaseActivity shows it.
        if (refreshType.equals(RefreshType.INIT) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        // Hot pages are fetched by index alone, with no page key.
        repository.getPopularPage(pageIndex, new ResponseCallback<PageDataResponse>() {
            @Override
            public void onSuccess(PageDataResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                Page page = response.data;

                // Banners are not required here, so a hot page with null banners is still shown as
                // long as it has opus songs.
                if (page != null && page.getOpusSongs() != null){
                    view.showPage(page, refreshType);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    view.showLoadError();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "hot onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // The failure is logged under the shared "Retrofit" tag and then reported to the
                // view.
                view.showLoadError();
            }
        });
    }


    /**
     * 加载最新数据
     * @param activity
     * @param session
     * @param pageRows
     * @param refreshType
     */
    public void loadNewest(final Activity activity, final UserSession session, long pageIndex, final RefreshType refreshType) {
        // Only an INIT refresh with a BaseActivity shows the indicator.
        if (refreshType.equals(RefreshType.INIT) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        // The newest list comes from getReleasePage. It uses the same rule as the hot list: only
        // opus songs must be non-null.
        repository.getReleasePage(pageIndex, new ResponseCallback<PageDataResponse>() {
            @Override
            public void onSuccess(PageDataResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                Page page = response.data;

                if (page != null && page.getOpusSongs() != null){
                    view.showPage(page, refreshType);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    // The toast precedes showLoadError, as in the other two loads.
                    view.showLoadError();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "newest onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                view.showLoadError();
            }
        });
    }
}
