package com.beldazo.android;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's entry: runs StartApp (Robolectric) outside surefire; exit code 0 = the program started and took its steps. */
public final class RunApp {
  public static void main(String[] args) {
    Result r = JUnitCore.runClasses(StartApp.class);
    for (Failure f : r.getFailures()) {
      System.err.println(f.getTrace());
    }
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
