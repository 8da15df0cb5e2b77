/*
 * Runs the home screen: a container holding two tab fragments that are added once and then
 * switched by hiding and showing, a bottom bar whose icons mark the chosen tab, and a play button
 * whose view spins while the playback manager is playing and whose ring tracks song progress.
 * Playback events arrive through one listener, which is registered on the first resume and removed
 * on destroy. Resume and pause also start or stop the spin and show or hide the play button.
 * onCreate asks the account presenter for a version check, whose result comes back through
 * showVersion. The activity's lifecycle stage is recorded in ActivityPref as 1 on create, 2 on
 * pause and 0 on destroy.
 */
package com.elveza.tuya2.ui.activity.home;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.anim.PlayIconInfo;
import com.elveza.tuya2.data.entity.Version;
import com.elveza.tuya2.data.preference.ActivityPref;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.audio.SongPlaybackListener;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.modules.update.UpdateCancelListener;
import com.elveza.tuya2.modules.update.UpdateDownloader;
import com.elveza.tuya2.modules.update.VersionChecker;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.bind.VersionView;
import com.elveza.tuya2.ui.presenter.AccountPresenter;
import com.elveza.tuya2.ui.helper.PlayIconStore;
import com.elveza.tuya2.ui.fragment.AdvanceFragment;
import com.elveza.tuya2.ui.fragment.home.HomeFragment;
import com.elveza.tuya2.ui.fragment.home.InteractionFragment;
import com.elveza.tuya2.ui.view.CircleProgressView;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.DensityUtils;
import com.elveza.tuya2.utils.DelayedTask;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ToastUtils;

@Route(path = "/home/homeActivity")
public class HomeActivity extends BaseActivity implements VersionView {

    @Bind(R.id.home_page) ImageView mIvHome;
    @Bind(R.id.create_song) ImageView mIvCreateSong;
    @Bind(R.id.interaction) ImageView mIvInteraction;
    @Bind(R.id.circleProgressbar) CircleProgressView circleProgressbar;
    @Bind(R.id.play_view) RelativeLayout playView;
    @Bind(R.id.rotate_view) FrameLayout rotateView;
    @Bind(R.id.home_container) FrameLayout mHomeContainer;
    /**
     * Set lazily by ensureFragmentManager before the first transaction.
     */
    private FragmentManager fragmentManager;
    /**
     * Tag of the tab last requested; a repeated request for the same tag only hides that
     * fragment's loading view.
     */
    private String currentTag;
    private PlaybackManager audioPlayer;
    /**
     * Keeps the playback listener from being added again on every resume; it is removed only in
     * onDestroy.
     */
    private boolean isListenerRegistered = false;
    private boolean hasFocusReported = false;

