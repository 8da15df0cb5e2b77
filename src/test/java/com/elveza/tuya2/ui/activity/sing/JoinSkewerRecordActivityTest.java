/*
 * Ann starts a two-person medley and Bob, signed in afterwards, joins it from the medley tab of
 * the home screen's interaction section. The take helper presses the record button with synthetic
 * touches, holds it on the host clock and returns the toast the screen shows. Each take clears the
 * toast history first, so the returned text belongs to that take.
 */
package com.elveza.tuya2.ui.activity.sing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.Seed;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.Studio;
import com.elveza.tuya2.Views;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The fixed screen qualifiers keep the layout the same, and with it the pixel coordinates the
 * synthetic touches use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class JoinSkewerRecordActivityTest {

  /** Bob joins Ann's medley from the interaction tab: a take under 15 s is refused, one slid up is cancelled, a 20 s one joins and fills it. */
  @Test
  public void joinAMedley() {
    Studio.open();
    SignedIn.as("13800000341");
    Seed.profile("Ann", "", "");
    // The medley is seeded with 2; after Bob joins, the list holds 2 people and the full toast
    // appears.
    Seed.medley("j34", 2);
    SignedIn.as("13800000342");
    Seed.profile("Bob", "", "");
    Activity home = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    home.findViewById(R.id.interaction).performClick();
    assertTrue(AppHost.runUntil(() -> Views.withText(home, "串烧") != null));
    // The medley tab is found by its label because it has no id used here.
    Views.withText(home, "串烧").performClick();
    RecyclerView medleys = home.findViewById(R.id.medley_grid_view);
    assertTrue(AppHost.runUntil(() -> medleys.getChildCount() == 1));
    assertEquals("j34", text(medleys.getChildAt(0), R.id.song_name));
    medleys.getChildAt(0).performClick();
    Activity join = AppHost.next();
    RecyclerView people = join.findViewById(R.id.recyclerView);
    assertTrue(AppHost.runUntil(() -> people.getChildCount() == 1));
    // The starter's name is searched from the window's decor view, so it is found wherever it sits
    // on the screen.
    assertEquals("Ann", text(join.getWindow().getDecorView(), R.id.starter));

    View record = join.findViewById(R.id.skewer_record);
    // A 5 s hold is under the 15 s minimum and is refused.
    assertEquals("录音太短小于15秒", take(record, 5, 0));
    // Sliding 150 px up before letting go cancels a 20 s take instead of sending it.
    assertEquals("录音已取消", take(record, 20, 150));
    // A 20 s hold released without sliding joins the medley.
    assertEquals("加入成功", take(record, 20, 0));
    assertTrue(AppHost.runUntil(() -> people.getChildCount() == 2));
    // Bob's row is second, and his name and duration are concatenated, as "Bob" plus "20''".
    assertEquals("Bob20''", text(people.getChildAt(1), R.id.skewer_other_username) + text(people.getChildAt(1), R.id.skewer_other_duration));
    // The full-medley toast comes after the join toast, so it is the latest one once the list has
    // refreshed.
    assertEquals("串烧人数已经加入满了！", ShadowToast.getTextOfLatestToast());
  }

  /** Holds the record button for the seconds given, sliding the finger up by some pixels before letting go. */
  private static String take(View record, int seconds, int slideUp) {
    // Resetting makes the poll below wait for a toast from this take, not one left from earlier.
    ShadowToast.reset();
    record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 400));
    // The finger stays down while the host clock moves on by the given seconds.
    AppHost.wait(Duration.ofSeconds(seconds));
    if (slideUp > 0) {
      // The move is sent only for a slide, so a plain take goes straight from down to up.
      record.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 400 - slideUp));
    }
    record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 400 - slideUp));
    // The poll result is ignored; if no toast appears, null is returned and the caller's
    // assertEquals fails.
    AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    return ShadowToast.getTextOfLatestToast();
  }

  private static MotionEvent touch(int action, float y) {
    // Down and event time are both now, x is fixed at 100 and the meta state is 0.
    return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
  }

  private static String text(View in, int id) {
    return ((TextView) in.findViewById(id)).getText().toString();
  }
}
