// The host that runs the app on the JVM in place of a device: Robolectric creates the Application
// from the manifest and the activities from their intents; the app talks to the stub server.
package com.elveza.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.elveza.stubserver.StubServer;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

public final class AppHost {
  private static StubServer server;

  private AppHost() {}

  /** Starts the stub server once and points the app's base URL setting at it. */
  public static synchronized StubServer server() {
    if (server == null) {
      server = StubServer.start();
      System.setProperty("tuya.api.base", server.baseUrl());
    }
    return server;
  }

  /** Opens the activity that the launcher intent resolves to, as the home screen does. */
  public static Activity launch() {
    server();
    Application app = RuntimeEnvironment.getApplication();
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
    main.setClassName(app, info.activityInfo.name);
    return open(main);
  }

  /** Creates, starts and resumes the activity that an intent names. */
  public static Activity open(Intent intent) {
    try {
      // ARouter keeps the Application it was first started with, but each test has a new one.
      Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
      context.setAccessible(true);
      context.set(null, RuntimeEnvironment.getApplication());
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(type, intent).setup().get();
      // Its first frame lays it out and attaches its views.
      runUntil(() -> true);
      return activity;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Opens the activity the app asked for last, or returns null when it asked for none. */
  public static Activity next() {
    // Under Robolectric, startActivity only records the intent instead of opening the activity as
    // a device does, so this consumes one recorded intent and opens it itself.
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    return intent == null ? null : open(intent);
  }

  /** Runs the main looper, letting network answers arrive, until the condition holds (10 s at most). */
  public static boolean runUntil(BooleanSupplier done) {
    long end = System.currentTimeMillis() + 10_000;
    // A frame at a time: an endless animation would otherwise keep idle() drawing frames for ever.
    ShadowChoreographer.setPaused(true);
    try {
      while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        if (done.getAsBoolean()) {
          return true;
        }
        Thread.sleep(10);
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } finally {
      ShadowChoreographer.setPaused(false);
    }
    return false;
  }

  /** Lets the app's clock move on, running what it had delayed. */
  public static void wait(Duration time) {
    // A frame at a time, so that what repeats (a progress tick, a countdown) runs at each of its times.
    ShadowChoreographer.setPaused(true);
    // Idling moves the app's clock on by each frame delay, so the wait spans app time and takes
    // far less real time than the same wait on a device.
    long end = SystemClock.uptimeMillis() + time.toMillis();
    while (SystemClock.uptimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ShadowChoreographer.getFrameDelay().toMillis(), end - SystemClock.uptimeMillis())));
    }
    ShadowChoreographer.setPaused(false);
  }

  /** The texts the activity shows, one per line. */
  public static String texts(Activity activity) {
    StringBuilder out = new StringBuilder();
    texts(activity.getWindow().getDecorView(), out);
    return out.toString();
  }

  private static void texts(View view, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
      if (shown != null && shown.length() > 0) {
        out.append(shown).append('\n');
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        texts(group.getChildAt(i), out);
      }
    }
  }
}
