/*
 * A RelativeLayout that draws one player's card panel: pile count, ghost-card count,
 * turn-direction icon, looping light-color effect with its percent, a text prompt, card images,
 * and two action buttons whose role changes with the game state. Game state comes in through
 * gameStartListener and the public update methods, which look up images, effect paths and texts in
 * the CatGameManager singleton. Button clicks go to onClick, which sends play, draw or hand-change
 * requests through CatActionRequester and then resets the buttons through updateCardToolsState.
 * Two CountDownTimer fields are shared: countDownTimer times out the buttons, and tvCartTimer
 * hides the prompt text after three seconds. destroyCardView cancels both.
 */
package com.valrodex.android.game.cat.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.game.cat.CatAction;
import com.evmebex.android.game.cat.CatBean;
import com.evmebex.android.game.cat.CatCard;
import com.evmebex.android.game.cat.CatGamer;
import com.evmebex.android.game.cat.CatSyncGameData;
import com.evmebex.android.game.cat.CatgRoom;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.im.sdk.util.ServiceTimeManager;
import com.valrodex.android.game.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.track.EventTracker;
import app.core.image.loader.ImageLoadCallback;
import core.common.image.loader.ExpressionPagerAdapter;
import core.game.cat.bomb.manager.CatAnimHelper;
import core.game.cat.bomb.manager.CatActionRequester;
import core.game.cat.bomb.manager.CatGameManager;
import core.game.cat.bomb.net.callback.IActionCallInterface;

