/*
 * Publishes one of the signed-in user's drafts from the unpublished tab. The publish screen checks
 * its inputs in order, description first and then cover, and shows one toast per missing input
 * before it accepts a submit. After success the user's page must show the song without its upload
 * button.
 */
package com.elveza.tuya2.ui.activity.sing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.Studio;
import com.elveza.tuya2.ui.activity.user.MeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishSongActivityTest {

  /** from my unpublished songs, publish one with an inspiration and a cover. */
  @Test
  public void publishAnUnpublishedSong() throws Exception {
    Studio.open();
    SignedIn.as("13800000421");
    Studio.draft("待发布");
    MeActivity me = (MeActivity) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MeActivity.class));
    me.findViewById(R.id.tab_unpublic).performClick();
    assertTrue(AppHost.runUntil(() -> Studio.row(me, "待发布") != null));
    // The draft row's upload button opens the publish screen.
    Studio.row(me, "待发布").findViewById(R.id.upload).performClick();
    PublishSongActivity publish = (PublishSongActivity) AppHost.next();

    publish.findViewById(R.id.rl_title_right).performClick();
    // Submitting with an empty description is refused first.
    assertEquals("灵感不能为空", ShadowToast.getTextOfLatestToast());
    ((EditText) publish.findViewById(R.id.input_musicDes)).setText("夜里写的");
    publish.findViewById(R.id.rl_title_right).performClick();
    // With a description but no cover, the cover toast comes next.
    assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
    // Studio.pickCover supplies the cover image for the given view.
    Studio.pickCover(publish, R.id.song_pic);
    publish.findViewById(R.id.rl_title_right).performClick();

    assertTrue(AppHost.runUntil(() -> "歌曲发布成功".equals(ShadowToast.getTextOfLatestToast())));
    Activity mine = AppHost.next();
    assertTrue(mine instanceof MeActivity);
    assertTrue(AppHost.runUntil(() -> Studio.row(mine, "待发布") != null));
    // The row is still listed, but its upload button is gone, so the song no longer counts as
    // unpublished.
    assertEquals(null, Studio.row(mine, "待发布").findViewById(R.id.upload));
  }
}
