/*
 * Shows the grab dialog for a luck red packet. onCreate takes the current wrapper from
 * RedPacketManager, publishes its bean to RedPacketHolder and registers EventReceiver for the
 * "red_packet_luck_open" broadcast; if there is no bean, it dismisses instead. onViewCreated then
 * shows the not-open view for status 1, or the open view without a result for status 3 or 4. When
 * the open broadcast arrives, the receiver plays a one-shot animation and, as it starts, swaps to
 * the open view with the result carried by the intent. Closing from either view dismisses the
 * dialog and clears the holder.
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
import com.evmebex.android.redpacket.view.v2.RedPacketLuckNotOpenView;
import com.evmebex.android.redpacket.view.v2.RedPacketLuckOpenView;

import app.core.chat.redpacket.listener.CloseListener;
import app.common.feature.redpacket.core.manager.RedPacketManager;
import app.core.chat.redpacket.service.RedPacketHolder;
import app.core.image.loader.ImageLoadCallback;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

/**
 * 拼 手气红包抢红包
 */
public class RedPacketLuckFragment extends BaseRedPacketFragment implements CloseListener {

    /**
     * Overlay for the open animation; it is shown only while the animation plays.
     */
    public ImageView animImageView;
    public RedPacketLuckNotOpenView notOpenView;
    public RedPacketLuckOpenView openView;
    /**
     * Set only when onCreate found a bean, so it also tells onDestroy whether there is anything to
     * unregister.
     */
    public EventReceiver eventReceiver;

    /**
     * Read from RedPacketManager in onCreate and read again when the open animation starts, so the
     * open view gets the manager's latest wrapper.
     */
    public RedPacketBeanWrapper wrapper;

    public static RedPacketLuckFragment newInstance() {
        return new RedPacketLuckFragment();
    }

    @Override
    public String getFragmentTag() {
        return RedPacketLuckFragment.class.getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_red_packet_luck;
    }

    @Override
    public void onClose() {
        // Dismisses with state loss allowed, so closing works even after state is saved, then
        // clears the bean that onCreate put into the holder.
        dismissAllowingStateLoss();
        RedPacketHolder.getInstance().setRedPacketBean(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrapper comes from the manager's current state, not from fragment arguments.
        wrapper = RedPacketManager.getInstance().getCurrentWrapper();
        if(wrapper != null && wrapper.getRedPacketBean() != null) {
            RedPacketHolder.getInstance().setRedPacketBean(wrapper.getRedPacketBean());
            //注册监听
            eventReceiver = new EventReceiver();
            BroadcastCenter.getInstance().registerReceiver(eventReceiver, "red_packet_luck_open");
        }else {
            // Without a wrapper or bean the dialog dismisses at once and no receiver is
            // registered; if the view is still created, a null wrapper only logs an error there.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only when onCreate registered it, so the null check avoids
        // unregistering something never registered.
        if(eventReceiver != null) BroadcastCenter.getInstance().unregisterReceiver(eventReceiver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animImageView = (ImageView) findViewById(R.id.img_anim_open);

        notOpenView = (RedPacketLuckNotOpenView) findViewById(R.id.rp_not_open);
        notOpenView.setCloseListener(this);

        openView = (RedPacketLuckOpenView) findViewById(R.id.rp_open);
        openView.setCloseListener(this);

        if(wrapper != null) {
            // Status 1 means not opened and 3 or 4 mean opened; any other value leaves both views
            // at the visibility the layout gives them.
            int status = RedPacketManager.getInstance().getStatus(wrapper);
            if(status == 1) {
                //未开启
                notOpenView.setVisibility(View.VISIBLE);
                notOpenView.setData(wrapper);

                openView.setVisibility(View.GONE);
            }else if(status == 3 || status == 4) {
                //已开启
                notOpenView.setVisibility(View.GONE);

                openView.setVisibility(View.VISIBLE);
                // A null entity is passed because no grab result exists for a packet that was
                // already opened; only the wrapper is supplied.
                openView.setResultData(null, wrapper);
            }
        }else {
            LogUtils.e("jdoe : 红包状态异常");
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    /**
     * Declared as an inner class so it can reach this fragment's views and wrapper directly.
     */
    public class EventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // A broadcast that arrives before onViewCreated finds no overlay and is dropped
            // without switching views.
            if(animImageView != null) {
                animImageView.setVisibility(View.VISIBLE);
                ImageRequestBuilder requestBuilder = ImageLoader2.load(SourceWrapper.assets("red_packet_open_luck.webp")).asAnimation();
                // The asset plays a single time, so the overlay is hidden after one pass in
                // onAnimationEnd.
                requestBuilder.setLoopCount(1);
                requestBuilder.setScaleType(ImageView.ScaleType.FIT_XY);
                requestBuilder.build().into(animImageView, new ImageLoadCallback() {
                    @Override
                    public void onAnimationStart(Drawable drawable) {
                        super.onAnimationStart(drawable);
                        // The views switch when the animation starts, not when it ends, so the
                        // open content is already in place under the overlay.
                        wrapper = RedPacketManager.getInstance().getCurrentWrapper();
                        // The result entity is read from the intent's "result" parcelable extra
                        // and may be null if the sender omitted it.
                        if (intent.getAction().equals("red_packet_luck_open")) {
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
                        // Hides only the overlay; the open view set at animation start stays
                        // visible.
                        animImageView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }
}
