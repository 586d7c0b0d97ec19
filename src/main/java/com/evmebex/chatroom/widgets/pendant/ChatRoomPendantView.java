/*
 * Shows chat-room pendants as a paged, auto-turning banner and routes their jump links. Callers
 * pass the room id, noble count and click listener through setRoomInfo. They then feed play
 * pendants with bindData and task pendants with bindTaskData, and both rebuild the pages from
 * mMixPendants with tasks ahead of play items. A tap hands the item and its jump URL to the
 * listener, and getWebViewAction turns such a URL into either a route launch or a plain URL open.
 */
package com.evmebex.chatroom.widgets.pendant;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evmebex.android.common.entity.ComJsonEntity;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.PlayChatPendant;
import com.evmebex.widgets.banner.ConvenientBanner;

import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.core.user.UserSession;
import app.core.chatroom.holder.PendantHolder;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.router.TrackEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ChatRoomPendantView extends ConvenientBanner {

    /**
     * Latest play pendants, kept so that a later task bind can append them after the tasks.
     */
    private List<PlayChatPendant> mPlayPendants = new ArrayList<>();/*玩法挂件数据*/
    /**
     * The list actually shown; the click handler captures this same reference, so each rebind
     * changes what later taps resolve against.
     */
    private List<PlayChatPendant> mMixPendants = new ArrayList<>();/*混合数据*/
    private PendantClickListener pendantViewListener;
    private long roomId,nobleNum;

    public ChatRoomPendantView(Context context) {
        super(context);
    }

    public ChatRoomPendantView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomPendantView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_banner_viewpager_4_chat_room;
    }

    /**
     * Ignores taps when the list is empty or the item has no jump URL; the position is used as the
     * banner gives it, without a range check.
     */
    private void handlePendantClick(List data, int position) {
        if (!((data != null && data.size() > 0))) {
            return;
        }
        PlayChatPendant playChatPendant = (PlayChatPendant) data.get(position);
        String action = playChatPendant.getJump_url();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (null != pendantViewListener) {
            pendantViewListener.onPendantClick(playChatPendant, action);
        }

    }

    private void internalConfigPages(final List<PlayChatPendant> data) {
        setPages(() -> new PendantHolder(), data)
                .setViewPagerSize(ResUtil.getDimens(getContext(), R.dimen.dp_72), ResUtil.getDimens(getContext(), R.dimen.dp_88))
                .setPageIndicator(new int[]{R.drawable.ic_pendant_page_indicator, R.drawable.ic_pendant_page_indicator_focused}, 8)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(position -> handlePendantClick(data, position));
        // With a single item, looping, swiping and the dot indicator are all switched off, though
        // turning is still started; two or more items enable all three.
        final boolean canLoop = data.size() > 1;
        setCanLoop(canLoop);
        setManualPageable(canLoop);/*当item为1时候不要滑动*/
        setPointViewVisible(canLoop);
        // start turning
        startTurning(3000);
    }

    /**
     * Replaces the play pendants and resets the shown list to them alone, dropping any task items
     * bound earlier; a null or empty list hides the whole view.
     */
    public void bindData(List<PlayChatPendant> pendantList) {
        if (pendantList != null && pendantList.size() > 0) {
            setVisibility(VISIBLE);
            mPlayPendants.clear();
            mPlayPendants.addAll(pendantList);
            mMixPendants.clear();
            mMixPendants.addAll(mPlayPendants);
            internalConfigPages(mMixPendants);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Shows tasks first, then the stored play pendants, so tasks [T1] with play [P1, P2] give [T1,
     * P1, P2]. A null or empty task list changes nothing and leaves visibility as it was.
     */
    public void bindTaskData(List<PlayChatPendant> taskList) {
        if (taskList != null && taskList.size() > 0) {
            setVisibility(VISIBLE);
            mMixPendants.clear();
            mMixPendants.addAll(taskList);
            mMixPendants.addAll(mPlayPendants);
            internalConfigPages(mMixPendants);
        }
    }

    public synchronized ComJsonEntity getRnJson(String url) {
        try {
            if (!StringUtils.isEmptyOrNullStr(url)) {
                url = URLDecoder.decode(url, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ComJsonEntity comJsonEntity = new ComJsonEntity();
        if (url != null && url.startsWith("evmebex://enterRNView")) {
            try {
                String rnStr = url.substring(url.lastIndexOf("result=") + 7);
                comJsonEntity = GSON.create().data(rnStr).getSync(ComJsonEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return comJsonEntity;
    }

    /**
     * An empty route name means a plain link: TrackEvent gets the first chance, and the navigator
     * opens it only when that returns false.
     */
    public void getWebViewAction(String webViewAction) {
        // 解析url,调用相应的RN页面
        ComJsonEntity rnJson = getRnJson(webViewAction);
        if (null == rnJson) {
            return;
        }
        // 判断routeName
        String routeName = rnJson.getRouteName();
        if (StringUtils.isEmpty(routeName)) {
            if (!TrackEvent.handle(getContext(), webViewAction, null)) {
                ChatRoomNavigator f = AppManager2.getInstance().getNavigator();
                if (null != f) {
                    f.openUrl(webViewAction);
                }
            }
        } else {
            // Both noble entry routes are chosen again from room and user state: zero nobles and a
            // user at noble level 0 go to the join page, while nobleNum 0 with level 2 still goes
            // to the seat page. Launches carry the room id and current room params, and other
            // route names are ignored.
            if (routeName.equals("SCENE_NOBLE_JOIN") || routeName.equals("SCENE_NOBILITY_SEAT")) {
                if (nobleNum == 0 && UserSession.getNobleLevel() == 0) {//贵族数与身份level均为0
                    routeName = "SCENE_NOBLE_JOIN";
                } else {//其余情况,到座位页
                    routeName = "SCENE_NOBILITY_SEAT";
                }
                AppManager2.getInstance().getRnLauncher().launch(app.core.rn.intent.RnIntentFactory.create("", roomId+"", ChatRoomManager.getInstance().getRoomParam(), "", "3"), routeName);
            } else if (routeName.equals("SCENE_NOBILITY_PURCHASE")) {
                AppManager2.getInstance().getRnLauncher().launch(app.core.rn.intent.RnIntentFactory.create("", roomId+"", ChatRoomManager.getInstance().getRoomParam(), "", "3"), routeName);
            }
        }

    }

    /**
     * Call before getWebViewAction or any tap, since routing reads roomId and nobleNum and clicks
     * go to this listener.
     */
    public void setRoomInfo(long roomId,long nobleNum, PendantClickListener pendantViewListener){
        this.pendantViewListener = pendantViewListener;
        this.roomId = roomId;
        this.nobleNum = nobleNum;
    }

    /**
     * 点击事件回调
     */
    public interface PendantClickListener {
        void onPendantClick(PlayChatPendant pendant, String jumpUrl);
    }

}
