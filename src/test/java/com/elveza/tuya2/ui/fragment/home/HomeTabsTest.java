/*
 * Covers the home tabs using the Playing helpers. It checks the recommend tab's first page, its
 * paging and the rotating banner. For the newest and ranking tabs, it checks that the first row is
 * the expected song and that tapping it plays the song and opens the play-detail screen. playFirst
 * holds that shared check and finishes the detail screen, so the next tab tap reaches home again.
 */
package com.elveza.tuya2.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.Playing;
import com.elveza.tuya2.Seed;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

  @Test
  public void recommendShowsRotatingBannersAndPagesOnPullUp() {
    SignedIn.as("13800001401");
    // 21 songs is one more than the 20-item first page, so loading more adds exactly one.
    for (int i = 0; i < 21; i++) Seed.song("rec" + i);
    HomeActivity home = Playing.home();
    RecyclerView grid = home.findViewById(R.id.recommend_grid_view);
    assertTrue(AppHost.runUntil(() -> grid.getAdapter().getItemCount() == 20));
    ViewPager banner = home.findViewById(R.id.viewpager);
    int shown = banner.getCurrentItem();
    // Five seconds pass on the simulated clock, and the banner advances by one page.
    AppHost.wait(Duration.ofSeconds(5));
    assertEquals(shown + 1, banner.getCurrentItem());

    ((RefreshLayout) grid.getParent()).autoLoadMore();
    AppHost.wait(Duration.ofSeconds(1));
    assertTrue(AppHost.runUntil(() -> grid.getAdapter().getItemCount() == 21));
  }

  @Test
  public void newestTabListsTheLatestSongFirstAndPlaysIt() {
    SignedIn.as("13800001501");
    // The tests that play a song call this first; the recommend test, which plays nothing, does
    // not.
    Playing.onWifi();
    Seed.song("older");
    // Seeded after "older", so the newest tab must list it first.
    Seed.song("latest");
    HomeActivity home = Playing.home();
    Playing.tap(home, "最新");
    playFirst(home.findViewById(R.id.newest_grid_view), "latest");
  }

  @Test
  public void popularDayAndWeekRankingsListTheSongAndPlayIt() {
    SignedIn.as("13800001601");
    Playing.onWifi();
    // The only seeded song tops each ranking, so one check serves the hot, day and week lists.
    Seed.song("ranked");
    HomeActivity home = Playing.home();
    Playing.tap(home, "热门");
    playFirst(home.findViewById(R.id.hot_list_view), "ranked");
    Playing.tap(home, "排行");
    playFirst(home.findViewById(R.id.new_song_listView), "ranked");
    Playing.tap(home, "周榜");
    playFirst(home.findViewById(R.id.week_song_listView), "ranked");
  }

  /** Taps the list's first song, which plays and opens the play-detail screen titled with it. */
  private static void playFirst(RecyclerView list, String name) {
    // Position 0 has no view holder until it is bound, so it is awaited.
    assertTrue(AppHost.runUntil(() -> list.findViewHolderForAdapterPosition(0) != null));
    View row = list.findViewHolderForAdapterPosition(0).itemView;
    assertEquals(name, ((TextView) row.findViewById(R.id.song_name)).getText().toString());
    row.performClick();
    Activity detail = AppHost.next();
    assertTrue(detail instanceof PlayDetailActivity);
    // Playback starting is awaited before the title is compared.
    assertTrue(AppHost.runUntil(() -> KtvManager.getInstance().getPlaybackManager().isPlaying()));
    assertEquals(name, ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    // Closing the detail screen returns to home for the next tab.
    detail.finish();
  }
}
