/*
 * Runs a chat room screen in auction mode. It swaps the seat area for an auction seat layout and
 * keeps the current auction info in the AuctionManager singleton. Each info load, info update,
 * state change and seat hot-number change redraws the seats from that stored info. Seat callbacks
 * open a taken dialog whose dismissal leads into a set dialog or an auction update, or open the
 * gift panel for bidding. Results play a one-shot animation over a reused overlay of avatars and
 * titles. initWidgets must have run before clicks or animations use the cached views, and
 * rebuildSeatsLayout must come before bindSeatListeners for the auction listeners to attach.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.SeatHotNumber;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.SeatExchangeTipsEntity;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionInfoBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionRelationBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionResultBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionSaleState;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionUser;
import com.evmebex.chatroom.view.auction.AuctionSetDialogFragment;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.widgets.SeatsLayout;
import com.evmebex.chatroom.widgets.SeatsLayout4Auction;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.util.ChatRoomAnimator;
import app.core.chatroom.background.ChatRoomBgLoader;
import lib.common.chatroom.plugin.auction.state.AuctionManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.image.loader.AnimLoadBuilder;
import app.core.image.loader.ImageLoadCallback;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import app.core.resource.ResourcePathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the base chat room fragment and receives its own view clicks, forwarding any it does not
 * handle to the base onClick.
 */
public class ChatRoom4AuctionFragment extends ChatRoomFragment implements View.OnClickListener{

    /**
     * At most one taken dialog is tracked; showTakenDialog dismisses any previous one before
     * creating a new one.
     */
    public AuctionTakenDialogFragment takenDialog;
    /**
     * Replaced rather than reused: every path that opens a set dialog first dismisses and clears
     * the old one if present.
     */
    public AuctionSetDialogFragment setDialog;

    /**
     * Overlay container for result and countdown animations; shown when an animation starts and
     * hidden when it ends.
     */
    public RelativeLayout animLayout;
    public ImageView animView;
    public TextView auctionRuleView;

    /**
     * Holds the result titles and avatars; hidden for the countdown and shown 1200 ms into a
     * success or failure animation.
     */
    public LinearLayout contentLayout3;

    /**
     * Looked up once in initWidgets; the animation end handlers only hide the overlay when both
     * avatars are non-null.
     */
    public ImageView leftAvatarView, rightAvatarView;
    public TextView titleView1, titleView2, titleView3;

    @Override
    public int getResourceId() {
        // Supplies the auction layout that the base class inflates.
        return R.layout.activity_chat_room_4_auction;
    }


    @Override
    public boolean isInPkMode() {
        // Returns true unconditionally, whatever the room state.
        return true;
    }


    @Override
    public void initWidgets() {
        // Runs first so the base class can bind its own views before the auction-specific ones are
        // looked up.
        super.initWidgets();

        TextView textView = (TextView) findViewById(R.id.auction_rule);
        // The rule link is optional in the layout: its click handler and field are set only when
        // the view exists.
        if(textView != null){
            textView.setOnClickListener(this);
            this.auctionRuleView = textView;
        }

        this.animView = (ImageView) findViewById(R.id.mp4_anim);
        this.leftAvatarView = (ImageView) findViewById(R.id.iv_head_left);
        this.rightAvatarView = (ImageView) findViewById(R.id.iv_head_right);
        this.animLayout = (RelativeLayout) findViewById(R.id.rl_anim);
        this.contentLayout3 = (LinearLayout) findViewById(R.id.ll_content);
        this.titleView1 = (TextView) findViewById(R.id.tv_title_1);
        this.titleView2 = (TextView) findViewById(R.id.tv_title_2);
        this.titleView3 = (TextView) findViewById(R.id.tv_title_3);

        // These clicks reach onClick, which handles only the rule view itself and hands these ids
        // to the base onClick.
        this.leftAvatarView.setOnClickListener(this);
        this.rightAvatarView.setOnClickListener(this);
        this.titleView2.setOnClickListener(this);

    }

    @Override
    public void resetRoomBackground() {
        // Reads a stored background URL under "auction_bg", defaulting to an empty string when
        // none is saved.
        String url = SPHelper.readString("auction_bg","");

        // A stored URL is loaded with the auction drawable as fallback; otherwise the drawable is
        // loaded directly. Both branches skip work while backgroundImage is null.
        if(!StringUtils.isEmptyOrNullStr(url)){
            if(backgroundImage!=null){
                ChatRoomBgLoader.getInstance().loadUrl(backgroundImage, url, R.drawable.bg_chatroom_auction);
            }
        }else {
            if(backgroundImage!=null){
                ChatRoomBgLoader.getInstance().loadResource(backgroundImage, R.drawable.bg_chatroom_auction);
            }
        }
    }

