package shared.core.chat.render.drawable.control;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shared.core.chat.render.drawable.SizedDrawable;

/**
 * Collects the pictures of one chat line by key. Keys take the text's characters in the order
 * they are added (the first key covers character 0, the next character 1 …); commit hands the
 * pictures (by key, in that order) to the callback, with true when at least one was found.
 */
public class SpanControl {

    public interface Callback {
        void onCommit(boolean result, Map<Integer, SizedDrawable> drawables);
    }

    private final List<Integer> keys = new ArrayList<>();
    private final Map<Integer, SizedDrawable> drawables = new LinkedHashMap<>();
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void addKey(int key) {
        tryAddKey(key);
    }

    /** Adds the key unless it is there already; true when added. */
    public boolean tryAddKey(int key) {
        if (keys.contains(key)) {
            return false;
        }
        keys.add(key);
        return true;
    }

    public void putDrawable(int key, SizedDrawable drawable) {
        if (keys.contains(key) && drawable != null) {
            drawables.put(key, drawable);
        }
    }

    public int getStart(int key) {
        return keys.indexOf(key);
    }

    public int getEnd(int key) {
        return getStart(key) + 1;
    }

    public void commit() {
        if (callback != null) {
            Map<Integer, SizedDrawable> ordered = new LinkedHashMap<>();
            for (Integer key : keys) {
                if (drawables.containsKey(key)) {
                    ordered.put(key, drawables.get(key));
                }
            }
            callback.onCommit(!ordered.isEmpty(), ordered);
        }
    }
}
