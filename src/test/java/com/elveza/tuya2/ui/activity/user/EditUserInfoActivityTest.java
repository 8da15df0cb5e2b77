/*
 * A signed-in new user fills in the whole profile screen and saves it, and the test then reads the
 * profile back from the user service. The avatar goes through the camera option: the test writes a
 * JPEG at the output path the camera intent names, returns RESULT_OK, then runs the crop screen
 * for real and hands its result back. The upload is seen through the screen's private avatarUrl
 * field. The screen is built through a controller so it can be paused and resumed after the
 * signature screen returns. Saving must finish the screen, show the success toast and start the
 * home screen.
 */
package com.elveza.tuya2.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.entity.response.user.GetCurrentLoginUserInfoResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

  /** a new user completes the profile: avatar from the camera (cropped, uploaded), name, sex, birthday, area, signature. */
  @Test
  public void completeProfile() throws Exception {
    SignedIn.as("13800000006");
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<EditUserInfoActivity> screen = Robolectric.buildActivity(EditUserInfoActivity.class).setup();
    Activity edit = screen.get();
    // A dialog is shown while the profile loads; editing starts only once it is hidden.
    assertTrue(AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));

    // Storage permission is granted before the avatar tap so the camera option can go ahead.
    shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    edit.findViewById(R.id.userinfo_img_headpic).performClick();
    popup(R.id.btn_camera).performClick();
    IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
    Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // The camera intent's EXTRA_OUTPUT uri gives the file name; the picture must sit under image/
    // in external storage with that name.
    File picture = new File(Environment.getExternalStorageDirectory(), "image/" + photo.getLastPathSegment());
    try (FileOutputStream out = new FileOutputStream(picture)) {
      // A 300x200 bitmap compressed as JPEG at quality 90 gives the screen a real file to crop.
      Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    // Handing back the camera result makes the screen start the crop screen for result, picked up
    // on the next line.
    shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
    IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
    Activity clip = AppHost.open(crop.intent);
    clip.findViewById(R.id.btn_ok).performClick();
    // The crop screen's result code and intent are passed back by hand, since it ran as a separate
    // activity.
    shadowOf(edit).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
    Field avatar = EditUserInfoActivity.class.getDeclaredField("avatarUrl");
    avatar.setAccessible(true);
    // avatarUrl is private, so it is read by reflection; a value starting with http counts as the
    // upload having finished.
    assertTrue(AppHost.runUntil(() -> String.valueOf(get(avatar, edit)).startsWith("http")));

    ((EditText) edit.findViewById(R.id.userinfo_et_name)).setText("Rapper6");
    tap(edit.findViewById(R.id.userinfo_sex));
    // Choosing female here is checked later as sex 2 on the saved user.
    popup(R.id.sex_popupwindows_female).performClick();
    tap(edit.findViewById(R.id.userinfo_age));
    // The age and area pickers are confirmed with their preset choices; the birthday check below
    // accepts any year on January 1.
    popup(R.id.confirm).performClick();
    tap(edit.findViewById(R.id.userinfo_location));
    popup(R.id.confirm).performClick();
    // The area is read from the screen now, so the saved area is compared with what was shown
    // rather than with a fixed value.
    String area = ((TextView) edit.findViewById(R.id.userinfo_tv_location)).getText().toString();
    tap(edit.findViewById(R.id.userinfo_sign));
    Activity sign = AppHost.next();
    // A character typed into a full signature, before its end, is taken out again.
    EditText signature = sign.findViewById(R.id.edit_text);
    signature.setText("0123456789012345678901234567890123456789");
    signature.setSelection(10);
    signature.getText().insert(10, "x");
    // Forty characters count as full here: inserting at position 10 leaves the text unchanged.
    assertEquals("0123456789012345678901234567890123456789", signature.getText().toString());
    signature.setText("keep rhyming");
    tap(sign.findViewById(R.id.btn_title_right));
    // Saving the signature finishes the signature screen at once.
    assertTrue(sign.isFinishing());
    screen.pause().resume();   // back on the profile screen

    tap(edit.findViewById(R.id.btn_title_right));
    assertTrue(AppHost.runUntil(edit::isFinishing));
    assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    // Saving sends the user on to the home screen, taken from the application's next started
    // activity.
    assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    UserInfo user = currentUser();
    assertEquals("Rapper6", user.userName);
    assertEquals(2, user.sex);
    assertTrue(user.birthday.matches("\\d{4}-01-01"));
    assertTrue(!area.isEmpty() && area.equals(user.area));
    assertEquals("keep rhyming", user.personalProfile);
    // Opening the saved avatar URL and reading at least one byte shows it points at stored
    // content.
    try (InputStream in = new URL(user.avatar).openStream()) {
      assertTrue(in.readAllBytes().length > 0);
    }
  }

  /** A tap, after which the screen settles (ButterKnife takes one click per frame). */
  private static void tap(View view) {
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static View popup(int id) {
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
  }

  private static Object get(Field field, Object of) {
    try {
      // Wraps the checked exception so it can be used inside runUntil's lambda.
      return field.get(of);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  private static UserInfo currentUser() {
    AtomicReference<UserInfo> user = new AtomicReference<>();
    // Asks the user service directly instead of reading a screen, so the check sees what was
    // saved.
    KtvManager.getInstance().getServiceManager().getUserService().getCurrentLoginUserInfo(
        new ResponseCallback<GetCurrentLoginUserInfoResponse>() {
          @Override public void onSuccess(GetCurrentLoginUserInfoResponse data) {
            user.set(data.data.user);
          }

          // Errors are ignored, so a failed call leaves the reference null and the wait below
          // fails the test.
          @Override public void onError(int code, String msg) {}
        });
    assertTrue(AppHost.runUntil(() -> user.get() != null));
    return user.get();
  }
}
