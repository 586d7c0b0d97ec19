/*
 * Keeps a single animated avatar in the nobility tag, replacing it with each entry given to
 * queueRoomNobility or refreshNobilityAnimation and returning to the counts' top entry once the
 * list is empty. Counts come from refreshNobilityTag through ChatRoomApi, and nothing is queued or
 * animated until a stored result reports isShow() true. runAnimExecutor chooses the next entry and
 * newFirstFrameLayout performs the swap under the isNewFrameLayout lock. The end of the entry
 * animation schedules onAnimDelayEnd one second later, which unlocks and resumes the dispatcher.
 * Apart from its layout, it differs from NobilityTagPendantView only in passing true as the last
 * argument of updateNobilityAvatar.
 */
package com.evmebex.chatroom.view.nobilityview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.model.RoomNobility;
import com.evmebex.chatroom.model.RoomNobilityCountBean;

import app.core.net.observer.LoadingObserver;
import app.core.chatroom.api.ChatRoomApi;
import core.base.chatroom.view.anim.NobilityAnimation;
import core.base.chatroom.view.anim.DefaultNobilityAnimation;

import java.util.ArrayList;
import java.util.List;

public class NobilityTagView extends RelativeLayout {

    private FrameLayout nobility_avatar_layout;
    private NobilityAnimation nobilityAnim;

    /**
     * Despite its name, it is a plain list used in arrival order: add() at the end, remove(0) at
     * the front. It stays null until something is queued.
     */
    private List<RoomNobility> concurrentLinkedQueue = null;
    /**
     * Set for the whole swap plus the one-second delay; any runAnimExecutor call made meanwhile is
     * ignored, and waiting entries are resumed by onAnimDelayEnd.
     */
    private boolean isNewFrameLayout = false;
    /**
     * The most recent entry drawn, or null if none was drawn or the holder was missing; it guards
     * against queueing or redrawing the visible entry.
     */
    private RoomNobility currentRoomNobility = null;
    private RoomNobility topRoomNobility = null;

    private RoomNobilityCountBean roomNobilityCountBean;

    public NobilityTagView(Context context) {
        super(context);
        initUI(context);
    }


    public NobilityTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public NobilityTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public NobilityTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    /**
     * Releases the lock set in newFirstFrameLayout. With runNext false and nothing queued, after
     * the top entry is shown, nothing new starts until another entry is queued or counts arrive.
     */
    private void onAnimDelayEnd(boolean runNext) {
        isNewFrameLayout = false;
        if (runNext || (concurrentLinkedQueue != null && !concurrentLinkedQueue.isEmpty())) {
            runAnimExecutor();
        }
    }

