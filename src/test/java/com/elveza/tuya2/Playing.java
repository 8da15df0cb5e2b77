/*
 * Test helpers that put Robolectric's device on WiFi and walk from launch to a playing song.
 * onWifi must come before anything plays, and home launches the app and returns the home screen.
 * latestSong chains the two, taps the newest tab's first item and waits until the detail screen
 * both plays and shows its counts. tap clicks a view by its text and then runs pending work once.
 */
package com.elveza.tuya2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.nineoldandroids.animation.ValueAnimator;
import java.time.Duration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The device a song plays on, and the way to a song from the app's start. The device is on WiFi
 * (KtvManager.isWifiConnected asks for it) and its MediaPlayer (Robolectric's) plays the WAV
 * files the stub server serves, as long as their header says; Robolectric resets both for every
 * test, so each test that plays calls {@link #onWifi()}.
 */
public final class Playing {
  private Playing() {}

  public static void onWifi() {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // The NetworkInfo is built as connected and available on the WiFi type, with a subtype of 0,
    // which the app's WiFi check accepts.
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    // Media lengths are installed here too, so a test that only plays need not also call
    // Studio.open.
    Studio.mediaLengths();
  }

  /** The app from its start, logged in: the splash, then the home screen. */
  public static HomeActivity home() {
    // A new process has no animations running; the earlier tests' ones would hold up new ones.
    ValueAnimator.clearAllAnimations();
    AppHost.launch();
    // Three seconds of clock take the app past the splash to the home screen, which next() then
    // returns.
    AppHost.wait(Duration.ofSeconds(3));
    HomeActivity home = (HomeActivity) AppHost.next();
    AppHost.runUntil(() -> true);
    return home;
  }

  /** From the app's start: the home screen's newest tab, whose first song (the one published last) the user taps. */
  public static PlayDetailActivity latestSong() {
    onWifi();
    HomeActivity home = home();
    tap(home, "最新");
    RecyclerView list = home.findViewById(R.id.newest_grid_view);
    // The first holder exists only once the grid's adapter has data and has laid it out, so the
    // click waits for it.
    AppHost.runUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    PlayDetailActivity detail = (PlayDetailActivity) AppHost.next();
    // Playing, and the song's detail from the server bound (its counts shown).
    AppHost.runUntil(() -> KtvManager.getInstance().getPlaybackManager().isPlaying()
        && ((TextView) detail.findViewById(R.id.like_count)).length() > 0);
    return detail;
  }

  /** Taps the view showing the text, as a user taps a tab title. */
  public static void tap(Activity activity, String text) {
    Views.withText(activity, text).performClick();
    // The condition is always true, so this only lets work queued by the click run before
    // returning.
    AppHost.runUntil(() -> true);
  }
}
