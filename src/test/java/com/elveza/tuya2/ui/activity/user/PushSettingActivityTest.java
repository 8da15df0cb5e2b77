/*
 * Verifies that push-notification toggles reach the server when the push screen is left. The
 * screen is opened from SettingActivity, two of its three toggles are switched off, and the back
 * button is pressed. The settings are then read back through the user service. The read-back
 * callback stores its result in an AtomicReference that the test polls, since the response arrives
 * asynchronously.
 */
package com.elveza.tuya2.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ToggleButton;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.data.entity.UserServerSettings;
import com.elveza.tuya2.data.entity.response.user.GetUserSettingsResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {

  /** push settings chosen on their screen are saved to the server when the user goes back. */
  @Test
  public void pushSettingsSavedToServer() {
    SignedIn.as("13800000008");
    Activity settings = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    // SettingActivity shows a dialog while it loads the server's settings; waiting for it to close
    // means the push screen opens with loaded values.
    assertTrue(AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    settings.findViewById(R.id.push_message).performClick();
    Activity push = AppHost.next();
    ToggleButton system = (ToggleButton) push.findViewById(R.id.system_tb);
    ToggleButton comment = (ToggleButton) push.findViewById(R.id.comment_tb);
    ToggleButton like = (ToggleButton) push.findViewById(R.id.praise_tb);
    assertTrue(system.isChecked() && comment.isChecked() && like.isChecked());   // as the server keeps them
    // All three toggles start on, so clicking system and like turns only those two off.
    system.performClick();
    like.performClick();
    // Leaving through the title's left button is what sends the save; the screen finishing is the
    // signal to read back.
    push.findViewById(R.id.btn_title_left).performClick();
    assertTrue(AppHost.runUntil(push::isFinishing));

    // An AtomicReference lets the anonymous callback pass its result to the lambda polled below,
    // as both can only capture effectively final variables.
    AtomicReference<UserServerSettings> saved = new AtomicReference<>();
    KtvManager.getInstance().getServiceManager().getUserService().getUserSettings(new ResponseCallback<GetUserSettingsResponse>() {
      @Override public void onSuccess(GetUserSettingsResponse data) {
        saved.set(data.data.settings);
      }

      // Errors are ignored; a failed fetch leaves the reference null, and the runUntil assertion
      // fails.
      @Override public void onError(int code, String msg) {}
    });
    assertTrue(AppHost.runUntil(() -> saved.get() != null));
    // 0 means off and 1 on: system and like were clicked, comment was left alone.
    assertEquals(0, saved.get().pushSystemNoticeSettings);
    assertEquals(1, saved.get().pushCommentNoticeSettings);
    assertEquals(0, saved.get().pushLikeNoticeSettings);
  }
}
