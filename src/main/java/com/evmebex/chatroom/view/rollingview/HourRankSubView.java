/*
 * A collapsible hourly-rank panel for a chat room. showHourRankView resets and collapses the
 * panel, then updateRankView lays it out by the bean's expansion_type. Type 1 shows the title
 * countdown, the detail box and the refresh button. Type 2 hides the countdown and detail, expands
 * the list and posts closeRunnable to collapse it after 10 seconds. Every update restarts an
 * RxTimer that counts down to the bean's expired_time and calls the HourRankDismissListener when
 * it ends, while clicks toggle isOpen, open jump URLs or reload the bean through ChatRoomApi.
 */
package com.evmebex.chatroom.view.rollingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.chatroom.HourRankBean;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.RxTimer;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.module.chatroom.api.ChatRoomApi;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.List;

/**
 * Registers itself as the click listener for the title row, title button, detail button, "view
 * all" button and refresh button, and tells them apart by view id in onClick.
 */
public class HourRankSubView extends RelativeLayout implements View.OnClickListener {

    /**
     * Last bean applied; null means the whole view is hidden. onClick, openHourRankView and
     * rankCallTimer read it, so it is assigned before any of them runs.
     */
    private HourRankBean hourRankBean = null;
    /**
     * True only between openHourRankView and the next closeHourRankView or resetHourRankView;
     * onClick uses it to choose between collapsing and expanding.
     */
    private boolean isOpen = false;
    /**
     * Running countdown, or null when none runs; it is cancelled and nulled before a new one is
     * created so two timers never write the title at once.
     */
    private RxTimer inCallTimer;
    private RelativeLayout hourrank_bg;
    private RelativeLayout hourrank_title_layout;
    private ImageView hour_rank_bg_icon;
    private ImageView hourrank_title_btn;
    private TextView hourrank_title_desc;
    private TextView hourrank_title_time;
    private RelativeLayout hourrank_detail_layout;              //悬浮小窗
    private TextView hourrank_detail_sort;                               //排名描述
    private TextView hourrank_detail_padding;                   //额外信息
    private ImageView hourrank_detail_btn;                      //查看详情入口
    private LinearLayout hourrank_list_layout;
    private RecyclerView hourrank_list_view;                    //榜单列表
    private HourRankAdapter mAdapter;
    private ImageView hourrank_list_btn;                        //查看全部入口
    private ImageView hourrank_list_refresh;                    //刷新按钮

    /**
     * Notified only when a countdown finishes on its own, not when it is stopped by reset or a new
     * update.
     */
    private HourRankDismissListener hourRankSubViewListener = null;

    /**
     * Collapses to the bare title and stops the countdown. It leaves hourrank_bg and the title
     * button alone, which is why callers follow it with closeHourRankView.
     */
    public void resetHourRankView() {
        isOpen = false;
        if (null != hourrank_title_layout) {
            hourrank_title_layout.setVisibility(VISIBLE);
        }

        if (null != hour_rank_bg_icon) {
            hour_rank_bg_icon.setVisibility(View.GONE);
        }

        if (null != hourrank_detail_layout) {
            hourrank_detail_layout.setVisibility(View.GONE);
        }

        if (null != hourrank_list_layout) {
            hourrank_list_layout.setVisibility(View.GONE);
        }

        rankStopTimer();
    }

    /**
     * A null bean hides the whole view; otherwise the panel is first forced into the collapsed
     * state so leftovers from an earlier bean do not stay on screen.
     */
    public void showHourRankView(HourRankBean bean) {
        hourRankBean = bean;
        if (hourRankBean == null) {               //如果没有数据，则直接隐藏
            resetHourRankView();
            setVisibility(GONE);

            return;
        }

        resetHourRankView();
        closeHourRankView();
        setVisibility(VISIBLE);
        // isNotify false keeps the detail box and list hidden for type 1; type 2 still expands
        // because updateRankView opens it.
        updateRankView(bean, false);
    }