public class BombCatCardShow extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = BombCatCardShow.class.getSimpleName();
    /**
     * 牌数
     */
    private TextView tvCardCount;
    /**
     * 光的状态背景
     */
    private ImageView iv_card_light_color;
    /**
     * 转生图标
     */
    private ImageView ivCardDirect;
    /**
     * 色尺百分比
     */
    private TextView tvCardPercent;
    /**
     * 牌状态描述
     */
    private TextView tvCardPrompt;
    /**
     * 出牌图标
     */
    private ImageView tvOutCardOutsite;
    /**
     * 出牌数值展示
     */
    private ImageView ivCardPrompt;
    /**
     * 中间牌效果展示
     */
    private ImageView ivCenterCard;
    /**
     * 摸牌按钮
     */
    private TextView tvTouchCardBtn;
    /**
     * 出牌按钮
     */
    private TextView tvOutCardBtn;
    /**
     * 鬼牌数量
     */
    private TextView tvGuiCount;
    /**
     * 定道乱神特效
     */
    private ImageView tv_card_count_effect;
    /**
     * Last bean passed to gameStartListener.
     */
    private CatBean catBean = null;
    /**
     * Card stored by updateCardDesc; a play click sends its id, and it is set back to null after a
     * successful play.
     */
    private CatCard catCard = null;
    /**
     * Three-second timer that hides tvCardPrompt; each updateCardActionDesc call cancels and
     * replaces it.
     */
    private CountDownTimer tvCartTimer = null;
    /**
     * Button timeout timer. updateCardToolsState cancels the old timer before creating a new one,
     * so at most one runs at a time.
     */
    private CountDownTimer countDownTimer = null;
    private Context context;

    public BombCatCardShow(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BombCatCardShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BombCatCardShow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init reads neither attrs nor defStyle, so passing 0 here changes nothing beyond the
        // super call.
        init(context, attrs, 0);
    }

    /**
     * Builds the game name sent with click events. Mode 1 picks the 单 names and mode 2 the 队
     * names; match type 2 picks the 匹 ending and any other value the 定 ending. Any other mode
     * keeps the base name. Example: mode 2 with match type 1 gives "逃乐牌队定".
     */
    private String MgameName() {
        int mgameType = CatGameManager.getInstance().getGameMode();
        int state = CatGameManager.getInstance().getMatchType();
        String name = "逃乐牌";
        if (mgameType == 1) {
            if (state == 2) {
                name = "逃乐牌单匹";
            } else {
                name = "逃乐牌单定";
            }
        } else if (mgameType == 2) {
            if (state == 2) {
                name = "逃乐牌队匹";
            } else {
                name = "逃乐牌队定";
            }
        }
        return name;
    }

    /**
     * Cached window position of the out-card icon. getOutCardViewLoc creates it, and
     * updateOutCardLocation only refreshes it after that.
     */
    private int[] outPosition;

    /**
     * Refreshes the array in place, so callers that already hold it see the new coordinates.
     */
    private void updateOutCardLocation() {
        if (outPosition != null) {
            tvOutCardOutsite.getLocationInWindow(outPosition);
        }
    }

    /**
     * Cached window position of the card-count text, handled the same way as outPosition but
     * through getTouchViewLoc.
     */
    private int[] touchPosition;

    private void updateTouchLocation() {
        if (touchPosition != null) {
            tvCardCount.getLocationInWindow(touchPosition);
        }
    }

    private void hideCenterCard() {
        if (ivCenterCard != null) {
            ivCenterCard.setVisibility(GONE);
            // Clears the animation as well as hiding the view, so no running center-card animation
            // is left on it.
            ivCenterCard.clearAnimation();
        }
    }

    private void hideCardPrompt() {
        // No null check here; ivCardPrompt is assigned in init and is only shown by
        // updateCardPrompt after its own null check.
        ivCardPrompt.setVisibility(GONE);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // the findViewById calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.chat_room_bomb_cat_layout, this, true);
        iv_card_light_color = this.findViewById(R.id.iv_card_light_color);
        tvCardCount = this.findViewById(R.id.tv_card_count);
        tvGuiCount = this.findViewById(R.id.tv_gui_count);
        tv_card_count_effect = this.findViewById(R.id.tv_card_count_effect);
        tvOutCardOutsite = this.findViewById(R.id.iv_out_card_outsite);
        ivCardDirect = this.findViewById(R.id.iv_card_direct);
        tvCardPrompt = this.findViewById(R.id.tv_card_prompt);
        tvTouchCardBtn = this.findViewById(R.id.tv_touch_card_btn);
        tvOutCardBtn = this.findViewById(R.id.tv_out_card_btn);
        ivCenterCard = this.findViewById(R.id.iv_center_card);
        tvTouchCardBtn.setOnClickListener(this);
        tvOutCardBtn.setOnClickListener(this);
        // Runs before tvCardPercent and ivCardPrompt are looked up. Case 3 only touches the two
        // buttons, so they must already be found and have their listeners set.
        updateCardToolsState(3, 0);
        tvCardPercent = this.findViewById(R.id.tv_card_percent);
        ivCardPrompt = this.findViewById(R.id.iv_card_prompt);
    }
    /**
     * 显示中间牌效果，动画结束后隐藏
     * @param actCode
     */
    private void showCardEffect(int actCode) {
        if (ivCenterCard != null) {
            // The image is chosen by CatGameManager from actCode. The animation callback hides the
            // view again when the animation completes.
            int resIcon = CatGameManager.getInstance().getCenterCardRes(actCode);
            ivCenterCard.setImageResource(resIcon);
            ivCenterCard.setVisibility(VISIBLE);
            CatAnimHelper.getInstance().playCenterCardAnim(ivCenterCard, () -> {
                hideCenterCard();
            });
        }
    }
    /**
     * 定道乱神
     * @param actCode
     */
    public void daoLuanOrModiEffect(int actCode) {
        // actCode 5 maps to effect type 4 and actCode 6 to type 12. Any other code leaves 0 and
        // only hides the effect view.
        int cardType = 0;
        if (actCode == 5) {
            cardType = 4;
        } else if (actCode == 6) {
            cardType = 12;
        }
        if (cardType != 0) {
            if (tv_card_count_effect != null) {
                tv_card_count_effect.setVisibility(VISIBLE);
            }
            ExpressionPagerAdapter config = ExpressionPagerAdapter.create();
            config.setPath(CatGameManager.getInstance().getEffectPath(cardType));
            // The effect plays once. Both load callbacks below hide the effect view and then call
            // showCardEffect, so the center card appears whether or not the effect loaded.
            config.setLoopCount(1);
            config.setScaleType(103);
            config.setDuration(500L);
            config.setName(CatGameManager.getInstance().getEffectName(cardType));
            config.load(tv_card_count_effect, new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(Drawable res) {
                    super.onLoadSuccess(res);
                    if (tv_card_count_effect != null) {
                        tv_card_count_effect.setVisibility(GONE);
                    }
                    showCardEffect(actCode);
                }

                @Override
                public void onLoadFailed(String imageId) {
                    super.onLoadFailed(imageId);
                    if (tv_card_count_effect != null) {
                        tv_card_count_effect.setVisibility(GONE);
                    }
                    showCardEffect(actCode);
                }
            });
        } else {
            if (tv_card_count_effect != null) {
                tv_card_count_effect.setVisibility(GONE);
            }
        }
    }

    public void destroyCardView() {
        // Both timers are anonymous inner classes that hold this view and change its children in
        // onFinish. Cancelling them here stops those callbacks once the view is no longer used.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (tvCartTimer != null) {
            tvCartTimer.cancel();
            tvCartTimer = null;
        }
    }

    public void gameStartListener(CatBean catBean) {
        // A null bean leaves the panel unchanged.
        if (catBean == null) {
            return;
        }
        this.catBean = catBean;
        CatgRoom gRoom = catBean.getgRoom();
        if (gRoom != null) {
            gameZhuanShenCard(gRoom.getActDirect());
            // Reads the out-card type back from CatGameManager. setOutCardRes stored it there
            // earlier, so the icon is redrawn from saved state.
            setOutCardRes(CatGameManager.getInstance().getOutCardType());
            if (catBean.getAction() != null) {
                updateCardNumber(catBean.getAction().getTotalCardNum());//更新牌数
                updateGuiNumber(catBean.getAction().getGuiCardNum());
                CatAction action = catBean.getAction();
                CatGamer gamer = CatGameManager.getInstance().findGamer(catBean, UserSession.getUserId());
                // The hand-change prompt and the 更换/取消 buttons appear only for action code
                // 6010001, and only when the current user is found among the bean's gamers.
                if (action.getActCode() == 6010001 && gamer != null) {
                    updateCardActionDesc("确认更换手牌？");
                    // Milliseconds left until the server timeout. For example, timeoutAt 12000 ms
                    // past the server time gives a 12-second countdown. A time already past is
                    // negative, and updateCardToolsState then hides the buttons.
                    long time = (int) (action.getTimeoutAt() - ServiceTimeManager.getServiceTime());
                    updateCardToolsState(1, (int) time);
                }
                // The light color and percent are applied for every action, not only for the
                // hand-change code.
                updateLightState(catBean.getAction().getLightColor());
                updateCardPercent(action.getLightPercent());
            }
        }
    }

    /**
     * Starts at 0, so the first call with 1 or 2 always sets the icon.
     */
    private int currentRotateType;

    //转生状态
    public void gameZhuanShenCard(int actDirect) {
        //初始化方向状态
        if (currentRotateType != actDirect) {
            // Values other than 1 and 2 are still stored but leave the icon as it was. Repeating
            // the current value skips the redraw.
            if (actDirect == 1) {
                ivCardDirect.setImageResource(R.drawable.icon_bomb_cat_clockwise);
            } else if (actDirect == 2) {
                ivCardDirect.setImageResource(R.drawable.icon_bomb_cat_anticlockwise);
            }
            currentRotateType = actDirect;
        }
    }
    /**
     * 获取出牌图标
     */
    public View getOutCardView() {
        if (tvOutCardOutsite != null) {
            return tvOutCardOutsite;
        }
        return null;
    }
    /**
     * 出牌图标位置信息
     */
    public int[] getOutCardViewLoc() {
        // The position is measured again when no array exists or when either coordinate is 0 or
        // less, which is what a view reports before layout. Each measurement makes a new array, so
        // arrays returned earlier are not updated. A view really placed at 0 is measured on every
        // call.
        if (outPosition == null
                || outPosition.length <= 0
                || outPosition[0] <= 0
                || outPosition[1] <= 0) {
            outPosition = new int[2];
            if (tvOutCardOutsite != null) {
                tvOutCardOutsite.getLocationInWindow(outPosition);
            }
        }
        return outPosition;
    }
    /**
     * 获取牌数图标
     */
    public View getTouchView() {
        if (tvCardCount != null) {
            return tvCardCount;
        }
        return null;
    }

    /**
     * 获取牌数图标位置信息
     */
    public int[] getTouchViewLoc() {
        // Same measuring rule as getOutCardViewLoc, applied to the card-count text.
        if (touchPosition == null
                || touchPosition.length <= 0
                || touchPosition[0] <= 0
                || touchPosition[1] <= 0) {
            touchPosition = new int[2];
            if (tvCardCount != null) {
                tvCardCount.getLocationInWindow(touchPosition);
            }
        }
        return touchPosition;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Posts refreshes of the cached positions onto each view's queue. They only update arrays
        // that already exist.
        try {
            if (tvOutCardOutsite != null) {
                tvOutCardOutsite.post(() -> {
                    updateOutCardLocation();
                });
            }
            if (tvCardCount != null) {
                tvCardCount.post(() -> {
                    updateTouchLocation();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus changes come after layout, so this is where the cached positions first get real
        // coordinates.
        getTouchViewLoc();
        getOutCardViewLoc();
    }
    /**
     * 摸牌/出牌
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        //防抖处理
        if (DoubleClickCheck.isFastDoubleClick()) {
			// Every exit path, including this fast-double-click guard, still reports the click to
			// the analytics helper.
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			return;

        }
        if (R.id.tv_out_card_btn == view.getId()) {
            // Checks the touch button's enabled state. updateCardToolsState always enables or
            // disables both buttons together, so this gives the same result as checking the
            // out-card button.
            if (!tvTouchCardBtn.isEnabled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
				return;
			}
            // The action is chosen from the button text that updateCardToolsState set: "出牌" in
            // state 2 and "取消" in state 1. contains() still matches after the countdown suffix is
            // added, for example "取消 3s".
            String outCardType = tvOutCardBtn.getText().toString().trim();
			if (outCardType.contains("出牌")) {
                // A card with a positive id must have been stored through updateCardDesc;
                // otherwise only a toast is shown.
                if (catCard != null && catCard.getId() > 0) {
                    //出牌
                    LogUtils.e(TAG, "出牌");
                    CatActionRequester.getInstance().playCard(catCard.getId(),
                            CatGameManager.getInstance().getRoomId(), new IActionCallInterface() {
								@Override
								public void onSyncData(CatSyncGameData bean) {

								}

								@Override
								public void onSuccess(CatBean catBean) {
									LogUtils.e("======onSuccessListener========");
									// After a successful play: set play state 100, stop the button
									// timer, hide the buttons and drop the selected card. onError
									// only logs, so the buttons and the selection stay as they
									// were.
									CatGameManager.getInstance().setPlayState(100);
                                    if (countDownTimer != null) {
										countDownTimer.cancel();
										countDownTimer = null;
									}
									updateCardToolsState(3, 0);
									catCard = null;
								}

								@Override
								public void onError(long code, String message) {
									LogUtils.e("======onErrorListener========");
								}
							});
                } else {
                    ToastUtil.showToast("请选择牌");
                }
            } else if (outCardType.contains("取消")) {
                //点击取消操作
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Cancelling hides any prompt text, sends changeHandCard with 2 and no callback,
                // hides the buttons, and records the 取消更换手牌 event.
                updateCardActionDesc("");
                //取消更换手牌操作
                CatActionRequester.getInstance().changeHandCard(2, CatGameManager.getInstance().getRoomId(), null);
                updateCardToolsState(3, 0);
				EventTracker tracker = new EventTracker();
				tracker.setEventName("r_g_bn");
				tracker.put("MgameName",MgameName());
				tracker.put("ButtonName1","取消更换手牌");
				tracker.track();

            }
        } else if (R.id.tv_touch_card_btn == view.getId()) {
            if (!tvTouchCardBtn.isEnabled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
				return;
			}
            String touchCarType = tvTouchCardBtn.getText().toString().trim();
            if (touchCarType.contains("摸牌")) {
                // Stops the button countdown before sending the draw request so its onFinish
                // cannot fire afterwards. The buttons are hidden right away, without waiting for a
                // reply.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                CatActionRequester.getInstance().drawCard(CatGameManager.getInstance().getRoomId(), null);
                updateCardToolsState(3, 0);
            } else {
                // Any touch-button text without "摸牌" means the 更换 state, which sends
                // changeHandCard with 1.
                CatActionRequester.getInstance().changeHandCard(1, CatGameManager.getInstance().getRoomId(), null);
                updateCardToolsState(3, 0);
				EventTracker tracker = new EventTracker();
				tracker.setEventName("r_g_bn");
				tracker.put("MgameName",MgameName());
				tracker.put("ButtonName1","更换手牌");
				tracker.track();

			}
        }

		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

    /**
     * 摸牌/出牌倒计时操作
     * @param type
     * @param time
     */
    public void updateCardToolsState(int type, int time) {
        // Cancelling first keeps a single live countdown even when states follow each other
        // quickly.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // A negative time always falls back to the hidden state. A type other than 1, 2 or 3 only
        // cancels the timer and leaves the buttons as they are.
        if (time < 0) {
            type = 3;
        }
        switch (type) {
            case 3:
                //隐藏摸牌/出牌按钮
                tvTouchCardBtn.setText("摸牌");
                tvTouchCardBtn.setEnabled(false);
                tvTouchCardBtn.setVisibility(INVISIBLE);
                tvTouchCardBtn.setTextColor(ResUtil.getColor(R.color.color_716292));
                tvTouchCardBtn.setBackgroundResource(R.drawable.military_btn_5);
                tvOutCardBtn.setText("出牌");
                tvOutCardBtn.setEnabled(false);
                tvOutCardBtn.setVisibility(INVISIBLE);
                tvOutCardBtn.setTextColor(ResUtil.getColor(R.color.color_716292));
                tvOutCardBtn.setBackgroundResource(R.drawable.military_btn_5);
                break;
            case 2:
                //显示摸牌/出牌按钮
                tvTouchCardBtn.setText("摸牌");
                tvTouchCardBtn.setEnabled(true);
                tvTouchCardBtn.setVisibility(VISIBLE);
                tvTouchCardBtn.setTextColor(ResUtil.getColor(R.color.color_61300E));
                tvTouchCardBtn.setBackgroundResource(R.drawable.military_btn_1);
                // The countdown runs for time milliseconds and ticks every second. The seconds
                // suffix appears only in the last five seconds: for example, 4999 ms left gives
                // "摸牌 4s". When it finishes, the buttons go back to the hidden state.
                countDownTimer = new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int delay = (int) (millisUntilFinished / 1000);
                        if (delay <= 5) {
                            tvTouchCardBtn.setText("摸牌" + " " + delay + "s");
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        updateCardToolsState(3, 0);
                    }
                }.start();
                tvOutCardBtn.setText("出牌");
                tvOutCardBtn.setEnabled(true);
                tvOutCardBtn.setVisibility(VISIBLE);
                tvOutCardBtn.setTextColor(ResUtil.getColor(R.color.color_4E1C1C));
                tvOutCardBtn.setBackgroundResource(R.drawable.military_btn_2);
                break;
            case 1:
                //显示更换/取消按钮
                tvTouchCardBtn.setText("更换");
                tvTouchCardBtn.setEnabled(true);
                tvTouchCardBtn.setVisibility(VISIBLE);
                tvTouchCardBtn.setTextColor(ResUtil.getColor(R.color.color_61300E));
                tvTouchCardBtn.setBackgroundResource(R.drawable.military_btn_1);
                tvOutCardBtn.setText("取消");
                tvOutCardBtn.setEnabled(true);
                tvOutCardBtn.setVisibility(VISIBLE);
                tvOutCardBtn.setTextColor(ResUtil.getColor(R.color.color_4E1C1C));
                tvOutCardBtn.setBackgroundResource(R.drawable.military_btn_2);
                // Same countdown as state 2, but the seconds suffix goes on the 取消 button.
                countDownTimer = new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int delay = (int) (millisUntilFinished / 1000);
                        if (delay <= 5) {
                            tvOutCardBtn.setText("取消" + " " + delay + "s");
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        updateCardToolsState(3, 0);
                    }
                }.start();
                break;
        }
    }
    /**
     * 更新色尺信息
     * @param color
     */
    public void updateLightState(int color) {
        if (iv_card_light_color != null) {
            iv_card_light_color.setVisibility(VISIBLE);
            // Stores the color in CatGameManager before loading the effect. Color 2 maps to effect
            // type 10, color 3 to type 9, and any other color to type 8.
            CatGameManager.getInstance().setLightColor(color);
            int cardType = 8;
            if (color == 2) {
                cardType = 10;
            } else if (color == 3) {
                cardType = 9;
            }
            ExpressionPagerAdapter config = ExpressionPagerAdapter.create();
            config.setPath(CatGameManager.getInstance().getEffectPath(cardType));
            // A loop count of -1 keeps the light effect repeating. No load callback is given.
            config.setLoopCount(-1);
            config.setScaleType(103);
            config.setDuration(500L);
            config.setName(CatGameManager.getInstance().getEffectName(cardType));
            config.load(iv_card_light_color, null);
        }
    }
    /**
     * 更新牌数信息
     * @param cardNum
     */
    public void updateCardNumber(int cardNum) {
        if (tvCardCount != null) {
            if (tvCardCount.getVisibility() == GONE) {
                tvCardCount.setVisibility(VISIBLE);
            }
            // The count is formatted into a string resource. The view is shown again if it had
            // been set to GONE.
            tvCardCount.setText(ResUtil.getString(R.string.bomb_cat_card_count, cardNum));
        }
    }

    /**
     * 更新鬼牌数量，-1时隐藏
     * @param guiNum
     */
    public void updateGuiNumber(int guiNum) {
        if (tvGuiCount != null) {
            // -1 means no ghost count; any other value, including 0, is shown.
            if (guiNum == -1) {
                tvGuiCount.setVisibility(GONE);
            } else {
                if (tvGuiCount.getVisibility() == GONE) {
                    tvGuiCount.setVisibility(VISIBLE);
                }
                tvGuiCount.setText(ResUtil.getString(R.string.bomb_gui_card_count, guiNum));
            }
        }
    }

    /**
     * 更新色尺百分比
     * @param percent
     */
    public void updateCardPercent(int percent) {
        if (tvCardPercent != null) {
            tvCardPercent.setVisibility(VISIBLE);
            String value = percent + "%";
            // Skips setText when the text is already the same, avoiding a redundant update on
            // repeated calls.
            if (!tvCardPercent.getText().equals(value)) {
                tvCardPercent.setText(value);
            }
        }
    }

    /**
     * 显示出牌提示，type为1时一秒后隐藏
     * @param type
     * @param cardType
     */
    public void updateCardPrompt(int type, int cardType) {
        // Clears the text prompt first so the card image is not shown together with old text.
        updateCardActionDesc("");
        if (ivCardPrompt != null) {
            ivCardPrompt.setVisibility(VISIBLE);
            ivCardPrompt.setImageResource(CatGameManager.getInstance().getCardRes(cardType));
            // Only type 1 hides the image after 1000 ms; other types leave it visible.
            if (type == 1) {
                ivCardPrompt.postDelayed(() -> {
                    hideCardPrompt();
                }, 1000);
            }
        }
    }

    /**
     * 出牌icon
     * @param cardType
     */
    public void setOutCardRes(int cardType) {
        if (tvOutCardOutsite != null) {
            // The type is stored in CatGameManager, which is where gameStartListener reads it
            // back.
            CatGameManager.getInstance().setOutCardType(cardType);
            tvOutCardOutsite.setImageResource(CatGameManager.getInstance().getCardRes(cardType));
        }
    }

    /**
     * 更新摸牌信息描述
     * @param cardDesc
     */
    public void updateCardActionDesc(String cardDesc) {
        // Cancelling the old timer gives each new text a full three seconds instead of inheriting
        // the old deadline.
        if (tvCartTimer != null) {
            tvCartTimer.cancel();
            tvCartTimer = null;
        }
        // A null or empty text hides the prompt and returns without starting a timer.
        if (TextUtils.isEmpty(cardDesc)) {
            if (tvCardPrompt != null) {
                tvCardPrompt.setVisibility(GONE);
            }
            return;
        } else {
            if (tvCardPrompt != null && !TextUtils.isEmpty(cardDesc)) {
                //描述
                tvCardPrompt.setVisibility(VISIBLE);
                tvCardPrompt.setText(cardDesc);
            }
        }
        // 3000 ms with no work per tick; onFinish hides the prompt and clears the field.
        tvCartTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (tvCardPrompt != null) {
                    tvCardPrompt.setVisibility(GONE);
                }
                if (tvCartTimer != null) {
                    tvCartTimer.cancel();
                    tvCartTimer = null;
                }
            }
        }.start();
    }
    /**
     * 更新出牌信息
     * @param card
     * @param act
     */
    public void updateCardDesc(CatCard card, Integer act) {
        // The card must be non-null, since its type is read for the prompt text. Storing it here
        // is what lets a later play click send its id.
        catCard = card;
        updateCardActionDesc(CatGameManager.getInstance().getCardDesc(card.getcType()));
    }
    /**
     * 显示牌面效果，定道乱神由daoLuanOrModiEffect处理
     * @param actCode
     */
    public void updateCardEffectView(int actCode) {
        // Codes 5 and 6 are skipped because daoLuanOrModiEffect shows the center card itself after
        // its effect, so showing it here as well would play it twice.
        if (actCode == 5 ||
                actCode == 6) {
            return;
        }
        showCardEffect(actCode);
    }
}
