/*
 * Displays large emoji categories read from a per-user JSON cache, with a swipeable pager for the
 * categories and a row of tab buttons, one per category. showBigEmoji runs when inflation
 * finishes: it parses the cache on an IO thread, then installs a pager adapter and builds the tabs
 * on the result. The pager and the tabs stay in step in both directions. A tab click moves the
 * pager and highlights that tab, and a page swipe highlights the matching tab through
 * setPointLayout. On detach, destory releases the adapter, listener and child views and nulls the
 * fields, so a parse result that arrives later is dropped.
 */
package com.evmebex.chatroom.newbigemoj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.entity.BigExpressionCategories;
import com.evmebex.chatroom.entity.BigExpressionData;
import com.evmebex.chatroomres.R;
import com.evmebex.widgets.viewpages.SuperViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.common.chatroom.emoji.BigExpressionCallback;
import app.common.chatroom.emoji.TrackEvent;

import java.util.List;

public class BigEmojiView extends RelativeLayout {
    private SuperViewPager mBigViewpager = null;
    private LinearLayout mBigPageLayout = null;
    private TrackEvent bigEmojiPagerAdapter = null;
    /**
     * One tab button per category, indexed the same way as the pager pages; null until the first
     * setPointLayout call.
     */
    private BigExpressionBtn[] mPointImage = null;
    private BigExpressionCategories bigExpressionCategories = null;
    private BigExpressionCallback.Listener listener = null;
    /**
     * Passed unchanged to the adapter constructor; nothing in this class assigns it another value,
     * so it stays 0.
     */
    private int type=0;

    public BigEmojiView(Context context) {
        super(context);
        init(context);
    }

