package com.evmebex.chatroom.at;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evmebex.chatroom.cmd.AtUserBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The @-mentions of a room's chat input. Added to the input as a TextWatcher: typing a single "@"
 * calls the listener (by default: the room opens the user picker, AtUserActivity, for result 17;
 * the picked user comes back to {@link #addAtUser}, which completes the "@" just typed).
 * {@link #insertAtUser} writes a whole "@name " (a long press on a message or a seat).
 * {@link #getAtUsers} lists the users whose "@name" is still in the text, as {@link AtUserBean}s,
 * for the "at" field of the message sent; a mention whose text was edited away is dropped.
 */
public class AtManager implements TextWatcher {

    /** Request code of the user picker; the room's onActivityResult reads "chatRoomUserEntity". */
    public static final int REQUEST_AT_USER = 17;

    /** Called when the user types "@" by itself. */
    public interface OnAtListener {
        void onAtInput();
    }

    private final Context context;
    private OnAtListener listener;
    private EditText editText;
    private Editable editable;
    /** user id -> name, in insertion order */
    private final Map<String, String> atUsers = new LinkedHashMap<>();
    private boolean selfEdit;

    public AtManager(Context context) {
        this.context = context;
    }

    public void setOnAtListener(OnAtListener listener) {
        this.listener = listener;
    }

    /** The room screen as listener: "@" opens AtUserActivity for result 17 from that fragment. */
    public void setOnAtListener(Fragment fragment) {
        this.listener = fragment == null ? null : () -> {
            if (fragment.isAdded() && fragment.getContext() != null) {
                fragment.startActivityForResult(pickerIntent(fragment.getContext()), REQUEST_AT_USER);
            }
        };
    }

    /** The activity variant of {@link #setOnAtListener(Fragment)}. */
    public void setOnAtListener(Activity activity) {
        this.listener = activity == null ? null : () ->
                activity.startActivityForResult(pickerIntent(activity), REQUEST_AT_USER);
    }

    /** AtUserActivity (named, so that this class does not need the activity to compile). */
    public static Intent pickerIntent(Context context) {
        return new Intent().setClassName(context, "com.evmebex.chatroom.activity.AtUserActivity");
    }

    /** The input this manager writes into (else the one it watches, known from the first edit). */
    public void attach(EditText editText) {
        this.editText = editText;
        if (editText != null) {
            this.editable = editText.getText();
        }
    }

    public Context getContext() {
        return context;
    }

    private Editable target() {
        if (editText != null) {
            return editText.getText();
        }
        return editable;
    }

    /** Completes an "@" the user just typed with the picked user: "@" + name + " ". */
    public void addAtUser(String userId, String name) {
        if (userId == null || name == null) {
            return;
        }
        Editable text = target();
        atUsers.put(userId, name);
        if (text == null) {
            return;
        }
        int cursor = cursor(text);
        selfEdit = true;
        try {
            if (cursor > 0 && text.charAt(cursor - 1) == '@') {
                text.insert(cursor, name + " ");
            } else {
                text.insert(cursor, "@" + name + " ");
            }
        } finally {
            selfEdit = false;
        }
    }

    /** Writes "@name " at the cursor. */
    public void insertAtUser(String userId, String name) {
        if (userId == null || name == null) {
            return;
        }
        atUsers.put(userId, name);
        Editable text = target();
        if (text == null) {
            return;
        }
        selfEdit = true;
        try {
            text.insert(cursor(text), "@" + name + " ");
        } finally {
            selfEdit = false;
        }
        if (editText != null) {
            editText.requestFocus();
        }
    }

    private int cursor(Editable text) {
        int cursor = editText != null ? editText.getSelectionEnd() : android.text.Selection.getSelectionEnd(text);
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        return cursor;
    }

    /** The mentioned users still written in the input. */
    public List<AtUserBean> getAtUsers() {
        prune(target());
        List<AtUserBean> list = new ArrayList<>();
        for (Map.Entry<String, String> e : atUsers.entrySet()) {
            list.add(new AtUserBean(e.getKey(), e.getValue()));
        }
        return list;
    }

    /** The ids of {@link #getAtUsers}. */
    public List<String> getAtUserIds() {
        prune(target());
        return new ArrayList<>(atUsers.keySet());
    }

    public void clear() {
        atUsers.clear();
    }

    private void prune(CharSequence text) {
        if (text == null) {
            return;
        }
        String s = text.toString();
        Iterator<Map.Entry<String, String>> it = atUsers.entrySet().iterator();
        while (it.hasNext()) {
            if (!s.contains("@" + it.next().getValue())) {
                it.remove();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s instanceof Editable) {
            editable = (Editable) s;
        }
        if (selfEdit) {
            return;
        }
        // one "@" typed (not pasted within other text)
        if (count == 1 && before == 0 && start < s.length() && s.charAt(start) == '@' && listener != null) {
            listener.onAtInput();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        editable = s;
        if (s.length() == 0) {
            atUsers.clear();
        } else if (!selfEdit) {
            prune(s);
        }
    }

    /** Whether text (a Spannable from the input) still holds any mention. */
    public boolean hasMentions(Spannable text) {
        prune(text);
        return !atUsers.isEmpty();
    }
}
