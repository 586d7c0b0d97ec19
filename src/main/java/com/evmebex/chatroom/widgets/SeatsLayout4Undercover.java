/*
 * Shows the nine seats of an undercover game room and plays prop animations that fly between
 * seats. updateSeatViews walks the room's position keys in order and binds the nth key's Seat to
 * seat view n. It then overlays per-seat game state from the UndercoverGameManager sync bean. It
 * labels each occupied seat with a SeatPositionBean (judge at index 8, host, or a one-based
 * number) and hands that list to ChatRoomManager. Speaking, partial-update and click calls reach
 * the same views by the same index mapping. Prop animations draw on a pool of ImageViews that a
 * Boolean tag marks as busy or free. init must run first, because it creates the seat views and
 * seatsWrapper.
 */
package com.evmebex.chatroom.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverPropBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.evmebex.chatroom.cmd.bean.UnderCoverSeat;
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.chatroom.game.undercover.UndercoverGameManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;
import app.core.image.loader.ImageLoadCallback;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import app.core.util.ListUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 谁是卧底房间的座位布局（9个座位，8号为法官位）
 */
public class SeatsLayout4Undercover extends SeatsLayout {

    /**
     * View for index 8, the judge seat. wrapperSeatPosition labels it as judge, and
     * isCompereOnUndercoverJudgeSeat reads it through getCount() - 1.
     */
    private AbstractSeatView seat8;

    /**
     * Occupied seats with their position labels, in position order. The same instance is cleared
     * and refilled on each updateSeatViews, then passed to ChatRoomManager.setSeatsWrapper.
     */
    private ArrayList<Seat> seatsWrapper;
    private ImageView mIvUndercoverAnim;
    /**
     * Pool of ImageViews for prop animations, filled only by takeAvailableAnimView. Tag true means
     * busy and Boolean false means free. destory empties it.
     */
    private List mUndercoverAnimCache = new ArrayList();

    public SeatsLayout4Undercover(Context context) {
        super(context);
    }

