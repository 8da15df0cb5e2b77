/*
 * Tests the search screen opened from home: two accounts seed a profile and songs, and a typed
 * keyword is searched. The result tabs should show exactly one song and one user, both before and
 * after the activity is recreated. Reopening the screen then checks that the keyword was kept as
 * one history entry, and that clearing it empties the history for later screens too. The private
 * helpers count matching result tabs, count history rows and reopen the screen from home.
 */
package com.elveza.tuya2.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.Playing;
import com.elveza.tuya2.Seed;
import com.elveza.tuya2.SignedIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchTabActivityTest {

  @Test
  public void searchFindsSongsAndUsersAndKeepsTheKeywordUntilTheHistoryIsCleared() {
    // This account's song title lacks the keyword, so it must not turn the song tab's single match
    // into two.
    SignedIn.as("13800002302");
    Seed.song("other tune");
    SignedIn.as("13800002301");
    Seed.profile("mc findme", "2000-01-01", "北京");
    Seed.song("findme anthem");
    HomeActivity home = Playing.home();
    home.findViewById(R.id.search).performClick();
    // The click only queues an intent, so the screen is built from it with a controller, which is
    // kept so the same screen can be recreated further down.
    ActivityController<SearchTabActivity> screen = Robolectric.buildActivity(SearchTabActivity.class,
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    SearchTabActivity search = screen.get();
    // Waits until that text is among the screen's texts, so the keyword is only typed once the
    // screen has loaded.
    assertTrue(AppHost.runUntil(() -> AppHost.texts(search).contains("说唱")));
    ((EditText) search.findViewById(R.id.search_editText)).setText("findme");
    search.findViewById(R.id.search).performClick();
    // Two means one tab listing only "findme anthem" and one listing only the user "mc findme".
    assertEquals(2, found(search));
    // Recreated (say, on rotation), the result tabs search the same keyword again.
    assertEquals(2, found(screen.recreate().get()));
    screen.get().finish();

    // The screen opened here should list the keyword searched above as its single history entry.
    SearchTabActivity again = open(home);
    assertEquals(1, history(again));
    again.findViewById(R.id.delete_data).performClick();
    assertEquals(0, history(again));
    again.finish();
    // A screen opened after clearing still shows no history, so the clear outlived the screen that
    // did it.
    assertEquals(0, history(open(home)));
  }

  /** How many result tabs show just the song, or just the user, that matches. */
  private static int found(SearchTabActivity search) {
    // A fragment counts only if its view holds a list that reaches exactly one item while runUntil
    // waits, so tabs with 0 or 2 items add nothing.
    int found = 0;
    for (Fragment results : search.getSupportFragmentManager().getFragments()) {
      // Fragments without a view, or whose view has no list_view, give null and are skipped.
      RecyclerView list = results.getView() == null ? null : results.getView().findViewById(R.id.list_view);
      if (list != null && AppHost.runUntil(() -> list.getAdapter().getItemCount() == 1)) found++;
    }
    return found;
  }

  private static int history(Activity search) {
    return ((RecyclerView) search.findViewById(R.id.local_search_history)).getAdapter().getItemCount();
  }

  /** The search screen, from the home screen's search button. */
  private static SearchTabActivity open(HomeActivity home) {
    home.findViewById(R.id.search).performClick();
    SearchTabActivity search = (SearchTabActivity) AppHost.next();
    AppHost.runUntil(() -> true);
    return search;
  }
}
