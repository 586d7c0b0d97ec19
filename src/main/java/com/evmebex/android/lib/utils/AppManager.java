package com.evmebex.android.lib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps the open activities: a stack of those that take part in app-level navigation
 * (BasicActivity.isAddToAppManager) and a list of all of them.
 */
public class AppManager {

    private static volatile AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();
    private final List<Activity> allActivities = new ArrayList<>();

    public static AppManager getInstance() {
        return getAppManager();
    }

    /** The chat module of the app's services (AppManager2), for screens that reach it from here. */
    public app.core.service.ChatModule getChatModule() {
        return app.core.service.AppManager2.getInstance().getChatModule();
    }

    /** The app's page navigator (AppManager2). */
    public app.core.router.ChatRoomNavigator getNavigator() {
        return app.core.service.AppManager2.getInstance().getNavigator();
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public synchronized void addActivityWithAll(Activity activity) {
        if (activity != null && !allActivities.contains(activity)) {
            allActivities.add(activity);
        }
    }

    public synchronized void removeActivityWithAll(Activity activity) {
        allActivities.remove(activity);
    }

    /** Removes the activities whose class has this canonical name from the stack (without finishing them). */
    public synchronized void removeActivityStr(String className) {
        if (className == null) {
            return;
        }
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (className.equals(activityStack.get(i).getClass().getCanonicalName())) {
                activityStack.remove(i);
            }
        }
    }

    /** The activity added last to the stack, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Activity> T currentActivity() {
        return activityStack.isEmpty() ? null : (T) activityStack.lastElement();
    }

    /** Same as currentActivity. */
    public synchronized Activity getCurrentActivity() {
        return currentActivity();
    }

    /** The newest open activity that is not finishing (from all activities), or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Activity> T topActivity() {
        for (int i = allActivities.size() - 1; i >= 0; i--) {
            Activity a = allActivities.get(i);
            if (!a.isFinishing()) {
                return (T) a;
            }
        }
        return allActivities.isEmpty() ? null : (T) allActivities.get(allActivities.size() - 1);
    }

    /** The newest activity whose window can show a dialog (not finishing, not destroyed), or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Activity> T tokenActivity() {
        for (int i = allActivities.size() - 1; i >= 0; i--) {
            Activity a = allActivities.get(i);
            if (!a.isFinishing() && !a.isDestroyed() && a.getWindow() != null) {
                return (T) a;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Activity> T getActivity(Class<?> cls) {
        for (Activity a : activityStack) {
            if (a.getClass().equals(cls)) {
                return (T) a;
            }
        }
        return null;
    }

    public synchronized int getActivityCount() {
        return activityStack.size();
    }

    public synchronized boolean hasActivityForAll(Class<?> cls) {
        for (Activity a : allActivities) {
            if (a.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void finishActivity() {
        Activity a = currentActivity();
        finishActivity(a);
    }

    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes every stacked activity of this class. */
    public synchronized void finishActivity(Class<?> cls) {
        for (Activity a : new ArrayList<>(activityStack)) {
            if (a.getClass().equals(cls)) {
                finishActivity(a);
            }
        }
    }

    /** Finishes every open activity (stacked or not) of this class. */
    public synchronized void finishActivityOfClass(Class<?> cls) {
        for (Activity a : new ArrayList<>(allActivities)) {
            if (a.getClass().equals(cls)) {
                activityStack.remove(a);
                if (!a.isFinishing()) {
                    a.finish();
                }
            }
        }
    }

    /** Finishes the stacked activities except those of the given class. */
    public synchronized void finishActivitysExceptAssign(Class<?> cls) {
        for (Activity a : new ArrayList<>(activityStack)) {
            if (!a.getClass().equals(cls)) {
                finishActivity(a);
            }
        }
    }

    /** Finishes all open activities except those of the given class. */
    public synchronized void finishAllActivitysExceptAssign(Class<?> cls) {
        for (Activity a : new ArrayList<>(allActivities)) {
            if (!a.getClass().equals(cls)) {
                activityStack.remove(a);
                if (!a.isFinishing()) {
                    a.finish();
                }
            }
        }
    }

    public synchronized void finishAllActivity() {
        for (Activity a : new ArrayList<>(allActivities)) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        activityStack.clear();
    }
}
