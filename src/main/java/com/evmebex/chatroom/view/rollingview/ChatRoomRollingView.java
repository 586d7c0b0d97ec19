/*
 * Rotates a set of rank banners fetched for the current chat room, or replaces them with an
 * hourly-rank panel when the server reports one. directlyRequest starts both paths. requestData
 * hides everything and fetches the rank config list, which is shown one entry at a time in
 * CRRollingSubView and advanced every five seconds by a Handler runnable. refreshHourRank fetches
 * the hourly rank and either takes over the view or falls back to requesting the config again. The
 * static isHourRankView flag stops rotation and keeps the banner hidden, and a broadcast with
 * action "highhick" clicks whichever subview is visible.
 */
package com.evmebex.chatroom.view.rollingview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmebex.android.chatroom.HourRankBean;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.RankConfigBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.lifecycle.provider.ChatHostCallback;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChatRoomRollingView extends RelativeLayout {

    private CRRollingSubView rollingSubView;
    private HourRankSubView hourRankSubView;
    private RollingViewListener rollingViewListener;
    /**
     * Only cleared and refilled, never reassigned, so it stays an ArrayList; the cast in
     * handleRollingClick depends on this.
     */
    private List<RankConfigBean> rollingList = new ArrayList<>();
    /**
     * Index of the banner on screen. It is reset to 0 for each new list and wrapped by
     * advanceRolling.
     */
    private int currentIndex = 0;
    /**
     * Created without a looper argument, so callbacks run on the looper of the thread that
     * constructs the view.
     */
    private Handler handler = new Handler();
    private static final long TIME_INTERVAL = 5 * 1000;
    /**
     * Static, so the hourly-rank state is shared by every instance of this view in the process
     * rather than kept per view.
     */
    private static boolean isHourRankView = false;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Objects.equals means an intent with no action is ignored instead of throwing.
            if (intent != null && Objects.equals(intent.getAction(), "highhick")) {
                LogUtils.e("ChatRoomRollingView===========>"+intent);
                if (rollingSubView != null && rollingSubView.getVisibility() == VISIBLE) {
                    // performClick goes through the listener set in initui, so it reaches
                    // handleRollingClick and its tracking call.
                    rollingSubView.performClick();
                } else if (hourRankSubView != null && hourRankSubView.getVisibility() == VISIBLE) {
                    hourRankSubView.btnClick();
                }
            }
        }
    };

    public ChatRoomRollingView(Context context) {
        super(context);
        initui(context);
    }

    public ChatRoomRollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initui(context);
    }

    public ChatRoomRollingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initui(context);
    }

    public ChatRoomRollingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initui(context);
    }

    private void initui(Context context){
        LayoutInflater.from(getContext()).inflate(R.layout.cr_rollingview_layout,this);
        rollingSubView = findViewById(R.id.rolling_subview);
        if(rollingSubView!=null){
            rollingSubView.setOnClickListener(v -> handleRollingClick(v));
        }
        hourRankSubView = findViewById(R.id.hourrank_subview);
        if(hourRankSubView!=null){
            // When the hourly panel dismisses itself, the hourly rank is fetched again. That
            // either shows a new panel or brings the banners back through noHourRankView.
            hourRankSubView.setHourRankSubViewListener(new HourRankSubView.HourRankDismissListener() {
                @Override
                public void dismiss() {
                    refreshHourRank();
                }
            });
        }
    }

    public void setRollingViewListener(RollingViewListener rollingViewListener) {
        this.rollingViewListener = rollingViewListener;
    }

    @SensorsDataInstrumented
    private void handleRollingClick(View view){
        // With an empty list index 0 is out of range, so the click is only tracked and the
        // listener is not called.
        if(currentIndex>=rollingList.size()){
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        RankConfigBean bean = rollingList.get(currentIndex);
        // The listener receives the same list this view rotates through, not a copy, so any change
        // it makes affects later rotation.
        if(rollingViewListener!=null)rollingViewListener.onRankClick(bean, (ArrayList<RankConfigBean>) rollingList);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A single shared instance, so removeCallbacks in startTimer and stopTimer can find and cancel
     * the pending post.
     */
    private Runnable runnable = ()-> advanceRolling();

    private void advanceRolling(){
        // Wraps to the start: with three entries, index 2 becomes 3 and is reset to 0.
        // Rescheduling here keeps the rotation going. It is skipped in hourly mode or when the
        // list is empty.
        currentIndex ++;
        if(currentIndex>=rollingList.size())currentIndex = 0;
        handlerRolling();
        if(!isHourRankView && rollingList.size()>0)startTimer();
    }

    /**
     * Returns the context itself when it implements ChatHostCallback, and null otherwise; the
     * result is passed to both API calls below.
     */
    public static ChatHostCallback getLifecycleProvider(Context context) {
        if (context == null) return null;
        if (context instanceof ChatHostCallback) {
            return (ChatHostCallback) context;
        } else{
            return null;
        }
    }

    private void handlerRolling(){
        // Checked first so that a timer tick or a fresh config response arriving while the hourly
        // panel is up cannot show the banner again.
        if(isHourRankView){
            stopTimer();
            if(rollingSubView!=null){
                rollingSubView.setVisibility(GONE);
            }
            return;
        }
        if(rollingList==null || rollingList.size()==0){
            // An empty list hides this whole view, not just the banner.
            setVisibility(GONE);
            return;
        }
        if(rollingList.size()==1){
            showRollingView(rollingList.get(0));
            return;
        }
        RankConfigBean bean = rollingList.get(currentIndex);
        if(bean!=null){
            showRollingView(bean);
        }
    }

    private void rankConfigHandler(){
        int rid = ValueOf.toInt(Long.valueOf(ChatRoomManager.getInstance().getRoomId()));
        int rankType = ChatRoomManager.getInstance().getRankType();
        ChatRoomApi.getInstance().getRankConfig(getLifecycleProvider(this.getContext()), rid, rankType, new Observer<List<RankConfigBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<RankConfigBean> list) {
                // Each response replaces the list and restarts rotation from the first entry.
                currentIndex = 0;
                rollingList.clear();
                // A null or empty response leaves the list cleared, with the views hidden and the
                // timer stopped as destory left them before the request.
                if(list!=null && list.size()>0){
                    rollingList.addAll(list);
                    if(rollingList!=null && rollingList.size() > 0){
                        setVisibility((VISIBLE));
                        rollingSubView.setVisibility((VISIBLE));
                        // Shows the entry at index 0, or hides the banner again if hourly mode is
                        // on.
                        handlerRolling();
                        startTimer();
                    }else {
                        stopTimer();
                        if(rollingSubView!=null){
                            setVisibility(GONE);
                            rollingSubView.setVisibility(GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the timer stops, and the banners stay hidden by the earlier destory.
                stopTimer();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void requestData(boolean isClearOld){
        // Stopping the timer and hiding both subviews first means nothing stale rotates while the
        // new list loads.
        destory();
        rankConfigHandler();
    }

    private void showRollingView(RankConfigBean bean){
        if(bean==null)return;
        if(rollingSubView!=null){
            rollingSubView.setVisibility(VISIBLE);
            rollingSubView.refreshUI(bean);
        }
        // The animation replays on every switch, including each timer tick, with an empty end
        // callback.
        common.core.anim.AnimUtils.playAnimation(rollingSubView, animator -> { });
    }

    private void startTimer(){
        if(handler!=null){
            // Removing first keeps at most one pending tick, so repeated starts do not speed up
            // rotation.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, TIME_INTERVAL);
        }
    }

    private void stopTimer(){
        if(handler!=null){
            handler.removeCallbacks(runnable);
        }
    }


    /**
     * Resets only the timer and the two subviews; rollingList, currentIndex and this view's own
     * visibility are left unchanged.
     */
    public void destory(){
        stopTimer();
        if(rollingSubView!=null){
            rollingSubView.setVisibility(GONE);
        }
        if(hourRankSubView!=null) {
            hourRankSubView.setVisibility(GONE);
        }
    }

    public void directlyRequest(boolean isClearOld) {
        requestData(isClearOld);
        // The hourly request runs after the config request. When it finds no hourly rank,
        // noHourRankView issues another config request.
        if(!ChatRoomManager.getInstance().isHourRankHidden())refreshHourRank();
    }

    /**
     * 滚动视图点击回调
     */
    public interface RollingViewListener {
        void onRankClick(RankConfigBean bean,ArrayList<RankConfigBean> list);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BroadcastCenter.getInstance().registerReceiver(broadcastReceiver, "highhick");
    }

    @Override
    public void onDetachedFromWindow() {
        // Stopping the timer keeps the runnable from firing against a detached view. The receiver
        // is unregistered to match the registration in onAttachedToWindow.
        destory();
        if(hourRankSubView!=null) {
            hourRankSubView.destory();
            hourRankSubView.setVisibility(GONE);
        }
        super.onDetachedFromWindow();
        BroadcastCenter.getInstance().unregisterReceiver(broadcastReceiver);
    }


    public void refreshHourRank() {
        int rid = ValueOf.toInt(Long.valueOf(ChatRoomManager.getInstance().getRoomId()));
        ChatRoomApi.getInstance().getHourRank(getLifecycleProvider(this.getContext()), rid, new Observer<HourRankBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HourRankBean hourRankBean) {
                // A null result, an expansion type of 0, or an hourly rank hidden by the room
                // manager all fall back to the banners.
                if (hourRankBean != null && hourRankBean.getExpansion_type() != 0
                        && !ChatRoomManager.getInstance().isHourRankHidden()) {
                    stopTimer();
                    if (rollingSubView != null) {
                        rollingSubView.setVisibility(GONE);
                    }
                    // Setting the static flag makes any later handlerRolling call hide the banner
                    // and stop the timer.
                    isHourRankView = true;
                    if (hourRankSubView != null) hourRankSubView.showHourRankView(hourRankBean);
                } else {
                    noHourRankView();
                }
            }

            @Override
            public void onError(Throwable e) {
                noHourRankView();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Clears the hourly panel and the flag, then fetches the rank config again so the banners
     * return.
     */
    private void noHourRankView() {
        if (hourRankSubView != null) {
            hourRankSubView.resetHourRankView();
            hourRankSubView.setVisibility(GONE);
        }
        isHourRankView = false;
        requestData(false);

    }
}
