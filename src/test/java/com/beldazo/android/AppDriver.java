package com.beldazo.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays Android's part for the program under Robolectric: starts the manifest's LAUNCHER activity, launches
 * each activity the program starts (and destroys those it finishes, handing a screen's result to the screen
 * that started it for one), creates and binds each service of the manifest that the program binds, runs each
 * one that it starts (created once, each start handed to its onStartCommand), asks the user for the permissions
 * the program requests, and carries a user's steps (tap, type, long press, the keyboard's action key, the back
 * key, a tap at a point, a swipe) to the window on top. Its device is a phone's: shared storage mounted, a few
 * photos in the gallery.
 * Used by the start command (RunApp) and by the tests of the jobs.
 */
public final class AppDriver {
  private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
  /** How long a long press holds the finger down: past the long-press time (ViewConfiguration's 400 ms). */
  private static final long HOLD_MS = 2000;

  static {
    // a service that the program binds is created from the manifest and bound as Android does
    System.setProperty("robolectric.bindRealServices", "true");
  }

  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  /** The services that the program started and that run, by class name, and how often each was started. */
  private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();
  private final java.util.Map<String, Integer> starts = new java.util.HashMap<>();
  /** For each activity started for a result: the intent and the activity that started it. */
  private final java.util.Map<Activity, Object[]> startedFor = new java.util.HashMap<>();
  /** The permission request waiting for the user's answer: the asking activity and the request's intent. */
  private Activity asking;
  private Intent permissionRequest;
  /** The toasts seen on screen (one replaced at once by the next, before it ever showed, is not), and how many of them were printed. */
  private final List<String> toastsShown = new ArrayList<>();
  private int toastsChecked;
  private int toastsPrinted;
  public final List<String> outside = new ArrayList<>();

  /** The program's start: the Application (already created from the manifest) and its LAUNCHER activity. */
  public static AppDriver start() {
    AppDriver d = new AppDriver();
    device();
    Application app = RuntimeEnvironment.getApplication();
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (launcher == null) throw new IllegalStateException("the manifest names no LAUNCHER activity");
    d.launch(launcher);
    return d.follow();
  }

