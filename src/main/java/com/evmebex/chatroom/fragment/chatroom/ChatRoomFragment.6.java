package com.evmebex.chatroom.fragment.chatroom;

import android.content.BroadcastReceiver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.chatroom.entity.FloatWebEntity;
import com.evmebex.android.cmd.CMD9037;
import com.evmebex.android.epf.MP4View;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.bean.GiftBoardList;
import com.evmebex.android.gift.fragments.combine.GiftCombineFragment;
import com.evmebex.android.gift.views.GiftDoubleClickDialog;
import com.evmebex.android.gift.views.GiftViewDialog;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogApplySeatQueue;
import com.evmebex.chatroom.cmd.bean.ChatRoomCritNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomRejectedBean;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionUser;
import com.evmebex.chatroom.view.auction.AuctionSetDialogFragment;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.view.effectsview.BottomBlockEffectsView;
import com.evmebex.chatroom.widgets.BannerCritView;
import com.evmebex.chatroom.widgets.ChatRoomGiftAnimLayout;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.FixedSeatViewCover;
import com.evmebex.chatroom.widgets.gift.GiftAllAssembleView;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.chatroom.widgets.gift.GiftAllSeatView;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.webview.dialog.WebViewDialogFragment;
import com.valrodex.android.game.numberbomb.GamePlayView;
import lib.common.base.UserSession;
import lib.common.base.network.ApiObserver;
import lib.common.chatroom.api.ChatRoomApi;
import lib.common.chatroom.cover.FaceAnimCoverLayer;
import lib.common.chatroom.cover.RelationCoverLayer;
import lib.common.chatroom.event.ChatRoomEventListener;
import lib.common.chatroom.expression.ExpressionPagerAdapter;
import lib.common.chatroom.expression.ImageLoader2;
import lib.common.chatroom.manager.ChatMessageManager;
import lib.common.chatroom.manager.ChatRoomManager;
import lib.common.chatroom.mvp.ChatRoomActionView;
import lib.common.chatroom.mvp.ChatRoomBasePresenter;
import lib.common.chatroom.mvp.ChatRoomPlayView;
import lib.common.chatroom.panel.ChatRoomPanelListener;
import lib.common.chatroom.plugin.auction.state.AuctionManager;
import lib.common.chatroom.router.UrlRouter;
import lib.common.chatroom.track.event.TrackEvent;
import lib.common.config.UrlConfig;
import lib.common.emoticon.binder.EmoticonsBinder;
import lib.common.gift.listener.GiftSendListener;
import lib.common.gift.panel.callback.GiftPanelCallback;
import lib.common.gift.panel.state.GiftPanelStateManager;
import lib.common.gift.panel.state.GiftStateManager;
import lib.common.image.loader.ImageLoadCallback;
import lib.common.image.loader.ImageLoader;
import lib.common.image.loader.ImageRequestBuilder;
import lib.common.permission.PermissionCallback;
import lib.common.permission.PermissionHelper;
import lib.common.scheme.AppManager2;
import lib.common.scheme.ChatRoomNavigator;
import lib.common.widget.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * func:聊天室fragment
 *
 */