    private ObjectAnimator rotateAnimator;
    /**
     * True from the moment a spin is requested, before the delayed start runs, so a second request
     * while one is pending schedules nothing.
     */
    private boolean isRotating = false;
    /**
     * Gates listener-driven animation changes so the spin is only touched while the screen is in
     * the foreground.
     */
    private boolean isResumed = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPref.setHomeActivityStatus(1);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Obtained from the KtvManager singleton; onResume, onClick and onDestroy all call it, so
        // it must be set before the first resume.
        audioPlayer = KtvManager.getInstance().getPlaybackManager();
        // The presenter reports back through the VersionView methods showVersion and
        // onVersionCheckFailed.
        new AccountPresenter(this).checkUpdateVersion(this, "Android");
        initViews();
    }

    @Override protected void initListeners() {
    }

    @Override protected void initViews() {
        // Opens the home tab at start; the bar icons are set here to match because switchTab does
        // not touch them.
        switchTab("HOME_FRAGMENT");
        mIvHome.setImageResource(R.drawable.home_btn_pressed);
        mIvInteraction.setImageResource(R.drawable.interact_btn_normal);
        // The ring starts out of 100 until a song start replaces the maximum with the track
        // duration.
        circleProgressbar.setMaxProgress(100);
        circleProgressbar.setProgress(0);
    }

    private void ensureFragmentManager(){
        if(fragmentManager==null){
            fragmentManager = getSupportFragmentManager();
        }
    }

    private boolean isTabTag(String fragmentName){
        return StringUtils.isEqual(fragmentName, "HOME_FRAGMENT") ||
                StringUtils.isEqual(fragmentName, "INTERACTION_FRAGMENT");
    }

    // 底栏切换时的Fragment切换
    private void switchTab(final String fragmentName) {
        // Early return for the active tag: fragmentManager is already set at this point, because
        // the call that stored currentTag also ran ensureFragmentManager.
        if(StringUtils.isEqual(fragmentName, currentTag)){
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentName);
            if(fragment instanceof AdvanceFragment){
                ((AdvanceFragment) fragment).hideLoading();
            }
            return;
        }
        currentTag = fragmentName;
        ensureFragmentManager();
        // For a tag other than the two tab tags, only currentTag changes and no fragment is
        // touched.
        if(isTabTag(fragmentName)){ // 界面底栏的Fragments采用show，hide方式切换
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentName);
            Fragment lastFragment = null;
            if(StringUtils.isEqual(fragmentName, "HOME_FRAGMENT")){
                lastFragment = fragmentManager.findFragmentByTag("INTERACTION_FRAGMENT");
            }else if(StringUtils.isEqual(fragmentName, "INTERACTION_FRAGMENT")){
                lastFragment = fragmentManager.findFragmentByTag("HOME_FRAGMENT");
            }
            // An existing tab is swapped in one transaction that hides the other tab and shows
            // this one.
            if(fragment!=null){ // Fragment已添加
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if(lastFragment!=null){
                    fragmentTransaction.hide(lastFragment);
                }
                fragmentTransaction.show(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }else if(fragment==null){ // Fragment未添加
                // Before the first add, any visible tab is hidden so the new fragment becomes the
                // only one showing in the container.
                hideTabFragments();
                if(StringUtils.isEqual(fragmentName, "HOME_FRAGMENT")){
                    fragment = new HomeFragment();
                }else if(StringUtils.isEqual(fragmentName, "INTERACTION_FRAGMENT")){
                    fragment = new InteractionFragment();
                }
                if(fragment!=null){
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The tag passed here is what later findFragmentByTag calls use to find this
                    // fragment again.
                    fragmentTransaction.add(R.id.home_container, fragment, fragmentName);
                    fragmentTransaction.show(fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        }
    }

    private void hideTabFragments(){
        ensureFragmentManager();
        Fragment homeFragment  = fragmentManager.findFragmentByTag("HOME_FRAGMENT");
        // Each visible tab gets its own hide transaction; fragments already hidden or never added
        // are skipped.
        if(homeFragment!=null && !homeFragment.isHidden()){
            FragmentTransaction fragmentTransaction1 = fragmentManager.beginTransaction();
            fragmentTransaction1.hide(homeFragment);
            fragmentTransaction1.commitAllowingStateLoss();
        }
        Fragment interactFragment = fragmentManager.findFragmentByTag("INTERACTION_FRAGMENT");
        if(interactFragment!=null && !interactFragment.isHidden()){
            FragmentTransaction fragmentTransaction1 = fragmentManager.beginTransaction();
            fragmentTransaction1.hide(interactFragment);
            fragmentTransaction1.commitAllowingStateLoss();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if(!isListenerRegistered){
            isListenerRegistered = true;
            audioPlayer.addListener(playbackListener);
        }

        // Brings the spin in line with playback, which may have changed while paused, when the
        // listener left the animation alone.
        if (isPlaying()) {
            startPlayAnim();
        } else {
            pausePlayAnim();
        }
        // isResumed is set only after the animation call, so the start above takes the delayed
        // path.
        isResumed = true;

        showPlayView();
    }

    private void reportPlayIconPosition(String from){
        if (rotateView != null) {
            int statusHeight = DensityUtils.getStatusBarHeight(HomeActivity.this);
            final int[] location = new int[2];
            rotateView.getLocationOnScreen(location);
            // Finds the centre of the spinning view, with the status bar height subtracted from y.
            // For a view at screen position (40, 1800), sized 120 by 120, with a 60-pixel status
            // bar: cx = 40 + 60 = 100 and cy = 1800 + 60 - 60 = 1800.
            int cx = (location[0]) + (rotateView.getWidth() / 2);
            int cy = (location[1]) + (rotateView.getHeight() / 2) - statusHeight;
            PlayIconStore.save(new PlayIconInfo(cx, cy, rotateView.getWidth(), rotateView.getHeight()));
            Log.d(PlayDetailActivity.TAG, from+", cx=" + cx + ", cy=" + cy);
        }
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports only on the first focus change, whichever direction it goes; later changes are
        // ignored, so a later move of the view is not reported.
        if(!hasFocusReported){
            hasFocusReported = true;
            reportPlayIconPosition("onWindowFocusChanged");
        }
    }

    @Override protected void onPause() {
        super.onPause();
        isResumed = false;
        // Stops the spin when leaving the foreground; the progress ring keeps updating from the
        // listener.
        if (isRotating) {
            pausePlayAnim();
        }
        ActivityPref.setHomeActivityStatus(2);
        hidePlayView();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Override public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity, so a
        // back press does not destroy it.
        moveTaskToBack(true);
    }

    @Override protected void onDestroy() {
        // Removal pairs with the single registration in onResume, so the manager stops calling
        // into this destroyed screen.
        audioPlayer.removeListener(playbackListener);
        ActivityPref.setHomeActivityStatus(0);
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @OnClick({ R.id.play_view, R.id.home_page, R.id.create_song, R.id.interaction }) @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_view:
                // The detail screen opens only when a song is loaded; the play button is hidden
                // first and shown again on the next resume.
                if (audioPlayer.getCurrentSong() != null) {
                    hidePlayView();
                    ActivityJumper.startPlayDetailFromIcon(this, PlayDetailActivity.class);
                } else {
                    ToastUtils.show("当前无播放歌曲");
                }
                break;
            case R.id.home_page:
                switchTab("HOME_FRAGMENT");
                mIvHome.setImageResource(R.drawable.home_btn_pressed);
                mIvInteraction.setImageResource(R.drawable.interact_btn_normal);
                break;
            case R.id.create_song:
                // Song creation opens as a separate routed screen and leaves the current tab and
                // bar icons unchanged.
                ARouter.getInstance()
                        .build("/sing/ChooseMakeSongTypeActivity")
                        .withTransition(R.anim.slide_in_bottom, R.anim.scale_out_center)
                        .navigation(this);
                break;
            case R.id.interaction:
                // The bar icons switch to the interaction tab before the permission check, so they
                // change even when the login screen opens instead.
                mIvHome.setImageResource(R.drawable.home_btn_normal);
                mIvInteraction.setImageResource(R.drawable.interact_btn_pressed);
                if(LoginPref.hasUserPermission()){
                    switchTab("INTERACTION_FRAGMENT");
                }else {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .navigation(this);
                }
                break;
            default:
                break;
        }
    }

    private void hidePlayView() {
        if (playView != null) playView.setVisibility(View.INVISIBLE);
    }

    private void showPlayView() {
        if (playView != null) playView.setVisibility(View.VISIBLE);
    }

    private boolean isPlaying() {
        return audioPlayer.isPlaying();
    }

    /**
     * Progress updates apply whether or not the screen is resumed, but spin changes apply only
     * while it is.
     */
    private SongPlaybackListener playbackListener = new SongPlaybackListener() {
        @Override public void onPlayModeChanged(int mode) {
        }

        @Override public void onTrackChanged(PlaylistEntry track) {
            circleProgressbar.setProgress(0);
        }

        @Override public void onSongStart(PlaylistEntry track) {
            // The duration becomes the ring's maximum, so later progress values, narrowed to int
            // below, are measured against it.
            circleProgressbar.setMaxProgress(track.getTrack().getDuration());
            if (isResumed) {
                startPlayAnim();
            }
        }

        @Override public void onSongProgress(PlaylistEntry track, long progress) {
            circleProgressbar.setProgress((int) progress);
        }

        @Override public void onSongPause(PlaylistEntry track) {
            if (isResumed) {
                pausePlayAnim();
            }
        }

        @Override public void onSongStop(PlaylistEntry track) {
            if (isResumed) {
                pausePlayAnim();
            }
            // Stop and error both clear the ring as well as stopping the spin.
            circleProgressbar.setProgress(0);
        }

        @Override public void onSongError(PlaylistEntry track) {
            if (isResumed) {
                pausePlayAnim();
            }
            circleProgressbar.setProgress(0);
        }
    };

    private void startPlayAnim() {
        // While resumed the spin starts at once; any other caller waits 800 ms first.
        if (isResumed) {
            startPlayAnimWithDelay(0);
        } else {
            startPlayAnimWithDelay(800);
        }
    }

    private void pausePlayAnim() {
        if(TuYaApp.isDebug)
        Log.d("TuyaPlayer", "pausePlayAnim mIsAmin=" + isRotating + ", rotateView=" + rotateView);
        // The flag is cleared before cancelling, which also makes a still-pending delayed start
        // skip its spin.
        if (isRotating) {
            isRotating = false;
            if (rotateAnimator != null && (rotateAnimator.isStarted() || rotateAnimator.isRunning())) {
                // Cancelling leaves the view at its current angle, so the next spin continues from
                // there.
                rotateAnimator.cancel();
                if(TuYaApp.isDebug)
                Log.d("TuyaPlayer", " mRotateAmin.cancel()");
            }
        }
    }

    private void startPlayAnimWithDelay(final int delayMillis) {
        if(TuYaApp.isDebug)
        Log.d("TuyaPlayer", "startPlayAnimWithDelay， mIsAmin=" + isRotating + ", rotateView=" + rotateView);
        if (!isRotating) {
            isRotating = true;
            new DelayedTask(new Runnable() {
                @Override public void run() {
                    // The run is skipped when the rotation was paused meanwhile, the views are
                    // unbound or a spin is already running.
                    if (isRotating && circleProgressbar!=null
                            && (rotateAnimator == null || !rotateAnimator.isStarted())) {
                        // Each spin runs from the current angle to one full turn beyond it. If it
                        // was cancelled at 90 degrees, the next one animates 90 to 450, repeating
                        // every 10 seconds at constant speed.
                        rotateAnimator = ObjectAnimator.ofFloat(rotateView, "rotation",
                                rotateView.getRotation(), 360 + rotateView.getRotation());
                        rotateAnimator.setDuration(10 * 1000);
                        rotateAnimator.setInterpolator(new LinearInterpolator());
                        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
                        rotateAnimator.start();
                        if(TuYaApp.isDebug)
                            Log.d("TuyaPlayer", " mRotateAmin.start()");
                    }else{
                        if(TuYaApp.isDebug)
                        Log.d("TuyaPlayer", "run mIsAmin="+isRotating+", rotateView=" + rotateView);
                    }
                }
            }).start(delayMillis);
        }
    }

    @Override public void showVersion(Version version) {
        // Nothing happens unless the server's version code is newer than the installed one.
        boolean needUpgrade = VersionChecker.isNewerThanInstalled(version.versionCode, this);
        if(needUpgrade){
            UpdateDownloader downloader = new UpdateDownloader(this);
            // A force value of 1 always gives a dialog without a cancel option.
            if(version.force==1){
                downloader.showUpdateDialogNoCancel(version.url, version.upgradeContent, version.version);
            }else{
                // If isNewerThanInstalled reports the minimum supported version, the dialog cannot be
                // dismissed. Otherwise it can be cancelled, and cancelling does nothing.
                boolean isLegal = VersionChecker.isNewerThanInstalled(version.minimumSupportVersion, this);
                if(isLegal){
                    downloader.showUpdateDialogNoCancel(version.url, version.upgradeContent, version.version);
                }else{
                    downloader.showUpdateDialog(version.url, version.upgradeContent, version.version, new UpdateCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onVersionCheckFailed() {

    }
}