  /** The program started from a link (as the system hands an app link to the LAUNCHER activity). */
  public static AppDriver start(String link) {
    AppDriver d = new AppDriver();
    device();
    Application app = RuntimeEnvironment.getApplication();
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (launcher == null) throw new IllegalStateException("the manifest names no LAUNCHER activity");
    d.launch(launcher.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(link)));
    return d.follow();
  }

  /**
   * The phone as the program finds it: its shared storage mounted, and in its gallery (Robolectric's media store;
   * a test's own gallery stays as it is) three photos taken an hour apart, plain red, green and blue PNGs in
   * DCIM/Camera (IMG_1.png the oldest).
   */
  private static void device() {
    // its display's frames come on the clock (see frame), not at once with the clock pushed on by each, which ran a
    // 5 s animation out in no time and an endless one for ever
    org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    android.net.Uri images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    android.content.ContentProvider gallery = ShadowContentResolver.getProvider(images);
    if (!(gallery instanceof org.robolectric.fakes.FakeMediaProvider)) return;
    int[] colours = {0xE53935, 0x43A047, 0x1E88E5};
    long now = System.currentTimeMillis() / 1000;
    for (int i = 0; i < colours.length; i++) {
      android.content.ContentValues v = new android.content.ContentValues();
      v.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + (i + 1) + ".png");
      v.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/png");
      v.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera/");
      v.put(android.provider.MediaStore.MediaColumns.WIDTH, 64);
      v.put(android.provider.MediaStore.MediaColumns.HEIGHT, 48);
      android.net.Uri photo = gallery.insert(images, v);
      File file = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_" + (i + 1) + ".png");
      java.awt.image.BufferedImage png = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
      for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) png.setRGB(x, y, colours[i]);
      try {
        file.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(png, "png", file);
      } catch (java.io.IOException e) {
        throw new java.io.UncheckedIOException(e);
      }
      v.clear();
      v.put(android.provider.MediaStore.MediaColumns.DATA, file.getPath());
      v.put(android.provider.MediaStore.MediaColumns.SIZE, file.length());
      v.put(android.provider.MediaStore.MediaColumns.DATE_ADDED, now - (colours.length - i) * 3600L);
      v.put(android.provider.MediaStore.MediaColumns.DATE_MODIFIED, now - (colours.length - i) * 3600L);
      gallery.update(photo, v, null, null);
    }
  }

  /** The running service of that class that the program started, or null. */
  public <T extends Service> T service(Class<T> type) {
    ServiceController<? extends Service> sc = services.get(type.getName());
    return sc == null ? null : type.cast(sc.get());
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

  /**
   * The showing dialog on top of the activity, or null (a dialog of an activity behind it does not show; with no
   * activity of the driver's, any showing dialog).
   */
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
    if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
      asking = activity();
      permissionRequest = intent;
      return;
    }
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
    Activity starter = activity();
    if (!stack.isEmpty() && !activity().isFinishing()) stack.get(stack.size() - 1).pause().stop();
    turnFor(c);
    ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent);
    if (starter != null) startedFor.put(started.get(), new Object[] {intent, starter});
    stack.add(started.setup());
  }

  /** Hands a finished screen's result to the screen that started it, if it was started for one. */
  private void handResult(Activity finished) {
    Object[] start = startedFor.remove(finished);
    if (start == null || ((Activity) start[1]).isDestroyed()) return;
    try {
      Shadows.shadowOf((Activity) start[1]).receiveResult((Intent) start[0], Shadows.shadowOf(finished).getResultCode(),
          Shadows.shadowOf(finished).getResultIntent());
    } catch (NullPointerException notForAResult) {
      // started with startActivity: no result goes back
    }
  }

  /** The permissions that the program asks the user for and that wait for an answer, or null. */
  public String[] askedPermissions() {
    return permissionRequest == null ? null
        : permissionRequest.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
  }

  /** The user allows what the program asked for (the system's permission prompt). */
  public AppDriver allow() {
    return answerPermissions(true);
  }

  /** The user refuses what the program asked for. */
  public AppDriver deny() {
    return answerPermissions(false);
  }

  private AppDriver answerPermissions(boolean granted) {
    String[] names = askedPermissions();
    if (names == null) throw new IllegalStateException("no permission is asked for; " + describe());
    if (granted) Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
    else Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
    int[] results = new int[names.length];
    java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
    Activity a = asking;
    Intent request = permissionRequest;
    asking = null;
    permissionRequest = null;
    if (!a.isDestroyed()) Shadows.shadowOf(a).receiveResult(request, Activity.RESULT_OK, answer);
    return follow();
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

  /** The phone turns as the screen on top asks in the manifest: landscape for a landscape screen, else upright. */
  private static void turnFor(ComponentName c) {
    int asked;
    try {
      asked = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(c, 0).screenOrientation;
    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
      return;
    }
    boolean land = asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        || asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        || asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    boolean isLand = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation
        == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    if (land != isLand) RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
  }

  /** Runs what is due on the main thread, launches what the program started, destroys what it finished. */
  public AppDriver follow() {
    Application app = RuntimeEnvironment.getApplication();
    for (int round = 0; round < 20; round++) {
      ShadowLooper.idleMainLooper();
      frame();
      scrollOn();
      List<android.widget.Toast> toasts = Shadows.shadowOf(app).getShownToasts();
      if (toasts.size() < toastsChecked) toastsChecked = 0; // the test reset them
      for (; toastsChecked < toasts.size(); toastsChecked++) {
        android.widget.Toast t = toasts.get(toastsChecked);
        if (!Shadows.shadowOf(t).isCancelled()) toastsShown.addAll(toastTexts(t));
      }
      boolean changed = startServices(app);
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
          if (i == stack.size() && !stack.isEmpty()) {
            turnFor(stack.get(stack.size() - 1).get().getComponentName());
            ActivityController<? extends Activity> back = stack.get(stack.size() - 1).restart();
            handResult(ac.get());
            back.resume();
          } else {
            handResult(ac.get());
          }
        }
      }
      if (!changed) break;
    }
    return this;
  }

  /** The clock's time past which frame() runs no frame: the end of a waitClock, else none. */
  private static long framesUntil = Long.MAX_VALUE;

  /**
   * Runs the frames that wait for the display's vsync (layout, drawing, an animation's next steps), each when the
   * clock reaches it, as a device does while a step is taken: until none waits, at most ten (an endless animation
   * asks for one after another).
   */
  private static void frame() {
    for (int i = 0; i < 10; i++) {
      long next = org.robolectric.shadows.ShadowChoreographer.getNextVsyncTimeNanos() / 1_000_000L;
      if (next == 0 || next > framesUntil) return;
      ShadowLooper.idleMainLooper(Math.max(1, next - android.os.SystemClock.uptimeMillis()), java.util.concurrent.TimeUnit.MILLISECONDS);
    }
  }

  /**
   * Moves each shown view's scroll on, as drawing a frame does on a device (View.computeScroll runs while a view
   * draws), so a pager's smooth scroll ends as on a device.
   */
  private void scrollOn() {
    for (View root : windows()) scroll(root);
  }

  private static void scroll(View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    view.computeScroll();
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) scroll(group.getChildAt(i));
    }
  }

  /** Runs each service of the manifest that the program started, as Android does: created once, then onStartCommand. */
  private boolean startServices(Application app) {
    boolean any = false;
    Intent started;
    while ((started = Shadows.shadowOf(app).getNextStartedService()) != null) {
      ResolveInfo ri = app.getPackageManager().resolveService(started, 0);
      ServiceController<? extends Service> sc = ri == null ? null : services.get(ri.serviceInfo.name);
      try {
        if (ri != null && sc == null) {
          sc = Robolectric.buildService(Class.forName(ri.serviceInfo.name).asSubclass(Service.class), started).create();
          services.put(ri.serviceInfo.name, sc);
        }
      } catch (ClassNotFoundException e) {
        sc = null;
      }
      if (sc == null) {
        outside.add(started.toString());
        continue;
      }
      sc.withIntent(started).startCommand(0, starts.merge(ri.serviceInfo.name, 1, Integer::sum));
      any = true;
    }
    return any;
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

  /**
   * Lets ms of the app's clock pass, as for a user who waits ms: its frames and delayed posts as they come, no more
   * (waitMillis's passes, each up to ten frames and 100 ms, run it many times ms on); the servers get ms of real time.
   */
  public AppDriver waitClock(long ms) {
    long until = android.os.SystemClock.uptimeMillis() + ms;
    long end = System.currentTimeMillis() + ms;
    framesUntil = until;
    try {
      while (true) {
        follow();
        long left = until - android.os.SystemClock.uptimeMillis();
        if (left <= 0 && System.currentTimeMillis() > end) return this;
        if (left > 0) ShadowLooper.idleMainLooper(Math.min(100, left), java.util.concurrent.TimeUnit.MILLISECONDS);
        Thread.sleep(20);
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return this;
    } finally {
      framesUntil = Long.MAX_VALUE;
    }
  }

  /** The view of that id name in the dialog on top, else in the activity, else in a popup; null when none shows one. */
  public View find(String idName) {
    Application app = RuntimeEnvironment.getApplication();
    int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
    if (id == 0) throw new IllegalArgumentException("no id named " + idName);
    Dialog dlg = dialog();
    View v = dlg == null ? null : dlg.getWindow().getDecorView().findViewById(id);
    if (v == null && activity() != null) v = activity().getWindow().getDecorView().findViewById(id);
    List<View> roots = windows();
    for (int i = roots.size() - 1; v == null && i >= 0; i--) v = roots.get(i).findViewById(id);
    return v;
  }

  /**
   * The view that shows this text (its text, hint or content description: the same, else containing it) in the
   * window on top first (a popup, the dialog, the activity); null when nothing on screen shows it.
   */
  public View findText(String text) {
    List<View> roots = windows();
    for (boolean whole : new boolean[] {true, false}) {
      for (int i = roots.size() - 1; i >= 0; i--) {
        View v = withText(roots.get(i), text, whole);
        if (v != null) return v;
      }
    }
    return null;
  }

  private static View withText(View v, String text, boolean whole) {
    return first(v, at -> showsText(at, text, whole), false);
  }

  private static boolean showsText(View v, String text, boolean whole) {
    List<CharSequence> shown = new ArrayList<>();
    if (v instanceof TextView) {
      shown.add(((TextView) v).getText());
      shown.add(((TextView) v).getHint());
    }
    shown.add(v.getContentDescription());
    for (CharSequence t : shown) {
      if (t != null && (whole ? t.toString().trim().equals(text) : t.toString().contains(text))) return true;
    }
    return false;
  }

  /** The first view of v's tree (v first, hidden branches skipped) that matches, and is shown when onScreen. */
  private static View first(View v, java.util.function.Predicate<View> match, boolean onScreen) {
    if (v.getVisibility() != View.VISIBLE) return null;
    if (match.test(v) && (!onScreen || shown(v))) return v;
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        View found = first(g.getChildAt(i), match, onScreen);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Shown as a finger finds it: it and its parents visible, in a window, and some of it on the screen. */
  private static boolean shown(View v) {
    return v.isShown() && v.isAttachedToWindow() && v.getGlobalVisibleRect(new android.graphics.Rect());
  }

  /** The windows on screen, bottom to top: the activity's, the dialog's on top, the popups shown over them. */
  private List<View> windows() {
    List<View> out = new ArrayList<>();
    if (activity() != null) out.add(activity().getWindow().getDecorView());
    Dialog dlg = dialog();
    if (dlg != null) out.add(dlg.getWindow().getDecorView());
    List<View> views = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
    for (View root : new ArrayList<>(views)) {
      if (isPopup(root) && root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) out.add(root);
    }
    return out;
  }

  private static boolean isPopup(View root) {
    return root.getClass().getName().startsWith(android.widget.PopupWindow.class.getName());
  }

  /** The view of that id name, else the view that shows that text (as the user sees it). */
  private View require(String idOrText) {
    Application app = RuntimeEnvironment.getApplication();
    View v = app.getResources().getIdentifier(idOrText, "id", app.getPackageName()) == 0 ? null : find(idOrText);
    if (v == null) v = findText(idOrText);
    if (v == null) throw new IllegalStateException("nothing on screen has the id or the text " + idOrText + "; on screen: " + texts());
    return v;
  }

  /**
   * The view that a finger reaches by that id or text: the first shown one (see shown) of that id, else showing
   * that text, in the window on top first; fails naming it when none of them is shown.
   */
  private View reach(String idOrText) {
    Application app = RuntimeEnvironment.getApplication();
    int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
    List<java.util.function.Predicate<View>> ways = new ArrayList<>();
    if (id != 0) ways.add(v -> v.getId() == id);
    ways.add(v -> showsText(v, idOrText, true));
    ways.add(v -> showsText(v, idOrText, false));
    List<View> roots = windows();
    for (java.util.function.Predicate<View> way : ways) {
      for (int i = roots.size() - 1; i >= 0; i--) {
        View v = first(roots.get(i), way, true);
        if (v != null) return v;
      }
    }
    View hidden = require(idOrText);
    throw new IllegalStateException(idOrText + " is not shown, no finger reaches it: " + why(hidden) + "; on screen: " + texts());
  }

  private static String why(View v) {
    for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
      if (at.getVisibility() != View.VISIBLE) return (at == v ? "it" : name(at) + " around it") + " is " + (at.getVisibility() == View.GONE ? "gone" : "invisible");
    }
    if (!v.isAttachedToWindow()) return "it is in no window";
    int[] at = new int[2];
    v.getLocationOnScreen(at);
    return (v.getWidth() == 0 || v.getHeight() == 0 ? "it has no size, " : "it lies off the screen or outside the views around it, ")
        + v.getWidth() + "x" + v.getHeight() + " at " + at[0] + "," + at[1];
  }

  private static String name(View v) {
    try {
      return v.getResources().getResourceEntryName(v.getId());
    } catch (android.content.res.Resources.NotFoundException noName) {
      return v.getClass().getSimpleName();
    }
  }

  /**
   * A tap on the view of that id, or on what shows that text (one that is shown, see reach): the view itself or
   * the first one around it that takes taps; a row of a list gets the tap as the list hears a finger's.
   */
  public AppDriver tap(String idOrText) {
    View v = reach(idOrText);
    for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
      if (at.isClickable() || at.hasOnClickListeners()) {
        at.performClick();
        return follow();
      }
      if (at.getParent() instanceof android.widget.AdapterView) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) at.getParent();
        int position = list.getPositionForView(at);
        list.performItemClick(at, position, list.getItemIdAtPosition(position));
        return follow();
      }
      if (at.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
        View list = (View) at.getParent();
        float x = at.getLeft() + at.getWidth() / 2f;
        float y = at.getTop() + at.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        return follow();
      }
    }
    v.performClick();
    return follow();
  }

  /**
   * A long press on the view of that id or text, one that is shown (or on the first one around it that takes long presses), as a
   * finger makes it: put down on the view, held past the long-press time, lifted (a view that did not take the
   * finger down gets no lift).
   */
  public AppDriver longPress(String idOrText) {
    View v = reach(idOrText);
    View at = v;
    while (!at.isLongClickable() && at.getParent() instanceof View) at = (View) at.getParent();
    View target = at.isLongClickable() ? at : v;
    int[] in = new int[2];
    int[] of = new int[2];
    v.getLocationInWindow(in);
    target.getLocationInWindow(of);
    float x = in[0] - of[0] + v.getWidth() / 2f;
    float y = in[1] - of[1] + v.getHeight() / 2f;
    long t = android.os.SystemClock.uptimeMillis();
    if (target.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))) {
      ShadowLooper.idleMainLooper(HOLD_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
      target.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(),
          android.view.MotionEvent.ACTION_UP, x, y, 0));
    }
    return follow();
  }

  /**
   * A tap at that point of the screen (dp: the screenshots' pixels over the density), as a finger makes it: put
   * down and lifted there, the touch going to the window that takes it there (see windowAt).
   */
  public AppDriver tap(float xDp, float yDp) {
    float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
    View root = windowAt(xDp * density, yDp * density);
    float[] at = origin(root);
    float x = xDp * density - at[0];
    float y = yDp * density - at[1];
    long t = android.os.SystemClock.uptimeMillis();
    touch(root, t, android.view.MotionEvent.ACTION_DOWN, x, y);
    ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
    touch(root, t, android.view.MotionEvent.ACTION_UP, x, y);
    return follow();
  }

  /**
   * A swipe (up, down, left or right), as a finger makes it: put down on the middle of the window on top that takes
   * touches, dragged across it in that direction (moves over a quarter second) and lifted, so the view under it
   * scrolls or pages as on a device (swipe up brings a list's lower rows into view).
   */
  public AppDriver swipe(String direction) {
    int dx = direction.equals("left") ? -1 : direction.equals("right") ? 1 : 0;
    int dy = direction.equals("up") ? -1 : direction.equals("down") ? 1 : 0;
    if (dx == 0 && dy == 0) throw new IllegalArgumentException("no swipe " + direction + ": up, down, left or right");
    View root = windowAt(Float.NaN, Float.NaN);
    float x = root.getWidth() / 2f;
    float y = root.getHeight() / 2f;
    long t = android.os.SystemClock.uptimeMillis();
    touch(root, t, android.view.MotionEvent.ACTION_DOWN, x, y);
    for (int i = 1; i <= 10; i++) {
      ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS);
      touch(root, t, android.view.MotionEvent.ACTION_MOVE, x + dx * root.getWidth() * 0.04f * i, y + dy * root.getHeight() * 0.04f * i);
    }
    touch(root, t, android.view.MotionEvent.ACTION_UP, x + dx * root.getWidth() * 0.4f, y + dy * root.getHeight() * 0.4f);
    return follow();
  }

  /**
   * The window that a finger at x, y of the screen (px) touches, as Android picks it: the top one that holds the
   * point, or that takes the touches outside it too (a dialog, a focusable popup); with no point (NaN), the top one
   * of the latter.
   */
  private View windowAt(float x, float y) {
    List<View> roots = windows();
    if (roots.isEmpty()) throw new IllegalStateException("no window is shown");
    for (int i = roots.size() - 1; i > 0; i--) {
      View root = roots.get(i);
      int flags = root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
          ? ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags : 0;
      if ((flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) continue;
      float[] at = origin(root);
      if ((flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0
          || x >= at[0] && y >= at[1] && x < at[0] + root.getWidth() && y < at[1] + root.getHeight()) return root;
    }
    return roots.get(0);
  }

  /** Where a window lies on the screen: a dialog's where its gravity puts it (else centred), as screenshot draws it. */
  private float[] origin(View root) {
    Dialog dlg = dialog();
    if (dlg == null || root != dlg.getWindow().getDecorView()) {
      int[] at = new int[2];
      root.getLocationOnScreen(at);
      return new float[] {at[0], at[1]};
    }
    View screen = activity().getWindow().getDecorView();
    int g = dlg.getWindow().getAttributes().gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK;
    float y = g == android.view.Gravity.BOTTOM ? screen.getHeight() - root.getHeight() : g == android.view.Gravity.TOP ? 0 : (screen.getHeight() - root.getHeight()) / 2f;
    return new float[] {(screen.getWidth() - root.getWidth()) / 2f, y};
  }

  /** One touch of a finger that went down at time down, at x, y of that window, as the touch screen sends it. */
  private static void touch(View root, long down, int action, float x, float y) {
    android.view.MotionEvent e = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
    e.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
    root.dispatchTouchEvent(e);
    e.recycle();
  }

  /** Types into the field of that id, or into the field that shows that text, or the field around it: one that is shown. */
  public AppDriver type(String idOrText, String text) {
    View v = reach(idOrText);
    for (View at = v; !(v instanceof android.widget.EditText) && at != null;
        at = at.getParent() instanceof View ? (View) at.getParent() : null) {
      View field = first(at, android.widget.EditText.class::isInstance, true);
      if (field != null) v = field;
    }
    ((TextView) v).setText(text);
    if (v instanceof android.widget.EditText) ((android.widget.EditText) v).setSelection(((TextView) v).getText().length());
    return follow();
  }

  /** The keyboard's action key on the field of that id or text: the field's own action (search, send …), else done. */
  public AppDriver editorAction(String idOrText) {
    TextView field = (TextView) require(idOrText);
    int action = field.getImeActionId() != 0 ? field.getImeActionId()
        : field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
    if (action == android.view.inputmethod.EditorInfo.IME_ACTION_UNSPECIFIED) action = android.view.inputmethod.EditorInfo.IME_ACTION_DONE;
    field.onEditorAction(action);
    return follow();
  }

  /** The back key, as the system sends it to the window on top. */
  public AppDriver back() {
    Dialog dlg = dialog();
    for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
      KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
      if (dlg != null) dlg.dispatchKeyEvent(key);
      else if (activity() != null) activity().dispatchKeyEvent(key);
    }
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

  /** The texts shown: the activity's, then the dialog's on top, then the popups'. */
  public List<String> texts() {
    List<String> out = new ArrayList<>();
    for (View root : windows()) collect(root, out);
    return out;
  }

  /** The texts of the toasts shown so far. */
  public List<String> toasts() {
    return new ArrayList<>(toastsShown);
  }

  private static List<String> toastTexts(android.widget.Toast t) {
    List<String> out = new ArrayList<>();
    String text = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(t), "text");
    if (t.getView() != null) collect(t.getView(), out);
    else if (text != null) out.add(text);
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
    List<String> toasts = new ArrayList<>(toastsShown.subList(toastsPrinted, toastsShown.size()));
    toastsPrinted = toastsShown.size();
    String[] asked = askedPermissions();
    return "activity: " + (activity() == null ? "none" : activity().getClass().getName())
        + (dlg == null ? "" : "\ndialog: " + dlg.getClass().getName())
        + "\ntexts on screen: " + texts()
        + (toasts.isEmpty() ? "" : "\ntoasts: " + toasts)
        + (asked == null ? "" : "\nasks for permissions: " + java.util.Arrays.toString(asked) + " (allow / deny)");
  }

  /** A PNG of the activity's window, with the dialog on top drawn over it where its window's gravity puts it (else centred). */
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
      float[] at = origin(d);
      canvas.translate(at[0], at[1]);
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
