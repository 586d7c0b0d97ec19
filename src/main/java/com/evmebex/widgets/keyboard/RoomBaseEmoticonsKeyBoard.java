package com.evmebex.widgets.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evmebex.widgets.PasteEditText;
import com.evmebex.widgets.R;

/**
 * The base of a chat input bar with panels under it: the subclass inflates the bar
 * (inflateKeyboardBar) and the emoji panel (inflateFunc, shown under key FUNC_TYPE_EMOTION) and
 * binds its views (initView); the soft keyboard's coming and going reaches OnSoftPop/OnSoftClose.
 */
public abstract class RoomBaseEmoticonsKeyBoard extends LinearLayout implements View.OnClickListener,
        FuncLayout.OnFuncChangeListener {

    public static final int FUNC_TYPE_EMOTION = -1;

    protected LayoutInflater mInflater;
    protected View im_tag_line;
    protected RecyclerView im_tag_recycler;
    protected PasteEditText mEtChat;
    protected RelativeLayout mRlInput;
    protected Button mBtnSend;
    protected FuncLayout mLyKvml;
    protected ViewPager mEmoticonsViewPage;
    protected LinearLayout mLinearPoint;

    private boolean softKeyboardPop;
    private final Rect visibleFrame = new Rect();
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkSoftKeyboard();
        }
    };

    public RoomBaseEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(context);
        initView(inflateKeyboardBar());
        initFuncView();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(layoutListener);
        observer.addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /** the bar: the input, the send button, the panel buttons and the FuncLayout */
    protected abstract View inflateKeyboardBar();

    /** the emoji panel */
    protected abstract View inflateFunc();

    protected abstract void initView(View view);

    private void initFuncView() {
        View func = inflateFunc();
        mLyKvml.addFuncView(FUNC_TYPE_EMOTION, func);
        mEmoticonsViewPage = func.findViewById(R.id.view_epv);
        mLinearPoint = func.findViewById(R.id.view_eiv);
        mLyKvml.setOnFuncChangeListener(this);
    }

    /** the soft keyboard's height: the part of the screen the window's visible frame lost */
    private void checkSoftKeyboard() {
        View root = getRootView();
        root.getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = root.getHeight();
        int keyboard = screenHeight - visibleFrame.bottom;
        boolean pop = keyboard > screenHeight / 5;
        if (pop && !softKeyboardPop) {
            softKeyboardPop = true;
            OnSoftPop(keyboard);
        } else if (!pop && softKeyboardPop) {
            softKeyboardPop = false;
            OnSoftClose();
        }
    }

    /** the soft keyboard came up, height pixels high: the panel area takes its height */
    public void OnSoftPop(int height) {
        mLyKvml.updateHeight(height);
    }

    /** the soft keyboard went down */
    public void OnSoftClose() {
    }

    /** shows the panel of key (or, for the panel shown, the soft keyboard) */
    public void toggleFuncView(int key) {
        mLyKvml.toggleFuncView(key, softKeyboardPop, mEtChat);
    }

    public void setFuncViewHeight(int height) {
        ViewGroup.LayoutParams params = mLyKvml.getLayoutParams();
        if (params != null) {
            params.height = height;
            mLyKvml.setLayoutParams(params);
        }
    }

    /** closes the panels */
    public void reset() {
        mLyKvml.hideAllFuncView();
    }

    public void showText() {
    }

    @Override
    public void onFuncChange(int key) {
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        mLyKvml.addOnKeyBoardListener(listener);
    }

    public Button getBtnSend() {
        return mBtnSend;
    }

    public PasteEditText getEtChat() {
        return mEtChat;
    }

    public LinearLayout getLinearPoint() {
        return mLinearPoint;
    }

    public ViewPager getEmoticonsViewPage() {
        return mEmoticonsViewPage;
    }

    /** the panel area (the panels added to it can be looked up in it) */
    public FuncLayout getFuncView() {
        return mLyKvml;
    }
}
