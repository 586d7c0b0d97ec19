package com.evmebex.widgets.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The panels under a chat input (emoji, photos ...), one shown at a time by its key: toggling the
 * key of the shown panel shows the soft keyboard instead; the listeners hear when the area opens
 * and closes.
 */
public class FuncLayout extends LinearLayout {

    /** no panel */
    public final int DEF_KEY = Integer.MIN_VALUE;

    public interface OnFuncKeyBoardListener {
        /** the panel area opened, height pixels high */
        void onFuncPop(int height);

        void onFuncClose();
    }

    public interface OnFuncChangeListener {
        void onFuncChange(int key);
    }

    private final SparseArray<View> funcViews = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> keyBoardListeners = new ArrayList<>();
    private OnFuncChangeListener onFuncChangeListener;
    private int currentFuncKey = DEF_KEY;
    private int height;

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addFuncView(int key, View view) {
        if (funcViews.get(key) != null) {
            return;
        }
        funcViews.put(key, view);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(GONE);
    }

    public int getCurrentFuncKey() {
        return currentFuncKey;
    }

    public void setOnFuncChangeListener(OnFuncChangeListener listener) {
        this.onFuncChangeListener = listener;
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        if (listener != null && !keyBoardListeners.contains(listener)) {
            keyBoardListeners.add(listener);
        }
    }

    /**
     * Shows the panel of key; when it is the panel shown already, the soft keyboard (over
     * editText) takes its place, or, with the keyboard hidden, the panel closes.
     */
    public void toggleFuncView(int key, boolean isSoftKeyboardPop, EditText editText) {
        if (currentFuncKey == key) {
            if (isSoftKeyboardPop) {
                hideSoftKeyboard(editText);
            } else if (editText != null) {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, 0);
                }
            }
            hideAllFuncView();
            return;
        }
        if (isSoftKeyboardPop) {
            hideSoftKeyboard(editText);
        }
        showFuncView(key);
    }

    private void hideSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void showFuncView(int key) {
        if (funcViews.get(key) == null) {
            return;
        }
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(funcViews.keyAt(i) == key ? VISIBLE : GONE);
        }
        currentFuncKey = key;
        setVisibility(true);
        if (onFuncChangeListener != null) {
            onFuncChangeListener.onFuncChange(key);
        }
    }

    public void hideAllFuncView() {
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(GONE);
        }
        currentFuncKey = DEF_KEY;
        setVisibility(false);
    }

    /** the panel area's height */
    public void updateHeight(int height) {
        this.height = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    /** opens or closes the panel area, telling the listeners */
    public void setVisibility(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
            for (OnFuncKeyBoardListener l : keyBoardListeners) {
                l.onFuncPop(height);
            }
        } else {
            setVisibility(GONE);
            for (OnFuncKeyBoardListener l : keyBoardListeners) {
                l.onFuncClose();
            }
        }
    }
}
