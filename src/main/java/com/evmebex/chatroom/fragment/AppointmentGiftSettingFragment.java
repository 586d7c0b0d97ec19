/*
 * Bottom-sheet dialog for picking an appointment duration and a gift, then placing a bid for a
 * chat room. newInstance puts the room id in the arguments, and onViewCreated reads it back.
 * onViewCreated also builds the duration list from a string array with the first entry
 * preselected, and requests gifts asynchronously. When the gifts arrive, setupGiftList builds the
 * gift list with the first gift preselected. Each tap handler keeps exactly one item checked and
 * updates selectedAmId or selectedGiftId. Pressing the bid button sends the room id, gift id and
 * duration id to ChatRoomApi, then closes on success or shows a toast with the error message.
 */
package com.evmebex.chatroom.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.AppointmentGiftAdapter;
import com.evmebex.chatroom.adapter.AppointmentTimeAdapter;
import com.evmebex.chatroom.entity.AmSettingTime;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import core.shared.chatroom.widget.SpacingItemDecoration;
import app.core.chatroom.callback.TopPageHolder;
import lib.common.room.repository.GiftRepository;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 说明：预约时间弹窗
 */
public class AppointmentGiftSettingFragment extends DialogFragment implements View.OnClickListener {

    public ImageView ivClose;
    public RecyclerView rvAmTime;
    public RecyclerView rvGift;
    public TextView tvBidding;

    public AppointmentTimeAdapter timeAdapter;
    public AppointmentGiftAdapter giftAdapter;

    /**
     * selectedAmId is the 1-based position of the chosen duration. selectedGiftId stays 0 until a
     * gift list with entries arrives.
     */
    public int selectedAmId;
    public long selectedGiftId;
    public long chatRoomId;

