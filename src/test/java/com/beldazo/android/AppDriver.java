package com.beldazo.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays Android's part for the program under Robolectric: starts the manifest's LAUNCHER activity, launches
 * each activity the program starts (and destroys those it finishes), and carries a user's steps (tap, type,
 * back) to the window on top. Used by the start command (RunApp) and by the tests of the jobs.
 */
public final class AppDriver {
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  public final List<String> outside = new ArrayList<>();

  /** The program's start: the Application (already created from the manifest) and its LAUNCHER activity. */
  public static AppDriver start() {
    AppDriver d = new AppDriver();
    Application app = RuntimeEnvironment.getApplication();
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (launcher == null) throw new IllegalStateException("the manifest names no LAUNCHER activity");
    d.launch(launcher);
    return d.follow();
  }

  /** The program started from a link (as the system hands an app link to the LAUNCHER activity). */
  public static AppDriver start(String link) {
    AppDriver d = new AppDriver();
    Application app = RuntimeEnvironment.getApplication();
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (launcher == null) throw new IllegalStateException("the manifest names no LAUNCHER activity");
    d.launch(launcher.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(link)));
    return d.follow();
  }

  /**
   * Hands the running program a link as the system does: to the activity whose intent filter takes it,
   * else to the LAUNCHER activity.
   */
  public AppDriver link(String link) {
    Application app = RuntimeEnvironment.getApplication();
    android.net.Uri uri = android.net.Uri.parse(link);
    Intent view = new Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
    if (app.getPackageManager().resolveActivity(view, 0) == null) {
      view = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).setAction(Intent.ACTION_VIEW).setData(uri);
    }
    launch(view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    return follow();
  }

  public Activity activity() {
    return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
  }

  /** The showing dialog on top of the activity, or null (a dialog of an activity behind it does not show). */
  public Dialog dialog() {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) {
      Dialog dlg = shown.get(i);
      Activity owner = ownerOf(dlg);
      if (dlg.isShowing() && (owner == null || activity() == null || owner == activity())) return dlg;
    }
    return null;
  }

  private static Activity ownerOf(Dialog dlg) {
    android.content.Context c = dlg.getContext();
    while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
      c = ((android.content.ContextWrapper) c).getBaseContext();
    }
    return c instanceof Activity ? (Activity) c : null;
  }

  private void launch(Intent intent) {
    ComponentName c = intent.getComponent();
    if (c == null) {
      ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
      if (ri == null || ri.activityInfo == null) {
        outside.add(intent.toString());
        return;
      }
      c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
      intent.setComponent(c);
    }
    Class<? extends Activity> cls;
    try {
      cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      outside.add(intent.toString());
      return;
    }
    if (toRunningTask(cls, intent)) return;
    if (!stack.isEmpty() && !activity().isFinishing()) stack.get(stack.size() - 1).pause().stop();
    stack.add(Robolectric.buildActivity(cls, intent).setup());
  }

  /**
   * A singleTask activity that runs already (or a singleTop one on top) gets the intent as Android
   * hands it on: the activities above it end, and it takes the intent in onNewIntent.
   */
  private boolean toRunningTask(Class<? extends Activity> cls, Intent intent) {
    int mode;
    try {
      mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
      return false;
    }
    for (int i = stack.size() - 1; i >= 0; i--) {
      Activity a = stack.get(i).get();
      if (a.getClass() != cls || a.isFinishing()) continue;
      boolean top = i == stack.size() - 1;
      if (mode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK
          && !(mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP && top)) return false;
      for (int j = stack.size() - 1; j > i; j--) {
        boolean aboveOnTop = j == stack.size() - 1;
        ActivityController<? extends Activity> above = stack.remove(j);
        if (above.get().isDestroyed()) continue;
        above.get().finish();
        if (aboveOnTop) above.pause().stop();
        above.destroy();
      }
      ActivityController<? extends Activity> running = stack.get(i);
      running.newIntent(intent);
      if (!top) running.restart().resume();
      return true;
    }
    return false;
  }

  /** Runs what is due on the main thread, launches what the program started, destroys what it finished. */
  public AppDriver follow() {
    Application app = RuntimeEnvironment.getApplication();
    for (int round = 0; round < 20; round++) {
      ShadowLooper.idleMainLooper();
      boolean changed = false;
      Intent next;
      while ((next = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
        launch(next);
        changed = true;
      }
      for (int i = stack.size() - 1; i >= 0; i--) {
        ActivityController<? extends Activity> ac = stack.get(i);
        if (ac.get().isFinishing() || ac.get().isDestroyed()) {
          stack.remove(i);
          if (!ac.get().isDestroyed()) ac.pause().stop().destroy();
          changed = true;
          if (i == stack.size() && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
        }
      }
      if (!changed) break;
    }
    return this;
  }

  /** Lets time pass (server answers, delayed posts) until cond holds or ms have gone by. */
  public AppDriver waitFor(BooleanSupplier cond, long ms) {
    long end = System.currentTimeMillis() + ms;
    while (true) {
      follow();
      if (cond.getAsBoolean() || System.currentTimeMillis() > end) return this;
      ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return this;
      }
    }
  }

  public AppDriver waitMillis(long ms) {
    return waitFor(() -> false, ms);
  }

  /** The view of that id name in the dialog on top, else in the activity; null when neither shows one. */
  public View find(String idName) {
    Application app = RuntimeEnvironment.getApplication();
    int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
    if (id == 0) throw new IllegalArgumentException("no id named " + idName);
    Dialog dlg = dialog();
    View v = dlg == null ? null : dlg.getWindow().getDecorView().findViewById(id);
    if (v == null && activity() != null) v = activity().getWindow().getDecorView().findViewById(id);
    return v;
  }

  private View require(String idName) {
    View v = find(idName);
    if (v == null) throw new IllegalStateException("nothing on screen has the id " + idName + "; on screen: " + texts());
    return v;
  }

  public AppDriver tap(String idName) {
    require(idName).performClick();
    return follow();
  }

  public AppDriver type(String idName, String text) {
    ((TextView) require(idName)).setText(text);
    return follow();
  }

  public AppDriver back() {
    Dialog dlg = dialog();
    if (dlg != null) dlg.onBackPressed();
    else if (activity() != null) activity().onBackPressed();
    return follow();
  }

  /** Ends every activity, then starts the program again from its LAUNCHER, as a user reopening it. */
  public AppDriver restart() {
    for (int i = stack.size() - 1; i >= 0; i--) {
      ActivityController<? extends Activity> ac = stack.get(i);
      if (!ac.get().isDestroyed()) ac.pause().stop().destroy();
    }
    stack.clear();
    ShadowDialog.reset();
    Application app = RuntimeEnvironment.getApplication();
    while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
      // started by the ended screens: not carried over
    }
    launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    return follow();
  }

  /** The texts shown: the activity's, then the dialog's on top. */
  public List<String> texts() {
    List<String> out = new ArrayList<>();
    if (activity() != null) collect(activity().getWindow().getDecorView(), out);
    Dialog dlg = dialog();
    if (dlg != null) collect(dlg.getWindow().getDecorView(), out);
    return out;
  }

  private static void collect(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
    }
  }

  public String describe() {
    Dialog dlg = dialog();
    return "activity: " + (activity() == null ? "none" : activity().getClass().getName())
        + (dlg == null ? "" : "\ndialog: " + dlg.getClass().getName())
        + "\ntexts on screen: " + texts();
  }

  /** A PNG of the activity's window, with the dialog on top drawn over it where Android centres it. */
  public File screenshot(File out) throws Exception {
    View root = activity().getWindow().getDecorView();
    Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    root.draw(canvas);
    Dialog dlg = dialog();
    if (dlg != null) {
      View d = dlg.getWindow().getDecorView();
      canvas.drawColor(0x99000000);
      canvas.save();
      canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
      d.draw(canvas);
      canvas.restore();
    }
    out = out.getAbsoluteFile();
    out.getParentFile().mkdirs();
    try (FileOutputStream os = new FileOutputStream(out)) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    return out;
  }
}
