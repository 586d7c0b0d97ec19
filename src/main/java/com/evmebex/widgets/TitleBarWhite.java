/*
 * Builds all child views in code in the constructor and keeps them as final fields, so each setter
 * only changes their text, visibility, drawable or listener. The single title and the two-tab
 * layout share the centre and are swapped by visibility. The right text and the right image share
 * the same 48 dp slot at the right edge. The left layout is one click target for both the arrow
 * and the left text, routed through onLeftClick. setDarkStyle recolours every text view and the
 * drawn arrow together.
 */
package com.evmebex.widgets;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of the app's screens: a back image (and an optional text) on the left, a title in
 * the middle (or two tab titles), a text or an image on the right and a bottom line.
 * A click on the left side goes to the listener set with setLeftOnClickListener, else to the
 * OnLeftImageClickListener; when that returns false (or none is set) the bar's Activity finishes.
 */
public class TitleBarWhite extends RelativeLayout {

    /** a click on the back image; true when it handled the click itself (the Activity is kept) */
    public interface OnLeftImageClickListener {
        /**
         * Consulted by onLeftClick only when no plain left click listener is set.
         */
        boolean onLeftImageClick();
    }

    /** an OnLeftImageClickListener named by its onLeftClick */
    public abstract static class OnLeftClickListener implements OnLeftImageClickListener {
        /**
         * Subclasses implement this, and its result becomes the onLeftImageClick result.
         */
        public abstract boolean onLeftClick();

        /**
         * Final, so a subclass can only answer through onLeftClick.
         */
        @Override
        public final boolean onLeftImageClick() {
            return onLeftClick();
        }
    }

    /**
     * Text and arrow colours of the dark style (on a white bar) and the light style (on a coloured
     * bar).
     */
    private static final int DARK_TEXT = 0xFF333333;
    private static final int LIGHT_TEXT = Color.WHITE;

    private final LinearLayout mLeftLayout;
    private final ImageView mLeftImage;
    private final TextView mLeftText;
    private final TextView mTitle;
    private final LinearLayout mMiddleTitle2Layout;
    private final AppCompatTextView mMiddleTitleTV1;
    private final AppCompatTextView mMiddleTitleTV2;
    private final TextView mRightText;
    private final ImageView mRightImage;
    private final View mTitleBottomLine;
    /**
     * The default left image. setDarkStyle recolours it through setColor, which no longer shows
     * once setLeftImage puts another drawable in its place.
     */
    private final BackArrowDrawable backArrow = new BackArrowDrawable();

    /**
     * Both listeners are read by onLeftClick, and leftOnClickListener takes precedence.
     */
    private OnLeftImageClickListener onLeftImageClickListener;
    private View.OnClickListener leftOnClickListener;

    public TitleBarWhite(Context context) {
        this(context, null);
    }

    public TitleBarWhite(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarWhite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps the bar at least 48 dp high even when its children are smaller.
        setMinimumHeight(dp(48));

        mLeftLayout = new LinearLayout(context);
        mLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLeftLayout.setPadding(dp(12), 0, dp(12), 0);
        // The left group is 48 dp tall and as wide as its content, pinned left and centred
        // vertically. Its horizontal padding widens the click area.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftLayout, leftParams);

        mLeftImage = new ImageView(context);
        mLeftImage.setImageDrawable(backArrow);
        mLeftLayout.addView(mLeftImage, new LinearLayout.LayoutParams(dp(24), dp(24)));

        mLeftText = newText(context, 15);
        mLeftText.setVisibility(GONE);
        mLeftLayout.addView(mLeftText);
        // The whole group takes the click, so a tap on the arrow, the left text or the padding all
        // end in onLeftClick.
        mLeftLayout.setOnClickListener(this::onLeftClick);

        mTitle = newText(context, 17);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the title at 220 dp, so a long title ends in an ellipsis.
        mTitle.setMaxWidth(dp(220));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleParams);

        // Shown in place of mTitle by setMiddleTitle2. Both are centred in the parent, and the
        // setters keep only one of them visible.
        mMiddleTitle2Layout = new LinearLayout(context);
        mMiddleTitle2Layout.setOrientation(LinearLayout.HORIZONTAL);
        mMiddleTitle2Layout.setVisibility(GONE);
        LayoutParams middleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        middleParams.addRule(CENTER_IN_PARENT);
        addView(mMiddleTitle2Layout, middleParams);
        mMiddleTitleTV1 = newText(context, 17);
        mMiddleTitleTV1.setPadding(dp(10), dp(6), dp(10), dp(6));
        mMiddleTitle2Layout.addView(mMiddleTitleTV1);
        mMiddleTitleTV2 = newText(context, 17);
        mMiddleTitleTV2.setPadding(dp(10), dp(6), dp(10), dp(6));
        mMiddleTitle2Layout.addView(mMiddleTitleTV2);