    /**
     * Types other than 1 or 2 only refresh the title and restart the countdown. isNotify true, as
     * from a manual refresh, makes the detail and list sections visible.
     */
    private void updateRankView(HourRankBean bean, boolean isNotify) {
        hourRankBean = bean;
        int expansion_type = bean.getExpansion_type();
        updateTitleView();

        if (expansion_type == 1) {
            if (null != hourrank_title_time) {
                hourrank_title_time.setVisibility(VISIBLE);
            }
            updateDetailView(isNotify);
            updateListView(1, isNotify);
            if (null != hourrank_list_view) {
                // Cancels any auto-collapse still pending from an earlier type-2 update, so a
                // type-1 panel is not closed 10 seconds later.
                hourrank_list_view.removeCallbacks(closeRunnable);
            }
        } else if (expansion_type == 2) {
            if (null != hourrank_title_time) {
                hourrank_title_time.setVisibility(GONE);
            }

            if (null != hourrank_detail_layout) {
                hourrank_detail_layout.setVisibility(GONE);
            }
            updateListView(2, isNotify);
            openHourRankView();
            if (null != hourrank_list_view) {
                // 10000 ms after a type-2 update closeRunnable collapses the panel, unless it is
                // closed or switched to type 1 first.
                hourrank_list_view.postDelayed(closeRunnable, 10000);
            }
        }

        //计时
        rankCallTimer();
    }

    /**
     * Reads hourRankBean, so it must already hold the bean being shown. The texts are set even
     * while the detail box stays hidden, ready for when it is opened.
     */
    private void updateDetailView(boolean isNotify) {
        if (null != hourrank_detail_layout) {
            hourrank_detail_layout.setVisibility(isNotify ? VISIBLE : GONE);
        }

        if (null != hourrank_detail_sort) {
            hourrank_detail_sort.setVisibility(VISIBLE);
            hourrank_detail_sort.setText(hourRankBean.getRank_desc());
        }
        if (null != hourrank_detail_padding) {
            hourrank_detail_padding.setVisibility(VISIBLE);
            hourrank_detail_padding.setText(hourRankBean.getHeat_desc());
        }
    }

    /**
     * The list layout's visibility is set before the empty check. A null or empty rank list
     * therefore returns with the buttons and adapter still showing the previous data.
     */
    private void updateListView(int type, boolean isNotify) {
        if (null != hourrank_list_layout) {
            hourrank_list_layout.setVisibility(isNotify ? VISIBLE : GONE);
        }
        List<HourRankBean.RankInfo> listData = hourRankBean.getRoom_rank_infos();
        if (null == listData || listData.isEmpty()) {
            return;
        }


        if (null != hourrank_list_view) hourrank_list_view.setVisibility(VISIBLE);
        // Type 1 hides "view all" and shows refresh, and type 2 does the reverse, so for a given
        // type at most one of the two buttons appears.
        if (null != hourrank_list_btn) hourrank_list_btn.setVisibility(type == 1 ? GONE : VISIBLE);
        if (null != hourrank_list_refresh)
            hourrank_list_refresh.setVisibility(type == 2 ? GONE : VISIBLE);

        if (null != mAdapter) mAdapter.setNewData(listData);
    }

    /**
     * A null bean hides the title row entirely; otherwise the row shows the bean's expansion
     * title.
     */
    private void updateTitleView() {
        if (null == hourRankBean) {
            if (null != hourrank_title_layout) {
                hourrank_title_layout.setVisibility(GONE);
            }

            return;
        }

        if (null != hourrank_title_layout) {
            hourrank_title_layout.setVisibility(VISIBLE);
        }

        if (null != hourrank_title_desc) {
            hourrank_title_desc.setVisibility(VISIBLE);
            hourrank_title_desc.setText(hourRankBean.getExpansion_title());
        }
    }


    /**
     * Swaps to the collapsed background and icon, hides the detail and list sections, and cancels
     * a pending auto-collapse so it does not fire on an already closed panel.
     */
    private void closeHourRankView() {
        isOpen = false;
        if (null != hourrank_bg) {
            hourrank_bg.setVisibility(VISIBLE);
            hourrank_bg.setBackgroundResource(R.drawable.hour_rank_title_bg);
        }

        if (null != hour_rank_bg_icon) {
            hour_rank_bg_icon.setVisibility(View.GONE);
        }

        if (null != hourrank_title_btn) {
            hourrank_title_btn.setVisibility(VISIBLE);
            hourrank_title_btn.setImageResource(R.drawable.hour_rank_close);
        }

        if (null != hourrank_detail_layout) {
            hourrank_detail_layout.setVisibility(View.GONE);
        }

        if (null != hourrank_list_layout) {
            hourrank_list_layout.setVisibility(View.GONE);
        }

        if (null != hourrank_list_view) {
            hourrank_list_view.removeCallbacks(closeRunnable);
        }
    }

