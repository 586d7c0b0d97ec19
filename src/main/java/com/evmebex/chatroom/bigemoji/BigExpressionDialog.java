/*
 * Shows the current user's stored large expressions in a bottom-anchored dialog, as pages of 15
 * with a row of page dots. After the view is created, initViews sizes the pager to three rows of
 * one-fifth-screen cells plus 62dp, picks a background by dialogType and calls loadExpressions.
 * loadExpressions reads the saved list and unlocked ids through RxUtils.io, flags unlocked entries
 * and installs an ExpressionPagerAdapter. Page selection feeds refreshPoints and selectPoint,
 * which rebuild or re-mark the dots. onStart sizes the window with the same height formula, and
 * onDestroyView drops the listener, adapter and pager.
 */
package com.evmebex.chatroom.bigemoji;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.entity.BigExpression;
import com.evmebex.chatroomres.R;
import com.evmebex.widgets.viewpages.SuperViewPager;

import app.core.user.UserSession;
import app.common.emoji.adapter.ExpressionPagerAdapter;
import app.common.emoji.adapter.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class BigExpressionDialog extends BasicDialogFragment {
    public SuperViewPager viewPager;
    public LinearLayout pageLayout;
    public RelativeLayout rootLayout;
    /**
     * Pixel width of one grid column, one fifth of the screen width, set in initViews. Pager and
     * window height are both 3 * cellWidth + 62dp; on a 1080px-wide screen that is 3 * 216 = 648px
     * plus 62dp.
     */
    public int cellWidth;
    public ExpressionPagerAdapter adapter;
    /**
     * One dot per adapter page, rebuilt by refreshPoints whenever the page count changes; a slot
     * stays null when createPointView had no context.
     */
    public ImageView[] pointViews;
    public FrameLayout bgLayout;
    /**
     * Handed to the adapter once, in onNext when the load finishes, so it must be set before then
     * to reach the adapter.
     */
    public ImageLoader2.OnExpressionClickListener selectListener;

    /**
     * Value 1 swaps the root background and hides bgLayout; the value is also passed to the
     * adapter. It is read in initViews, so set it before the view is created.
     */
    public int dialogType = 0;//1 新人有礼样式

    /**
     * Returns null when the fragment has no context; otherwise a dot tagged with its page index,
     * with equal side margins and no image until refreshPoints or selectPoint sets one.
     */
    public final ImageView createPointView(int position) {
        if (getContext() == null) {
            return null;
        }
        ImageView pointView = new ImageView(getContext());
        pointView.setTag(position);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ResUtil.getDimens(getContext(), R.dimen.lyg_padding_1);
        layoutParams.rightMargin = ResUtil.getDimens(getContext(), R.dimen.lyg_padding_1);
        pointView.setLayoutParams(layoutParams);
        return pointView;
    }

    public final void initViews(View rootView) {
        cellWidth = DeviceUtils.getScreenWidth(getContext()) / 5;
        viewPager = rootView.findViewById(R.id.big_viewpager);
        pageLayout = rootView.findViewById(R.id.big_page_layout);
        rootLayout = rootView.findViewById(R.id.rl);
        bgLayout = rootView.findViewById(R.id.fl_bg);

        RelativeLayout.LayoutParams viewPagerParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // Three rows of cells plus 62dp; initDialogStyle repeats this formula for the window so
        // the two heights match.
        viewPagerParams.height = 3 * cellWidth + DensityUtil.dip2px(62);
        viewPagerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (dialogType == 1) {
            rootLayout.setBackgroundResource(R.drawable.bg_new_person_gift);
            bgLayout.setVisibility(View.GONE);
        } else {
            rootLayout.setBackgroundResource(R.drawable.trans);
            bgLayout.setVisibility(View.VISIBLE);
        }
        // loadExpressions also attaches the page listener to viewPager, so the pager lookup above
        // must have found the view.
        loadExpressions();
    }

    /**
     * Reuses the existing dots when their count still equals the adapter's page count and is
     * non-zero; otherwise it clears pageLayout and builds a fresh set with position marked.
     * adapter must already exist. For example, the first call from onNext with 31 expressions
     * finds no dots, so it builds three and selects dot 0.
     */
    public final void refreshPoints(int position) {
        int pointCount = adapter.getCount();
        int currentCount = pointViews == null ? 0 : pointViews.length;
        if (pointCount == currentCount && currentCount != 0) {
            selectPoint(position);
        } else {
            pageLayout.removeAllViews();
            pointViews = new ImageView[pointCount];
            for (int i = 0; i < pointCount; i++) {
                pointViews[i] = createPointView(i);

                if (pointViews[i] != null) {
                    pageLayout.addView(pointViews[i]);
                } else {
                    continue;
                }
                if (position == i) {
                    pointViews[i].setImageResource(R.drawable.icon_gift_point_select);
                } else {
                    pointViews[i].setImageResource(R.drawable.icon_gift_point_unselect);
                }
            }
        }
    }

    /**
     * 选中指示器
     */
    public final void selectPoint(int position) {
        // Same count test as refreshPoints; on a mismatch it hands over to refreshPoints, whose
        // rebuild branch does not call back here, so the two methods cannot loop.
        int pointCount = adapter.getCount();
        int currentCount = pointViews == null ? 0 : pointViews.length;
        if (pointCount == currentCount && currentCount > 0) {
            for (int i = 0; i < pointCount; i++) {
                if (position == i) {
                    pointViews[i].setImageResource(R.drawable.icon_gift_point_select);
                } else {
                    pointViews[i].setImageResource(R.drawable.icon_gift_point_unselect);
                }
            }
        } else {
            refreshPoints(position);
        }
    }

    public final void loadExpressions() {
        RxUtils.io(null, new RxUtils.RxSimpleTask<List<BigExpression>>() {

            @NonNull
            @Override
            public List<BigExpression> doSth(Object... objects) {
                // Both keys include the current user id, so each user has a separate stored list
                // and unlock list; a missing value reads as an empty string.
                String jsonData = SPHelper.readString("expression_data_" + UserSession.getUserId(), "");
                String jsonUnlockData = SPHelper.readString("expression_unlock_data_" + UserSession.getUserId(), "");
                if (StringUtils.isEmptyOrNullStr(jsonData)) {
                    return getDefault();
                }

                List<BigExpression> expressions = new Gson().fromJson(jsonData, new TypeToken<List<BigExpression>>() {
                }.getType());
                // The unlock list may be empty or absent; a null or empty unlockIds leaves every
                // unlock flag as parsed.
                List<Integer> unlockIds = new Gson().fromJson(jsonUnlockData, new TypeToken<List<Integer>>() {
                }.getType());
                if (expressions != null && expressions.size() > 0) {
                    // Marks each expression whose id appears in unlockIds; a flag already true in
                    // the stored JSON is never cleared.
                    for (int j = 0; j < expressions.size(); j++) {
                        BigExpression bigExpression = expressions.get(j);
                        int id = bigExpression.getId();
                        if (unlockIds != null && unlockIds.size() > 0) {
                            for (int i = 0; i < unlockIds.size(); i++) {
                                int unLockId = unlockIds.get(i);
                                if (id == unLockId) {
                                    bigExpression.setUnlock(true);
                                }
                            }
                        }

                    }

                    return expressions;
                } else {
                    return getDefault();
                }
            }

            @Override
            public List<BigExpression> getDefault() {
                return new ArrayList<>();
            }

            @Override
            public void onNext(List<BigExpression> bigExpressions) {
                super.onNext(bigExpressions);

                // Ceiling division by 15 per page: 31 expressions give 31 / 15 = 2 plus 1 for the
                // remainder, so 3 pages; 30 give exactly 2.
                int pageCount = bigExpressions.size() / 15;
                if (bigExpressions.size() % 15 != 0) {
                    pageCount += 1;
                }
                adapter = new ExpressionPagerAdapter(bigExpressions, pageCount, 15, dialogType);
                adapter.setOnExpressionClickListener(selectListener);
                if (viewPager != null) {
                    viewPager.setAdapter(adapter);
                }
                // Builds the dots for the new adapter with the first page selected; the dot row is
                // shown only when there is more than one page.
                refreshPoints(0);
                if (pageLayout != null) {
                    pageLayout.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                refreshPoints(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Makes the dialog window the full display width and as tall as the pager, pinned to the
     * bottom with the dialogFragmentAnim animation. It relies on cellWidth, which initViews has
     * already set because onViewCreated runs before onStart.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            window.setLayout(metrics.widthPixels, 3 * cellWidth + DensityUtil.dip2px(62));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);//全屏样式
    }

    @Override
    public int getResourceId() {
        // Returns 0 because the layout is inflated directly in onCreateView.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return inflater.inflate(R.layout.dialog_fragment_big_expression, container);
    }

    @Override
    public void onDestroyView() {
        // Clears the click listener, adapter and pager references so the fragment does not hold
        // them past its view; a new view runs initViews and loads again.
        selectListener = null;
        if (adapter != null) {
            adapter.setOnExpressionClickListener(null);
            adapter = null;
        }
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager.addOnPageChangeListener(null);
            viewPager = null;
        }
        super.onDestroyView();
        LogUtils.e("BigExpressionDialog===========onDestroyView");
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public String getFragmentTag() {
        return BigExpressionDialog.class.getSimpleName();
    }
}
