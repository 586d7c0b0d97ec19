/*
 * A singleton that shows the room's notice dialog and a one-item more dialog whose item leaves the
 * room. It keeps an in-memory list of event names. Every recording method ends in the synchronized
 * record; getEvents returns a copy, and flush logs each event in order and then empties the list.
 * The dialogs need a fragment with a context and do nothing without one.
 */
package app.common.chatroom.util;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.entity.Notice;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The room screen's notice and more dialogs, leaving the room from them, and the room's usage
 * events (recorded in order, written to the log on flush).
 */
public final class StatHelper {
    private static final StatHelper INSTANCE = new StatHelper();
    private final List<String> events = new ArrayList<>();
    private Object bound;

    private StatHelper() {
    }

    public static StatHelper getInstance() {
        return INSTANCE;
    }

    public void bind(Object host) {
        bound = host;
    }

    /** Shows the room's notice; without one, says there is none. */
    public void showNotice(Fragment host, Notice notice, boolean editable) {
        Context context = host == null ? null : host.getContext();
        if (context == null) {
            return;
        }
        // A missing notice, or an empty title or content, falls back to the fixed default texts.
        String title = notice == null || StringUtils.isEmptyOrNullStr(notice.getNoticeTitle()) ? "房间公告" : notice.getNoticeTitle();
        String content = notice == null || StringUtils.isEmptyOrNullStr(notice.getNoticeContent()) ? "暂无公告" : notice.getNoticeContent();
        new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setPositiveButton("知道了", (d, w) -> d.dismiss()).show();
        // The event is recorded only after the dialog has been shown; an early return records
        // nothing.
        record("showNotice");
    }

    /** The more dialog of the game rooms: leaving the room. */
    public void showMoreDialog(Fragment host) {
        Context context = host == null ? null : host.getContext();
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context).setItems(new String[]{"退出房间"}, (d, which) -> {
            // The dialog is dismissed before leaving, so it is not left open while the screen
            // exits.
            d.dismiss();
            requestExit(host);
        }).show();
    }

    /** Leaves the room the host shows. */
    public void requestExit(Fragment host) {
        // A ChatRoomFragment leaves through its own exitRoom; any other fragment finishes its
        // activity. The exit is recorded even when host is null.
        if (host instanceof ChatRoomFragment) {
            ((ChatRoomFragment) host).exitRoom();
        } else if (host != null && host.getActivity() != null) {
            host.getActivity().finish();
        }
        record("exitRoom");
    }

    public void recordExit(long roomId) {
        record("exit:" + roomId);
    }

    public void reportExitRoom(long roomId) {
        record("exitReport:" + roomId);
    }

    public void track(String event) {
        record(event);
    }

    public void onEvent(String event) {
        record(event);
    }

    public void recordEvent(String event) {
        record(event);
    }

    public synchronized void record(String event) {
        events.add(event);
    }

    public synchronized List<String> getEvents() {
        // The copy lets callers iterate while other threads keep recording.
        return new ArrayList<>(events);
    }

    public synchronized void flush() {
        for (String event : events) {
            LogUtils.e("room stat " + event);
        }
        // The list is cleared only after logging, so each event is logged once.
        events.clear();
    }
}