    @Override
    public void onPermissionClick() {
        // The request is tied to the current top activity, so the callback may run after this
        // fragment is no longer visible.
        PermissionHelper.requestPermission(AppManager.getAppManager().topActivity(),new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean allow) {

                if (!allow) {
                    //没有权限则不执行其他操作
                    return;
                }

                // Acts only when the user is not already seated and room data with a room object
                // is present; otherwise a granted permission does nothing here.
                if (!ChatRoomManager.getInstance().isOnSeat() && ChatRoomManager.getInstance().getRoomData() != null
                        && ChatRoomManager.getInstance().getRoomData().getRoom() != null) {


                    // The room's id is what gets passed into AuctionSetDialogFragment.newInstance
                    // below.
                    long userId = ChatRoomManager.getInstance().getRoomData().getRoom().getId();

                    // Closes any set dialog still open so only one is ever shown.
                    if (setDialog != null) {
                        setDialog.dismissAllowingStateLoss();
                        setDialog = null;
                    }

                    if (AuctionManager.getInstance().getAuctionUser() != null){
                        // If the logged-in user is the current auction user, updateAuction is sent
                        // with -1 in its three value slots instead of opening the dialog; success
                        // is ignored and a non-null error message is toasted.
                        if(AuctionManager.getInstance().getAuctionUser().getId() == ValueOf.toLong(UserSession.getUserId())) {
                            ChatRoomApi.getInstance().updateAuction(null, ValueOf.toInt(Long.valueOf(roomId)), -1, -1, -1,
                                    new ApiRequest<>(null, data1 -> {}, e ->{
                            			if (e.getErrorMsg() != null) {
                                            ToastUtil.showToast(e.getErrorMsg());
                            			}
                                    }));
                        }else {
                            setDialog = AuctionSetDialogFragment.newInstance(userId);
                            setDialog.show(getChildFragmentManager(),"setDialog");
                        }
                    }else {
                        setDialog = AuctionSetDialogFragment.newInstance(userId);
                        setDialog.show(getChildFragmentManager(),"setDialog");
                    }
                }
            }
        });
    }

    @Override
    public void updateApplySeatButtons(int visiblity, boolean ownerIsMeOnAnotherDevice) {

        if(bottomToolsView2 != null){

            // Relabels the apply-seat button with the auction wording before applying the
            // visibility.
            bottomToolsView2.btnApplySeatVisible("参加",visiblity,ownerIsMeOnAnotherDevice);

        }

        if (actionButton != null) {
            // The hide rule from ChatRoomManager wins over the requested visibility.
            if (ChatRoomManager.shouldHideActionButton(ownerIsMeOnAnotherDevice)) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(visiblity);
            }

            // The down-seat icon appears only when both conditions hold, e.g. the owner on another
            // device while seated; every other combination shows the join icon.
            if(ownerIsMeOnAnotherDevice && ChatRoomManager.getInstance().isOnSeat() ) {

                actionButton.setBackgroundResource(R.drawable.ic_chatroom_down_seat_selector);
            }else {

                actionButton.setBackgroundResource(R.drawable.ic_chatroom_join_match_selector);

            }

        }



    }



    @Override
    public void updateMikeButtons(int index_audio, int index_video) {
        // Pure delegation: keeps the base behaviour unchanged for auction rooms.
        super.updateMikeButtons(index_audio, index_video);
    }


    @Override
    public void setSeatButtonsVisibility(int visiblity, boolean _hideView) {
        // Pure delegation to the base implementation.
        super.setSeatButtonsVisibility(visiblity, _hideView);
    }


    /**
     * Reached when the taken dialog is dismissed. It mirrors the branching in onPermissionClick,
     * but a successful update here also dismisses the taken dialog. It reads room data without a
     * null check, relying on showTakenDialog, which opens the taken dialog only when that data
     * exists.
     */
    private void openSetDialog() {
        if (setDialog != null) {
            setDialog.dismissAllowingStateLoss();
            setDialog = null;
        }
        if (AuctionManager.getInstance().getAuctionUser() != null){
            if(AuctionManager.getInstance().getAuctionUser().getId() == ValueOf.toLong(UserSession.getUserId())) {
                // Same -1 update as the permission flow; the success callback routes to
                // dismissTakenDialog.
                ChatRoomApi.getInstance().updateAuction(null, ValueOf.toInt(Long.valueOf(roomId)), -1, -1, -1,
                        new ApiRequest<>(null, data -> dismissTakenDialog(data), e ->{
                    if (e.getErrorMsg() != null) {
                        ToastUtil.showToast(e.getErrorMsg());
                    }
                }));
            }else {

                // The taken dialog is dismissed before the set dialog is shown so the two are not
                // stacked.
                if (takenDialog != null) {
                    takenDialog.dismissAllowingStateLoss();
                }
                setDialog = AuctionSetDialogFragment.newInstance(ChatRoomManager.getInstance().getRoomData().getRoom().getId());
                setDialog.show(getChildFragmentManager(),"setDialog");
            }
        }else {

            if (takenDialog != null) {
                takenDialog.dismissAllowingStateLoss();
            }
            setDialog = AuctionSetDialogFragment.newInstance(ChatRoomManager.getInstance().getRoomData().getRoom().getId());
            setDialog.show(getChildFragmentManager(),"setDialog");
        }
    }

    /**
     * The response data is ignored; only the taken dialog's presence matters.
     */
    private void dismissTakenDialog(Object data) {

        if (takenDialog != null) {
            takenDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onBroadcastCmd(CMD17104 cmd) {

        try{
            if(brocastView != null){
                // Pushes the broadcast banner down by 28 dp; a cast failure or missing params is
                // printed and swallowed.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) brocastView.getLayoutParams();
                layoutParams.topMargin = DeviceUtils.dip2px(28);
                brocastView.setLayoutParams(layoutParams);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Placed in finally so the base broadcast handling runs even when the margin change
            // throws.
            super.onBroadcastCmd(cmd);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the rule link is handled here; it opens H5 page 19, and every other id goes to the
        // base handler.
        if(v.getId() == R.id.auction_rule){

            openH5Page(19);

        }else {
            super.onClick(v);
        }
        // Runs after either branch, so every click is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setRoomInfo(ChatRoomInfo roomInfo) {

        super.setRoomInfo(roomInfo);

        // Requests auction info for the room only when the info, presenter and room entity are all
        // present.
        if(roomInfo != null && null != presenter && null!=getRoomEntity() )
            presenter.requestAuctionInfo(getRoomEntity().getId());
    }

    /**
     * Empty body with no super call: seat exchange tips are dropped in this screen.
     */
    @Override
    public void onSeatExchangeTips(SeatExchangeTipsEntity tipsEntity) {

    }

    @Override
    public void onAuctionInfoLoaded(@NonNull AuctionInfoBean infoBean) {
        super.onAuctionInfoLoaded(infoBean);

        // Stored first because bids and hot-number refreshes later read the state from
        // AuctionManager rather than from this bean.
        AuctionManager.getInstance().setAuctionInfo(infoBean);
        if(getSeatsLayout4Auction()!=null){

            // The bean's integer sale state is turned into the enum before the seats are redrawn.
            AuctionSaleState state = AuctionSaleState.fromState(infoBean.getSaleState());
            getSeatsLayout4Auction().refreshAuctionInfo(state,infoBean);
        }
    }

    @Nullable
    public final SeatsLayout4Auction getSeatsLayout4Auction(){
        // Returns null whenever the seat adapter is absent or is not the auction layout, so every
        // caller null-checks the result.
        if(seatAdapter!=null && seatAdapter instanceof SeatsLayout4Auction){
            return (SeatsLayout4Auction) seatAdapter;
        }else {
            return null;
        }
    }

    @Override
    public void rebuildSeatsLayout() {
        // Destroys the previous adapter before replacing it so two seat layouts never coexist.
        if (seatAdapter != null) {
            seatAdapter.destory();
            seatAdapter = null;
        }
        if (giftLayout != null) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }
        // The new layout takes the shared seatsLayout id and sits 80 dp below the top inside
        // giftLayout.
        seatAdapter = new SeatsLayout4Auction(getContext());
        ((SeatsLayout) seatAdapter).setId(R.id.seatsLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dp2px(80.0F);
        giftLayout.setLayoutParams(params);

        giftLayout.addView((SeatsLayout) seatAdapter);

        // Called after the view is added so the margin adjustment sees the new layout.
        adjustSeatBelowLineMargin();

    }

    @Override
    public void bindSeatListeners(){
        // Base listeners are bound first, then the auction-only ones: waiting seats open the taken
        // dialog and the auction callback starts a bid.
        super.bindSeatListeners();

        if(getSeatsLayout4Auction()!=null){
            getSeatsLayout4Auction().addOnWaitingAuctionClickListener(view -> showTakenDialog(view));
            getSeatsLayout4Auction().setOnAuctionCallback(view -> bidOnAuction(view));
        }
    }

    @Override
    public void onAuctionInfoUpdated(AuctionInfoBean chatAuctionTopic) {
        super.onAuctionInfoUpdated(chatAuctionTopic);
        // The incoming topic may be partial; the merged bean returned by AuctionManager is what
        // gets drawn.
        AuctionInfoBean infoBean = AuctionManager.getInstance().mergeInfoUpdate(chatAuctionTopic);

        if (getSeatsLayout4Auction() != null) {
            AuctionSaleState state = AuctionSaleState.fromState(infoBean.getSaleState());
            getSeatsLayout4Auction().refreshAuctionInfo(state, infoBean);
        }
    }

    @Override
    public void onSeatsChanged() {
        super.onSeatsChanged();
        // Sent after the base handling so receivers of the auction seat update see the new seats.
        BroadcastCenter.getInstance().action("ACTION_IM_CHAT_AUCTION_UPDATE_SEAT").broadcast();
    }

    @Override
    public void onAuctionStateChanged(AuctionInfoBean chatAuctionTopic) {
        super.onAuctionStateChanged(chatAuctionTopic);

        // Merges the change into the stored info; the redraw uses the merged bean but takes its
        // state from the incoming topic.
        AuctionInfoBean infoBean = AuctionManager.getInstance().mergeStateChange(chatAuctionTopic);

        AuctionSaleState state = AuctionSaleState.fromState(chatAuctionTopic.getSaleState());
        if(getSeatsLayout4Auction()!=null){
            getSeatsLayout4Auction().refreshAuctionInfo(state, infoBean);
        }

        // Compares by enum ordinal, so only the AuctionStart state plays the type 1 countdown
        // animation.
        if (chatAuctionTopic.getSaleState() == AuctionSaleState.AuctionStart.ordinal()) {
            showAuctionAnim("auction_cdown.webp", 1);
        }

    }

    @Override
    public void onSeatHotNumberChanged(SeatHotNumber hotNumber) {
        super.onSeatHotNumberChanged(hotNumber);

        // Hot numbers carry no auction info, so the stored bean is redrawn; nothing happens before
        // any info has been stored.
        AuctionInfoBean topic = AuctionManager.getInstance().getAuctionInfo();
        if (getSeatsLayout4Auction() != null && topic != null) {
            // Any exception from the state conversion or redraw is printed and swallowed so the
            // hot-number update itself is not interrupted.
            try {
                AuctionSaleState state = AuctionSaleState.fromState(topic.getSaleState());
                getSeatsLayout4Auction().refreshAuctionInfo(state, topic);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onAuctionResult(AuctionResultBean resultBean) {

        // Without a result or either avatar view nothing is shown.
        if(resultBean == null || leftAvatarView == null || rightAvatarView == null) return;

        // Result type 1 is a sale with buyer and seller, type 2 is an unsold lot; any other type
        // is ignored.
        if (resultBean.getResult_type() == 1) {

            // Both avatars are circle-cropped with the default avatar as placeholder while
            // loading.
            ImageRequestBuilder builder = ImageLoader2.load(resultBean.getSellerAvatar()).request();
            builder.setPlaceholder(R.drawable.default_avatar);
            builder.circleCrop();
            builder.build().into(leftAvatarView);

            ImageRequestBuilder builder1 = ImageLoader2.load(resultBean.getBuyerAvatar()).request();
            builder1.setPlaceholder(R.drawable.default_avatar);
            builder1.circleCrop();
            builder1.build().into(rightAvatarView);

            // The formatted string is parsed as HTML, so the colour, seller and buyer values are
            // inserted into markup before display.
            String text1 = ResUtil.getString(R.string.a_08190, resultBean.getColor(),
                    resultBean.getSeller_name(), resultBean.getBuyer_name());

            if(titleView1!=null){
                titleView1.setText(Html.fromHtml(text1));
                titleView1.setVisibility(View.VISIBLE);
            }

            // The relation line reads as relation text, a middle dot, then the formatted day
            // count; it is skipped when the relation type yields no bean.
            AuctionRelationBean bean = AuctionRelationBean.getRelationByRelType(resultBean.getRelType());
            if (bean != null) {
                String time = ResUtil.getString(R.string.a_08186, resultBean.getDays());

                if(titleView2!=null){
                    titleView2.setVisibility(View.VISIBLE);
                    titleView2.setText(bean.getRelTypeText() + "·" + time);
                }
            }

            if(titleView3!=null){
                titleView3.setVisibility(View.VISIBLE);
                titleView3.setText(resultBean.getJpz());
            }

            // Type 3 selects the success file and the paired avatar animation.
            showAuctionAnim("auction_success.webp", 3);
        } else if(resultBean.getResult_type() == 2){

            ImageRequestBuilder builder = ImageLoader2.load(resultBean.getSellerAvatar()).request();
            builder.setPlaceholder(R.drawable.default_avatar);
            builder.circleCrop();
            builder.build().into(leftAvatarView);

            // The unsold layout shows only the seller, so the buyer avatar and third title are
            // hidden.
            if(rightAvatarView!=null) rightAvatarView.setVisibility(View.GONE);

            if(titleView3!=null) titleView3.setVisibility(View.GONE);

            AuctionRelationBean bean = AuctionRelationBean.getRelationByRelType(resultBean.getRelType());

            if (bean != null) {
                String time = ResUtil.getString(R.string.a_08186, resultBean.getDays());
                if(titleView2!=null){


                    titleView2.setVisibility(View.VISIBLE);
                    titleView2.setText(bean.getRelTypeText() + "·" + time);
                }
            }

            if(titleView1!=null){

                titleView1.setVisibility(View.VISIBLE);
                // Fixed Chinese text for an unsold lot replaces the formatted title.
                titleView1.setText("遗憾流拍");
            }
            // Type 2 selects the failure file and the single-avatar animation.
            showAuctionAnim("auction_fail.webp", 2);

        }
    }

    private void bidOnAuction(View view) {
        AuctionSaleState state = AuctionManager.getInstance().getSaleState();

        // Bidding is allowed only for states strictly between None and AuctionFinished in enum
        // order, so reordering the enum changes which states accept bids.
        if (state.ordinal() > AuctionSaleState.None.ordinal() &&
                state.ordinal() < AuctionSaleState.AuctionFinished.ordinal()) {
            AuctionUser user = AuctionManager.getInstance().getAuctionUser();
            if (user != null) {

                // The gift panel receives a single preselected recipient built from the auction
                // user, with the id turned into a string.
                List<ChatRoomUserEntity> list = new ArrayList<>();
                ChatRoomUserEntity entity = new ChatRoomUserEntity();
                entity.setId(String.valueOf(user.getId()));
                entity.setAvatar(user.getAvatar());
                entity.setNickName(user.getName());
                entity.setSelected(true);
                list.add(entity);

                showGiftPanel(list, 0, 0L, "点击竞拍");

                // Set after the panel opens, and only when an auction user exists.
                AuctionManager.getInstance().setBidClicked(true);
            }
        }
    }

    @SensorsDataInstrumented
    private void showTakenDialog(View view) {
        // Any earlier taken dialog is closed first.
        if (takenDialog != null) {
            takenDialog.dismissAllowingStateLoss();
            takenDialog = null;
        }
        if (ChatRoomManager.getInstance().getRoomData() != null &&ChatRoomManager.getInstance().getRoomData().getRoom() != null) {
            takenDialog = AuctionTakenDialogFragment.newInstance(ChatRoomManager.getInstance().getRoomData().getRoom().getId(), 1);
            takenDialog.show(getChildFragmentManager(),"takenDialog");
            // The listener is attached after show; closing this dialog always chains into
            // openSetDialog.
            takenDialog.setDismissListener(new AuctionTakenDialogFragment.DismissListener() {
                @Override
                public void onDismiss() {
                    openSetDialog();
                }
            });
        }
        // Reports the seat click to analytics even when no dialog could be opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Type 1 plays resName as a countdown. Any other type ignores resName and chooses a file from
     * the type: 2 gives the failure file and any other value the success file. For example, type 2
     * uses auction_fail.webp with a 376 dp tall view placed 100 dp down.
     */
    public final void showAuctionAnim(String resName, final int type) {
        if (animLayout != null) {
            animLayout.setVisibility(View.VISIBLE);
        }
        // The countdown view spans the screen width, and applyAnimMode(1) then stretches it to the
        // full screen size.
        if (type == 1) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(DeviceUtils.getScreenWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (animView != null) {
                animView.setLayoutParams(params);
            }
            applyAnimMode(1);
            if (contentLayout3 != null) {
                contentLayout3.setVisibility(View.GONE);
            }

            // A locally cached copy of the file is preferred; an empty path falls back to the
            // bundled asset of the same name.
            String imgPath = ResourcePathUtil.getLocalPath(resName);
            if(StringUtils.isEmptyOrNullStr(imgPath)){
                imgPath = SourceWrapper.assets(resName);
            }
            ImageRequestBuilder builder = ImageLoader2.load(imgPath).request();
            // Plays once so that onAnimationEnd fires and the overlay is hidden.
            builder.setLoopCount(1);
            builder.build().intoWithCallback(animView, new ImageLoadCallback() {
                @Override
                public void onAnimationStart(Drawable drawable) {
                    super.onAnimationStart(drawable);
                }

                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);

                    // Overlay cleanup on end is skipped entirely if either avatar view is missing.
                    if (leftAvatarView != null && rightAvatarView != null) {

                        if (contentLayout3 != null) {
                            contentLayout3.setVisibility(View.GONE);
                        }

                        if (animLayout != null) {
                            animLayout.setVisibility(View.GONE);
                        }

                        leftAvatarView.clearAnimation();
                        leftAvatarView.invalidate();

                        rightAvatarView.clearAnimation();
                        rightAvatarView.invalidate();
                    }
                }
            });
        } else {

            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(DeviceUtils.getScreenWidth(), DeviceUtils.dip2px(376));

            params.topMargin = DeviceUtils.dip2px(100);
            if (animView != null) {
                animView.setLayoutParams(params);
            }

            String fileName = "auction_success.webp";
            // The placeholder drawable is paired with the chosen file name and is replaced along
            // with it.
            int startNum = R.drawable.auction_success;

            if (type == 3) {
                fileName = "auction_success.webp";
                startNum = R.drawable.auction_success;
            } else if (type == 2) {
                fileName = "auction_fail.webp";
                startNum = R.drawable.auction_fail;
            }

            AnimLoadBuilder animLoadBuilder = AnimLoadBuilder.create();
            animLoadBuilder.setFileName(fileName);
            animLoadBuilder.setLoopCount(1);
            // Runs for 3000 ms; the titles appear at 1200 ms and stay until the end handler hides
            // them.
            animLoadBuilder.setDuration(3000L);
            animLoadBuilder.setPlaceholder(startNum);
            animLoadBuilder.into(animView, new
                    ImageLoadCallback() {
                        @Override
                        public void onAnimationStart(Drawable drawable) {
                            super.onAnimationStart(drawable);

                            if (leftAvatarView != null) {
                                // The 1200 ms delay is posted on an avatar view so it runs on the
                                // UI thread after the animation has begun.
                                leftAvatarView.postDelayed(() ->  finishAnim(type), 1200L);
                            }
                        }

                        // Starts the avatar motion for the given type, then reveals the result
                        // titles.
                        private void finishAnim(int type) {
                            applyAnimMode(type);
                            if (contentLayout3 != null) {
                                contentLayout3.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            super.onAnimationEnd(drawable);

                            // Hides the titles and overlay and stops any avatar motion so the next
                            // result starts from a clean state.
                            if (leftAvatarView != null && rightAvatarView != null) {

                                if (contentLayout3 != null) {
                                    contentLayout3.setVisibility(View.GONE);
                                }

                                if (animLayout != null) {
                                    animLayout.setVisibility(View.GONE);
                                }

                                leftAvatarView.clearAnimation();
                                leftAvatarView.invalidate();

                                rightAvatarView.clearAnimation();
                                rightAvatarView.invalidate();
                            }
                        }
                    });
        }
    }

    /**
     * 动画上部分
     */
    public final void applyAnimMode(int type) {
        // Type 2 animates the seller avatar alone over 400 ms, type 3 animates both avatars
        // together, and any other value, such as the countdown's 1, resizes the animation view to
        // the full screen width and height.
        if (type == 2) {
            if (leftAvatarView != null) {//流拍
                ChatRoomAnimator.getInstance().animateSingle(leftAvatarView, 400L);
            }
        } else if (type == 3) {
            ChatRoomAnimator.getInstance().animatePair(leftAvatarView, rightAvatarView, 400L);
        } else {
            if (animView != null) {
                ViewGroup.LayoutParams layoutParams = animView.getLayoutParams();
                layoutParams.height = DeviceUtils.getScreenHeight();
                layoutParams.width = DeviceUtils.getScreenWidth();
                animView.setLayoutParams(layoutParams);
            }
        }
    }
}
