package app.common.chatroom.span.medal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the medal pictures of one user name. Each medal type is added with one placeholder
 * character inserted at the front of the text, so the type added last sits at index 0; spanStart
 * and spanEnd give the placeholder of a type. finish hands the pictures (by type) to the callback,
 * with true when every added type got one.
 */
public class MedalSpanControl {

    public interface Callback {
        void onFinish(boolean complete, Map<Integer, SpanImage> images);
    }

    private final List<Integer> types = new ArrayList<>();
    private final Map<Integer, SpanImage> images = new LinkedHashMap<>();
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void addType(int type) {
        if (!types.contains(type)) {
            types.add(type);
        }
    }

    public boolean hasType(int type) {
        return types.contains(type);
    }

    public void putImage(int type, SpanImage image) {
        if (types.contains(type) && image != null && image.bitmap != null) {
            images.put(type, image);
        }
    }

    public int spanStart(int type) {
        return types.size() - 1 - types.indexOf(type);
    }

    public int spanEnd(int type) {
        return spanStart(type) + 1;
    }

    public void finish() {
        if (callback != null) {
            callback.onFinish(!types.isEmpty() && images.size() == types.size(), images);
        }
    }
}
