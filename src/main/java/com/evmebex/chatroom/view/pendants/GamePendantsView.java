/*
 * Shows a clickable game icon as a floating pendant inside a RelativeLayout parent.
 * showPendantView places it, fills the icon and makes it visible, and hiddenPendantView hides it.
 * Every constructor inflates the layout and makes this view the icon's click listener through
 * initView. showPendantView also stores the entity that onClick later reads, so a click before any
 * successful showPendantView call does nothing beyond the analytics hook.
 */
package com.evmebex.chatroom.view.pendants;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmebex.android.game.GamePendantEntity;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.widgets.avatar.IrregularImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import j.u.l.EventTracker;
import app.common.image.loader.ImageLoader2;

public class GamePendantsView extends RelativeLayout implements View.OnClickListener {

    /**
     * Comes from the inflated layout; both image loading and click handling go through this view.
     */
    private IrregularImageView gameIcon;

    /**
     * Set only by showPendantView, and only with a non-null entity; until then it stays null and
     * onClick acts on nothing.
     */
    private GamePendantEntity gamePendantEntity;

    public GamePendantsView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates with this view as the parent, so the inflated children become children of this
     * RelativeLayout, then looks up the icon and registers this view as its click listener.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.game_pendants_view_layout, this);
        gameIcon = findViewById(R.id.gameIcon);
        gameIcon.setOnClickListener(this);
        if(gamePendantEntity!=null&&!StringUtils.isEmptyOrNullStr(gamePendantEntity.getGameImg())&&gameIcon!=null){
            ImageLoader2.k(gamePendantEntity.getGameImg()).j(gameIcon);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the pendant takes no space in the parent layout;
     * showPendantView sets it VISIBLE again.
     */
    public void hiddenPendantView(){
        setVisibility(GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only clicks on the icon act here; clicks from any other view still reach the analytics
        // hook at the end.
        if (v.getId() == R.id.gameIcon) {
            ChatRoomNavigator navigator = AppManager2.s().q();
            // Needs both the object returned by AppManager2 and a stored entity; if either is null
            // the click has no effect besides the hook.
            if (navigator != null && gamePendantEntity != null) {
                // Passes the context, the entity's jump URL and a fixed source label to the
                // navigator, in that order.
                navigator.b(getContext(), gamePendantEntity.getJumpUrl(), "游戏挂件", null);

                // The tracker records the event name gameentrance plus the entity's game name and
                // ID under the keys gameName and gameID.
                EventTracker event = new EventTracker();
                event.j("gameentrance");
                event.d("gameName",gamePendantEntity!=null?gamePendantEntity.getGameName():"");
                event.d("gameID",gamePendantEntity!=null?gamePendantEntity.getGameID():"");
                event.h();
            }
        }
        // Runs for every click, whatever the branches above did.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Ignores a null entity and leaves position, visibility and the stored entity untouched.
     * Otherwise it stores the entity first, then sets the margin, shows the view and loads the
     * image only when the image string is non-empty. The cast needs RelativeLayout.LayoutParams
     * from the parent; a ClassCastException, or null params before the view is attached, is caught
     * and printed. In that case the view is not shown, though the entity is already stored.
     */
    public void showPendantView(int type,GamePendantEntity entity){
        if(entity==null){
            return;
        }
        this.gamePendantEntity = entity;
        try {
            // type picks the top margin in dp, which DensityUtil converts to px: 3 gives 155, 17
            // gives 50, 18 and 19 share 150, and any other value gives 79. For example, type 19
            // falls through into the 18 branch and gets 150dp.
            switch (type) {
                case 3:
                    ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = DensityUtil.dip2px(155);
                    break;
                case 18:
                case 19:
                    ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = DensityUtil.dip2px(150);
                    break;
                case 17:
                    ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = DensityUtil.dip2px(50);
                    break;
                default:
                    ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = DensityUtil.dip2px(79);
                    break;
            }
            setVisibility(VISIBLE);
            if(entity!=null&&!StringUtils.isEmptyOrNullStr(entity.getGameImg())&&gameIcon!=null){
                ImageLoader2.k(entity.getGameImg()).j(gameIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public GamePendantsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GamePendantsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GamePendantsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
}