    /**
     * Receives the result of refreshNobilityTag. Storing null makes isShowNobilityTagView false;
     * only a non-null result updates visibility and topRoomNobility and kicks the dispatcher.
     */
    private void applyNobilityCount(RoomNobilityCountBean roomNobilityCountBean) {
        this.roomNobilityCountBean = roomNobilityCountBean;
        if (roomNobilityCountBean != null) {
            setVisibility(roomNobilityCountBean.isShow() ? VISIBLE : GONE);
            topRoomNobility = roomNobilityCountBean.getTop1();
            runAnimExecutor();
        }
    }


    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.nobility_tag_view, this);
        nobility_avatar_layout = (FrameLayout) findViewById(R.id.nobility_avatar_layout);
        nobilityAnim = new DefaultNobilityAnimation();
    }


    /**
     * Only nextRunAnimExecutor clears the lock set here, whether called from the missing-holder
     * branch, the catch block or the start animation's end listener.
     */
    private synchronized void newFirstFrameLayout(RoomNobility roomNobility, boolean isRunDelayed) {
        try {
            isNewFrameLayout = true;
            this.currentRoomNobility = roomNobility;
            // There is no holder to draw into, so the current entry is reset, yet the delayed
            // unlock is still posted.
            if (nobility_avatar_layout == null) {
                currentRoomNobility = null;
                nextRunAnimExecutor(isRunDelayed);
                return;
            }

            // The new avatar is appended behind the outgoing one, which stays at index 0 until its
            // exit animation ends and removeViewAt(0) drops it.
            if (nobility_avatar_layout.getChildCount() >= 1) {
                NobilityAvatarView view = (NobilityAvatarView) nobility_avatar_layout.getChildAt(0);
                if (view != null) {
                    view.endAnimation(nobilityAnim).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            nobility_avatar_layout.removeViewAt(0);
                        }
                    });
                }
            }
            NobilityAvatarView nobilityAvatarView = new NobilityAvatarView(getContext());
            nobility_avatar_layout.addView(nobilityAvatarView);
            // When the entry is null, for example the top entry with no counts' top entry set, the
            // avatar gets an empty string and a null decoration.
            nobilityAvatarView.updateNobilityAvatar(roomNobility != null ? roomNobility.getAvatar() : "", roomNobility != null ? roomNobility.getDecorate() : null, true);
            nobilityAvatarView.startAnimation(nobilityAnim).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    nextRunAnimExecutor(isRunDelayed);
                }
            });
        } catch (Exception e) {
            // The unlock is posted here too; skipping it would leave isNewFrameLayout true and
            // stall every later entry.
            e.printStackTrace();
            nextRunAnimExecutor(isRunDelayed);
        }
    }

    // Unlocks the avatar slot after one second; continues with the queue when asked to or when entries wait
    private void nextRunAnimExecutor(boolean isRunDelayed) {
        UIHandler.get().postDelayed(() -> onAnimDelayEnd(isRunDelayed), 1000L);
    }

    /**
     * Trace: queue holds A and B, top is T. A is shown with runNext true, then B, then, with the
     * queue empty, T with runNext false; once T's delay ends, the cycle stops.
     */
    private void runAnimExecutor() {
        if (!isShowNobilityTagView()) {
            setVisibility(GONE);
            return;
        }
        boolean canChange = true;

        if (isNewFrameLayout) {
            return;
        }
        if (concurrentLinkedQueue != null && !concurrentLinkedQueue.isEmpty()) {
            RoomNobility roomNobility = concurrentLinkedQueue.remove(0);
            if (roomNobility == null) {
                nextRunAnimExecutor(true);
                return;
            }
            canChange = true;
            newFirstFrameLayout(roomNobility, canChange);
        } else {
            canChange = false;
            // Prevents each new count result from re-animating a top entry that is already on
            // screen.
            if (currentRoomNobility != null && currentRoomNobility.equals(topRoomNobility)) {
                return;
            }
            newFirstFrameLayout(topRoomNobility, canChange);
        }
    }

    public boolean isCanClick() {
        return true;
    }

    public void refreshNobilityAnimation(ChatRoomIntoOutBean chatRoomIntoOutBean) {
        if (!isShowNobilityTagView()) {
            setVisibility(GONE);
            return;
        }
        if (chatRoomIntoOutBean == null) {
            return;
        }
        try {
            // If converting the bean or queueing throws, the error is printed and the entry is
            // lost.
            queueRoomNobility(new RoomNobility(ValueOf.toLong(chatRoomIntoOutBean.getUserId()), chatRoomIntoOutBean.getAvatar(), chatRoomIntoOutBean.getUsername(), chatRoomIntoOutBean.getDecorateInfo()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queueRoomNobility(RoomNobility roomNobility) {
        if (!isShowNobilityTagView()) {
            setVisibility(GONE);
            return;
        }
        if (roomNobility == null) {
            return;
        }
        // Duplicates are checked only against the visible entry, so an entry queued twice is
        // animated twice in a row.
        if (currentRoomNobility != null && currentRoomNobility.equals(roomNobility)) {
            return;
        }
        if (concurrentLinkedQueue == null) {
            concurrentLinkedQueue = new ArrayList<>();
        }
        concurrentLinkedQueue.add(roomNobility);
        runAnimExecutor();
    }


    /**
     * Does not reset roomNobilityCountBean or isNewFrameLayout, and removeAllViews also detaches
     * the inflated layout along with the avatars.
     */
    public void hideNobilityTag() {
        if (nobilityAnim != null) {
            nobilityAnim = null;
        }
        currentRoomNobility = null;
        topRoomNobility = null;
        if (concurrentLinkedQueue != null) {
            concurrentLinkedQueue.clear();
        }
        removeAllViews();
    }

    /**
     * Stays false until counts arrive, so anything queued before that is dropped and the view
     * hidden.
     */
    public boolean isShowNobilityTagView() {
        return roomNobilityCountBean != null && roomNobilityCountBean.isShow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (concurrentLinkedQueue != null) {
            concurrentLinkedQueue.clear();
        }
    }

    /**
     * Only the applyNobilityCount callback has a body; the other two are empty, so anything but a
     * successful result keeps the previous counts.
     */
    public void refreshNobilityTag(long roomId) {
        ChatRoomApi.INSTANCE.getRoomNobilityCount(roomId, null, new LoadingObserver<RoomNobilityCountBean>(null
                , this::applyNobilityCount
                , caller -> {

        }
                , e -> {

        }
        ));
    }
}
