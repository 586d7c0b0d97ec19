/*
 * Runs the singing hall room screen: it installs its own seat layout and stored background, and
 * opens the song sheet route when someone is on a seat. It also shows song requests addressed to
 * the current user one at a time. Y appends each such request to songQueue, and updateSongTip
 * shows the head of the queue in songTipText. Tapping that text removes the head and shows the
 * next request. applyRoomInfo schedules a one-shot RxTimer that opens the song sheet through
 * SongSheetManager unless RoomStateHelper.isReady turns true first, and teardown cancels that
 * timer.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.RxTimer;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UrlEncodeUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomVodBean;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.widgets.SeatsLayout4SingingHall10;

import app.core.user.UserSession;
import app.core.chatroom.feature.song.SongSheetManager;
import app.core.chatroom.background.ChatRoomBgLoader;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.manager.RoomStateHelper;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.base.common.utils.display.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

public class ChatRoom4SingingHall10Fragment extends ChatRoomFragment {

    public TextView requestSongButton;
    public TextView songTipText;

    /**
     * Requests addressed to the current user, oldest first; Y creates the list lazily and taps on
     * the tip trim it from the front.
     */
    public List<ChatRoomVodBean> songQueue = null;
    /**
     * Pending song-sheet timer from applyRoomInfo; at most one is kept, replaced on each call and
     * cancelled in destory and onDestroyView.
     */
    public RxTimer refreshTimer = null;
    /**
     * Last myselfAtSeatList value from updateSeatView; when it is true, an empty queue brings
     * newMsgTipView back.
     */
    public boolean panelShown = false;

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_singing_hall_10;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        requestSongButton = (TextView) findViewById(R.id.tv_request_song);
        songTipText = (TextView) findViewById(R.id.vod_song_tip_text);

        // Taps on both views are routed to onViewClick.
        setOnClickListener(this.requestSongButton, this.songTipText);
    }

    @Override
    public void resetRoomBackground() {
        // A stored ten_song_bg URL overrides the base background; an empty value falls back to the
        // base logic.
        String resUrl = SPHelper.readString("ten_song_bg", "");
        if (!StringUtils.isEmptyOrNullStr(resUrl)) {
            if (backgroundImage != null) {
                ChatRoomBgLoader.getInstance().loadImage(backgroundImage, resUrl, R.drawable.bg_chatroom_background_default);
            }
            return;
        }
        super.resetRoomBackground();
    }

    @Override
    public void updateSeatView(View selectedButton, boolean myselfAtSeatList, boolean micOverUsed) {
        super.updateSeatView(selectedButton, myselfAtSeatList, micOverUsed);
        this.panelShown = myselfAtSeatList;
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();

        if (id == R.id.tv_request_song) {
            this.openSongSheet();
        } else if (id == R.id.vod_song_tip_text) {
            // A tap on the tip dismisses the request shown and reveals the next one, if any.
            if (this.songQueue != null && this.songQueue.size() > 0) {
                this.songQueue.remove(0);
                this.updateSongTip();
            }
        }
    }

    public final void updateSongTip() {
        // A null or empty queue hides the tip, and restores the new-message tip only when
        // panelShown is true.
        if (this.songQueue == null || this.songQueue.size() <= 0) {
            if (this.songTipText != null) {
                this.songTipText.setVisibility(View.GONE);
            }
            if (this.panelShown && this.newMsgTipView != null) {
                this.newMsgTipView.setVisibility(View.VISIBLE);
            }
        } else {
            // Only the head is shown, and the new-message tip is hidden so the two never appear
            // together. Example: unit U and song S give 有人@你 并点了U《S》.
            ChatRoomVodBean detail = this.songQueue.get(0);
            if (detail != null) {
                if (this.newMsgTipView != null) {
                    this.newMsgTipView.setVisibility(View.GONE);
                }
                if (this.songTipText != null) {
                    this.songTipText.setVisibility(View.VISIBLE);
                    String topTipContent = "有人@你 并点了" + detail.getUnit() + "《" + detail.getSong() + "》";
                    this.songTipText.setText(topTipContent);
                }
            } else {
                // A null head hides the tip but stays in the queue.
                if (this.songTipText != null) {
                    this.songTipText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void rebuildSeatsLayout() {
        if (this.seatAdapter != null) {
            this.seatAdapter.destory();
            this.seatAdapter = null;
        }
        if (giftLayout != null) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }
        this.seatAdapter = new SeatsLayout4SingingHall10(getContext());
        if (this.seatAdapter != null) {
            ((SeatsLayout4SingingHall10) this.seatAdapter).setId(R.id.seatsLayout);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Here the params place giftLayout 60dp down from the top of its parent, with no rule
            // tying it to another view.
            layoutParams.topMargin = DensityUtil2.dp2px(60);
            if (giftLayout != null) {
                giftLayout.setLayoutParams(layoutParams);
                giftLayout.addView((SeatsLayout4SingingHall10) this.seatAdapter);
            }
            adjustSeatBelowLineMargin();
        }
    }

    public final void openSongSheet() {
        List<ChatRoomUserEntity> seatUsers = ChatRoomManager.getInstance().getSeatUsers();
        // The song sheet opens only when the manager reports seat users; otherwise a toast says
        // that no one is seated.
        if (seatUsers != null && seatUsers.size() > 0) {
            long roomId = ChatRoomManager.getInstance().getRoomId();
            String title = "";
            if (getRoomEntity() != null) {
                title = getRoomEntity().getTitle();
            }
            // The route string embeds roomId, the room type and the URL-encoded title as JSON
            // fields, with containInput set to true; the title stays empty when there is no room
            // entity.
            String act = "laoyuegou://floatRNView?result={\"routeName\":\"SONG_SHEET\",\"json\":{\"roomId\":" + roomId + ",\"chatroomType\":\"" + ChatRoomManager.getInstance().getChatRoomType() + "\",\"chatroomName\":\"" + UrlEncodeUtils.encodeStr(title) + "\",\"containInput\":true}}";
            ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
            if (navigator != null) {
                navigator.navigate(AppManager.getAppManager().topActivity(), act, "", null);
            }
        } else {
            ToastUtil.s("麦上无艺人，暂不支持点唱哦");
        }

        // Tracked on every call, whether or not the sheet opened.
        trackRoomOperation("快速点歌");
    }

    /**
     * 打开点歌
     */
    public static void openSongSheetFor(ChatRoom4SingingHall10Fragment fragment) {
        // Gives the timer's anonymous action a way to call the instance method on an explicit
        // fragment.
        fragment.openSongSheet();
    }

    @Override
    public boolean canUseMic() {
        return true;
    }

    @Override
    public void destory() {
        super.destory();

        // The null check makes it harmless to run both this and onDestroyView.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * 接收点歌成功通知
     */
    @Override
    public void Y(final ChatRoomVodBean vodBean) {
        super.Y(vodBean);
        if (vodBean == null) {
            return;
        }
        // Requests whose owner id is not the logged-in uid are ignored.
        if (vodBean.getOwnerId() != UserSession.getUid()) {
            // 不是点给我的
            return;
        }

        if (this.songQueue == null) {
            this.songQueue = new ArrayList<>();
        }

        // Appending at the tail while the tip shows the head gives first-in, first-out order.
        this.songQueue.add(vodBean);
        updateSongTip();
    }

    @Override
    public void applyRoomInfo(ChatRoomInfo roomInfo) {
        super.applyRoomInfo(roomInfo);

        // Nothing is scheduled once RoomStateHelper.isReady is true; fast mode shortens the wait
        // from 5000 ms to 2000 ms.
        if (!RoomStateHelper.isReady) {
            long delay = 5000L;
            if (SongSheetManager.isFastMode) {
                delay = 2000L;
            }

            // Any earlier timer is cancelled, so repeated room info leaves just one pending run.
            if (this.refreshTimer != null) {
                this.refreshTimer.cancel();
                this.refreshTimer = null;
            }

            this.refreshTimer = new RxTimer();
            this.refreshTimer.delay(delay, new RxTimer.RxAction() {
                @Override
                public void complete() {
                    // Readiness is checked again when the timer fires, because it may change
                    // during the delay.
                    if (RoomStateHelper.isReady) {
                        return;
                    }
                    // runSongSheet is passed as the callback that opens the sheet.
                    SongSheetManager.getInstance().showSongSheet(ChatRoom4SingingHall10Fragment.this, this::runSongSheet);
                }

                @Override
                public void next(long number) {

                }

                private void runSongSheet() {
                    ChatRoom4SingingHall10Fragment.openSongSheetFor(ChatRoom4SingingHall10Fragment.this);
                }
            });
        }
    }

}