public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements  ChatMessageManager.MessageListener, ChatMessageManager.StatusListener, ChatRoomPlayView, EmoticonsBinder.EmoticonsListener, ExpressionPagerAdapter.ItemClickListener, ChatRoomActionView, SubscribedItemOnClick, ExpressionPagerAdapter.PageChangeListener, ExpressionPagerAdapter.AdapterListener, ChatRoomEventListener, ImageLoader2, TrackEvent, ChatRoomPanelListener, UrlRouter {
    public BannerCritView bannerCritView;
    public ChatRoomGiftAnimLayout giftAnimLayout;
    public Button applyListButton1;
    public FixedSeatViewCover seatCoverView;
    public long roomId;
    public MP4View mp4View;
    public ViewStub floatStub;
    public ViewGroup contentLayout;
    public View floatView;
    public RelativeLayout contentLayout2;
    public BalanceEntity balanceEntity;
    public ChatRoomBottomToolsView bottomToolsView2;
    public ViewStub bottomViewStub;
    public ImageButton bigEmojiButton;
    public View loadingView;
    public FaceAnimCoverLayer comboCoverLayer;
    public RelativeLayout giftLayout;
    public BarrierBufView barrierBufView;
    public ViewStub barrierStub;
    public BroadcastReceiver broadcastReceiver;
    public GamePlayView gamePlayView;
    public ViewStub relationStub;
    public View relationView;
    public RelationCoverLayer gameRecord;
    public Seat seat;
    public BottomGameCommonlyDialog gameDialog;
    public CommonDarkListDialog darkListDialog;
    public Button subscribeButton;
    public long lastActionTime;
    public ViewStub viewStub;
    public AuctionSetDialogFragment auctionSetDialog;
    public AuctionTakenDialogFragment auctionDialog;
    public ImageView avatarImage;
    public Button applyListButton;
    public GiftAllSeatView allSeatView;
    public GiftAllAssembleView giftAssembleView;
    public GiftAllRoomNofityView giftNotifyView;
    public Button applyBossSeatButton1;
    public ViewStub coverStub;
    public View footerView;
    public TextView titleText;
    public View contentView2;
    public ImageView critImage;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    public ImageView iconView;
    public Button actionButton;
    public boolean isInitialized = false;
    public ConcurrentHashMap<Long, Long> pendingRdNums = new ConcurrentHashMap<Long, Long>();

    /**
     * This runnable only calls showLoadingImage on the outer fragment. The delay and any
     * cancellation depend on where it is posted.
     */
    public Runnable joinTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("whereFrom=====join 接口超过300ms 展示loading ，否则不展示=================");
            ChatRoomFragment.this.showLoadingImage();
        }
    };

    public int counter = 0;
    /**
     * Dialogs are held through weak references, so these fields never keep a dialog alive by
     * themselves. Each use checks get() for null.
     */
    public WeakReference<BottomDialogApplySeatQueue> applySeatQueueDialogRef = null;
    /**
     * Starts as "0" rather than null. updateSubscribeButton compares it with the session user id.
     */
    public String ownerId = "0";
    public WeakReference<GiftCombineFragment> giftCombineFragmentRef = null;
    public WeakReference<GiftViewDialog> giftViewDialogRef = null;
    public List<GiftEntity> giftEntities = null;

    public void adjustSeatBelowLineMargin() {
        RelativeLayout belowLine = (RelativeLayout) findViewById(R.id.seatBelowLine);
        if (belowLine == null) {
            return;
        }

        if (giftLayout == null) {
            return;
        }

        // getY() and getHeight() are only meaningful once giftLayout has been laid out, so the
        // margin is computed in a global layout callback rather than right away.
        ViewTreeObserver vto = giftLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (giftLayout == null) {
                    return;
                }
                // The listener removes itself before doing any work, so the margin is applied once
                // and later layout passes do not add it again.
                giftLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int margin = (int) (giftLayout.getY() + giftLayout.getHeight() + DensityUtil.dp2px(1f));
                ((RelativeLayout.LayoutParams) belowLine.getLayoutParams()).topMargin = margin;
                // contentLayout2 is made visible only after the margin has been set, in the same
                // callback.
                if (contentLayout2 != null) {
                    contentLayout2.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 透传 需要跑动画 暴击
     *
     * @param critNotify
     */
    @Override
    public void showCritNotify(ChatRoomCritNotify critNotify) {
        if (critNotify == null) {
            return;
        }

        // The one-shot crit image is played only when the sender is the current user.
        // showCritAnimation below runs for every notify that is not null.
        if (!StringUtils.isEmpty(critNotify.getsUserId()) && critNotify.getsUserId().equals(UserSession.getUserId())) {
            if (critImage != null) {
                critImage.setVisibility(View.VISIBLE);
            }
            int multiple = critNotify.getMultiple();
            // For example, multiple 10 gives the crit image base URL followed by "10_b.webp".
            String url = UrlConfig.getCritImageUrl() + multiple + "_b.webp";
            if (!StringUtils.isEmpty(url)) {
                ImageRequestBuilder requestBuilder = ImageLoader.load(url).asAnimated();
                // Loop count 1 plays the animation once. onComplete then hides critImage again.
                requestBuilder.setLoopCount(1);
                requestBuilder.build().into(critImage, new ImageLoadCallback() {
                    @Override
                    public void onComplete(Drawable drawable) {
                        super.onComplete(drawable);
                        if (critImage != null) {
                            critImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(String s) {
                        super.onFailed(s);
                    }
                });
            }
        }

        showCritAnimation(critNotify);
    }

    @Override
    public void handleCmd9037(final CMD9037 cmd) {
        if (cmd == null) {
            return;
        }
        // The hit animation is handed to UIHandler rather than run on the calling thread. A null
        // command is dropped before that.
        UIHandler.run(() -> {
            showHitAnimation(cmd);
        });
    }

    @Override
    public void onRoomRefresh() {
        dismissLoadingDialogSafely();
    }

    public void updateMikeButtons(final int visibility, final int count) {
        if (bottomToolsView2 != null) {
            // The bottom tools view receives the raw visibility and count and applies its own
            // display.
            bottomToolsView2.btnApplyListVisible(visibility, count);
        }
        if (applyListButton != null) {
            applyListButton.setVisibility(visibility);
            // A count above zero shows the number on the numbered background. Zero or a negative
            // count shows the row-mike label instead. Both buttons follow the same rule.
            if (count > 0) {
                applyListButton.setText("" + count);
                applyListButton.setBackgroundResource(R.drawable.icon_chat_room_round_corner_num_bg);
            } else {
                applyListButton.setText(R.string.chat_room_row_mike);
                applyListButton.setBackgroundResource(R.drawable.icon_chat_room_round_corner_bg);
            }
        }
        if (applyListButton1 != null) {

            applyListButton1.setVisibility(visibility);
            if (count > 0) {
                applyListButton1.setText("" + count);
                applyListButton1.setBackgroundResource(R.drawable.icon_chat_room_round_corner_num_bg);
            } else {
                applyListButton1.setText(R.string.chat_room_row_mike);
                applyListButton1.setBackgroundResource(R.drawable.icon_chat_room_round_corner_bg);
            }
        }
    }


    public void showGiftDialog(List<ChatRoomUserEntity> chatRoomUserEntities, int targetType, long diamondBalance, String sceneCode) {
        // The old panel's callback is cleared before destory(), so nothing it reports while being
        // torn down reaches this fragment. The reference is then dropped so a new panel can take
        // its place.
        if (this.giftViewDialogRef != null) {
            if (this.giftViewDialogRef.get() != null) {
                this.giftViewDialogRef.get().setCallback(null);
                this.giftViewDialogRef.get().destory();
            }

            this.giftViewDialogRef.clear();
            this.giftViewDialogRef = null;
        }

        String scope = GiftStateManager.getInstance().getGiftScope();
        GiftBoardList boardList;
        // A non-empty scope replaces the server board list with a single board named "-" whose
        // scope is the parsed value.
        if (!TextUtils.isEmpty(scope)) {
            boardList = new GiftBoardList();
            List<GiftBoardList.GiftBoard> giftBoards = new ArrayList<>(1);
            GiftBoardList.GiftBoard board = new GiftBoardList.GiftBoard();
            board.setName("-");
            board.setScope(ValueOf.toInt(scope));
            giftBoards.add(board);
            boardList.setList(giftBoards);
        } else {
            boardList = GiftStateManager.getInstance().getBoardList();
        }
        // With no boards the method returns early. No panel is shown and the send listener below
        // is not replaced.
        if (boardList == null || boardList.getList().size() == 0) {
            return;
        }

        // The current gift entities are handed to the state manager before the dialog is built.
        GiftStateManager.getInstance().setGiftEntities(this.giftEntities);

        // The only difference between the two constructors is the room's allin value, which is
        // passed only when room info exists.
        if (this.getRoomInfo() != null) {
            this.giftViewDialogRef = new WeakReference<>(new GiftViewDialog(this.roomId, ChatRoomManager.getInstance().getRoomType(), ChatRoomManager.getInstance().getRoomMode(), targetType, sceneCode, this, boardList, balanceEntity, chatRoomUserEntities, this.getRoomInfo().getAllin()));
        } else {
            this.giftViewDialogRef = new WeakReference<>(new GiftViewDialog(this.roomId, ChatRoomManager.getInstance().getRoomType(), ChatRoomManager.getInstance().getRoomMode(), targetType, sceneCode, this, boardList, balanceEntity, chatRoomUserEntities));
        }
        if (this.giftViewDialogRef != null && this.giftViewDialogRef.get() != null) {
            this.giftViewDialogRef.get().setBehavior(diamondBalance);
            this.giftViewDialogRef.get().setCallback(new GiftPanelCallback() {
                @Override
                public void onSchemeClick(String deeplink) {
                    if (StringUtils.isEmptyOrNullStr(deeplink)) return;
                    LogUtils.e("GiftViewDialog", "GiftViewDialog scheme" + deeplink);
                    ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
                    if (navigator != null) {
                        // selectTabIndex links only collapse the room. Any other link goes to
                        // handleScheme first and falls back to collapse plus openScheme only when
                        // handleScheme returns false. Nothing happens when there is no navigator.
                        if (deeplink != null && deeplink.contains("evmebex://selectTabIndex")) {
                            collapseRoomView();
                        } else {
                            boolean result = navigator.handleScheme(getContext(), deeplink, null);
                            if (!result) {
                                collapseRoomView();
                                navigator.openScheme(deeplink);
                            }
                        }
                    }

                }

                @Override
                public void onSendGift(long[] users, long diamondBalance1, int giftType, boolean isPackage, long Id, String deeplink, int num) {
                    sendGift(ChatRoomFragment.this, users, diamondBalance1, giftType, isPackage, Id, deeplink, num);

                }

                @Override
                public void onShowTip() {
                    delayedCommand(ResUtil.getString(com.evmebex.android.gift.R.string.a_1000102));
                }

                @Override
                public void onReopenPanel(String seatId) {
                    showGiftPanel(ChatRoomManager.getInstance().getMicUsers(""), 0, 0L, seatId);
                }

                @Override
                public void onSendComboGift(long[] users, long diamondBalance2, long giftId, int giftManyId, boolean isPackage, boolean showAllGifts, long comId, String deeplink) {
                    sendComboGift(ChatRoomFragment.this, users, diamondBalance2, giftId, giftManyId, isPackage, showAllGifts, comId, deeplink);
                }

                @Override
                public void onDoubleClickGift(Bundle bundle) {
                    // A double-click dialog that is already added gets its arguments updated in
                    // place instead of a second instance being created.
                    if (getGiftDialogRef(ChatRoomFragment.this) != null && getGiftDialogRef(ChatRoomFragment.this).get() != null && ((GiftDoubleClickDialog) getGiftDialogRef(ChatRoomFragment.this).get()).isAdded()) {
                        ((GiftDoubleClickDialog) getGiftDialogRef(ChatRoomFragment.this).get()).updateArguments(bundle);
                        return;
                    }
                    // A stale reference to a dialog that is not added is cleared before the new
                    // instance is stored.
                    if (getGiftDialogRef(ChatRoomFragment.this) != null) {
                        getGiftDialogRef(ChatRoomFragment.this).clear();
                        setGiftDialogRef(ChatRoomFragment.this, null);
                    }

                    setGiftDialogRef(ChatRoomFragment.this, new WeakReference<>(GiftDoubleClickDialog.newInstance(bundle)));
                    if (getGiftDialogRef(ChatRoomFragment.this) != null && getGiftDialogRef(ChatRoomFragment.this).get() != null) {
                        ((GiftDoubleClickDialog) getGiftDialogRef(ChatRoomFragment.this).get()).show(getChildFragmentManager(), "GiftDoubleClickDialog");
                    }

                    // After 500 ms the gift list is refreshed, but only if the gift panel is still
                    // reachable through its weak reference.
                    UIHandler.get().postDelayed(()->{
                        if (giftViewDialogRef != null&&giftViewDialogRef.get()!=null) giftViewDialogRef.get().refreshGiftList();
                    }, 500L);
                }

                @Override
                public void onShow() {
                    if (giftAnimLayout != null) {
                        if (giftViewDialogRef != null && giftViewDialogRef.get() != null) {
                            // While the panel is open, giftAnimLayout is given the panel's own
                            // animation layout. onDismiss hands it back by setting null.
                            giftAnimLayout.setGiftAnimLayout(giftViewDialogRef.get().getGiftAnimLayout());
                        }
                    }

                    setBottomLayoutMargin(true, false);

                }

                @Override
                public void onDismiss() {
                    loadInterestGift(2);

                    refreshRoomBadges(false);
                    if (giftAnimLayout != null) {
                        giftAnimLayout.setGiftAnimLayout(null);
                    }

                    // Closing the panel always resets the auction manager's gift-panel flag and
                    // the bottom layout margin.
                    AuctionManager.getInstance().setGiftPanelShowing(false);

                    setBottomLayoutMargin(false, false);
                    if (bottomToolsView2 != null) {
                        bottomToolsView2.refreshGiftRedPoint();
                    }
                }
            });
            // getChildFragmentManager() throws when the fragment is not attached, so the panel is
            // shown only while isAdded().
            if (isAdded()) {
                this.giftViewDialogRef.get().show(getChildFragmentManager(), "GiftViewDialog");
            }
        }

        // This replaces any previously registered listener. Nullable boxed values are forwarded
        // unchanged to the same sendGift and sendComboGift paths the panel callback uses.
        GiftPanelStateManager.getInstance().setGiftSendListener(new GiftSendListener() {
            @Override
            public void onSendGift(@Nullable long[] users, @Nullable Long diamondBalance, @Nullable Integer giftType, @Nullable Boolean isPackage, @Nullable Long Id, @Nullable String deeplink, @Nullable Integer num) {
                sendGift(ChatRoomFragment.this, users, diamondBalance, giftType, isPackage, Id, deeplink, num);
            }

            @Override
            public void onSendComboGift(@Nullable long[] users, @Nullable Long diamondBalance, @Nullable Long giftId, @Nullable Integer giftManyId, @Nullable Boolean isPackage, @Nullable Boolean showAllGifts, @Nullable Long comId, @Nullable String deeplink) {
                sendComboGift(ChatRoomFragment.this, users, diamondBalance, giftId, giftManyId, isPackage, showAllGifts, comId, deeplink);

            }
        });
    }

    public final void inflateCoverFaceAnim() {
        if (bottomViewStub == null) {
            bottomViewStub = (ViewStub) findViewById(R.id.viewStub_coverFaceAnim);
        }
        try {
            // ViewStub.inflate() works only once, because the stub removes itself from its parent.
            // loadingView being non-null marks that inflation has already happened, so repeated
            // calls do nothing.
            if (loadingView == null && bottomViewStub != null) {
                loadingView = bottomViewStub.inflate();
                comboCoverLayer = (FaceAnimCoverLayer) loadingView.findViewById(R.id.coverFaceAnim);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Setting a ViewStub to VISIBLE inflates it if it has not been inflated yet. That is
            // the fallback used after inflate() throws.
            if (bottomViewStub != null) {
                bottomViewStub.setVisibility(View.VISIBLE);
            }
        }
    }

    public void requestPermissions() {
        PermissionHelper.requestPermission(getActivity(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean granted) {
                ChatRoomFragment.onPermissionResult(ChatRoomFragment.this, granted);
            }
        });
    }

    public void resetArguments(Bundle bundle) {
        Bundle arguments = getArguments();
        // Arguments are replaced inside the existing Bundle, so getArguments() keeps returning the
        // same object. If the fragment has no arguments, the new bundle is not stored and
        // initArguments receives null.
        if (arguments != null) {
            arguments.clear();
            arguments.putAll(bundle);
        }
        initArguments(arguments);
    }

    public void setInputEnabled(boolean enabled, boolean softInput) {
        // The emoji button is changed in both enabled and clickable state. The bottom tools view
        // also receives the soft input flag.
        View button = bigEmojiButton;
        if (button != null) {
            button.setEnabled(enabled);
            button.setClickable(enabled);
        }
        if (bottomToolsView2 != null) {
            bottomToolsView2.updateSoftInputEnable(enabled, softInput);
        }
    }

    @Override
    public void onApplySeatRejected(ChatRoomRejectedBean bean) {
        // The apply-seat state is cleared before the toast. The server's description is shown when
        // it is not empty, otherwise the default rejected text.
        ChatRoomManager.getInstance().setApplySeatState(false, null);
        if (bean != null && !StringUtils.isEmptyOrNullStr(bean.getDesc())) {
            CustomToast.makeText(getContext(), bean.getDesc(), -1).show();
        } else {
            CustomToast.makeText(getContext(), getString(R.string.chat_room_apply_seat_be_rejected), -1).show();
        }
        refreshApplySeatState(false);
    }

    @Override
    public void onEffectsAction(int type, String link) {
        // Type 5 opens the link and does nothing when the link is empty. Every other type shows
        // the block effects sheet on the top activity.
        if (type == 5) {
            if (!StringUtils.isEmptyOrNullStr(link)) {
                openEffectLink(link);
            }
        } else {
            new BottomBlockEffectsView().show(AppManager.getAppManager().topActivity(), "BottomBlockEffectsView");
        }
    }

    public void onPermissionButtonClick() {
        // Fast repeated taps are ignored. Unlike requestPermissions, which forwards both outcomes,
        // this continues only when the permission is granted.
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }
        PermissionHelper.requestPermission(AppManager.getAppManager().topActivity(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean granted) {
                if (granted) {
                    ChatRoomFragment.afterPermissionGranted(ChatRoomFragment.this);
                }
            }
        });
    }

    public final void inflateCoverRelation() {
        if (relationStub == null) {
            relationStub = (ViewStub) findViewById(R.id.viewStub_coverRelation);
        }
        try {
            // Same single-inflate rule as the face animation cover. relationView being non-null
            // means the stub is already gone.
            if (relationView == null && relationStub != null) {
                relationView = relationStub.inflate();
                gameRecord = (RelationCoverLayer) relationView.findViewById(R.id.coverRelation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Making the stub VISIBLE inflates it if inflate() threw before that happened.
            if (relationStub != null) {
                relationStub.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onMicSwitched(boolean self, boolean micOn) {
        // The label passed is the opposite action: with the mic on it is "关麦".
        handleMicAction(micOn ? "关麦" : "开麦");
    }

    public final void showAuctionSetDialog() {
        DialogFragment setDialog = auctionSetDialog;
        // Any open auction set dialog is dismissed first. dismissAllowingStateLoss avoids the
        // exception a plain dismiss throws after state has been saved.
        if (setDialog != null) {
            setDialog.dismissAllowingStateLoss();
            auctionSetDialog = null;
        }
        if (AuctionManager.getInstance().getAuctionUser() != null) {
            AuctionUser user = AuctionManager.getInstance().getAuctionUser();
            // When the current user is the auction user, no dialog is opened. The auction is
            // updated through the API with -1 for the three values, and an error toast appears
            // only when the error carries a message.
            if (user != null && user.getId() == ValueOf.toLong(UserSession.getUserId())) {
                ChatRoomApi.getInstance()
                        .updateAuction(null, ValueOf.toInt(Long.valueOf(roomId)), -1, -1, -1,
                        new ApiObserver<>(null, result -> onAuctionUpdated(result), error -> {
                    if (error.getErrorMsg() != null) {
                        ToastUtil.showToast(error.getErrorMsg());
                    }
                }));
            } else {
                // Before the set dialog opens, any taken dialog is dismissed so the two are not
                // shown together.
                DialogFragment takenDialog = auctionDialog;
                if (takenDialog != null) {
                    takenDialog.dismissAllowingStateLoss();
                }
                (auctionSetDialog = AuctionSetDialogFragment.newInstance(ChatRoomManager.getInstance().getCurrentRoom().getRoom().getId()))
                        .show(getChildFragmentManager(), "setDialog");
            }
        } else {
            DialogFragment takenDialog = auctionDialog;
            if (takenDialog != null) {
                takenDialog.dismissAllowingStateLoss();
            }
            (auctionSetDialog = AuctionSetDialogFragment.newInstance(ChatRoomManager.getInstance().getCurrentRoom().getRoom().getId()))
                    .show(getChildFragmentManager(), "setDialog");
        }
    }

    public void updateSubscribeButton() {
        if (subscribeButton == null) {
            return;
        }
        ChatRoomEntity entity = getRoomEntity();
        int gone = View.GONE;
        // Without a room entity the subscribe button is always hidden.
        if (entity != null) {
            String owner = ownerId;
            // hidden when the id matches the current user, the room is subscribed or the room type is 9
            int hidden = owner != null && owner.equals(UserSession.getUserId()) || getRoomEntity().getSubscribed() == 2 || ChatRoomManager.getInstance().getRoomType() == 9 ? 1 : 0;
            subscribeButton.setVisibility(hidden == 0 ? View.VISIBLE : gone);
        } else {
            subscribeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBalanceUpdated(BalanceEntity entity) {
        // The balance is kept so that the next panel is built with it, and it is also pushed to a
        // panel that is already open.
        balanceEntity = entity;
        if (giftViewDialogRef != null && giftViewDialogRef.get() != null) {
            giftViewDialogRef.get().setBalance(entity);
        }
    }

    @Override
    public void showFloatWeb(FloatWebEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.getTarget())) {
            WebViewDialogFragment fragment = WebViewDialogFragment.newInstance(entity.getTarget());
            // The tag includes the target, so float pages with different targets get different
            // tags.
            fragment.show(getChildFragmentManager(), fragment.getFragmentTag() + entity.getTarget());
        }
    }

    @Override
    public void onRoomIdClick() {
        handleRoomId("" + roomId);
    }

    @Override
    public void onRefreshRequested() {
        refreshRoom(true);
    }

    @Override
    public void showHintToast() {
        ToastUtil.showToast(ResUtil.getString(R.string.a_1000108));
    }
}
