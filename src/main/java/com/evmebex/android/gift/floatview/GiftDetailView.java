/*
 * Shows a detail strip for the selected gift, built from up to four float panels inside a
 * ViewFlipper: a tip panel, a level-upgrade panel, a big-gift panel fed by an asynchronous lookup,
 * and an assemble panel. updateDetailLayout resets everything, registers for "giftLevelUpgrade"
 * broadcasts, records currentGiftId and then adds panels according to the tip text, cached level
 * data and the action codes on the entity. Level upgrades arriving later through the receiver go
 * to updateLeveDetailLayout. Whenever a path decides whether the strip is shown, it broadcasts
 * that choice under "gift_detailview_show". Flipping at 3 s per panel starts only on the
 * level-data paths, and only when the tip or big-gift panel is also visible.
 */
package com.evmebex.android.gift.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.R;
import com.evmebex.android.gift.bean.GiftDear;
import com.evmebex.android.gift.bean.GiftLevel;
import com.evmebex.android.lib.broadcast.BroadcastCenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.base.common.gift.listener.GiftDetailViewListener;
import app.base.gift.module.data.TrackEvent;
import lib.common.gift.panel.state.GiftPanelStateManager;

public class GiftDetailView extends RelativeLayout {

    private ViewFlipper viewFlipper;
    private GiftFloatNormalView floatNormalView;
    private GiftFloatUpgradeView floatUpgradeView;
    private GiftFloatBigGiftView floatBigGiftView;
    private GiftFloatAssembleView floatAssembleGiftView;

    /**
     * 当前礼物的id，用于筛选亲密度查询结果
     */
    private long currentGiftId =0l;

    /**
     * Tracks whether broadcastReceiver is currently registered with BroadcastCenter, so that
     * destroyView unregisters at most once per registration.
     */
    private boolean receiverRegistered = false;

    public GiftDetailView(Context context) {
        super(context);
        initUI(context);
    }

    public GiftDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public GiftDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public GiftDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    /**
     * Every constructor calls this, so the flipper and all four panels are bound once per
     * instance. The layout is inflated straight into this view.
     */
    private void initUI(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.gift_detail_view_layout, this, true);