    public BigEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BigEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BigEmojiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Builds one 40dp square tab and stores its index as an Integer tag, which the click handler
     * reads back as the page to show. Returns null when there is no context, and setPointLayout
     * then leaves that button out of the layout.
     */
    private BigExpressionBtn getPointItemView(int position, BigExpressionData item) {
        if(getContext()==null){
            return null;
        }
        BigExpressionBtn btn = new BigExpressionBtn(getContext());
        if(item != null) {
            btn.setIcon(item.getIcon());
            btn.setTag(position);
        }
        // The click moves the pager and reselects the tabs directly, so the highlight changes even
        // if no page-change callback fires.
        btn.setOnClick(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(mBigViewpager != null) {
                    mBigViewpager.setCurrentItem((int)(btn.getTag()));
                }
                setSelectPagePoint((int)(btn.getTag()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(40f),DensityUtil.dip2px(40f));
        params.leftMargin = ResUtil.getDimens(getContext(), R.dimen.lyg_padding_10);
        params.rightMargin = ResUtil.getDimens(getContext(), R.dimen.lyg_padding_1);
        btn.setLayoutParams(params);
        return btn;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.big_emoji_view_layout, this, true);

        mBigViewpager = (SuperViewPager) findViewById(R.id.big_viewpager);
        mBigPageLayout = (LinearLayout) findViewById(R.id.big_page_layout);
    }

    @Override
    public void onDetachedFromWindow() {
        destory();
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        showBigEmoji();
    }

    public void setListener(BigExpressionCallback.Listener listener) {
        this.listener = listener;
    }

    public void showBigEmoji() {
        // The key includes the user id, so each user has a separate cache. A missing entry reads
        // as the empty default and nothing is shown.
        String cacheValue = SPHelper.readString("big_expression_categroy_v2_" + UserSession.getUserId(), "");
        String cachedJson = cacheValue;
        // With no cached data the whole setup is skipped, including registering the page-change
        // listener below.
        if (cachedJson != null && !StringUtils.isEmptyOrNullStr(cacheValue)) {
            RxUtils.io(null, new RxUtils.RxSimpleTask<BigExpressionCategories>() {
                @NonNull
                @Override
                public BigExpressionCategories doSth(Object... objects) {
                    try {
                        // A parse failure is printed and yields null, which onNext ignores.
                        return GSON.create().data(cachedJson).getSync(BigExpressionCategories.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onNext(BigExpressionCategories content) {
                    super.onNext(content);
                    // mBigPageLayout is null once destory has run, so a result that arrives after
                    // detach leaves the view untouched.
                    if (content != null && mBigPageLayout != null) {
                        bigExpressionCategories = content;
                        List<BigExpressionData> mData = content.getCategories();
                        int totalSize = mData.size();
                        // The listener is read only here, so setListener must be called before
                        // parsing finishes for the adapter to receive it.
                        bigEmojiPagerAdapter = new TrackEvent(mData, totalSize,type);
                        bigEmojiPagerAdapter.setListener(listener);
                        if (mBigViewpager != null) {
                            mBigViewpager.setAdapter(bigEmojiPagerAdapter);
                        }
                        // Builds the tabs with the first category selected, matching the pager's
                        // initial page.
                        setPointLayout(0);
                    }
                }
            });
            // Registered right away, before the parse result arrives; each page selection is
            // routed to setPointLayout.
            mBigViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setPointLayout(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    /**
     * Rebuilds the tab row only when the category count differs from the current button count or
     * no buttons exist yet; otherwise it only moves the highlight. For example, with 3 categories
     * and no buttons, lastSize is 0, so 3 buttons are built with the one at position selected. A
     * later call with 3 categories just reselects.
     */
    private void setPointLayout(int position) {
        List<BigExpressionData> mData = bigExpressionCategories.getCategories(); //返回要显示的内容
        int totalSize = mData.size();
        int lastSize = 0;
        if(mPointImage != null) {
            lastSize = mPointImage.length;
        }
        if(totalSize == lastSize && lastSize != 0) {
            setSelectPagePoint(position);
            return;
        }else {
            // Clears the old tabs first so a rebuild with a different count leaves no stale
            // buttons behind.
            mBigPageLayout.removeAllViews();
            mBigPageLayout.setVisibility(VISIBLE);
            mPointImage = new BigExpressionBtn[totalSize];
            for (int i = 0; i < totalSize; i++) {
                final BigExpressionData item = mData.get(i);
                mPointImage[i] = getPointItemView(i, item);
                if (mPointImage[i] != null) {
                    if (position == i) {
                        mPointImage[i].setSelected(true);
                    } else {
                        mPointImage[i].setSelected(false);
                    }

                    mBigPageLayout.addView(mPointImage[i]);
                }
            }
        }
    }

    /**
     * Compares the adapter's page count with the button count. If both are 4 and position is 2,
     * only button 2 is selected. Any mismatch, or no buttons at all, falls back to setPointLayout,
     * which rebuilds the row.
     */
    private void setSelectPagePoint(int position) {
        int mCurrentSize = 0;
        if(bigEmojiPagerAdapter != null) {
            mCurrentSize = bigEmojiPagerAdapter.getCount();
        }
        int lastSize = 0;
        if(mPointImage != null) {
            lastSize = mPointImage.length;
        }
        if(mCurrentSize == lastSize && lastSize > 0) {
            for (int i = 0; i < mCurrentSize; i++) {
                if (position == i) {
                    mPointImage[i].setSelected(true);
                } else {
                    mPointImage[i].setSelected(false);
                }
            }
        } else {
            setPointLayout(position);
        }
    }

    /**
     * Clears the adapter's listener before release so no selection reaches a caller during
     * teardown. It nulls every field that the async callback and the tab handlers check.
     */
    public void destory(){
        listener = null;
        bigExpressionCategories = null;
        if(bigEmojiPagerAdapter != null) {
            bigEmojiPagerAdapter.setListener(null);
            bigEmojiPagerAdapter.release();
            bigEmojiPagerAdapter = null;
        }
        if(mBigViewpager != null) {
            mBigViewpager.setAdapter(null);
            mBigViewpager.addOnPageChangeListener(null);
            mBigViewpager = null;
        }

        if(mBigPageLayout != null) {
            mBigPageLayout.removeAllViews();
            mBigPageLayout = null;
        }
    }
}
