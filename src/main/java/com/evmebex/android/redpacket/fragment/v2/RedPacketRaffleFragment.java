/*
 * Shows the grab dialog for a raffle red packet passed in through fragment arguments. onCreate
 * takes the wrapper from the "bean" argument, publishes its bean to RedPacketHolder and registers
 * EventReceiver for "red_packet_raffle_open"; without a bean it dismisses. onViewCreated wires
 * both views to this close listener and calls updateView, which shows the not-open view for status
 * 1 and the open view for any other status. When the open broadcast arrives, a one-shot animation
 * plays, and at its start the open view receives the intent's result with the manager's current
 * wrapper. onDestroy releases the open view and the receiver.
 */
package com.evmebex.android.redpacket.fragment.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.bean.v2.ReceiveRedPacketEntity;
import com.evmebex.android.redpacket.bean.v2.RedPacketBeanWrapper;
import com.evmebex.android.redpacket.view.v2.RedPacketRaffleNotOpenView;
import com.evmebex.android.redpacket.view.v2.RedPacketRaffleOpenView;

import app.core.chat.redpacket.listener.CloseListener;
import app.common.feature.redpacket.core.manager.RedPacketManager;
import app.core.chat.redpacket.service.RedPacketHolder;
import app.core.image.loader.ImageLoadCallback;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

public class RedPacketRaffleFragment extends BaseRedPacketFragment implements CloseListener {

    /**
     * Overlay for the open animation; it is visible only while the animation plays.
     */
    public ImageView animImageView;
    public RedPacketRaffleNotOpenView notOpenView;
    public RedPacketRaffleOpenView openView;

    /**
     * Starts as the argument wrapper and is replaced by the manager's current wrapper once the
     * open animation starts.
     */
    public RedPacketBeanWrapper wrapper;
    /**
     * Non-null only when onCreate registered it, which is what onDestroy checks.
     */
    public EventReceiver eventReceiver;

    /**
     * The wrapper is stored under "bean", the key onCreate reads back.
     */
    public static RedPacketRaffleFragment newInstance(RedPacketBeanWrapper wrapper) {
        RedPacketRaffleFragment fragment = new RedPacketRaffleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", wrapper);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs notOpenView and openView already bound, so it is only safe after onViewCreated has
     * found them.
     */
    public void updateView(RedPacketBeanWrapper wrapper) {
        if(wrapper != null) {
            int status = RedPacketManager.getInstance().getStatus(wrapper);
            // Unlike the luck dialog, every status other than 1 counts as opened, so no status
            // leaves both views untouched.
            if(status == 1) {
                //未开启
                notOpenView.setVisibility(View.VISIBLE);
                notOpenView.setData(wrapper);

                openView.setVisibility(View.GONE);
            }else {
                //已开启
                notOpenView.setVisibility(View.GONE);

                openView.setVisibility(View.VISIBLE);
                // A null entity is passed because no fresh grab result exists; only the wrapper is
                // supplied.
                openView.setResultData(null, wrapper);
            }
        }else {
            LogUtils.e("jdoe : 红包状态异常");
        }
    }

    @Override
    public String getFragmentTag() {
        return RedPacketRaffleFragment.class.getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_red_packet_raffle;
    }

    @Override
    public void onClose() {
        // Dismisses with state loss allowed, then clears the bean set in onCreate from the shared
        // holder.
        dismissAllowingStateLoss();
        RedPacketHolder.getInstance().setRedPacketBean(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments at all nothing is registered and the dialog is not dismissed;
        // onViewCreated then only logs for the null wrapper.
        if(bundle != null) {
            wrapper = bundle.getParcelable("bean");

            if(wrapper != null && wrapper.getRedPacketBean() != null) {
                RedPacketHolder.getInstance().setRedPacketBean(wrapper.getRedPacketBean());
                //注册监听
                eventReceiver = new EventReceiver();
                BroadcastCenter.getInstance().registerReceiver(eventReceiver, "red_packet_raffle_open");
            }else {
                // A missing wrapper or bean closes the dialog at once and skips receiver
                // registration.
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The open view is released before the receiver is removed; both checks guard against a
        // view never created or a receiver never registered.
        if (openView != null) openView.destroy();
        if(eventReceiver != null) BroadcastCenter.getInstance().unregisterReceiver(eventReceiver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animImageView = (ImageView) findViewById(R.id.img_anim_open);

        notOpenView = (RedPacketRaffleNotOpenView) findViewById(R.id.rp_not_open);
        notOpenView.setCloseListener(this);

        openView = (RedPacketRaffleOpenView) findViewById(R.id.rp_open);
        openView.setCloseListener(this);

        // Runs after both views are bound, so updateView can set their visibility without a null
        // view.
        updateView(wrapper);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    /**
     * Inner class so it can read and replace the fragment's views and wrapper.
     */
    public class EventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts received before the view exists are ignored, leaving the views unchanged.
            if(animImageView != null) {
                animImageView.setVisibility(View.VISIBLE);
                ImageRequestBuilder requestBuilder = ImageLoader2.load(SourceWrapper.assets("red_packet_open_raffle.webp")).asAnimation();
                // Plays the asset a single time, after which onAnimationEnd hides the overlay.
                requestBuilder.setLoopCount(1);
                requestBuilder.setScaleType(ImageView.ScaleType.FIT_XY);
                requestBuilder.build().into(animImageView, new ImageLoadCallback() {
                    @Override
                    public void onAnimationStart(Drawable drawable) {
                        super.onAnimationStart(drawable);
                        // The wrapper is refreshed from the manager here, so the open view gets
                        // the manager's state rather than the argument copy.
                        wrapper = RedPacketManager.getInstance().getCurrentWrapper();
                        if (intent.getAction().equals("red_packet_raffle_open")) {
                            // The result comes from the intent's "result" extra and may be null if
                            // the sender did not include it.
                            ReceiveRedPacketEntity entity = intent.getParcelableExtra("result");

                            if (notOpenView != null) notOpenView.setVisibility(View.GONE);
                            if (openView != null) {
                                openView.setVisibility(View.VISIBLE);
                                openView.setResultData(entity, wrapper);
                            }
                        }
                    }

                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);
                        // Only the overlay is hidden; the open view switched in at animation start
                        // stays shown.
                        animImageView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }
}
