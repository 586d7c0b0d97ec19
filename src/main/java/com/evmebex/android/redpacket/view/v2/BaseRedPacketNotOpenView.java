/*
 * A popup for an unopened red packet. Subclasses supply the layout, the animation asset names and
 * the broadcast action. init inflates that layout and binds its views. setData fills the sender,
 * type and condition texts. Tapping open shows a loading animation and sends a receive request
 * through the ApiRequest built once in initObserver. Its callbacks hide the loader, then either
 * route the result to the manager's receive listener (codes 1 and 2) or write it into the
 * manager's current packet, broadcast it and clear the manager's state.
 */
package com.evmebex.android.redpacket.view.v2;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.bean.v2.ReceiveRedPacketEntity;
import com.evmebex.android.redpacket.bean.v2.RedPacketBeanWrapper;
import com.evmebex.android.redpacket.bean.v2.RedPacketUserBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.chat.redpacket.listener.RedPacketDismissListener;
import app.base.chat.redpacket.listener.RedPacketReceiveListener;
import app.common.feature.redpacket.core.manager.RedPacketManager;
import app.base.chat.redpacket.request.RedPacketRequestManager;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRedPacketNotOpenView extends RelativeLayout implements View.OnClickListener {
    /**
     * Public so subclasses and callers can restyle the texts after setData.
     */
    public TextView mTvUsername, mTvRedPacketType, mTvCondition;
    private RedPacketDismissListener dismissListener;
    private ImageView mImgAnimBg, mImgAnimLoading;
    /**
     * Built once in init and reused by every open tap, so each receive request reports to the same
     * two handlers.
     */
    private ApiRequest dataObserver;
    private RedPacketBeanWrapper beanWrapper;
    private long chatRoomId;

    public BaseRedPacketNotOpenView(Context context) {
        super(context);
        init();
    }

    public BaseRedPacketNotOpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseRedPacketNotOpenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 页面初始化
     */
    private void init() {
        // getResourceId is called from the superclass constructor, before subclass field
        // initializers run, so implementations should return a constant rather than read their own
        // fields.
        LayoutInflater
                .from(getContext())
                .inflate(getResourceId(), this);

        mTvUsername = findViewById(R.id.tv_username);
        mTvRedPacketType = findViewById(R.id.tv_type);
        mTvCondition = findViewById(R.id.tv_condition);
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.open).setOnClickListener(this);
        mImgAnimBg = findViewById(R.id.img_anim_bg);
        mImgAnimLoading = findViewById(R.id.img_anim_loading);
        initObserver();
        initAnimBg();
    }

    /**
     * Asset path of the looping background shown before the packet is opened.
     */
    public abstract String getNotOpenAnimResource();

    /**
     * Asset path of the loading animation shown while the receive request is in flight.
     */
    public abstract String getLoadingAnimResource();

    /**
     * Broadcast action used to publish a receive result that was applied locally.
     */
    public abstract String getReceiveAction();

    /**
     * Layout inflated into this view; it must contain every id looked up in init.
     */
    public abstract int getResourceId();

    private void initAnimBg() {

        // Loads the asset, passes loop count -1 and stretches it with FIT_XY, the same settings
        // the loading animation uses in onClick.
        ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets(getNotOpenAnimResource())).build();
        builder.setLoopCount(-1);
        builder.setScaleType(ImageView.ScaleType.FIT_XY);
        builder.getDraweeController().into(mImgAnimBg);
    }

    private void initObserver() {
        // The first argument is null; success goes to handleReceiveResult and failure to
        // handleReceiveError.
        dataObserver = new ApiRequest<ReceiveRedPacketEntity>(null,
                (entity) -> handleReceiveResult(entity),
                (ex) -> handleReceiveError(ex));


    }

    private void handleReceiveResult(ReceiveRedPacketEntity entity) {

        // The loader is hidden before the null check, so it stops even when the response has no
        // entity.
        if (mImgAnimLoading != null) {

            mImgAnimLoading.setVisibility(GONE);

        }

        if (entity == null) return;
        // codes 1 and 2 are handed to the receive listener; any other code updates the local state
        if (entity.getCode() != 1 &&
                entity.getCode() != 2) {

            // Updates the manager's current packet, not this view's beanWrapper. User entries are
            // keyed by UserSession.getUserId().
            RedPacketBeanWrapper beanWrapper = RedPacketManager.getInstance().getRedPacketBeanWrapper();
            Map<String, RedPacketUserBean> users = beanWrapper.getRedPacketBean().getUsers();

            // An existing entry for the current user is updated in place; otherwise a new entry is
            // created and added to the map.
            if (users != null) {

                RedPacketUserBean bean = users.get(UserSession.getUserId());
                if (bean != null) {
                    bean.setStatus(entity.getStatus());
                    bean.setAward(entity.getAward());
                } else {
                    bean = new RedPacketUserBean();
                    bean.setAward(entity.getAward());
                    bean.setStatus(entity.getStatus());
                    users.put(UserSession.getUserId(), bean);
                }


            } else {
                // With no user map yet, a new HashMap holding only the current user is created and
                // attached to the packet.
                RedPacketUserBean bean = new RedPacketUserBean();
                bean.setAward(entity.getAward());
                bean.setStatus(entity.getStatus());
                users = new HashMap<>();
                users.put(UserSession.getUserId(), bean);
                beanWrapper.getRedPacketBean().setUsers(users);
            }


            // Publishes the entity under the key "result" with the subclass's action, after the
            // local state has been updated.
            BroadcastCenter
                    .getInstance()
                    .put("result", entity)
                    .action(getReceiveAction())
                    .broadcast();

            // Clears the manager's state only after listeners have received the broadcast.
            RedPacketManager.getInstance().clearState();

        } else {
            // With no listener registered, a code 1 or 2 result is dropped.
            RedPacketReceiveListener listener = RedPacketManager.getInstance().getReceiveListener();
            if (listener != null) {
                listener.handleReceiveResult(entity);
            }
        }

    }

    /**
     * Failure hides the loader and shows the server's message as a toast when an exception is
     * supplied.
     */
    private void handleReceiveError(ApiException ex) {
        if (mImgAnimLoading != null) {
            mImgAnimLoading.setVisibility(GONE);
        }
        if (ex != null) {
            ToastUtil.s(ex.getErrorMsg());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {


        if (v.getId() == R.id.img_close) {
            // Requires setCloseListener to have been called first; dismissListener has no null
            // check.
            dismissListener.onClose();
        } else if (v.getId() == R.id.open) {
            // Taps on open are ignored until setData has supplied a packet. After that, every tap
            // starts the loader and sends a receive request with the packet id.
            if (beanWrapper != null) {
                if (mImgAnimLoading != null) {

                    mImgAnimLoading.setVisibility(VISIBLE);

                    ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets(getLoadingAnimResource())).build();
                    builder.setLoopCount(-1);
                    builder.setScaleType(ImageView.ScaleType.FIT_XY);
                    builder.getDraweeController().into(mImgAnimLoading);
                }
                RedPacketRequestManager.getInstance().receiveRedPacket(dataObserver, beanWrapper.getRedPacketBean().getId());
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCloseListener(RedPacketDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Stores the wrapper used by the open button and reads the chat room id from RedPacketManager
     * at the time of the call.
     */
    public void setData(RedPacketBeanWrapper beanWrapper) {
        this.beanWrapper = beanWrapper;
        this.chatRoomId = RedPacketManager.getInstance().getChatRoomId();
        mTvUsername.setText(this.beanWrapper.getRedPacketBean().getSender_name());
        int type = this.beanWrapper.getRedPacketBean().getType();
        // Type 1 is labelled an ordinary packet and type 2 a lucky-draw packet; any other value
        // falls through to the lottery label.
        if (type == 1) {
            mTvRedPacketType.setText("送出的 普通红包");
        } else if (type == 2) {
            mTvRedPacketType.setText("送出的 拼手气红包");
        } else {
            mTvRedPacketType.setText("送出的 抽奖红包");
        }
        String desc = beanWrapper.getRedPacketBean().getDesc();
        if (!TextUtils.isEmpty(desc)) {
            SpannableString ss = new SpannableString(desc);
            // Colours the text from the first 「 through the last 」. For "ab「cd」e", the first mark
            // is at index 2 and the last at 5, so the span covers 2 to 6, which is 「cd」. It is
            // skipped when 「 is at index 0 or missing, or when no 」 follows it.
            if (desc.indexOf("「") > 0 && desc.lastIndexOf("」") > desc.indexOf("「")) {
                ss.setSpan(new ForegroundColorSpan(0xffffee98), desc.indexOf("「"), desc.lastIndexOf("」") + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }


            // The condition line is shown only for a non-empty desc and hidden otherwise.
            mTvCondition.setVisibility(VISIBLE);
            mTvCondition.setText(ss);


        } else {
            mTvCondition.setVisibility(GONE);
        }

    }


}
