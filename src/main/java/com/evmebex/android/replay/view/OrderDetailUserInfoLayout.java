/*
 * Shows an order's counterpart as a card and fills it from either an OrderMasterInfo (name, level,
 * accepted count, score and a comments link) or an OrderUserInfo (name and order count, with the
 * master stats hidden). The constructor inflates and binds the child views once. After that a
 * caller fills the card through one of the three setters, which write text, colors and visibility
 * and attach click listeners. Every click handler looks up CallController or ChatModule from
 * AppManager2 when the tap happens. If that lookup returns null, the handler skips the action but
 * still reports the tap to SensorsData.
 */
package com.evmebex.android.replay.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.replay.entity.OrderMasterInfo;
import com.evmebex.android.replay.entity.OrderUserInfo;
import com.evmebex.play.R;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.service.ChatModule;
import app.core.user.UserSession;
import app.common.image.ImageManager;

public class OrderDetailUserInfoLayout extends RelativeLayout {
    public CircleImageView orderUserInfoAvatarIV;
    public TextView orderChat;
    public TextView orderUserInfoNameTV;
    public TextView orderUserInfoLevelTV;
    public TextView orderUserInfoAcceptNumTV;
    public TextView orderUserInfoScoreTV;
    public TextView orderUserInfoCommentTV;
    /**
     * Shown by both master setters and hidden by setOrderUserInfo.
     */
    public LinearLayout orderMasterInfoLayout;
    /**
     * Tappable block that opens the shown person's profile once setOrderMasterInfo or
     * setOrderUserInfo has attached its listener.
     */
    public LinearLayout mUserInfo;

