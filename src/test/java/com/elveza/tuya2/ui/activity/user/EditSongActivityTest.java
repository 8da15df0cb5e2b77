/*
 * Seeds one published song and one draft for a signed-in user, then manages them from the Me
 * screen's long-press menus. The published song's inspiration, lyric and cover are edited and
 * saved, then checked again on a freshly opened Me screen. The draft is deleted from the
 * unpublished tab and must disappear there and from a newly opened Me screen. me() and menu() both
 * wait until Studio.row finds the named row, since the lists fill asynchronously.
 */
package com.elveza.tuya2.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.Seed;
import com.elveza.tuya2.Studio;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditSongActivityTest {

  /** my works: edit a published song's inspiration, lyric and cover, delete an unpublished one. */
  @Test
  public void editAndDeleteMyWorks() throws Exception {
    Studio.open();
    SignedIn.as("13800000441");
    Seed.song("published44");
    Studio.draft("draft44");
    MeActivity me = me();
    menu(me, "published44").findViewById(R.id.modify_song).performClick();
    EditSongActivity edit = (EditSongActivity) AppHost.next();
    ((EditText) edit.findViewById(R.id.input_musicDes)).setText("新的灵感");
    ((EditText) edit.findViewById(R.id.input_lyric)).setText("新的歌词");
    Studio.pickCover(edit, R.id.song_pic);
    edit.findViewById(R.id.btn_title_right).performClick();
    // The toast and the finishing of the edit screen are awaited together, so the save counts as
    // done only when both have happened.
    assertTrue(AppHost.runUntil(() -> "歌曲修改成功".equals(ShadowToast.getTextOfLatestToast()) && edit.isFinishing()));

    // A fresh Me screen loads the list again, so the reopened edit screen gets the saved values,
    // not the ones typed before.
    MeActivity again = me();
    menu(again, "published44").findViewById(R.id.modify_song).performClick();
    EditSongActivity reopened = (EditSongActivity) AppHost.next();
    assertEquals("新的灵感", ((EditText) reopened.findViewById(R.id.input_musicDes)).getText().toString());
    assertEquals("新的歌词", ((EditText) reopened.findViewById(R.id.input_lyric)).getText().toString());
    // The reopened screen receives the saved cover through its songImage extra, which must hold an
    // /oss/image/ path.
    assertTrue(reopened.getIntent().getStringExtra("songImage").contains("/oss/image/"));

    // The draft is listed under the unpublished tab, so row lookups after this tap search that
    // tab's list.
    again.findViewById(R.id.tab_unpublic).performClick();
    menu(again, "draft44").findViewById(R.id.delete_song).performClick();
    assertTrue(AppHost.runUntil(() -> "歌曲删除成功".equals(ShadowToast.getTextOfLatestToast())));
    assertTrue(AppHost.runUntil(() -> Studio.row(again, "draft44") == null));
    // The draft is also checked on a newly opened Me screen, so the deletion must hold after a
    // reload too.
    assertNull(Studio.row(me(), "draft44"));
  }

  private static MeActivity me() {
    // The Me screen counts as loaded once the published song's row is found.
    MeActivity me = (MeActivity) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MeActivity.class));
    assertTrue(AppHost.runUntil(() -> Studio.row(me, "published44") != null));
    return me;
  }

  /** Long-presses the song's row in the list shown and returns the menu it opens. */
  private static View menu(MeActivity me, String song) {
    assertTrue(AppHost.runUntil(() -> Studio.row(me, song) != null));
    Studio.row(me, song).performLongClick();
    // The long press opens the song menu as a popup, and its content is the application's latest
    // popup window.
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
  }
}