    /**
     * times is the same list passed to the adapter's constructor. Every item is unchecked, then
     * the tapped one is checked and the whole list is redrawn. For example, tapping position 2
     * sets selectedAmId to 3.
     */
    private void selectTime(List<AmSettingTime> times, BaseQuickAdapter adapter, View view, int position){
        AmSettingTime time = times.get(position);

        for(int i = 0; i < times.size(); i++){
            times.get(i).setChecked(false);
        }

        selectedAmId = time.getAmId();

        time.setChecked(true);
        timeAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the adapter's current data and returns early when it is empty. Otherwise it unchecks
     * all items, checks the tapped gift, redraws and stores its gid.
     */
    private void selectGift(BaseQuickAdapter adapter, View view, int position){
        List<GiftEntity> data = adapter.getData();
        if(data == null || data.size() <= 0){
            return;
        }
        for(int i = 0; i < data.size(); i++){
            data.get(i).setChecked(false);
        }
        GiftEntity gift = data.get(position);
        gift.setChecked(true);

        giftAdapter.notifyDataSetChanged();

        selectedGiftId = gift.getGid();

    }

    /**
     * The response body is ignored; a successful bid just closes the dialog.
     */
    private void handleNormalData(Object ob){
        dismissAllowingStateLoss();
    }

    /**
     * A null or empty list keeps selectedGiftId as it was, but the adapter is still created and
     * attached. The gift row uses the same horizontal layout and spacing as the duration row.
     */
    private void setupGiftList(int itemSpace, List<GiftEntity> gifts){
        if(gifts != null && gifts.size() > 0){
            for(int i = 0; i < gifts.size(); i++){
                gifts.get(i).setChecked(false);
            }
            gifts.get(0).setChecked(true);

            selectedGiftId = gifts.get(0).getGid();
        }

        this.giftAdapter = new AppointmentGiftAdapter(gifts);

        LinearLayoutManager amTimeLayoutManager = new WrapContentLinearLayoutManager(getContext());
        amTimeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvGift.addItemDecoration(new SpacingItemDecoration(itemSpace, 0));

        rvGift.setLayoutManager(amTimeLayoutManager);
        rvGift.setAdapter(giftAdapter);

        giftAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectGift(adapter, view, position);
        });
    }

    /**
     * The room id travels in the arguments so it is restored with the fragment and read in
     * onViewCreated.
     */
    public static AppointmentGiftSettingFragment newInstance(long chatRoomId){
        AppointmentGiftSettingFragment fragment = new AppointmentGiftSettingFragment();
        Bundle args = new Bundle();
        args.putLong("chatRoomId", chatRoomId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onStart, once the dialog window exists. It makes the window as wide as the display
     * with wrap-content height, anchored at the bottom with the dialog animation.
     */
    public final void initDialogStyle(){
        Dialog dialog = getDialog();
        if(dialog != null){
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);//宽高可设置具体大小
            window.setGravity(Gravity.BOTTOM);//可设置dialog的位置
            window.setWindowAnimations(R.style.dialogFragmentAnim);//添加动画
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_close){
            dismissAllowingStateLoss();
        }else if(id == R.id.tv_bidding){
            // Marks biddingClicked on the room fragment before the request, but only when the top
            // page holder and its fragment both exist.
            TopPageHolder topPageHolder = ChatRoomManager.getInstance().getTopPageHolder();
            if(topPageHolder != null){
                ChatRoomFragment chatRoomFragment = topPageHolder.getChatRoomFragment();
                if(chatRoomFragment != null){
                    chatRoomFragment.biddingClicked = true;
                }
            }
            //预约
            ChatRoomApi.getInstance().placeBid(null
                    , chatRoomId
                    , selectedGiftId
                    , selectedAmId
                    , new ApiRequest<Object>(null, ob -> handleNormalData(ob), e ->{
                        // An error only produces a toast, and the dialog stays open so the user
                        // can retry.
                        if(e != null){
                            ToastUtil.s(e.getErrorMsg());
                        }
                    })
            );
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 装载自定义样式，方便自定义Dialog的背景
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The transparent window background lets the layout's own background show. requireNonNull
        // throws if the dialog has no window.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.chat_room_am_gift_setting, container);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle data = getArguments();
        // Without arguments, chatRoomId keeps its default of 0.
        if(data != null){
            chatRoomId = data.getLong("chatRoomId", 0);
        }

        ivClose = (ImageView)view.findViewById(R.id.iv_close);
        rvAmTime = (RecyclerView)view.findViewById(R.id.rv_am_time);
        rvGift = (RecyclerView)view.findViewById(R.id.rv_gift);
        tvBidding = (TextView)view.findViewById(R.id.tv_bidding);

        ivClose.setOnClickListener(this);
        tvBidding.setOnClickListener(this);

        tvBidding.setText(ResUtil.getString(R.string.chat_room_bidding));

        String[] defaultTimes = ResUtil.getStringArray(R.array.appointment_duration_times);

        List<AmSettingTime> datas = new ArrayList<>();

        // Duration ids are index plus one, and only index 0 starts checked. For example, a
        // three-entry array gives ids 1, 2 and 3, with selectedAmId set to 1.
        for(int i = 0, len = defaultTimes.length; i < len; i++){
            AmSettingTime model = new AmSettingTime();
            int amId = i + 1;
            model.setAmId(amId);
            model.setAmTime(defaultTimes[i]);
            model.setChecked(i == 0);

            if(i == 0){
                selectedAmId = amId;
            }

            datas.add(model);
        }

        this.timeAdapter = new AppointmentTimeAdapter(datas);

        LinearLayoutManager amTimeLayoutManager = new WrapContentLinearLayoutManager(getContext());
        amTimeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // This spacing is also reused for the gift row once the gifts arrive.
        int itemSpace = ResUtil.getDimens(getContext(), R.dimen.dp_15);

        rvAmTime.addItemDecoration(new SpacingItemDecoration(itemSpace, 0));

        rvAmTime.setLayoutManager(amTimeLayoutManager);
        rvAmTime.setAdapter(timeAdapter);

        timeAdapter.setOnItemClickListener((adapter, view1, position) -> {
            selectTime(datas, adapter, view1, position);
        });

        // The gift row stays empty until this callback runs setupGiftList. The room id is passed
        // as a string.
        GiftRepository.getInstance().requestGifts(6
                , 1
                , ValueOf.toString(Long.valueOf(chatRoomId))
                , gifts -> {
                    setupGiftList(itemSpace, gifts);
                });

        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing after the activity's state is
     * saved does not throw IllegalStateException.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * These lifecycle overrides only forward the event to the analytics fragment tracker after
     * calling super.
     */
    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