    public SeatsLayout4Undercover(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4Undercover(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayout4Undercover(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init() {
        // attachToRoot is true, so the inflated seat views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_undercover, this, true);
        seat0 = findViewById(R.id.seat0);
        seat1 = findViewById(R.id.seat1);
        seat2 = findViewById(R.id.seat2);
        seat3 = findViewById(R.id.seat3);
        seat4 = findViewById(R.id.seat4);
        seat5 = findViewById(R.id.seat5);
        seat6 = findViewById(R.id.seat6);
        seat7 = findViewById(R.id.seat7);
        seat8 = findViewById(R.id.seat8);
        mIvUndercoverAnim = findViewById(R.id.iv_undercover_anim);

        // Created here and only cleared later. updateSeatViews fails if it runs before init.
        seatsWrapper = new ArrayList<>();
    }

    /**
     * Gives an occupied seat its label and appends it to seatsWrapper. Null or empty seats are
     * skipped and never added. At a non-judge index, a seat whose user id is empty is still added,
     * but it gets no new bean.
     */
    private void wrapperSeatPosition(int idx, Seat seat) {
        if (null == seat || seat.isNoUser()) {
            return;
        }
        // The judge check comes before the host check, so a host sitting at index 8 is still
        // labelled "法官".
        if (8 == idx) {
            // 法官
            seat.setSeatPositionBean(new SeatPositionBean(-1, "法官"));
        } else {
            String s = seat.getUser().getId();
            if (!StringUtils.isEmptyOrNullStr(seat.getUser().getId())) {
                // The string id is turned into a long for the host lookup in ChatRoomManager.
                if (ChatRoomManager.getInstance().isCompere(ValueOf.toLong(s))) {
                    seat.setSeatPositionBean(new SeatPositionBean(-1, "主持"));
                } else {
                    // Labels are one-based: index 3 gives SeatPositionBean(4, "4").
                    seat.setSeatPositionBean(new SeatPositionBean(idx + 1, (idx + 1) + ""));
                }
            }
        }
        // The list keeps the order of the calls, which is the position-iterator order.
        seatsWrapper.add(seat);
    }

    @Override
    public synchronized void updateSeatViews() {
        // Hides every view first, so any index the iterator below does not reach stays hidden
        // after a rebuild.
        if (seat0 != null) {
            seat0.setVisibility(GONE);
        }
        if (seat1 != null) {
            seat1.setVisibility(GONE);
        }
        if (seat2 != null) {
            seat2.setVisibility(GONE);
        }
        if (seat3 != null) {
            seat3.setVisibility(GONE);
        }
        if (seat4 != null) {
            seat4.setVisibility(GONE);
        }
        if (seat5 != null) {
            seat5.setVisibility(GONE);
        }
        if (seat6 != null) {
            seat6.setVisibility(GONE);
        }
        if (seat7 != null) {
            seat7.setVisibility(GONE);
        }
        if (seat8 != null) {
            seat8.setVisibility(GONE);
        }

        // With no seat map or no positions, all views stay hidden, and neither seatsWrapper nor
        // the manager's copy is touched.
        if (seats == null || ChatRoomManager.getInstance().getPositions() == null) {
            return;
        }
        seatsWrapper.clear();
        int index = 0;
        // index counts keys in iterator order, and the nth key is bound to view n. Keys after the
        // ninth fall to default and bind no view, but they still reach updateSeatView and
        // wrapperSeatPosition with index 9 and up.
        Iterator<String> sortIterator = getPositionIterator();
        while (sortIterator.hasNext()) {
            String seatKey = sortIterator.next();
            // seat is null when the key has no entry. bindData receives that null, and
            // wrapperSeatPosition then skips it.
            Seat seat = seats.get(seatKey);
            switch (index) {
                case 0:
                    if (seat0 != null) {
                        seat0.bindData(0, seat);
                        seat0.setVisibility(VISIBLE);
                    }
                    break;
                case 1:
                    if (seat1 != null) {
                        seat1.bindData(1, seat);
                        seat1.setVisibility(VISIBLE);
                    }
                    break;
                case 2:
                    if (seat2 != null) {
                        seat2.bindData(2, seat);
                        seat2.setVisibility(VISIBLE);
                    }
                    break;
                case 3:
                    if (seat3 != null) {
                        seat3.bindData(3, seat);
                        seat3.setVisibility(VISIBLE);
                    }
                    break;
                case 4:
                    if (seat4 != null) {
                        seat4.bindData(4, seat);
                        seat4.setVisibility(VISIBLE);
                    }
                    break;
                case 5:
                    if (seat5 != null) {
                        seat5.bindData(5, seat);
                        seat5.setVisibility(VISIBLE);
                    }
                    break;
                case 6:
                    if (seat6 != null) {
                        seat6.bindData(6, seat);
                        seat6.setVisibility(VISIBLE);
                    }
                    break;
                case 7:
                    if (seat7 != null) {
                        seat7.bindData(7, seat);
                        seat7.setVisibility(VISIBLE);
                    }
                    break;
                case 8:
                    if (seat8 != null) {
                        seat8.bindData(8, seat);
                        seat8.setVisibility(VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            // Runs after bindData, so the undercover overlay is drawn over freshly bound data
            // rather than being overwritten by it.
            updateSeatView(index, seat);
            wrapperSeatPosition(index, seat);
            index++;
        }
        // Published only after the loop, so the manager gets the full ordered list for this pass.
        ChatRoomManager.getInstance().setSeatsWrapper(seatsWrapper);
        // The override below is empty, so this layout adds no extra seat.
        addPlusSeatView();
        invalidate();
    }

    @Override
    public void updateSeatView(int seatIndex, Seat seat) {
        // Base seat update first. The undercover overlay follows only when a sync bean exists.
        super.updateSeatView(seatIndex, seat);
        ChatRoomUnderCoverSyncBean bean = UndercoverGameManager.getInstance().getSyncBean();
        if (bean == null) {
            return;
        }
        List<UnderCoverSeat> ms = bean.getMs();
        // Entries of the bean's getMs() list are matched to seats by index. The bounds check skips
        // any index past the end of the list, and only SeatView4Undercover views get
        // bindUndercover.
        if (ms != null && seatIndex >= 0 && seatIndex < ms.size()) {
            SeatView2 seatView = findView(seatIndex);
            if (seatView instanceof SeatView4Undercover) {
                ((SeatView4Undercover) seatView).bindUndercover(seatIndex, seat, ms.get(seatIndex));
            }
        }
    }

    @Override
    public void updateMahjongLine(MahjongDetail info) {
        // The mahjong line drawing goes to the shared helper, which receives this layout.
        MahjongViewHelper.updateLine(this, info);
    }

    @Override
    public void updateMahjongStatus(MahjongDetail mahjongDetail) {
        // The mahjong status display goes to the shared helper as well.
        MahjongViewHelper.updateStatus(this, mahjongDetail);
    }

    /**
     * Second phase of a prop animation, after the flight. It loads the animated drawable for prop
     * 1 or 2 into the same view and plays it once. When loading completes, the callback clears the
     * translation, hides the view and sets its tag to false, which returns it to the pool. For any
     * other prop id nothing is loaded, so the callback does not run and the tag stays true.
     */
    private void startUndercoverAnim(@NonNull final ImageView animView, @NonNull final ChatRoomUnderCoverPropBean propBean) {
        ImageLoadCallback imageLoadCallback = new ImageLoadCallback() {
            @Override
            public void onComplete(Drawable drawable) {
                super.onComplete(drawable);
                // Translation is reset so that a reused view starts from its laid-out center,
                // which showSeatLayout4UndercoverAnim measures with getLocationOnScreen.
                animView.setTranslationX(0);
                animView.setTranslationY(0);
                animView.setVisibility(INVISIBLE);
                // false marks the view free, so takeAvailableAnimView can hand it out again.
                animView.setTag(false);
            }
        };
        if (propBean.getPropId() == 1) {
            ImageRequestBuilder imageRequestBuilder =
                    ImageLoader2.load(R.drawable.ic_beer_anim).request();
            imageRequestBuilder.scaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageRequestBuilder.repeatCount(1);
            imageRequestBuilder.build().into(animView, imageLoadCallback);
        } else if (propBean.getPropId() == 2) {
            ImageRequestBuilder imageRequestBuilder =
                    ImageLoader2.load(R.drawable.ic_egg_anim).request();
            imageRequestBuilder.scaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageRequestBuilder.repeatCount(1);
            imageRequestBuilder.build().into(animView, imageLoadCallback);
        }
    }

    /**
     * Returns a view for a prop animation. A cached view is reused only when it is still a child of
     * this layout and its tag is Boolean false; a null or true tag counts as busy. Otherwise a new
     * 200dp square view is created and added to this layout.
     */
    public ImageView takeAvailableAnimView() {
        ImageView animView = null;
        // First free, still-attached view in pool order wins.
        for (Object item : mUndercoverAnimCache) {
            ImageView child = ((ImageView) item);
            // Views detached from this layout, for example by removeAllViews in destory, are
            // skipped and never reused.
            if (child.getParent() != this) {
                continue;
            }
            // The null check comes before the unboxing cast, so an untagged view is treated as
            // busy instead of failing on unboxing.
            if (child.getTag() == null || (boolean) child.getTag()) {
                continue;
            }
            // Marked busy before it is returned, so a second call before this animation ends gets
            // a different view.
            child.setTag(true);
            animView = child;
            break;
        }
        // No free view, so a new one is created. Without a context, animView stays null.
        if (animView == null && getContext() != null) {
            animView = new ImageView(getContext());
            // Constraints to all four parent edges center the 200dp view in this layout. That
            // center is the origin from which the flight translations are computed.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(DensityUtil.dip2px(200),
                    DensityUtil.dip2px(200));
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            animView.setLayoutParams(layoutParams);
            // New views start busy and invisible. They only become visible once a flight has been
            // positioned.
            animView.setTag(true);
            animView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            animView.setVisibility(INVISIBLE);
            addView(animView);
        }
        // Reused views are already in the list, so only new ones are appended.
        if (!mUndercoverAnimCache.contains(animView)) {
            mUndercoverAnimCache.add(animView);
        }
        return animView;
    }

    /**
     * Flight phase of a prop animation. It sets the static prop image, finds the sender's and
     * receiver's seat indices, and moves the pooled view from the sender's avatar center to the
     * receiver's over 1000 ms. When the flight ends, startUndercoverAnim plays the animated
     * version in place.
     */
    public void showSeatLayout4UndercoverAnim(@NonNull final ChatRoomUnderCoverPropBean propBean) {
        // The view is taken, and marked busy, before any of the checks below.
        final ImageView animView = takeAvailableAnimView();
        Drawable drawable = null;
        if (propBean.getPropId() == 1) {
            drawable = ResUtil.getDrawable(R.drawable.ic_undercover_beer);
            animView.setImageDrawable(drawable);
        } else if (propBean.getPropId() == 2) {
            //丢鸡蛋动画
            drawable = ResUtil.getDrawable(R.drawable.ic_undercover_egg);
            animView.setImageDrawable(drawable);
        }


        String mFromUserID = propBean.getFromUserId();
        String mToUserID = propBean.getToUserId();
        // An empty sender or receiver id ends here, before any movement.
        if (ListUtils2.isEmpty(mFromUserID) || ListUtils2.isEmpty(mToUserID)) {
            return;
        }
        Seat mFromSeat = ChatRoomManager.getInstance().getSeatByUserId(mFromUserID);
        Seat mToSeat = ChatRoomManager.getInstance().getSeatByUserId(mToUserID);
        // indexOfSeat returns -1 for a seat it cannot find. That case is checked next.
        int seat1 = ChatRoomManager.getInstance().indexOfSeat(mFromSeat);
        int seat2 = ChatRoomManager.getInstance().indexOfSeat(mToSeat);
        if (seat1 != -1 && seat2 != -1) {
            // Center positions are listed in seat0 to seat8 order, so a seat index picks its own
            // avatar center.
            final ArrayList<int[]> itemCenterPositions = getItemCenterPositions();
            if (itemCenterPositions != null
                    && (seat1 >= 0 && seat1 < itemCenterPositions.size())
                    && (seat2 >= 0 && seat2 < itemCenterPositions.size())) {
                int[] posSeat1 = itemCenterPositions.get(seat1);
                int[] posSeat2 = itemCenterPositions.get(seat2);
                if (posSeat1 == null || posSeat2 == null) {
                    return;
                }

                // The 200dp size matches the view's layout params. When there is no drawable the
                // size stays 0, so the center used is the view's top-left corner.
                int[] animSize = new int[2];
                if (drawable != null) {
                    animSize[0] = DensityUtil.dip2px(200);
                    animSize[1] = DensityUtil.dip2px(200);
                }

                // Screen coordinates, the same space as getItemCenterPositions, so a difference
                // between them is a translation. Example: view top-left (340, 800) and 400px size
                // give center (540, 1000); sender center (200, 600) then gives translation (-340,
                // -400).
                int animViewLocation[] = new int[2];
                // 获取动画view的屏幕坐标
                animView.getLocationOnScreen(animViewLocation);
                // 动画view中心点的坐标
                int animViewCenterX = animViewLocation[0] + animSize[0] / 2;
                int animViewCenterY = animViewLocation[1] + animSize[1] / 2;

                // The view jumps to the sender's avatar before it is shown, so it is never seen at
                // its resting center.
                animView.setTranslationX(posSeat1[0] - animViewCenterX);
                animView.setTranslationY(posSeat1[1] - animViewCenterY);
                animView.setVisibility(VISIBLE);

                // The end translation is computed from the same resting center, so the two
                // translations do not add up.
                final float x = posSeat2[0] - animViewCenterX;
                float y = posSeat2[1] - animViewCenterY;
                // The beer lands lower by a quarter of the drawable's intrinsic height: a height
                // of 160px adds 40px to y.
                if (propBean.getPropId() == 1 && drawable != null) {
                    y = y + drawable.getIntrinsicHeight() / 4.0f;
                }

                ViewPropertyAnimator animator = animView.animate()
                    .translationX(x)
                    .translationY(y);
                // Only the beer shrinks to 0.8 in flight. Both listeners below set the scale back
                // to 1.
                if (propBean.getPropId() == 1) {
                    animator.scaleX(0.8f)
                            .scaleY(0.8f);
                }
                // End and cancel do the same work, so even a cancelled flight plays the landing
                // animation and reaches the callback that frees the view.
                animator.setDuration(1000)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                animView.setScaleX(1);
                                animView.setScaleY(1);
                                startUndercoverAnim(animView, propBean);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                animView.setScaleX(1);
                                animView.setScaleY(1);
                                startUndercoverAnim(animView, propBean);
                            }
                        })
                        .start();
            }
        }

    }

    /**
     * Maps indices 0 to 8 to their views. Any other index gives null, which callers such as
     * updateSeatView rely on to skip the overlay.
     */
    @Override
    public SeatView2 findView(int seatIndex) {

        switch (seatIndex) {
            case 0:
                return seat0;
            case 1:
                return seat1;
            case 2:
                return seat2;
            case 3:
                return seat3;
            case 4:
                return seat4;
            case 5:
                return seat5;
            case 6:
                return seat6;
            case 7:
                return seat7;
            case 8:
                return seat8;
            default:
                return null;
        }
    }

    /**
     * 获取 item 的 坐标位置，左上角
     *
     * @return list<int[2]{x,y}> 左上角坐标偏移位置
     */
    @Override
    public ArrayList<int[]> getItemPositions() {
        // Top-left screen coordinate of each avatar, always nine entries in seat0 to seat8 order,
        // so list index equals seat index. Every seat view and avatar is dereferenced without a
        // check.
        ArrayList<int[]> outPositions = new ArrayList<>();
        int[] pos0 = new int[2];
        seat0.getAvatar().getLocationOnScreen(pos0);
        outPositions.add(pos0);
        int[] pos1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(pos1);
        outPositions.add(pos1);
        int[] pos2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(pos2);
        outPositions.add(pos2);
        int[] pos3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(pos3);
        outPositions.add(pos3);
        int[] pos4 = new int[2];
        seat4.getAvatar().getLocationOnScreen(pos4);
        outPositions.add(pos4);
        int[] pos5 = new int[2];
        seat5.getAvatar().getLocationOnScreen(pos5);
        outPositions.add(pos5);
        int[] pos6 = new int[2];
        seat6.getAvatar().getLocationOnScreen(pos6);
        outPositions.add(pos6);
        int[] pos7 = new int[2];
        seat7.getAvatar().getLocationOnScreen(pos7);
        outPositions.add(pos7);
        int[] pos8 = new int[2];
        seat8.getAvatar().getLocationOnScreen(pos8);
        outPositions.add(pos8);
        return outPositions;
    }

    /**
     * 获取 item 的 中心坐标位置
     *
     * @return list<int[2]{x,y}> 中心坐标位置
     */
    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        // Avatar center, computed as top-left plus half the measured size with integer division.
        // An avatar at (100, 300) measuring 120x120 gives (160, 360). Before measurement the sizes
        // are 0, so the center equals the top-left.
        ArrayList<int[]> outPositions = new ArrayList<>();
        int[] pos0 = new int[2];
        seat0.getAvatar().getLocationOnScreen(pos0);
        pos0[0] += seat0.getAvatar().getMeasuredWidth() / 2;
        pos0[1] += seat0.getAvatar().getMeasuredHeight() / 2;

        outPositions.add(pos0);
        int[] pos1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(pos1);
        pos1[0] += seat1.getAvatar().getMeasuredWidth() / 2;
        pos1[1] += seat1.getAvatar().getMeasuredHeight() / 2;

        outPositions.add(pos1);
        int[] pos2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(pos2);
        pos2[0] += seat2.getAvatar().getMeasuredWidth() / 2;
        pos2[1] += seat2.getAvatar().getMeasuredHeight() / 2;

        outPositions.add(pos2);
        int[] pos3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(pos3);
        pos3[0] += seat3.getAvatar().getMeasuredWidth() / 2;
        pos3[1] += seat3.getAvatar().getMeasuredHeight() / 2;

        outPositions.add(pos3);
        int[] pos4 = new int[2];
        seat4.getAvatar().getLocationOnScreen(pos4);
        pos4[0] += seat4.getAvatar().getMeasuredWidth() / 2;
        pos4[1] += seat4.getAvatar().getMeasuredHeight() / 2;

        outPositions.add(pos4);
        int[] pos5 = new int[2];
        seat5.getAvatar().getLocationOnScreen(pos5);
        pos5[0] += seat5.getAvatar().getMeasuredWidth() / 2;
        pos5[1] += seat5.getAvatar().getMeasuredHeight() / 2;

        outPositions.add(pos5);
        int[] pos6 = new int[2];
        seat6.getAvatar().getLocationOnScreen(pos6);
        pos6[0] += seat6.getAvatar().getMeasuredWidth() / 2;
        pos6[1] += seat6.getAvatar().getMeasuredHeight() / 2;

        outPositions.add(pos6);
        int[] pos7 = new int[2];
        seat7.getAvatar().getLocationOnScreen(pos7);
        pos7[0] += seat7.getAvatar().getMeasuredWidth() / 2;
        pos7[1] += seat7.getAvatar().getMeasuredHeight() / 2;

        outPositions.add(pos7);
        int[] pos8 = new int[2];
        seat8.getAvatar().getLocationOnScreen(pos8);
        pos8[0] += seat8.getAvatar().getMeasuredWidth() / 2;
        pos8[1] += seat8.getAvatar().getMeasuredHeight() / 2;

        outPositions.add(pos8);
        return outPositions;
    }

    @Override
    public synchronized void notifyDataChanged() {
        // Only delegates. The override adds synchronized to match the other seat updates.
        super.notifyDataChanged();
    }

    /**
     * 通知语音状态变化
     */
    @Override
    public synchronized void notifySpeaking(List<String> userIds) {
        // Marks speaking state using the same key-to-view index mapping as updateSeatViews. An
        // empty seat map or empty position list ends the call early.
        if (seats == null || seats.size() <= 0 || ChatRoomManager.getInstance().getPositions() == null
                || ChatRoomManager.getInstance().getPositions().size() <= 0) {
            return;
        }
        int index = 0;
        Iterator<String> sortIterator = getPositionIterator();
        while (sortIterator.hasNext()) {
            String seatKey = sortIterator.next();
            // A null key is skipped without advancing index.
            if (seatKey == null) {
                continue;
            }
            switch (index) {
                case 0:
                    // Each case passes the position's key, the speaking user ids and that index's
                    // view to the base doSpeaking.
                    doSpeaking(seatKey, userIds, seat0);
                    break;
                case 1:
                    doSpeaking(seatKey, userIds, seat1);
                    break;
                case 2:
                    doSpeaking(seatKey, userIds, seat2);
                    break;
                case 3:
                    doSpeaking(seatKey, userIds, seat3);
                    break;
                case 4:
                    doSpeaking(seatKey, userIds, seat4);
                    break;
                case 5:
                    doSpeaking(seatKey, userIds, seat5);
                    break;
                case 6:
                    doSpeaking(seatKey, userIds, seat6);
                    break;
                case 7:
                    doSpeaking(seatKey, userIds, seat7);
                    break;
                case 8:
                    doSpeaking(seatKey, userIds, seat8);
                    break;
                default:
                    break;
            }

            index++;
        }
        invalidate();
    }

    /**
     * 通知语音状态变化
     */
    @Override
    public synchronized void notifySpeaking(Seat seat, boolean isSpeaking) {
        // Same mapping as the list-based variant, for a single seat and a flag.
        if (seats == null || seats.size() <= 0 || ChatRoomManager.getInstance().getPositions() == null
                || ChatRoomManager.getInstance().getPositions().size() <= 0) {
            return;
        }
        int index = 0;
        Seat itemSeat;
        Iterator<String> sortIterator = getPositionIterator();
        while (sortIterator.hasNext()) {
            String seatKey = sortIterator.next();
            if (seatKey == null) {
                continue;
            }
            // The seat at this position is looked up and passed together with the changed seat,
            // the view and the flag.
            itemSeat = seats.get(seatKey);
            switch (index) {
                case 0:
                    doSpeaking(seat, itemSeat, seat0, isSpeaking);
                    break;
                case 1:
                    doSpeaking(seat, itemSeat, seat1, isSpeaking);
                    break;
                case 2:
                    doSpeaking(seat, itemSeat, seat2, isSpeaking);
                    break;
                case 3:
                    doSpeaking(seat, itemSeat, seat3, isSpeaking);
                    break;
                case 4:
                    doSpeaking(seat, itemSeat, seat4, isSpeaking);
                    break;
                case 5:
                    doSpeaking(seat, itemSeat, seat5, isSpeaking);
                    break;
                case 6:
                    doSpeaking(seat, itemSeat, seat6, isSpeaking);
                    break;
                case 7:
                    doSpeaking(seat, itemSeat, seat7, isSpeaking);
                    break;
                case 8:
                    doSpeaking(seat, itemSeat, seat8, isSpeaking);
                    break;
                default:
                    break;
            }
            index++;
        }
        invalidate();
    }

    /**
     * 通知数据更新
     */
    @Override
    public void notifyDataChanged4SeatIds(List<String> seatIds) {
        // Rebinds only the positions whose keys are in seatIds. Unlike updateSeatViews, it does
        // not hide any views, run the undercover overlay, rebuild seatsWrapper or call invalidate.
        if (seatIds == null || seatIds.size() == 0 || null == seats || ChatRoomManager.getInstance().getPositions() == null) {
            return;
        }
        int index = 0;
        Seat seat;
        Iterator<String> sortIterator = getPositionIterator();
        while (sortIterator.hasNext()) {
            String key = sortIterator.next();
            // index still advances for keys that are not listed, so each key keeps the view index
            // that updateSeatViews gave it.
            if (seatIds.contains(key)) {
                seat = seats.get(key);
                switch (index) {
                    case 0:
                        if (seat0 != null) {
                            seat0.bindData(0, seat);
                            seat0.setVisibility(VISIBLE);
                        }
                        break;
                    case 1:
                        if (seat1 != null) {
                            seat1.bindData(1, seat);
                            seat1.setVisibility(VISIBLE);
                        }
                        break;
                    case 2:
                        if (seat2 != null) {
                            seat2.bindData(2, seat);
                            seat2.setVisibility(VISIBLE);
                        }
                        break;
                    case 3:
                        if (seat3 != null) {
                            seat3.bindData(3, seat);
                            seat3.setVisibility(VISIBLE);
                        }
                        break;
                    case 4:
                        if (seat4 != null) {
                            seat4.bindData(4, seat);
                            seat4.setVisibility(VISIBLE);
                        }
                        break;
                    case 5:
                        if (seat5 != null) {
                            seat5.bindData(5, seat);
                            seat5.setVisibility(VISIBLE);
                        }
                        break;
                    case 6:
                        if (seat6 != null) {
                            seat6.bindData(6, seat);
                            seat6.setVisibility(VISIBLE);
                        }
                        break;
                    case 7:
                        if (seat7 != null) {
                            seat7.bindData(7, seat);
                            seat7.setVisibility(VISIBLE);
                        }
                        break;
                    case 8:
                        if (seat8 != null) {
                            seat8.bindData(8, seat);
                            seat8.setVisibility(VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
            index++;
        }
    }

    @Override
    public synchronized void destory() {
        // The base cleanup runs first, then the pool is emptied and every child view is removed.
        // Any exception is printed and swallowed.
        super.destory();
        mUndercoverAnimCache.clear();
        try {
            clearAnimation();
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Nine seats, seat0 to seat8. getCount() - 1 gives 8, the judge index.
        return 9;
    }


    @Override
    public synchronized void setOnItemClickListener(final SeatClickListeners.OnItemClickListener onItemClickListener) {
        // The listener is stored before branching. Passing null only clears the avatar click
        // handlers.
        this.onItemClickListener = onItemClickListener;
        if (onItemClickListener == null) {
            if (seat0.getAvatar() != null)
                seat0.getAvatar().setOnClickListener(null);
            if (seat1.getAvatar() != null)
                seat1.getAvatar().setOnClickListener(null);
            if (seat2.getAvatar() != null)
                seat2.getAvatar().setOnClickListener(null);
            if (seat3.getAvatar() != null)
                seat3.getAvatar().setOnClickListener(null);
            if (seat4.getAvatar() != null)
                seat4.getAvatar().setOnClickListener(null);
            if (seat5.getAvatar() != null)
                seat5.getAvatar().setOnClickListener(null);
            if (seat6.getAvatar() != null)
                seat6.getAvatar().setOnClickListener(null);
            if (seat7.getAvatar() != null)
                seat7.getAvatar().setOnClickListener(null);
            if (seat8.getAvatar() != null)
                seat8.getAvatar().setOnClickListener(null);
            return;
        }
        if (seat0 != null) {

            // Each avatar's click goes to a handler that has its seat index fixed.
            seat0.getAvatar().setOnClickListener(view -> handleSeat0Click(onItemClickListener, view));
        }
        if (seat1 != null) {
            seat1.getAvatar().setOnClickListener(view -> handleSeat1Click(onItemClickListener, view));
        }
        if (seat2 != null) {
            seat2.getAvatar().setOnClickListener(view -> handleSeat2Click(onItemClickListener, view));
        }
        if (seat3 != null) {
            seat3.getAvatar().setOnClickListener(view -> handleSeat3Click(onItemClickListener, view));
        }
        if (seat4 != null) {
            seat4.getAvatar().setOnClickListener(view -> handleSeat4Click(onItemClickListener, view));
        }
        if (seat5 != null) {
            seat5.getAvatar().setOnClickListener(view -> handleSeat5Click(onItemClickListener, view));
        }
        if (seat6 != null) {
            seat6.getAvatar().setOnClickListener(view -> handleSeat6Click(onItemClickListener, view));
        }
        if (seat7 != null) {
            seat7.getAvatar().setOnClickListener(view -> handleSeat7Click(onItemClickListener, view));
        }
        if (seat8 != null) {
            seat8.getAvatar().setOnClickListener(view -> handleSeat8Click(onItemClickListener, view));
        }
    }

    /**
     * Long clicks are ignored in this layout, and the listener is not stored.
     */
    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener onItemLongClickListener) {
    }

    /**
     * This layout has no extra seat to add, so the call from updateSeatViews does nothing.
     */
    @Override
    public synchronized void addPlusSeatView() {
    }

    /**
     * True only when seat 8 holds a user, the seat's type is 1, the game has started and that
     * user's id equals the session user id.
     */
    public boolean isCompereOnUndercoverJudgeSeat() {
        // findView(8) returns seat8, whose bound data is read here.
        Seat seatData = findView(getCount() - 1).getData();
        boolean isGameStarted = UndercoverGameManager.getInstance().isGameStarted();
        return (seatData != null)
                && !seatData.isNoUser()
                && seatData.getType() == 1
                && isGameStarted
                && TextUtils.equals(seatData.getUser().getId(), UserSession.getUserId());
    }

    /**
     * Passes index 0 and the data bound to the view at click time, then reports the click to the
     * analytics helper.
     */
    @SensorsDataInstrumented
    private void handleSeat0Click(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat0, 0, seat0.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Same as handleSeat0Click, for index 1 and seat1.
     */
    @SensorsDataInstrumented
    private void handleSeat1Click(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat1, 1, seat1.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Same pattern for index 2 and seat2.
     */
    @SensorsDataInstrumented
    private void handleSeat2Click(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat2, 2, seat2.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Same pattern for index 3 and seat3.
     */
    @SensorsDataInstrumented
    private void handleSeat3Click(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat3, 3, seat3.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Same pattern for index 4 and seat4.
     */
    @SensorsDataInstrumented
    private void handleSeat4Click(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat4, 4, seat4.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Same pattern for index 5 and seat5.
     */
    @SensorsDataInstrumented
    private void handleSeat5Click(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat5, 5, seat5.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Same pattern for index 6 and seat6.
     */
    @SensorsDataInstrumented
    private void handleSeat6Click(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat6, 6, seat6.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Same pattern for index 7 and seat7.
     */
    @SensorsDataInstrumented
    private void handleSeat7Click(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat7, 7, seat7.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Judge seat: index 8 and seat8, tracked the same way.
     */
    @SensorsDataInstrumented
    private void handleSeat8Click(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat8, 8, seat8.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}
