package app.modules.startup.init;

import androidx.fragment.app.FragmentActivity;

import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.chatroom.entity.welfare.WelfareTaskBean;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;

import lib.app.room.welfare.WelfareCallback;

/**
 * The queue of the daily welfare tasks ("天降鸿福") of the logged-in session: tasks come from the
 * server's list (addTask) or its IM push (addWelfareTask) and are handed to the host (the main
 * screen, setCallback) one at a time; a task that cannot run here is skipped, one that ran ends
 * with the server's result. Also holds the screen the current task's dialog shows on.
 */
public final class AppInitManager {
    private static final AppInitManager INSTANCE = new AppInitManager();
    private final ArrayDeque<WelfareTaskBean> queue = new ArrayDeque<>();
    private WelfareTaskBean current;
    private boolean finished;
    private WelfareCallback callback;
    private WeakReference<FragmentActivity> activity = new WeakReference<>(null);
    private Object currentRoom;
    private core.app.chatroom.welfare.DropPrizeListener dropPrizeListener;

    private AppInitManager() {
    }

    /** Who shows the prizes a gift dropped (the welfare host while it is open); null: nobody. */
    public core.app.chatroom.welfare.DropPrizeListener getDropPrizeListener() {
        return dropPrizeListener;
    }

    public void setDropPrizeListener(core.app.chatroom.welfare.DropPrizeListener listener) {
        this.dropPrizeListener = listener;
    }

    public static AppInitManager getInstance() {
        return INSTANCE;
    }

    /** A new session starts (the login screen): tasks of an earlier one are dropped. */
    public synchronized void init() {
        queue.clear();
        current = null;
        finished = false;
        activity = new WeakReference<>(null);
    }

    public void addTask(WelfareTaskBean task) {
        addWelfareTask(task);
    }

    public void addWelfareTask(WelfareTaskBean task) {
        if (task == null) {
            return;
        }
        synchronized (this) {
            queue.add(task);
        }
        dispatch();
    }

    /** Hands the next task to the host when none is under way. */
    private void dispatch() {
        WelfareTaskBean next;
        WelfareCallback cb;
        synchronized (this) {
            if (current != null || callback == null || queue.isEmpty()) {
                return;
            }
            current = queue.poll();
            finished = false;
            next = current;
            cb = callback;
        }
        cb.onWelfareTask(next);
    }

    public synchronized WelfareTaskBean getCurrentTask() {
        return current;
    }

    public WelfareTaskBean getWelfareTask() {
        return getCurrentTask();
    }

    /** The current task cannot run here: the next one. */
    public void skipTask() {
        synchronized (this) {
            current = null;
        }
        dispatch();
    }

    public void clearWelfareTask() {
        skipTask();
    }

    /** The current task's time ran out: the next one. */
    public void onTimeOver() {
        skipTask();
    }

    /** The server sent the current task's result. */
    public void setFinished(boolean finished) {
        synchronized (this) {
            this.finished = finished;
            if (finished) {
                current = null;
            }
        }
        // posted: the host ends the finished task (its dialog, its countdown) after this call
        UIHandler.get().post(this::dispatch);
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    public void setCallback(WelfareCallback callback) {
        synchronized (this) {
            this.callback = callback;
        }
        dispatch();
    }

    public synchronized void setActivity(FragmentActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public synchronized FragmentActivity getActivity() {
        return activity.get();
    }

    /** The screen the current task's dialog is shown on. */
    public void attachWelfareView(FragmentActivity activity) {
        setActivity(activity);
    }

    public synchronized Object getCurrentRoom() {
        return currentRoom;
    }

    public synchronized void setCurrentRoom(Object room) {
        currentRoom = room;
    }

    /** The host is gone (the main screen closed). */
    public synchronized void release() {
        callback = null;
        activity = new WeakReference<>(null);
    }
}
