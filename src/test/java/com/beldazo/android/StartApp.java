package com.beldazo.android;

import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's body (RunApp runs it; surefire doesn't, by its name): the backend's and IM's stand-ins on loopback,
 * then the program's start from the manifest's Application and LAUNCHER activity, then the user's steps given in
 * the system property "steps" (separated by ';': "tap ID", "tap X,Y" (a finger put down and lifted at that point
 * of the screen, in dp: the screenshots' pixels halved), "swipe up|down|left|right" (a finger put down on the middle
 * of the window on top and dragged across it that way), "type ID TEXT", "press ID" (a long press: a finger
 * put down, held 2 s, lifted),
 * "action ID" (the keyboard's action key on a field), "back" (the back key), "allow" / "deny" (the answer to
 * the permission prompt), "wait MS" (MS of the app's clock), "restart", "show", "link URL": the link handed to the
 * running app as the system does, "sms ID": the last SMS code typed into ID). In place of an ID, a text shown on
 * screen names the view that shows it (quoted when it holds a space); tap, type and press act only on a view that
 * is shown, as a finger does, and fail naming it otherwise. Prints the activity, the texts on screen, the toasts shown
 * and a pending permission prompt after each step, and saves a PNG of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// React Native's native maps stand in on the JVM (as in the main screen's tests), so the main screen's tabs resume;
// the phone's microphone records
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "com.facebook.react.bridge", shadows = {
    ShadowReadableNativeMap.class, ShadowWritableNativeMap.class, ShadowReadableNativeArray.class,
    ShadowWritableNativeArray.class, DeviceMicrophone.class})
public class StartApp {
  @Test
  public void start() throws Exception {
    // React Native's start thread fails on the JVM (its JS engine is native) once the main screen is up: it
    // is logged, in place of the analytics SDK's crash handler that would end the process for it.
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
    BackendServer.start();
    IMServer.start();
    try {
      File png = new File(System.getProperty("screenshot", "target/screenshots/app.png"));
      AppDriver app = AppDriver.start().waitMillis(1500);
      System.out.println("== start\n" + app.describe());
      int shot = 0;
      for (String step : System.getProperty("steps", "").split(";")) {
        String[] w = words(step.trim());
        if (w[0].isEmpty()) continue;
        switch (w[0]) {
          case "tap":
            if (w[1].matches("[\\d.]+,[\\d.]+")) app.tap(Float.parseFloat(w[1].split(",")[0]), Float.parseFloat(w[1].split(",")[1]));
            else app.tap(w[1]);
            break;
          case "swipe": app.swipe(w[1]); break;
          case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
          case "press": app.longPress(w[1]); break;
          case "action": app.editorAction(w[1]); break;
          case "allow": app.allow(); break;
          case "deny": app.deny(); break;
          case "back": app.back(); break;
          case "link": app.link(w[1] + (w.length > 2 ? " " + w[2] : "")).waitMillis(1500); break;
          case "sms": app.type(w[1], lastSmsCode()); break;
          case "wait": app.waitClock(Long.parseLong(w[1])); break;
          case "restart": app.restart().waitMillis(1500); break;
          case "show":
            System.out.println("screenshot: " + app.screenshot(new File(png.getParentFile(), "app-" + (++shot) + ".png")));
            break;
          default: throw new IllegalArgumentException("unknown step: " + step);
        }
        app.waitClock(300);
        System.out.println("== " + step.trim() + "\n" + app.describe());
      }
      for (String o : app.outside) System.out.println("started outside the app: " + o);
      System.out.println("screenshot: " + app.screenshot(png));
    } finally {
      BackendServer.stop();
    }
  }

  /** A step's words: the command, its target (a "quoted" one may hold spaces) and the rest. */
  private static String[] words(String step) {
    String[] w = step.split("\\s+", 2);
    if (w.length < 2 || !w[1].startsWith("\"") || w[1].indexOf('"', 1) < 0) return step.split("\\s+", 3);
    int end = w[1].indexOf('"', 1);
    String rest = w[1].substring(end + 1).trim();
    return rest.isEmpty() ? new String[] {w[0], w[1].substring(1, end)} : new String[] {w[0], w[1].substring(1, end), rest};
  }

  /** The last login code the SMS gateway's stand-in delivered (the backend writes it to its log). */
  private static String lastSmsCode() {
    String code = null;
    java.util.regex.Pattern p = java.util.regex.Pattern.compile("SMS to .*验证码是 (\\d+)");
    for (String line : BackendServer.get().log()) {
      java.util.regex.Matcher m = p.matcher(line);
      if (m.find()) code = m.group(1);
    }
    if (code == null) throw new IllegalStateException("no SMS code was sent");
    return code;
  }
}