        mRightText = newText(context, 15);
        mRightText.setPadding(dp(12), 0, dp(12), 0);
        mRightText.setGravity(Gravity.CENTER);
        mRightText.setVisibility(GONE);
        // The right text and the right image both sit at the right edge in 48 dp tall slots, and
        // the setters hide one when showing the other.
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightText, rightParams);

        mRightImage = new ImageView(context);
        mRightImage.setPadding(dp(12), dp(12), dp(12), dp(12));
        mRightImage.setVisibility(GONE);
        LayoutParams rightImageParams = new LayoutParams(dp(48), dp(48));
        rightImageParams.addRule(ALIGN_PARENT_RIGHT);
        rightImageParams.addRule(CENTER_VERTICAL);
        addView(mRightImage, rightImageParams);

        mTitleBottomLine = new View(context);
        mTitleBottomLine.setBackgroundColor(0xFFE5E5E5);
        mTitleBottomLine.setVisibility(GONE);
        // Half a dp, but never less than one pixel. At density 1.0, dp(1) / 2 is 0 and becomes 1;
        // at 4.0 it is 4 / 2 = 2.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2));
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mTitleBottomLine, lineParams);

        // a background given in the layout stays; otherwise the bar is white with dark text
        Drawable xmlBackground = getBackground();
        // setDarkStyle replaces the background with white, so the layout's drawable is read first
        // and put back afterwards. The text stays dark either way.
        boolean hasBackground = xmlBackground != null;
        setDarkStyle(true);
        if (hasBackground) {
            setBackground(xmlBackground);
        }
    }

    /**
     * A bar laid out wrap_content is one bar high: the bottom line is aligned to the bar's bottom,
     * which would make RelativeLayout stretch the bar over all the height its parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST && getLayoutParams() != null
                && getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // For example, with no padding at density 2.0 and a parent offering at most 800 px,
            // the height becomes min(800, 96) = 96 px, made exact.
            int height = Math.min(MeasureSpec.getSize(heightMeasureSpec), dp(48) + getPaddingTop() + getPaddingBottom());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Gives each text view its sp size and vertical centring; the colours come later from
     * setDarkStyle.
     */
    private AppCompatTextView newText(Context context, int sp) {
        AppCompatTextView text = new AppCompatTextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setGravity(Gravity.CENTER_VERTICAL);
        return text;
    }

    /**
     * Converts dp to px for this display, truncating. For example, 0.5 dp at density 3.0 is 1.5
     * and becomes 1.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void onLeftClick(View v) {
        if (leftOnClickListener != null) {
            leftOnClickListener.onClick(v);
            return;
        }
        if (onLeftImageClickListener != null && onLeftImageClickListener.onLeftImageClick()) {
            return;
        }
        // When the context chain holds no Activity, for example an application context, the click
        // does nothing more.
        Activity activity = findActivity(getContext());
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Unwraps ContextWrapper layers, such as a ContextThemeWrapper around an Activity, until an
     * Activity is found. It returns null as soon as a context is not a wrapper.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** dark text and back arrow on a white bar (true), or white ones on a coloured bar (false) */
    public void setDarkStyle(boolean dark) {
        // The light style makes the bar transparent, so whatever lies behind it shows. Any earlier
        // background, including one from the layout, is replaced.
        int color = dark ? DARK_TEXT : LIGHT_TEXT;
        setBackgroundColor(dark ? Color.WHITE : Color.TRANSPARENT);
        mTitle.setTextColor(color);
        mLeftText.setTextColor(color);
        mRightText.setTextColor(color);
        mMiddleTitleTV1.setTextColor(color);
        mMiddleTitleTV2.setTextColor(color);
        backArrow.setColor(color);
    }

    public void setTitleBarBackground(int color) {
        setBackgroundColor(color);
    }

    public void setLineVisibility(int visibility) {
        mTitleBottomLine.setVisibility(visibility);
    }

    public View getmTitleBottomLine() {
        return mTitleBottomLine;
    }

    /**
     * Hides the tab layout so that it does not overlap the centred title when switching back from
     * two-tab mode.
     */
    public void setTitle(String title) {
        mMiddleTitle2Layout.setVisibility(GONE);
        mTitle.setVisibility(VISIBLE);
        mTitle.setText(title);
    }

    public void setHeaderTitle(String title) {
        setTitle(title);
    }

    /**
     * Unlike setTitle, this also makes a hidden bar visible.
     */
    public void setUpMainTitle(String title) {
        setVisibility(VISIBLE);
        setTitle(title);
    }

    /**
     * Sets only the single title. A later setDarkStyle call overrides this colour.
     */
    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    /** two titles side by side in the middle (tabs), in place of the title */
    public void setMiddleTitle2(String title1, String title2) {
        mTitle.setVisibility(GONE);
        mMiddleTitle2Layout.setVisibility(VISIBLE);
        mMiddleTitleTV1.setText(title1);
        mMiddleTitleTV2.setText(title2);
    }

    public AppCompatTextView getmMiddleTitleTV1() {
        return mMiddleTitleTV1;
    }

    public AppCompatTextView getmMiddleTitleTV2() {
        return mMiddleTitleTV2;
    }

    public void setLeftImage(Drawable drawable) {
        mLeftImage.setImageDrawable(drawable);
    }

    /**
     * Hiding the image leaves the left group, and with it the click target, in place.
     */
    public void setLeftImageVisiable(boolean visible) {
        mLeftImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleLeftImageVisibility(int visibility) {
        mLeftImage.setVisibility(visibility);
    }

    /**
     * An empty or null text hides the view, so the left group shrinks back to the arrow.
     */
    public void setLeftText(String text) {
        mLeftText.setText(text);
        mLeftText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public TextView getLeftText() {
        return mLeftText;
    }

    /**
     * Takes priority over the OnLeftImageClickListener. Passing null hands clicks back to it.
     */
    public void setLeftOnClickListener(View.OnClickListener listener) {
        leftOnClickListener = listener;
    }

    /** shows the back image; a click goes to listener (see OnLeftImageClickListener) */
    public void setUpLeftImage(OnLeftImageClickListener listener) {
        // With a null listener and no plain left listener, a click finishes the Activity.
        mLeftImage.setVisibility(VISIBLE);
        onLeftImageClickListener = listener;
    }

    public void setTitleBarWithLeftImage(String title) {
        setTitleBarWithLeftImage(title, null);
    }

    /**
     * Leaves only the title and the back image: both right views are hidden, whatever an earlier
     * call showed.
     */
    public void setTitleBarWithLeftImage(String title, OnLeftImageClickListener listener) {
        setUpMainTitle(title);
        setUpLeftImage(listener);
        mRightText.setVisibility(GONE);
        mRightImage.setVisibility(GONE);
    }

    /**
     * Like the title-and-back-image setup, but shows a right image with rightListener set on the
     * image itself, so passing null clears its click listener.
     */
    public void setTitleBarWithLeftAndRightImage(String title, Drawable rightImage, OnLeftImageClickListener leftListener,
                                                 View.OnClickListener rightListener) {
        setUpMainTitle(title);
        setUpLeftImage(leftListener);
        mRightText.setVisibility(GONE);
        mRightImage.setImageDrawable(rightImage);
        mRightImage.setVisibility(VISIBLE);
        mRightImage.setOnClickListener(rightListener);
    }

    public void setRightText(String text) {
        // The right image is hidden because it shares the right-edge slot with the text.
        mRightImage.setVisibility(GONE);
        mRightText.setText(text);
        mRightText.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

    public void setRightTextVisibility(int visibility) {
        mRightText.setVisibility(visibility);
    }

    public void setRightTextOnClickListener(View.OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }

    /** the back arrow: a chevron in the bar's text colour */
    private static final class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        BackArrowDrawable() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        /**
         * Called by setDarkStyle. invalidateSelf redraws the arrow wherever it is shown.
         */
        void setColor(int color) {
            paint.setColor(color);
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            // The chevron's points are fractions of the bounds, so it scales with the image view.
            // For 24 x 24 px bounds at (0,0) it runs from (14.88, 4.8) to (7.68, 12) to (14.88,
            // 19.2), with a stroke of max(2, 24 / 12) = 2 px.
            Rect b = getBounds();
            float w = b.width();
            float h = b.height();
            paint.setStrokeWidth(Math.max(2f, w / 12f));
            path.reset();
            path.moveTo(b.left + w * 0.62f, b.top + h * 0.2f);
            path.lineTo(b.left + w * 0.32f, b.top + h * 0.5f);
            path.lineTo(b.left + w * 0.62f, b.top + h * 0.8f);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, because only the stroke is painted and the rest of the bounds stays
            // clear.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
