/*
 * A wedding-themed chat room screen built on the general chat room fragment. It swaps in a
 * marriage seat layout that shows a room heat number, a heat-level badge and a ring image. A
 * spinning music icon doubles as the background-music switch: startRotation and stopRotation tie
 * the icon's animation to playing or pausing the shared music player, and ChatRoomManager's paused
 * flag keeps the user's choice across mic, permission and mute events. Room info decides which
 * icons show and seeds a track list that supplies the next song when one finishes. A broadcast
 * receiver, alive between activity creation and view destruction, updates the ring image, and tip
 * messages open dialogs that can put on a ring or open a wear screen.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.WeddingEntity;
import com.evmebex.android.chatroom.WeddingRing;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogWeddingRank;
import com.evmebex.chatroom.cmd.bean.ChatRoomMarryTipsBean;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.widgets.SeatsLayout;
import com.evmebex.chatroom.widgets.SeatsLayout4Marry;
import com.evmebex.dialog.CommonDialog;

import app.core.music.MusicCallbacks;
import app.core.music.MusicPlayerManager;
import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.core.router.ChatRoomNavigator;
import app.core.user.UserSession;
import app.core.net.observer.LoadingObserver;
import app.core.chatroom.api.WeddingApi;
import app.core.chatroom.background.ChatRoomBgLoader;
import app.core.chatroom.music.playlist.TrackEvent;
import app.core.chatroom.manager.ChatRoomManager;
import app.base.common.utils.display.DensityUtil2;
import app.core.util.ListUtils2;
import app.common.image.loader.ImageLoader2;

public class ChatRoom4MarryFragment extends ChatRoomFragment {

    /**
     * Icon that both toggles background music and spins while music is on; hidden when the room
     * has no wedding background music.
     */
    public ImageView bgMusicView;
    /**
     * Hint view shown until the user has opened the play tips once; its visibility comes from a
     * stored per-user flag.
     */
    public View playTipsView;
    /**
     * Track list built once, from the first non-empty music list in room info; used only to pick
     * the next song after one completes.
     */
    public TrackEvent musicPlayer;
    /**
     * True while the icon spin runs; startRotation checks it so a second call neither starts a
     * second animation nor restarts playback.
     */
    public boolean isRotating;
    /**
     * True once a source has been handed to the player, so later starts call resume instead of
     * loading the source again; cleared on player errors and when the view is destroyed.
     */
    public boolean isMusicPlaying;
    /**
     * Kept so stopRotation can cancel the infinite animation.
     */
    public RotateAnimation rotateAnimation;

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_marry;
    }


    @Override
    public boolean isInPkMode() {
        // Always reports PK mode for this room type.
        return true;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        bgMusicView = (ImageView) findViewById(R.id.bgMusic4Marry);
        playTipsView = findViewById(R.id.view_play_tips);
        // The key includes the user id, so the hint state is kept per account on one device;
        // showRecommendRoomDialog writes true under the same key once the tips page is opened.
        boolean isPlayTips = SPHelper.readBoolean("isPlayTips_" + UserSession.getUserId(), false);
        if (playTipsView != null) {
            playTipsView.setVisibility(isPlayTips ? View.GONE : View.VISIBLE);
        }
        // Clicks on the music icon arrive in onViewClick.
        setOnClickListener(bgMusicView);
    }

    @Override
    public void refreshHotInfo() {
        super.refreshHotInfo();
        ChatRoomInfo roomInfo = getRoomInfo();
        if (roomInfo != null) {
            SeatsLayout4Marry seatsLayout4Marry = (SeatsLayout4Marry) seatAdapter;
            String roomHotNum = roomInfo.getRoomHot4Marry();
            ((TextView) seatsLayout4Marry.getTvHotNumber()).setText(roomHotNum);
            View view = seatsLayout4Marry.getViewMarryHot();
            int levels = roomInfo.getRoomHotLevel4Marry();
            // The badge URL ends with the heat level, so level 3 loads the image named 3.webp.
            ImageLoader2.load("https://cdn.example/wedding/hot/" + levels + ".webp").into((ImageView) view);
        }
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view.getId() == R.id.bgMusic4Marry) {
            toggleBgMusic();
        }
    }


    /**
     * Shows the ring image when the broadcast payload has showRing equal to 1; in every other case
     * it loads an empty URL in place of the ring image.
     */
    public BroadcastReceiver ringReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action even though the receiver is registered for this action only, and
            // ignores intents that carry no extras.
            if (!StringUtils.isEmptyOrNullStr(intent.getAction()) && intent.getAction().equals("action_wedding_ring")) {
                if (intent.getExtras() == null) return;
                WeddingRing ringEntity = intent.getExtras().getParcelable("wedding");
                if (ringEntity != null && ringEntity.getShowRing() == 1) {
                    loadRingImage(ringEntity.getRingImg());
                } else {
                    // Reached both for a missing payload and for any showRing other than 1, such
                    // as 0.
                    loadRingImage("");
                }
            }

        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister call in onDestroyView, so the receiver follows the lifetime
        // of the fragment's views.
        BroadcastCenter.getInstance().registerReceiver(ringReceiver, "action_wedding_ring");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player and clears both flags, so a recreated view starts stopped and its
        // first start loads the source afresh instead of resuming.
        MusicPlayerManager.release();
        isRotating = false;
        isMusicPlaying = false;
        BroadcastCenter.getInstance().unregisterReceiver(ringReceiver);
    }

    @Override
    public void applyRoomInfo(ChatRoomInfo info) {
        super.applyRoomInfo(info);
        // Skips everything when info is null or the seat layout has not been built yet.
        if (info != null && seatAdapter != null) {
            SeatsLayout4Marry seatsLayout4Marry = (SeatsLayout4Marry) seatAdapter;
            TextView tvHotNumber = (TextView) seatsLayout4Marry.getTvHotNumber();
            if (tvHotNumber != null) {
                String roomHotNum = info.getRoomHot4Marry();
                tvHotNumber.setText(roomHotNum);
            }
            View view = seatsLayout4Marry.getViewMarryHot();
            int levels = info.getRoomHotLevel4Marry();
            if (view != null) {
                ImageLoader2.load("https://cdn.example/wedding/hot/" + levels + ".webp").into((ImageView) view);
            }
            WeddingEntity weddingEntity = info.getWeddingEntity();
            // The ring is loaded only when isWedding is 1; other values leave the current ring
            // image as it is.
            if (weddingEntity != null && weddingEntity.isWedding() == 1) {
                String ringImg = info.getWeddingEntity().getRingImg();
                loadRingImage(ringImg);
            }
            // Only the first non-empty music list builds the track list; later lists are ignored
            // while musicPlayer is set.
            if (musicPlayer == null && ListUtils2.isNotEmpty(info.getMusics())) {
                musicPlayer = TrackEvent.of(info.getMusics());
            }
            // No wedding background music hides the icon; otherwise it is shown and, unless the
            // user paused music earlier, spinning and playback start.
            if (StringUtils.isEmptyOrNullStr(info.getBgMusic4Marry())) {
                if (bgMusicView != null) bgMusicView.setVisibility(View.GONE);
            } else {
                if (bgMusicView != null) bgMusicView.setVisibility(View.VISIBLE);
                // Repeated room-info updates do not restart playback, because startRotation
                // returns at once while already spinning.
                if (!ChatRoomManager.getInstance().isBgMusicPaused()) {
                    startRotation();
                }
            }
        }

    }

    /**
     * Replaces any existing seat layout with a fresh wedding layout placed inside giftLayout, 70
     * dp below its parent's top.
     */
    @Override
    public void rebuildSeatsLayout() {
        if (seatAdapter != null) {
            seatAdapter.destory();
            seatAdapter = null;
        }
        if (giftLayout != null) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }
        seatAdapter = new SeatsLayout4Marry(getContext());
        ((SeatsLayout) seatAdapter).setId(R.id.seatsLayout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil2.dp2px(70);
        if (giftLayout != null) {
            giftLayout.setLayoutParams(lp);
            giftLayout.addView((SeatsLayout) seatAdapter);
        }
        // Called last, once the new layout has been added to giftLayout.
        adjustSeatBelowLineMargin();
    }

    @Override
    public void bindSeatListeners() {
        super.bindSeatListeners();
        if (seatAdapter != null) {
            // Child clicks go to onSeatChildClick; the next line registers which children report
            // clicks, here the heat badge and the heat number.
            seatAdapter.setOnItemChildViewClickListener((view, position, seat) -> onSeatChildClick(view, position, seat));
            seatAdapter.addOnClickListener4Child(R.id.viewMarryHot, R.id.tv_hot_number);
        }
    }

    private void onSeatChildClick(View view, int position, Seat seat) {
        int viewId = view.getId();
        // Either heat view opens the ranking sheet, but only with a room loaded and outside the
        // fast-double-click window, so one double tap does not open two sheets.
        if ((viewId == R.id.viewMarryHot || viewId == R.id.tv_hot_number) && getRoomInfo() != null) {
            if (getRoomInfo().getRoom() != null) {
                if (!DoubleClickCheck.isFastDoubleClick()) {
                    BottomDialogWeddingRank bottomDialogWeddingRank = new BottomDialogWeddingRank();
                    Bundle bundle = new Bundle();
                    // The sheet reads the room id from its arguments under the key chatRoomId.
                    bundle.putLong("chatRoomId", getRoomInfo().getRoom().getId());
                    bottomDialogWeddingRank.setArguments(bundle);
                    bottomDialogWeddingRank.show(getChildFragmentManager(), "weddingDialog");
                }
            }
        }

    }

    @Override
    public void updateSeatState(boolean isDown) {
        super.updateSeatState(isDown);
        // When isDown is false the apply buttons are hidden with false; when true they are hidden
        // for roles 15, 10 and 11 and shown for any other role, both with true.
        if (!isDown) {
            updateApplySeatButtons(View.GONE, false);
        } else {
            int currentMode = ChatRoomManager.getInstance().getUserRole(UserSession.getUserId());
            if (currentMode == 15 || currentMode == 10 || currentMode == 11) {
                updateApplySeatButtons(View.GONE, true);
            } else {
                updateApplySeatButtons(View.VISIBLE, true);
            }
        }
    }

    @Override
    public void onBroadcastCmd(CMD17104 cmd17104) {
        try {
            // Moves the broadcast banner to 55 dp from the top; the finally block makes the base
            // handling run even if the cast or layout update throws.
            if (brocastView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) brocastView.getLayoutParams();
                layoutParams.topMargin = DeviceUtils.dip2px(55);
                brocastView.setLayoutParams(layoutParams);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onBroadcastCmd(cmd17104);
        }
    }

    @Override
    public void onSpeakerMuteChanged(boolean isMuted) {
        super.onSpeakerMuteChanged(isMuted);
        // Unmuting resumes music only if the user has not paused it and the room has wedding
        // music; muting pauses the player but leaves the paused flag and the spin untouched.
        if (!isMuted) {
            if (!ChatRoomManager.getInstance().isBgMusicPaused() && getRoomInfo() != null
                    && !StringUtils.isEmptyOrNullStr(getRoomInfo().getBgMusic4Marry())) {
                playOrResumeBgMusic();
            }
        } else {
            MusicPlayerManager.pause();
        }
    }

    @Override
    public void requestRecordPermission() {
        super.requestRecordPermission();
        // Requesting recording permission marks music as paused and stops both the spin and the
        // player.
        ChatRoomManager.getInstance().setBgMusicPaused(true);
        stopRotation();
    }

    @Override
    public void resetRoomBackground() {
        // Loads the wedding background drawable in place of the base room background.
        if (backgroundImage != null)
            ChatRoomBgLoader.getInstance().load(backgroundImage, R.drawable.bg_chatroom_background_marry);
    }

    // Background music cannot play while the user's own microphone is on.
    public final void toggleBgMusic() {
        // A seated user whose sound is not off gets a toast and music is forced off; otherwise the
        // spin flag decides, so spinning turns music off and not spinning turns it on, and the
        // paused flag in ChatRoomManager follows either way.
        Seat seat = ChatRoomManager.getInstance().getSeatByUserId(UserSession.getUserId());
        if (null != seat && seat.getUser() != null && !seat.getUser().isSoundOff()) {
            ToastUtil.s(R.string.chat_room_cannot_play_background_music_if_voice_on);
            ChatRoomManager.getInstance().setBgMusicPaused(true);
            stopRotation();
            return;
        }
        if (isRotating) {
            ChatRoomManager.getInstance().setBgMusicPaused(true);
            stopRotation();
        } else {
            ChatRoomManager.getInstance().setBgMusicPaused(false);
            startRotation();
        }
    }

    /**
     * The first call loads the wedding music URL from the current room info; later calls resume
     * the paused player.
     */
    public void playOrResumeBgMusic() {
        if (isMusicPlaying) {
            MusicPlayerManager.resume();
        } else {
            playBgMusic(getRoomInfo().getBgMusic4Marry());
            isMusicPlaying = true;
        }
    }

    public void startRotation() {
        if (isRotating) return;
        isRotating = true;
        // Builds an endless three-second linear spin around the icon's centre; fillAfter keeps the
        // last frame when the animation ends.
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        if (bgMusicView != null) {
            bgMusicView.setActivated(true);
            bgMusicView.startAnimation(rotateAnimation);
        }
        // Playback starts only when the volume is above 0, so at volume 0 the icon spins silently.
        if (ChatRoomManager.getInstance().getVolume() > 0) {
            playOrResumeBgMusic();
        }
    }

    public void stopRotation() {
        if (bgMusicView != null) {
            bgMusicView.setActivated(false);
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        // Dropping the animation and clearing the flag lets the next startRotation build a new
        // one; pausing the player here makes stopping both visual and audible.
        rotateAnimation = null;
        isRotating = false;
        MusicPlayerManager.pause();
    }


    public final void loadRingImage(String url) {
        // Both the adapter and its ring view are checked, so calls made before the seat layout
        // exists do nothing.
        if (seatAdapter != null && ((SeatsLayout4Marry) seatAdapter).getIvRing() != null) {
            ImageLoader2.load(url).into(((SeatsLayout4Marry) seatAdapter).getIvRing());
        }
    }

    public final void playBgMusic(String source) {
        // Plays the source once with looping off; when it completes, the listener fetches the next
        // URL from musicPlayer and calls this method again, which installs a fresh listener for
        // that track.
        final MusicPlayerManager musicManager = MusicPlayerManager.with(getContext());
        musicManager.setLooping(false);
        musicManager.play(source);
        musicManager.setListener(new MusicCallbacks.Listener() {
            @Override
            public void onError(String s) {
                // After a player error the spin stops and isMusicPlaying clears, so the next start
                // loads a source instead of resuming.
                stopRotation();
                isMusicPlaying = false;
            }

            @Override
            public void onComplete(boolean b) {
                // The next track is chosen only when the callback flag is false; if fetching or
                // playing the next URL throws, music stops just as it does after an error.
                if (!b) {
                    if (null != musicPlayer) {
                        try {
                            String url = musicPlayer.next();
                            playBgMusic(url);
                        } catch (Exception e) {
                            stopRotation();
                            isMusicPlaying = false;
                        }
                    }
                }
            }

            @Override
            public void onPlayStateChanged(boolean b) {

            }
        });
    }

    private void showWearError(ApiException result) {
        // Shows the error toast only when isAlived reports true, since the result can arrive after
        // the fragment is gone.
        if (!isAlived()) return;
        ToastUtil.s(result.getErrorMsg());
    }

    @Override
    public void showRecommendRoomDialog() {
        // Sends a useItem request with a fixed item id through a loading observer; the tips page
        // below opens independently of the request's result.
        WeddingApi.getInstance().useItem(getBaseMvpActivity(), "100050", new LoadingObserver<>(getMvpView(), data -> {
            if (data != null) {
                ToastUtil.s(data.getErrorMsg());
            }
        }, result -> showWearError(result)));
        String playTips = "";
        ChatRoomInfo roomInfo = getRoomInfo();
        if (roomInfo != null && roomInfo.getPlayTips4Marry() != null) {
            playTips = roomInfo.getPlayTips4Marry();
        }
        // Without tips nothing more happens; with tips the per-user flag is written and the hint
        // hidden before the page opens, so the hint stays hidden on later visits.
        if (StringUtils.isEmptyOrNullStr(playTips)) return;
        SPHelper.write("isPlayTips_" + UserSession.getUserId(), true);
        if (playTipsView != null) {
            playTipsView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmptyOrNullStr(playTips)) {
            ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
            if (navigator != null) {
                navigator.openWebPage(getContext(), playTips, "", null);
            }
        }
    }

    @Override
    public void showMarryTips(ChatRoomMarryTipsBean tipsBean) {
        if (tipsBean != null && !StringUtils.isEmptyOrNullStr(tipsBean.getText())) {
            // Type 2 offers to wear the ring at once, type 3 sends the user to the wear screen,
            // and type 1 or any other value shows a single dismiss button; tips with empty text
            // show no dialog.
            switch (tipsBean.getType()) {
                case 2:
                    CommonDialog.Builder builder2 = new CommonDialog.Builder(getActivity());
                    builder2.setCancelable(true);
                    builder2.setTitle(getString(R.string.a_0112));
                    builder2.setContent(tipsBean.getText());
                    builder2.setNegativeButton(R.string.a_1778, (materialDialog, view, dialogAction) -> {
                        if (materialDialog != null) {
                            materialDialog.dismiss();
                        }
                    });
                    builder2.setPositiveButton(R.string.chat_room_wear_it, (materialDialog, view, dialogAction) -> {
                        wearRing(tipsBean, materialDialog, view, dialogAction);
                    });
                    builder2.show();
                    break;
                case 3:
                    CommonDialog.Builder builder3 = new CommonDialog.Builder(getActivity());
                    builder3.setCancelable(true);
                    builder3.setTitle(getString(R.string.a_0112));
                    builder3.setContent(tipsBean.getText());
                    builder3.setNegativeButton(R.string.a_1778, (materialDialog, view, dialogAction) -> {
                        if (materialDialog != null) {
                            materialDialog.dismiss();
                        }
                    });
                    builder3.setPositiveButton(R.string.chat_room_to_wear_it, (materialDialog, view, dialogAction) -> {
                        openWearPage(materialDialog, view, dialogAction);
                    });
                    builder3.show();
                    break;
                case 1:
                default:
                    CommonDialog.Builder builder1 = new CommonDialog.Builder(getActivity());
                    builder1.setCancelable(true);
                    builder1.setTitle(getString(R.string.a_0112));
                    builder1.setContent(tipsBean.getText());
                    builder1.setSingleButton(R.string.a_1778, (materialDialog, view, dialogAction) -> {
                        if (materialDialog != null) {
                            materialDialog.dismiss();
                        }
                    });
                    builder1.show();
                    break;
            }
        }
    }

    private void wearRing(ChatRoomMarryTipsBean tips, MaterialDialog materialDialog, View view, DialogAction dialogAction) {
        // Uses the ring id from the tip; the dialog is dismissed right after the request is sent,
        // not when it completes.
        WeddingApi.getInstance().useItem(getBaseMvpActivity(), tips.getRingId(), new LoadingObserver<>(getMvpView(), data -> {
            if (data != null) {
                ToastUtil.s(data.getErrorMsg());
            }
        }, result -> showApiError(result)));
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
    }

    private void openWearPage(MaterialDialog materialDialog, View view, DialogAction dialogAction) {
        // Dismisses before navigating; the wear screen opens only if a chat module is registered.
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
        ChatModule chatModule = AppManager2.getInstance().getChatModule();
        if (chatModule != null) {
            chatModule.startWearActivity(getActivity());
        }
    }

    private void showApiError(ApiException result) {
        // Like showWearError, skips the toast once isAlived reports false.
        if (!isAlived()) return;
        ToastUtil.s(result.getErrorMsg());
    }


}
