/*
 * Follows a draft song from the signed-in user's unpublished tab into its preview page, which must
 * play it, pause it and hand it on to publishing. Studio.open and Studio.draft prepare the draft
 * before MeActivity is opened, and the row is clicked only once it has loaded. Playback is read
 * from the PlaybackManager held by KtvManager's singleton.
 */
package com.elveza.tuya2.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.Studio;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.sing.PublishSongActivity;
import com.elveza.tuya2.ui.activity.user.MeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnpublishedPlayDetailActivityTest {

  /** tap an unpublished song: it plays on its own page, pauses, and leads on to publishing. */
  @Test
  public void previewAnUnpublishedSong() {
    Studio.open();
    SignedIn.as("13800000431");
    Studio.draft("试听");
    MeActivity me = (MeActivity) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MeActivity.class));
    me.findViewById(R.id.tab_unpublic).performClick();
    assertTrue(AppHost.runUntil(() -> Studio.row(me, "试听") != null));
    Studio.row(me, "试听").performClick();
    UnpublishedPlayDetailActivity detail = (UnpublishedPlayDetailActivity) AppHost.next();

    PlaybackManager player = KtvManager.getInstance().getPlaybackManager();
    // Playing starts on its own after the page opens, so the test polls instead of checking at
    // once.
    assertTrue(AppHost.runUntil(() -> player.isOtherPlaying()));
    assertEquals("试听", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    // The total time must settle at "00:20", the length reported for the drafted song.
    assertTrue(AppHost.runUntil(() -> "00:20".contentEquals(((TextView) detail.findViewById(R.id.total_time)).getText())));
    // The play-status control toggles playback, so one click here must stop it.
    detail.findViewById(R.id.play_status).performClick();
    assertTrue(AppHost.runUntil(() -> !player.isOtherPlaying()));
    detail.findViewById(R.id.publish).performClick();
    PublishSongActivity publish = (PublishSongActivity) AppHost.next();
    assertEquals("试听", publish.getIntent().getStringExtra("songName"));
    // Moving on to publishing must leave playback stopped; the song name travels in the "songName"
    // extra.
    assertFalse(player.isOtherPlaying());
  }
}