    /**
     * Dereferences hourRankBean without a null check, so callers only reach it once a bean is set;
     * onClick checks this and updateRankView assigns it first.
     */
    private void openHourRankView() {
        isOpen = true;
        if (null != hourrank_bg) {
            hourrank_bg.setVisibility(VISIBLE);
            hourrank_bg.setBackgroundResource(R.drawable.hour_rank_bg);
        }

        if (null != hourrank_title_btn) {
            hourrank_title_btn.setVisibility(VISIBLE);
            hourrank_title_btn.setImageResource(R.drawable.hour_rank_open);
        }

        if (null != hourrank_title_layout) {
            hourrank_title_layout.setVisibility(VISIBLE);
        }

        if (null != hour_rank_bg_icon) {
            hour_rank_bg_icon.setVisibility(View.VISIBLE);
        }

        if (null != hourrank_list_layout) {
            hourrank_list_layout.setVisibility(VISIBLE);
        }
        // On expansion, type 1 shows the detail box together with the list, while type 2 shows
        // only the list.
        if (hourRankBean.getExpansion_type() == 1) {
            if (null != hourrank_detail_layout) {
                hourrank_detail_layout.setVisibility(VISIBLE);
            }
        } else if (hourRankBean.getExpansion_type() == 2) {
            if (null != hourrank_detail_layout) {
                hourrank_detail_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every constructor goes through initView, so the child views exist whichever way the view is
     * inflated.
     */
    public HourRankSubView(Context context) {
        super(context);
        initView(context);
    }

    public HourRankSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HourRankSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HourRankSubView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Inflates into this RelativeLayout itself, so the inflated root is this view and the lookups
     * search its new children.
     */
    private void initView(Context mContext) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.cr_hour_rank_layout, this);
        hourrank_bg = root.findViewById(R.id.hourrank_bg);
        hour_rank_bg_icon = root.findViewById(R.id.hour_rank_bg_icon);
        hourrank_title_layout = root.findViewById(R.id.hourrank_title_layout);
        hourrank_title_layout.setOnClickListener(this);

        hourrank_title_btn = root.findViewById(R.id.hourrank_title_btn);
        hourrank_title_btn.setOnClickListener(this);

        hourrank_title_desc = root.findViewById(R.id.hourrank_title_desc);
        hourrank_title_time = root.findViewById(R.id.hourrank_title_time);
        hourrank_detail_layout = root.findViewById(R.id.hourrank_detail_layout);
        hourrank_detail_sort = root.findViewById(R.id.hourrank_detail_sort);
        hourrank_detail_padding = root.findViewById(R.id.hourrank_detail_padding);

        hourrank_detail_btn = root.findViewById(R.id.hourrank_detail_btn);
        hourrank_detail_btn.setOnClickListener(this);

        hourrank_list_layout = root.findViewById(R.id.hourrank_list_layout);
        hourrank_list_view = root.findViewById(R.id.hourrank_list_view);
        hourrank_list_btn = root.findViewById(R.id.hourrank_list_btn);
        hourrank_list_btn.setOnClickListener(this);

        hourrank_list_refresh = root.findViewById(R.id.hourrank_list_refresh);
        hourrank_list_refresh.setOnClickListener(this);

        if (null != hourrank_list_view) {
            mAdapter = new HourRankAdapter();
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            hourrank_list_view.setLayoutManager(linearLayoutManager);
            hourrank_list_view.setHasFixedSize(true);
            mAdapter.setHasStableIds(true);
            ((SimpleItemAnimator) hourrank_list_view.getItemAnimator()).setSupportsChangeAnimations(false);
            hourrank_list_view.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((adapter, view, position) -> onRankItemClick(adapter, view, position));
        }

        // A new view starts collapsed with no countdown running and with isOpen false.
        resetHourRankView();
        closeHourRankView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tapping the title row or its button toggles between the open and collapsed states; it
        // opens only once rank data has been set.
        if (v.getId() == R.id.hourrank_title_btn || v.getId() == R.id.hourrank_title_layout) {
            if (isOpen) {
                closeHourRankView();
            } else if (null != hourRankBean) {
                openHourRankView();
            }
        } else if (v.getId() == R.id.hourrank_detail_btn || v.getId() == R.id.hourrank_list_btn) {
            if (null != hourRankBean) {
                toTarget(hourRankBean.getJump_url());
            }
        } else if (v.getId() == R.id.hourrank_list_refresh) {
            refreshHourRank();
        }
        // Runs for every click, including ones that change nothing because no bean is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The room id comes from ChatRoomManager as a string and is turned into an int. Errors are
     * ignored, so a failed request leaves the panel as it was.
     */
    public void refreshHourRank() {
        int roomId = ValueOf.toInt(ChatRoomManager.getInstance().getRoomId());

        ChatRoomApi.getInstance().getHourRankInfo(null, roomId, new Observer<HourRankBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HourRankBean value) {
                // A null result or expansion_type 0 is dropped, so the current bean and countdown
                // stay as they are.
                if (null != value && value.getExpansion_type() != 0) {
                    updateRankView(value, true);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Rows without a jump URL do nothing on tap.
     */
    private void onRankItemClick(BaseQuickAdapter adapter, View view, int position) {
        HourRankBean.RankInfo info = (HourRankBean.RankInfo) adapter.getItem(position);
        if (null != info && !StringUtils.isEmptyOrNullStr(info.getJump_url())) {
            toTarget(info.getJump_url());
        }
    }

    /**
     * Opens the URL from the top activity. An empty URL or a missing navigator makes the call
     * return without doing anything.
     */
    public void toTarget(String jumpUrl) {
        if (StringUtils.isEmptyOrNullStr(jumpUrl)) {
            return;
        }
        ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
        if (null != navigator) {
            navigator.openUrl(AppManager.getAppManager().topActivity(), jumpUrl, "" , null);
        }
    }

    /**
     * Goes through performClick so the toggle in onClick and the click tracking both run, just as
     * for a real tap on the title.
     */
    public void btnClick() {
        if (null != hourrank_title_layout) {
            hourrank_title_layout.performClick();
        }
    }

    /**
     * Detaching the adapter releases the list rows; the panel is collapsed and its countdown
     * stopped first.
     */
    public void destory() {
        resetHourRankView();
        if (null != hourrank_list_view) hourrank_list_view.setAdapter(null);
    }

    public void setHourRankSubViewListener(HourRankDismissListener hourRankSubViewListener) {
        this.hourRankSubViewListener = hourRankSubViewListener;
    }

    /**
     * Server time is in milliseconds and expired_time in seconds. For example, 1,700,000,000,500
     * ms becomes 1,700,000,000 s, and an expired_time of 1,700,000,300 gives an interval of 300 s.
     */
    private void rankCallTimer() {
        HourRankSubView.this.rankStopTimer();

        long serviceTime = TimeManager.getInstance().getServiceTime();
        serviceTime = serviceTime / 1000;
        long interval = hourRankBean.getExpired_time() - serviceTime;

        // An expiry already reached clears and hides the countdown without starting a timer, and
        // in that case the dismiss listener is not called.
        if (interval <= 0) {
            if (null != hourrank_title_time) {
                hourrank_title_time.setText("");
                hourrank_title_time.setVisibility(GONE);
            }
            return;
        }
        inCallTimer = new RxTimer();
        inCallTimer.downtimer(interval, new RxTimer.RxAction() {

            @Override
            public void complete() {
                // Nulls the timer so a later rankStopTimer does not cancel it a second time.
                if (null != inCallTimer) {
                    inCallTimer.cancel();
                    inCallTimer = null;
                }

                if (null != hourrank_title_time) {
                    hourrank_title_time.setText("");
                    hourrank_title_time.setVisibility(GONE);
                }

                if (null != hourRankSubViewListener) {
                    hourRankSubViewListener.dismiss();
                }

            }

            @Override
            public void next(long time) {
                // Only the remainder within an hour is shown. A value of 300 becomes "05:00",
                // while 3725 becomes 125 and so "02:05", because whole hours are dropped.
                long mm = (time % 3600) / 60;
                long ss = (time % 3600) % 60;
                String min = String.format("%02d:%02d", mm, ss);
                if (null != hourrank_title_time) {
                    hourrank_title_time.setText(min);
                }
            }
        });
    }

    private void rankStopTimer() {
        if (null != inCallTimer) {
            inCallTimer.cancel();
            inCallTimer = null;
        }
    }

    /**
     * Posted on the list view, so any removeCallbacks on that same view cancels it.
     */
    private Runnable closeRunnable = () -> autoCloseHourRankView();

    private void autoCloseHourRankView() {
        closeHourRankView();
    }

    /**
     * Stops the countdown when the view leaves the window, so no ticks update a detached view.
     */
    @Override
    public void onDetachedFromWindow() {
        resetHourRankView();
        super.onDetachedFromWindow();
    }

    /**
     * dismiss fires when a countdown reaches its end.
     */
    public interface HourRankDismissListener {
        void dismiss();
    }
}
