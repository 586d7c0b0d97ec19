/*
 * Shows a popup card for the game named by the tip in BottomDialogPlayWindow's singleton entity.
 * It fills the game name and avatar from the game service, shows the price text, and lets
 * ChatRoomManager decide whether the play button is visible. show must run first: it stores the
 * ChatRoomFragment and checks the tip, while dismiss clears that fragment and hides the view with
 * a scale-out. The play button starts a play order against the room owner through the call
 * controller. Tapping the order area opens a skills scene for the owner and then collapses the
 * stored room. Each click handler reports the click to Sensors tracking on every exit path.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogPlayWindow;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomPlayWindowEntity;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.evmebex.widgets.TextViewCorner;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.service.CallService;
import app.core.user.UserSession;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.params.ParamsBuilder;
import app.common.image.loader.ImageLoader2;

public class ChatRoomPlayPopWindow extends RelativeLayout {
    private TextView play_username;
    private CircleImageView imageView;
    private TextView play_price;
    private TextViewCorner play_ta;

    private Animation mAnimation;
    /**
     * Set by show and cleared by dismiss; only onOrderClick reads it, to collapse the room after
     * opening the order scene.
     */
    private ChatRoomFragment chatRoomFragment;

    public ChatRoomPlayPopWindow(Context context) {
        super(context);
        init(context);
    }

    public ChatRoomPlayPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatRoomPlayPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ChatRoomPlayPopWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // With a non-null parent, inflate attaches the layout to this view and returns this view,
        // so root and its click listener refer to the popup itself.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_fragment_play_order, this);
        // 监听布局以外的事件
        root.setOnClickListener(this::onCloseClick);

        play_username = root.findViewById(R.id.play_order_username);
        imageView = root.findViewById(R.id.play_order_avatar);
        play_price = root.findViewById(R.id.play_order_price);

        // 和 TA 玩
        play_ta = root.findViewById(R.id.play_order_ta);
        if (play_ta != null) {
            play_ta.setOnClickListener(this::onPlayTaClick);
        }

        // 点击订单去下单
        RelativeLayout play_layout = root.findViewById(R.id.play_order_layout);
        if (play_layout != null) {
            play_layout.setOnClickListener(this::onOrderClick);
        }
    }

    public void dismiss() {
        // The fragment is dropped on every dismiss, even when the view is already hidden.
        if (null != chatRoomFragment) {
            chatRoomFragment = null;
        }
        if (getVisibility() == GONE) {
            setVisibility(GONE);
            return;
        }

        // The scale-out animation is started before the view is set to GONE; on a view that is
        // already hidden, neither runs.
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.play_pop_scale_out);
        startAnimation(mAnimation);

        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return false;
    }

    public void show(ChatRoomFragment chatFragment) {
        // A null fragment is ignored and visibility does not change.
        if (null == chatFragment) return;
        this.chatRoomFragment = chatFragment;

        // When the popup is already visible, only the fragment reference is updated; the contents
        // are not refreshed and no animation replays.
        if (getVisibility() == VISIBLE) {
            setVisibility(VISIBLE);
            return;
        }
        // A missing entity, a missing tip or a game id of zero or below hides the popup instead of
        // showing it.
        if (null == BottomDialogPlayWindow.getInstance().entity) {
            dismiss();
            return;
        }

        ChatRoomPlayWindowEntity.PlayWindow tip = BottomDialogPlayWindow.getInstance().entity.getTip();
        if (null == tip) {
            dismiss();
            return;
        }
        if (tip.getGameId() <= 0) {
            dismiss();
            return;
        }

        // The game service result is used only when it has exactly two entries, read as avatar
        // then name; any other length leaves the previous name and avatar in place.
        String[] infos = AppManager2.getInstance().getGameService().getGameInfo((int) tip.getGameId());
        if (infos.length == 2) {
            String avatar = infos[0];
            String name = infos[1];

            // Empty values keep whatever the view showed before, for the name, avatar and price
            // alike.
            if (play_username != null) {
                if (!StringUtils.isEmpty(name)) {
                    play_username.setText(name);
                }
            }

            if (imageView != null) {
                if (!StringUtils.isEmpty(avatar)) {
                    ImageLoader2.load(avatar).builder().build().into(imageView);
                }
            }
        }

        if (play_price != null) {
            if (!StringUtils.isEmpty(tip.getGamePriceDesc())) {
                play_price.setText(tip.getGamePriceDesc());
            }
        }

        // ChatRoomManager only controls the play button; the popup itself is shown either way.
        if (ChatRoomManager.getInstance().shouldHidePlayButton()) {
            if (play_ta != null) {
                play_ta.setVisibility(GONE);
            }
        } else {
            if (play_ta != null) {
                play_ta.setVisibility(VISIBLE);
            }
        }

        // The view is made visible before the scale-in starts, so the animation plays on a drawn
        // view.
        setVisibility(VISIBLE);

        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.play_pop_scale_in);
        startAnimation(mAnimation);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPlayTaClick(View v) {
        // The same checks as show guard the order, in this sequence: entity, tip, positive game
        // id, room info, room and room owner. Any gap ends the click after tracking it, without
        // dismissing the popup.
        if (null == BottomDialogPlayWindow.getInstance().entity) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        ChatRoomPlayWindowEntity.PlayWindow tip = BottomDialogPlayWindow.getInstance().entity.getTip();
        if (null == tip) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (tip.getGameId() <= 0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        ChatRoomInfo mChatRoomInfo = ChatRoomManager.getInstance().getChatRoomInfo();
        if (mChatRoomInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (mChatRoomInfo.getRoom() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        ChatRoomUserEntity roomUserInfo = mChatRoomInfo.getRoom().getOwner();
        if (roomUserInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // A null call controller also ends the click without starting an order.
        CallController call = AppManager2.getInstance().getCallController();
        if (call == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The order uses the room owner as the player, the room id and title for context, and the
        // tip's game id narrowed to int; the trailing empty strings and zero are passed as fixed
        // values.
        call.startPlayOrder(
                getContext()
                , "陪玩聊天室"
                , mChatRoomInfo.getRoom().getId()
                , mChatRoomInfo.getRoom().getTitle()
                , (int) tip.getGameId()
                , roomUserInfo.getId()
                , roomUserInfo.getNickName()
                , ""
                , 0
                ,""
        );

        // The popup is dismissed only after the order call returns.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOrderClick(View v) {
        if (null == BottomDialogPlayWindow.getInstance().entity) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        ChatRoomPlayWindowEntity.PlayWindow tip = BottomDialogPlayWindow.getInstance().entity.getTip();
        if (null == tip) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (tip.getGameId() <= 0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        ChatRoomInfo mChatRoomInfo = ChatRoomManager.getInstance().getChatRoomInfo();
        if (mChatRoomInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (mChatRoomInfo.getRoom() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        ChatRoomUserEntity roomUserInfo = mChatRoomInfo.getRoom().getOwner();
        if (roomUserInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (null == tip) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        CallService call = AppManager2.getInstance().getCallService();
        Context context = getContext();
        // The scene gets the owner's id, whether the signed-in user is that owner, the game id as
        // int, a fixed source label and an into value of -1.
        ParamsBuilder params = ParamsBuilder.create();
        params.put("currUserId", roomUserInfo.getId());
        params.put("isSelf", UserSession.getUserId().equals(roomUserInfo.getId()));
        params.put("gameId", (int) tip.getGameId());
        params.put("godplayeSource", "订单橱窗");
        params.put("into", -1);
        call.openScene(
                context
                , params.build()
                , "SCENE_GOD_SKILLS"
        );

        // The fragment is copied before dismiss, because dismiss sets chatRoomFragment to null and
        // collapseRoom would otherwise never be reached.
        ChatRoomFragment fragment = chatRoomFragment;
        dismiss();

        if (fragment != null) {
            fragment.collapseRoom();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