    /**
     * Constructor used when inflating from XML; it passes a defStyleAttr of 0 to the
     * three-argument form.
     */
    public OrderDetailUserInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailUserInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated views become children of this layout. This must
        // run before the findViewById calls below, or they would return null.
        LayoutInflater.from(context).inflate(R.layout.order_detail_userinfo_layout, this, true);
        orderUserInfoAvatarIV = findViewById(R.id.order_user_info_avatar_IV);
        orderChat = findViewById(R.id.tvb_chat);
        orderUserInfoNameTV = findViewById(R.id.order_user_info_name_TV);
        orderUserInfoLevelTV = findViewById(R.id.order_user_info_level_TV);
        orderUserInfoAcceptNumTV = findViewById(R.id.order_user_info_accept_num_TV);
        orderUserInfoScoreTV = findViewById(R.id.order_user_info_score_TV);
        orderUserInfoCommentTV = findViewById(R.id.order_user_info_comment_TV);
        orderMasterInfoLayout = findViewById(R.id.order_master_info_layout);
        mUserInfo = findViewById(R.id.ll_user_info);

    }

    /**
     * Hides chat before the null check, so even a null record leaves the chat button hidden. This
     * method does not change this view's own visibility and sets no avatar or info-block listener,
     * so listeners from an earlier setter call stay attached.
     */
    public void setDirectionalMasterInfo(OrderMasterInfo orderMasterInfo, int type) {
        orderChat.setVisibility(View.GONE);
        if (orderMasterInfo == null) {
            return;
        }
        orderUserInfoNameTV.setText(orderMasterInfo.getUser_name());
        orderUserInfoNameTV.setTextColor(ContextCompat.getColor(getContext(), R.color.lyg_font_color_7));
        orderMasterInfoLayout.setVisibility(View.VISIBLE);
        orderUserInfoLevelTV.setText(orderMasterInfo.getHighest_level_desc());
        orderUserInfoLevelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.lyg_font_color_15));
        // R.string.a_1699 is formatted with the accept-count description as its single argument.
        orderUserInfoAcceptNumTV.setText(ResUtil.getString(R.string.a_1699, orderMasterInfo.getAccept_num_desc()));
        // If formatting the score throws, the exception is swallowed and the score view keeps its
        // previous text.
        try {
            orderUserInfoScoreTV.setText(ResUtil.getString(R.string.a_1771, orderMasterInfo.getScore()));
        } catch (Exception ignored) {
        }

        // The type value set here is the one the comments view passes on when tapped.
        orderUserInfoCommentTV.setOnClickListener(new CommentClickListener(orderMasterInfo.getUser_id(), type));
        // The avatar request uses the user id, the session's avatar style and the update time
        // turned into a string.
        ImageManager.getInstance().loadAvatar(orderUserInfoAvatarIV, orderMasterInfo.getUser_id(), UserSession.getAvatarStyle(), "" + orderMasterInfo.getUpdate_time());
    }

    /**
     * A null record hides the whole card; any other record makes it visible. Unlike
     * setDirectionalMasterInfo, this does not touch the chat button's visibility, so a button
     * hidden earlier stays hidden.
     */
    public void setOrderMasterInfo(OrderMasterInfo orderMasterInfo, String source, int type) {
        if (orderMasterInfo == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        orderUserInfoNameTV.setText(orderMasterInfo.getUser_name());
        orderUserInfoNameTV.setTextColor(ContextCompat.getColor(getContext(), R.color.lyg_font_color_7));
        // The chat listener captures id, name and source now, so a later tap uses these values
        // even if the record changes.
        orderChat.setOnClickListener(new ChatClickListener(orderMasterInfo.getUser_id(), orderMasterInfo.getUser_name(), source));
        orderMasterInfoLayout.setVisibility(View.VISIBLE);
        orderUserInfoLevelTV.setText(orderMasterInfo.getHighest_level_desc());
        orderUserInfoLevelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.lyg_font_color_15));
        orderUserInfoAcceptNumTV.setText(ResUtil.getString(R.string.a_1699, orderMasterInfo.getAccept_num_desc()));


        try {
            orderUserInfoScoreTV.setText(ResUtil.getString(R.string.a_1771, orderMasterInfo.getScore()));
        } catch (Exception ignored) {
        }

        orderUserInfoCommentTV.setOnClickListener(new CommentClickListener(orderMasterInfo.getUser_id(), type));
        ImageManager.getInstance().loadAvatar(orderUserInfoAvatarIV, orderMasterInfo.getUser_id(), UserSession.getAvatarStyle(), "" + orderMasterInfo.getUpdate_time());
        // Avatar and info-block taps both open the master's profile the same way.
        orderUserInfoAvatarIV.setOnClickListener(v -> onMasterAvatarClick(orderMasterInfo,v));

        mUserInfo.setOnClickListener(v -> onMasterInfoClick(orderMasterInfo,v));
    }

    /**
     * A null record returns at once without hiding or clearing the card, so whatever a previous
     * call displayed stays on screen. The score and comment views are not written here.
     */
    public void setOrderUserInfo(OrderUserInfo orderUserInfo, String source) {
        if (orderUserInfo == null) {
            return;
        }
        orderUserInfoNameTV.setText(orderUserInfo.getUser_name());
        orderUserInfoNameTV.setTextColor(ContextCompat.getColor(getContext(), R.color.lyg_color_blue_13));
        orderChat.setOnClickListener(new ChatClickListener(orderUserInfo.getUser_id(), orderUserInfo.getUser_name(), source));
        orderMasterInfoLayout.setVisibility(View.GONE);
        // The level view is reused to show the order count, formatted through the view's context
        // rather than ResUtil.
        orderUserInfoLevelTV.setText(getContext().getString(R.string.a_1780, orderUserInfo.getOrders_num()));
        orderUserInfoLevelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7f));
        ImageManager.getInstance().loadAvatar(orderUserInfoAvatarIV, orderUserInfo.getUser_id(), UserSession.getAvatarStyle(), "" + orderUserInfo.getUpdate_time());

        // Avatar and info-block taps both open this user's profile.
        orderUserInfoAvatarIV.setOnClickListener(v -> onUserAvatarClick(orderUserInfo,v));

        mUserInfo.setOnClickListener(v -> onUserInfoClick(orderUserInfo,v));
    }


    /**
     * Opens a chat with the user captured at construction; source is passed through to startChat
     * unchanged.
     */
    public class ChatClickListener implements OnClickListener {

        public String userId, userName, source;

        public ChatClickListener(String userId, String userName, String source) {
            this.userId = userId;
            this.userName = userName;
            this.source = source;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The controller is fetched at tap time rather than stored. When it is null no chat
            // opens, but the click is still tracked.
            CallController callController = AppManager2.getInstance().getCallController();
            if (callController != null) {
                callController.startChat(OrderDetailUserInfoLayout.this.getContext(), userId, userName, source, false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    /**
     * Opens the comments screen for the captured user id, passing the type value captured with it.
     */
    public class CommentClickListener implements OnClickListener {

        public String userId;
        public int type;

        public CommentClickListener(String userId, int type) {
            this.userId = userId;
            this.type = type;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The controller is looked up per tap; a null controller skips showComments, but the
            // click is still tracked.
            CallController callController = AppManager2.getInstance().getCallController();
            if (callController != null) {
                callController.showComments(OrderDetailUserInfoLayout.this.getContext(), userId, type);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    /**
     * The four profile handlers differ only in the record type they read the id from. Each passes
     * the same fixed label string and false to showUserProfile, then tracks the click.
     */
    @SensorsDataInstrumented
    private void onMasterAvatarClick(OrderMasterInfo orderMasterInfo, View v) {
        ChatModule chatModule = AppManager2.getInstance().getChatModule();
        if (chatModule != null) {
            chatModule.showUserProfile(getContext(), orderMasterInfo.getUser_id(), "其他",false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onMasterInfoClick(OrderMasterInfo orderMasterInfo, View v) {
        ChatModule chatModule = AppManager2.getInstance().getChatModule();
        if (chatModule != null) {
            chatModule.showUserProfile(getContext(), orderMasterInfo.getUser_id(), "其他",false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onUserAvatarClick(OrderUserInfo orderUserInfo, View v) {
        ChatModule chatModule = AppManager2.getInstance().getChatModule();
        if (chatModule != null) {
            chatModule.showUserProfile(getContext(), orderUserInfo.getUser_id(), "其他",false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onUserInfoClick(OrderUserInfo orderUserInfo, View v) {
        ChatModule chatModule = AppManager2.getInstance().getChatModule();
        if (chatModule != null) {
            chatModule.showUserProfile(getContext(), orderUserInfo.getUser_id(), "其他",false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // Unwraps the context chain to find the hosting activity, or null if there is none.
    private Activity getActivity() {
        Context context = getContext();
        // Activity extends ContextWrapper, so the instanceof check inside the loop sees it before
        // unwrapping. A base that is not a wrapper ends the loop and yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }
}
