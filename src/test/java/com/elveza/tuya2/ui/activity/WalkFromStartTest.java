/*
 * A Robolectric test drives the app by synthetic taps from launch, through login, the home tabs, a
 * song's author page and its menu, the song's play page, song making and the interaction tabs.
 * Each screen is taken with next, in the order the taps start them, and checked for its type.
 * touch checks that a view is sized and inside its window, taps its centre and watches for the
 * click event the view sends. shows walks a view tree and holds every clickable or texted view to
 * a size and, outside scrolling containers, to the window's bounds.
 */
package com.elveza.tuya2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.Seed;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.Views;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.activity.sing.AccompanimentActivity;
import com.elveza.tuya2.ui.activity.sing.ChooseMakeSongTypeActivity;
import com.elveza.tuya2.ui.activity.user.OtherInfoActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A user on a phone of 360 by 740 dp goes from the start to the tabs, lists and screens by touch:
 * each touch lands at the middle of what the user sees, and every control on the way has a size
 * and lies in the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class WalkFromStartTest {

  @Test
  public void everyControlOnTheWayShowsAndTakesTheTouch() {
    SignedIn.as("13800002701");
    Seed.song("walk song");
    // The login manager is logged out before launch, so the first screen taken must be the login
    // screen.
    KtvManager.getInstance().getLoginManager().logout();
    AppHost.launch();
    AppHost.wait(Duration.ofSeconds(3));
    Activity login = next(LoginActivity.class);
    shows(login);

    touch(login.findViewById(R.id.weibo_login));
    // runUntil returns whether the condition came true, so the test fails here if login never
    // grants the permission.
    assertTrue(AppHost.runUntil(LoginPref::hasUserPermission));
    HomeActivity home = next(HomeActivity.class);
    shows(home);
    ViewPager tabs = home.findViewById(R.id.home_viewpager);
    String[] titles = {"推荐", "热门", "最新", "排行"};
    // Tabs are tapped from last to first because the pager starts on page 0, so every tap moves
    // it; tapping titles[3] must land on page 3, then 2, down to 0.
    for (int i = titles.length - 1; i >= 0; i--) {
      touch(Views.withText(home, titles[i]));
      assertEquals(i, tabs.getCurrentItem());
      shows(home);
    }
    RecyclerView songs = home.findViewById(R.id.recommend_grid_view);
    // The first grid item may not be bound yet, so the test waits for its holder before tapping
    // into it.
    assertTrue(AppHost.runUntil(() -> songs.findViewHolderForAdapterPosition(0) != null));
    touch(songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_head));
    Activity other = next(OtherInfoActivity.class);
    shows(other);
    touch(other.findViewById(R.id.btn_title_right));
    PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    // The popup has its own root view, which is checked whole and without scroll leniency.
    shows(menu.getContentView().getRootView(), false);
    touch(menu.getContentView().findViewById(R.id.alpha_bg));
    assertFalse(menu.isShowing());
    // touch dispatches to the view's own root, so the home grid can still be tapped while the
    // author page is open.
    touch(songs.findViewHolderForAdapterPosition(0).itemView);
    shows(next(PlayDetailActivity.class));

    touch(home.findViewById(R.id.create_song));
    Activity types = next(ChooseMakeSongTypeActivity.class);
    shows(types);
    touch(types.findViewById(R.id.free_style));
    shows(next(AccompanimentActivity.class));

    touch(home.findViewById(R.id.interaction));
    for (String title : new String[] {"活动", "串烧", "名人堂", "动态"}) {
      touch(Views.withText(home, title));
      shows(home);
    }
  }

  private static <T extends Activity> T next(Class<T> type) {
    Activity next = AppHost.next();
    // The failure message prints whatever activity came, naming the wrong screen.
    assertTrue(String.valueOf(next), type.isInstance(next));
    return type.cast(next);
  }

  /** Touches the middle of the view, as a finger does, and checks that the view took the tap. */
  private static void touch(View view) {
    lies(view);
    // A one-element array lets the anonymous delegate record the click.
    boolean[] tapped = {false};
    view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
      @Override public void sendAccessibilityEvent(View host, int type) {
        // The OR keeps the flag true once any click event arrives, whatever events follow.
        tapped[0] |= type == AccessibilityEvent.TYPE_VIEW_CLICKED;
      }
    });
    int[] at = new int[2];
    view.getLocationInWindow(at);
    // Window coordinates: a view at (20, 100) sized 100 by 40 is tapped at (70, 120), the same
    // point on the root view.
    float x = at[0] + view.getWidth() / 2f;
    float y = at[1] + view.getHeight() / 2f;
    long now = SystemClock.uptimeMillis();
    view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    // Up comes 50 ms after down at the same point, making a short tap rather than a drag.
    view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    // The wait lets the click and the work it posts run before the flag is read.
    AppHost.wait(Duration.ofMillis(500));
    // The delegate is cleared so a later click on this view is not recorded into this tap's flag.
    view.setAccessibilityDelegate(null);
    assertTrue(name(view) + " takes a touch at its middle", tapped[0]);
  }

  /** Every control and text the screen shows outside its lists and pages has a size and lies in the window. */
  private static void shows(Activity screen) {
    // A frame first, so that views added since the last one (a new banner page) are laid out.
    AppHost.runUntil(() -> true);
    shows(screen.getWindow().getDecorView(), false);
  }

  private static void shows(View view, boolean scrolls) {
    // Hidden or gone views are skipped along with all their children.
    if (view.getVisibility() != View.VISIBLE) return;
    String type = view.getClass().getName();
    // What lists, pages and pull-to-refresh bars hold may lie beyond the window until scrolled in.
    scrolls |= type.contains("RecyclerView") || type.contains("ViewPager") || type.contains("RefreshLayout")
        || view instanceof android.widget.AbsListView || view instanceof android.widget.ScrollView;
    // Only clickable views and non-empty text are held to the rules; other containers are still
    // walked.
    if (view.isClickable() || view instanceof TextView && ((TextView) view).length() > 0) {
      if (scrolls) {
        assertTrue(name(view) + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
      } else {
        lies(view);
      }
    }
    if (view instanceof ViewGroup) {
      // The scrolls flag passes down, so everything under a list or pager needs only a size.
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shows(((ViewGroup) view).getChildAt(i), scrolls);
    }
  }

  private static void lies(View view) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    View window = view.getRootView();
    assertTrue(name(view) + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
    // Both edges must fit: in a root 1080 px wide, a view at x 1000 and 100 wide ends at 1100 and
    // fails.
    assertTrue(name(view) + " lies in the window", at[0] >= 0 && at[1] >= 0
        && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
  }

  private static String name(View view) {
    // Views without an id are named by toString, others by their resource entry name.
    return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
  }
}