        viewFlipper = view.findViewById(R.id.float_viewflipper);
        floatNormalView = view.findViewById(R.id.gift_float_normal);
        floatUpgradeView = view.findViewById(R.id.gift_float_upgrade);
        floatBigGiftView = view.findViewById(R.id.gift_float_biggift);
        floatAssembleGiftView = view.findViewById(R.id.gift_float_assemble);
    }

    private boolean isAssembleGift(GiftEntity entity) {
       // A gift counts as assemble when its action list contains 40; a null entity or a null list
       // gives false.
       return entity != null && entity.getActionList() != null &&  entity.getActionList().contains(40);
    }

    /**
     * 是否是亲密度加成相关的礼物
     */
    private boolean isDearGift(GiftEntity entity) {
        // A null entity or a null action list gives false rather than throwing.
        return entity != null && entity.getActionList() != null && entity.getActionList().contains(31);
    }

    /**
     * 查询并更新亲密度加成相关的礼物
     */
    private void updateDearGiftDetailLayout(long giftId) {

        // The reply comes back through the observer after this method has returned, so the final
        // visibility check in updateDetailLayout cannot see the big-gift panel; onNext makes the
        // view visible and broadcasts for itself.
        TrackEvent.getInstance().requestGiftDear(   null,giftId, new Observer<GiftDear>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GiftDear giftDear) {
                // The upgrade and normal panels are removed only for a reply matching
                // currentGiftId.
                if (viewFlipper != null && giftDear != null && currentGiftId == giftDear.getGift_id()) {
                    viewFlipper.clearFocus();
                    viewFlipper.stopFlipping();
                    if (floatUpgradeView != null) {
                        floatUpgradeView.setVisibility(GONE);
                        viewFlipper.removeView(floatUpgradeView);
                    }
                    if (floatNormalView != null) {
                        floatNormalView.setVisibility(GONE);
                        viewFlipper.removeView(floatNormalView);
                    }
                }
                // The big-gift panel is removed before it is added because addView throws if the
                // child already has a parent; this also makes it the flipper's last child, and
                // only one copy is ever added.
                if (giftDear != null && currentGiftId == giftDear.getGift_id()) {
                    giftDear.toString();
                    if (floatBigGiftView != null) {
                        viewFlipper.removeView(floatBigGiftView);
                        viewFlipper.addView(floatBigGiftView);
                        floatBigGiftView.setVisibility(VISIBLE);
                        floatBigGiftView.updateDetailLayout(giftDear);
                        setVisibility(VISIBLE);
                        BroadcastCenter.getInstance().action("gift_detailview_show")
                                .put("gift_detailview_show", true)
                                .broadcast();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a failed lookup only the upgrade panel is taken out. The tip panel and the
                // view's own visibility stay as updateDetailLayout left them, and no show
                // broadcast is sent.
                if (viewFlipper != null) {
                    viewFlipper.clearFocus();
                    viewFlipper.stopFlipping();
                    if (floatUpgradeView != null) {
                        floatUpgradeView.setVisibility(GONE);
                        viewFlipper.removeView(floatUpgradeView);
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void updateAssembleGiftDetailLayout(GiftEntity entity) {
        // Empties the flipper first, so an assemble gift shows only the assemble panel even if the
        // tip or upgrade panel was added earlier in updateDetailLayout.
        if (viewFlipper != null) {
            viewFlipper.clearFocus();
            viewFlipper.stopFlipping();
            viewFlipper.removeAllViews();
        }
        // Without assemble config the flipper stays empty and nothing is broadcast from here.
        if (entity != null && entity.getConfigAssemble() != null) {
            if (floatAssembleGiftView != null) {
                viewFlipper.addView(floatAssembleGiftView);
                floatAssembleGiftView.setVisibility(VISIBLE);
                floatAssembleGiftView.updateDetailLayout(entity);
                setVisibility(VISIBLE);
                BroadcastCenter.getInstance().action("gift_detailview_show")
                        .put("gift_detailview_show", true)
                        .broadcast();
            }
        }
    }

    /**
     * This unregisters the receiver that updateDetailLayout registers. Because hiddenAllViews
     * calls it first, each new updateDetailLayout starts with no registration left over.
     */
    public void destroyView() {
        // The flag check makes a second call a no-op.
        if (receiverRegistered) {
            BroadcastCenter.getInstance().unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Sets every panel to GONE and empties the flipper but leaves this view's own visibility
     * unchanged. It also unregisters the receiver, so level upgrades are ignored until
     * updateDetailLayout runs again.
     */
    public void hiddenAllViews() {
        destroyView();
        if (floatNormalView != null) {
            floatNormalView.hiddenAllViews();
            floatNormalView.setVisibility(GONE);
        }
        if (floatUpgradeView != null) {
            floatUpgradeView.hiddenAllViews();
            floatUpgradeView.setVisibility(GONE);
        }
        if (floatBigGiftView != null) {
            floatBigGiftView.hiddenAllViews();
            floatBigGiftView.setVisibility(GONE);
        }
        if (floatAssembleGiftView != null) {
            floatAssembleGiftView.hiddenAllViews();
            floatAssembleGiftView.setVisibility(GONE);
        }
        if (viewFlipper != null) {
            viewFlipper.clearFocus();
            viewFlipper.stopFlipping();
            viewFlipper.removeAllViews();
        }
    }

    /**
     * Only the tip and assemble panels receive the listener; the upgrade and big-gift panels are
     * not given one here.
     */
    public void setGiftDetailViewListener(GiftDetailViewListener giftDetailViewListener) {
        if (floatNormalView != null) {
            floatNormalView.setGiftDetailViewListener(giftDetailViewListener);
        }
        if (floatAssembleGiftView != null) {
            floatAssembleGiftView.setGiftDetailViewListener(giftDetailViewListener);
        }
    }

    /**
     * The order matters: reset, register, set currentGiftId, then add the tip panel, the upgrade
     * panel, start the dear lookup and apply the assemble layout. The assemble step clears the
     * flipper, so it must run after the others for its panel to stand alone.
     */
    public void updateDetailLayout(GiftEntity entity , long giftId, String actTitle,
                                   String actContent, String actJumpUrl, String actImageUrl) {
        // Starting from GONE panels and an empty flipper is what lets the final visibility test
        // reflect only this call's choices.
        hiddenAllViews();
        BroadcastCenter.getInstance()
                .registerReceiver(broadcastReceiver,
                        "giftLevelUpgrade");
        receiverRegistered = true;
        // Set before the dear lookup starts so its reply can be matched against this gift.
        currentGiftId = giftId;

        // A title on its own is not enough: for example, actTitle "A" with an empty actContent and
        // a null actJumpUrl skips the tip panel.
        if (!TextUtils.isEmpty(actContent) || !TextUtils.isEmpty(actJumpUrl)) { //Tip是否符合展示条件, 不符合展示条件就隐藏
            if (viewFlipper != null && floatNormalView != null) {
                viewFlipper.addView(floatNormalView);
                floatNormalView.setVisibility(VISIBLE);
                floatNormalView.updateDetailLayout(actTitle, actContent, actJumpUrl, actImageUrl);
            }
        }
        // Level data comes from the panel state cache for this giftId; no entry means no upgrade
        // panel.
        GiftLevel levelData = GiftPanelStateManager.getInstance().getGiftLevel(giftId);
        if (levelData != null) { //礼物等级数据, 如果无数据会隐藏
            if (viewFlipper != null) {
                if (floatUpgradeView != null) {
                    viewFlipper.addView(floatUpgradeView);
                    floatUpgradeView.setVisibility(VISIBLE);
                    floatUpgradeView.updateDetailLayout(levelData);
                }
                if (floatNormalView != null && floatNormalView.getVisibility() == VISIBLE) { //如果两个均显示才启用轮播
                    // Each panel stays on screen for 3000 ms before the flipper advances.
                    viewFlipper.setFlipInterval(3000);
                    viewFlipper.startFlipping();
                } else if (floatBigGiftView != null && floatBigGiftView.getVisibility() == VISIBLE){
                    viewFlipper.setFlipInterval(3000);
                    viewFlipper.startFlipping();
                }
            }
        }
        // Only starts the asynchronous lookup; any big-gift panel appears later, in onNext.
        if (isDearGift(entity)) {
            updateDearGiftDetailLayout(giftId);
        }

        // Runs after the level step and removes every panel from the flipper before adding the
        // assemble panel.
        if (isAssembleGift(entity)) {
            updateAssembleGiftDetailLayout(entity);
        }

        // Decides visibility from the four panels' visibility flags. For example, with no tip
        // text, no cached level and neither a dear nor an assemble gift, all four are GONE, so the
        // strip hides and broadcasts false.
        if (floatUpgradeView.getVisibility() == GONE &&
                floatNormalView.getVisibility() == GONE &&
                floatBigGiftView.getVisibility() == GONE &&
                floatAssembleGiftView.getVisibility() == GONE) {
            setVisibility(GONE);
            BroadcastCenter.getInstance().action("gift_detailview_show")
                    .put("gift_detailview_show", false)
                    .broadcast();
        } else {
            setVisibility(VISIBLE);
            BroadcastCenter.getInstance().action("gift_detailview_show")
                    .put("gift_detailview_show", true)
                    .broadcast();
        }
    }

    /**
     * Called by the receiver with an upgraded level. It puts the upgrade panel back as the
     * flipper's last child and broadcasts true, but it never changes this view's own visibility.
     */
    public void updateLeveDetailLayout(GiftLevel levelData) {
        if (viewFlipper != null) {
            viewFlipper.clearFocus();
            viewFlipper.stopFlipping();
            if (floatUpgradeView != null) {
                // The panel is removed first because addView throws when the child already has a
                // parent.
                viewFlipper.removeView(floatUpgradeView);
            }
        }
        if (levelData != null) {
            if (viewFlipper != null) {
                if (floatUpgradeView != null) {
                    viewFlipper.addView(floatUpgradeView);
                    floatUpgradeView.setVisibility(VISIBLE);
                    floatUpgradeView.updateDetailLayout(levelData);
                    BroadcastCenter.getInstance().action("gift_detailview_show")
                            .put("gift_detailview_show", true)
                            .broadcast();
                }
                // Flipping restarts only when the tip or big-gift panel is also visible; with the
                // upgrade panel alone the flipper stays still.
                if (floatNormalView != null && floatNormalView.getVisibility() == VISIBLE) { //如果两个均显示才启用轮播
                    viewFlipper.setFlipInterval(3000);
                    viewFlipper.startFlipping();
                } else if (floatBigGiftView != null && floatBigGiftView.getVisibility() == VISIBLE){
                    viewFlipper.setFlipInterval(3000);
                    viewFlipper.startFlipping();
                }
            }
        }
    }

    /**
     * Registered only inside updateDetailLayout and only for "giftLevelUpgrade". It reads the
     * "giftLevel" parcelable extra and ignores intents that lack it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A null or empty action is ignored, which also keeps the equals call below off a null
            // reference.
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("giftLevelUpgrade")) {
                    final GiftLevel updatetAfterLevel
                            = intent.getParcelableExtra("giftLevel");
                    if (updatetAfterLevel != null) {
                        updateLeveDetailLayout(updatetAfterLevel);
                    }
                }
            }
        }
    };
}
