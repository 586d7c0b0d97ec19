/*
 * Shows one player's seat at the card table. The view inflates its own layout, and updateSeatView
 * fills it from a player record: avatar, name, score, microphone icon, role badge and hat, and the
 * robot icon. updateSeatAction then reacts to each turn event by showing score text, starting a
 * warning-light animation or playing sound files. updateSeatSpeaking starts or stops a ripple
 * animation. The ripple, rippleAnim, stopRipple and destroy methods share speakingApngAnim, which
 * is set only after a ripple image finishes loading.
 */
package com.evmebex.chatroom.game.landlord.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.evmebex.android.game.poker.Done;
import com.evmebex.android.game.poker.PokerBean;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.widgets.imageview.RoundedImageView;

import lib.app.chat.game.poker.seat.ProfileNavigator;
import app.core.image.loader.ImageLoadCallback;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;
import app.media.audio.sound.player.AacPlayer;

public class PokerOwnerSeatView extends PokerSeatView implements ProfileNavigator {

    /**
     * Last player bound by updateSeatView; while it is null, getUserId returns 0.
     */
    private PokerBean.Gamers pokerGamer = null;
    /**
     * Read each time rippleAnim runs, so a new value applies to the next ripple load.
     */
    public String rippleUri =  SourceWrapper.assets("anim_user_speaking_default.webp");
    /**
     * Drawable handed over by the ripple load callback; it stays null until the first load
     * succeeds and is cleared again by destroy.
     */
    private WebpDrawable speakingApngAnim;

    /**
     * Every constructor calls initView after super, so the child fields are set whichever
     * constructor the layout inflater uses.
     */
    public PokerOwnerSeatView(Context context) {
        super(context);
        initView(context);
    }

    public PokerOwnerSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PokerOwnerSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PokerOwnerSeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    //动画和头像ui
    private ImageView rippleLayout;
    private RoundedImageView iv_avatar;
    private RoundedImageView iv_robot;
    private ImageView iv_microphone;
    private ImageView iv_hat;
    private ImageView iv_role;
    private ImageView iv_lights;
    private TextView tv_username;
    private TextView tv_poker_integral;
    private TextView tv_score;

    private void initView(Context context) {
        // The layout is attached to this view, so the findViewById calls below find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.poker_seat_view_owner_layout, this, true);
        rippleLayout = findViewById(R.id.rippleLayout);
        iv_avatar = findViewById(R.id.iv_avatar);
        iv_robot = findViewById(R.id.iv_robot);
        iv_microphone = findViewById(R.id.iv_microphone);
        iv_hat = findViewById(R.id.iv_hat);
        iv_role = findViewById(R.id.iv_role);
        iv_lights = findViewById(R.id.iv_lights);
        tv_username = findViewById(R.id.tv_username);
        tv_poker_integral = findViewById(R.id.tv_poker_integral);
        tv_score = findViewById(R.id.tv_score);
    }


    @Override
    public void updateSeatViewSpeaking(boolean isSpeaking) {
        // super runs first; the ripple is then started or stopped to match the flag.
        super.updateSeatViewSpeaking(isSpeaking);
        if (isSpeaking) {//说话
            ripple();
        } else {
            stopRipple();
        }
    }

    @Override
    public void updateSeatView(final int index, PokerBean.Gamers pokerGamer) {
        super.updateSeatView(index, pokerGamer);
        // Kept so getUserId can answer after binding.
        this.pokerGamer = pokerGamer; // 保存数据;

        //头像
        ImageRequestBuilder builder = ImageLoader2.load(pokerGamer.getAvatar()).newBuilder();
        builder.placeholder(R.drawable.default_avatar);
        builder.build().into(this.iv_avatar);

        //用户昵称
        tv_username.setText(pokerGamer.getName());
        // The score is shown as plain decimal text.
        tv_poker_integral.setText(String.valueOf(pokerGamer.getScore()));


        if (pokerGamer.getMicrophone()) {
            iv_microphone.setImageResource(R.drawable.poker_ic_microphone);
        } else {
            iv_microphone.setImageResource(R.drawable.poker_ic_mute);
        }

        // Role 2 and role 1 each show a badge and hat image; any other value hides both views, and
        // resetUI makes them visible again.
        if (pokerGamer.getRole() == 2) { //地主
            iv_role.setVisibility(VISIBLE);
            iv_role.setImageResource(R.drawable.poker_role_landlord);
            iv_hat.setVisibility(VISIBLE);
            iv_hat.setImageResource(R.drawable.poker_hat_landlord_left);
        } else if (pokerGamer.getRole() == 1) {//农民
            iv_role.setVisibility(VISIBLE);
            iv_role.setImageResource(R.drawable.poker_role_farmers);
            iv_hat.setVisibility(VISIBLE);
            iv_hat.setImageResource(R.drawable.poker_hat_farmer_left);
        } else {
            iv_role.setVisibility(GONE);
            iv_hat.setVisibility(GONE);
        }

        if (pokerGamer.isEntrusting()) { // 托管状态
            iv_robot.setVisibility(View.VISIBLE);
        } else {
            iv_robot.setVisibility(View.GONE);
        }
    }

    /**
     * If the avatar view is missing, the array is returned untouched as {0, 0}.
     */
    public int[] getAvatarLocation(){
        int[] loc = new int[2];
        if (iv_avatar!=null){
            iv_avatar.getLocationOnScreen(loc);
        }
        return loc;
    }

    /**
     * Window coordinates of the lights view, moved right and up by the same dimension; with lights
     * at (100, 400) and a 20 px dimension, the result is (120, 380).
     */
    public int[] getOutFastLoc(){
        int[] locFast = new int[2];
        if (iv_lights!=null){
            iv_lights.getLocationInWindow(locFast);
            locFast[0] += ResUtil.getDimens(R.dimen.lyg_dp_20);
            locFast[1] -= ResUtil.getDimens(R.dimen.lyg_dp_20);
        }
        return locFast;
    }
    @Override
    public View getAvatar() {
        return iv_avatar;
    }

    @Override
    public long getUserId() {
        // 0 stands in for "no player bound yet".
        return pokerGamer != null ? pokerGamer.getUid() : 0;
    }

    @Override
    public void showEntrust(boolean showEntrust) {
        super.showEntrust(showEntrust);
        if (iv_robot != null) iv_robot.setVisibility(showEntrust ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMingPai(int side) {
        super.showMingPai(side);
        // The listener hears about the side only after super has handled it.
        if (iPokerSeatListener != null) iPokerSeatListener.onShowMingPai(side);
    }

    @Override
    public void playAAC(String path) {
        super.playAAC(path);
        // A null or empty path never reaches the shared player.
        if (!TextUtils.isEmpty(path)) {
            AacPlayer.getInstance().play(path);
        }
    }

    @Override
    public void updateSeatAction(int index, PokerBean.Action.Gamers gamers) {

        // A null event is ignored completely, and super is not called.
        if (gamers != null) {
            switch (gamers.getCode()) {
                // Only these two codes get extra handling here; other codes go straight to the
                // play handling below.
                case 1000:
                    playAAC("fapai.aac");
                    break;
                case 5006:
                    Done done = gamers.getDone();
                    // The lights view is hidden first so the score text takes its place.
                    if (done != null) {
                        iv_lights.setVisibility(View.GONE);
                        tv_score.setVisibility(View.VISIBLE);
                        tv_score.setText(done.getScore_text());

                        // The score text is hidden again 1.5 s later through hideScore.
                        tv_score.postDelayed(() -> hideScore(), 1500);
                    }
                    break;
            }

            PokerBean.Action.Gamers.Play play = gamers.getPlay();
            if (play != null) {
                // 亮灯
                if (play.isLast()) {
                    if (play.isWarning()) {
                        if (iv_lights != null) {
                            // The animation loads only while the lights view is INVISIBLE, so
                            // repeated warnings do not restart it. GONE, set by the score branch,
                            // also skips the load.
                            if (iv_lights.getVisibility() == View.INVISIBLE) {
                                iv_lights.setVisibility(View.VISIBLE);
                                tv_score.setVisibility(View.GONE);
                                ImageRequestBuilder builder  = ImageLoader2.load(SourceWrapper.assets("POKER_WEBP_1.webp")).newBuilder();
                                builder.scaleType(ImageView.ScaleType.FIT_CENTER);
                                builder.loopCount(-1);
                                builder.build().into(iv_lights);
                            }
                        }
                    } else {
                        // INVISIBLE, not GONE, is the state that lets a later warning start the
                        // animation.
                        iv_lights.setVisibility(View.INVISIBLE);
                    }

                    int kind = play.getKind();
                    // 出牌音效
                    if (kind > 3) {
                        playAAC(AacPlayer.getInstance().getKindSound(kind));
                    } else {
                        if (play.getList() != null && play.getList().size() > 0) {
                            playAAC(kind + "_" + play.getList().get(0).getPoint() + ".aac");
                        }
                    }
                }
            }

            // super sees the event after the lights and sounds above have been handled.
            super.updateSeatAction(index, gamers);
        }
    }

    @Override
    public void resetUI() {
        // Robot hidden, lights back to INVISIBLE so a warning can show them again, and role and
        // hat shown.
        super.resetUI();
        if (iv_robot != null) {
            iv_robot.setVisibility(View.GONE);
        }
        if (iv_lights != null) {
            iv_lights.setVisibility(View.INVISIBLE);
        }

        if (iv_role != null) {
            iv_role.setVisibility(VISIBLE);
        }

        if(iv_hat != null) iv_hat.setVisibility(VISIBLE);
    }


    /**
     * add ripple
     */
    public synchronized void ripple() {

        // Makes the ripple visible. If the animation is already running it returns without
        // reloading; otherwise rippleAnim loads it fresh.
        if (rippleLayout != null) {
            if (rippleLayout.getVisibility() != VISIBLE) {

                rippleLayout.setVisibility(VISIBLE);
            }
        }

        if (speakingApngAnim != null) {

            if (speakingApngAnim.isRunning()) {
                LogUtils.e("SEATSPEAKING", " ripple running");
                return;
            }
        }
        rippleAnim();
    }

    /**
     * Unlike ripple, this always reloads, stopping a running animation first.
     */
    public synchronized void rippleAnim() {
        LogUtils.e("SEATSPEAKING", "rippleAnim------》");
        if (speakingApngAnim != null) {
            if (speakingApngAnim.isRunning()) {
                LogUtils.e("SEATSPEAKING", "===="+speakingApngAnim.isRunning()+" ripple running");
                speakingApngAnim.stop();
            }
        }

        doRipple(rippleUri);
    }

    /**
     * Loads the ripple with six loops into rippleLayout. Any exception thrown while starting the
     * load is caught and printed, so a bad URI leaves the seat unchanged.
     */
    private synchronized void doRipple(String rippleUri) {
        try {
            if (rippleLayout.getVisibility() != VISIBLE) {
                rippleLayout.setVisibility(VISIBLE);
            }

            ImageRequestBuilder builder = ImageLoader2.load(rippleUri).newBuilder();
            builder.scaleType(ImageView.ScaleType.FIT_CENTER);
            builder.loopCount(6);

            builder.build().into(rippleLayout, new ImageLoadCallback() {
                @Override
                public void onResourceReady(Drawable drawable) {
                    super.onResourceReady(drawable);
                    // Kept so ripple and stopRipple can check isRunning and stop this same
                    // drawable.
                    speakingApngAnim = (WebpDrawable) drawable;
                    // The view is forced visible again when the image arrives.
                    if (rippleLayout.getVisibility() != VISIBLE) {
                        rippleLayout.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    super.onLoadFailed(drawable);
                    if (rippleLayout != null) {
                        // On failure the image and background become a 1 px transparent drawable,
                        // so no stale ripple frame stays on screen.
                        rippleLayout.setImageResource(R.drawable.trans_1px);
                        rippleLayout.setBackgroundResource(R.drawable.trans_1px);
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (rippleLayout != null) {
                        rippleLayout.setImageResource(R.drawable.trans_1px);
                        rippleLayout.setBackgroundResource(R.drawable.trans_1px);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public synchronized void stopRipple() {

        if (rippleLayout != null) {
            // INVISIBLE keeps the ripple's layout space, so the seat does not shift when speaking
            // stops.
            if (rippleLayout.getVisibility() != INVISIBLE) {

                rippleLayout.setVisibility(INVISIBLE);
            }
        }

        if (speakingApngAnim != null) {

            // The drawable is stopped but kept, so the next ripple call finds it not running and
            // reloads.
            if (speakingApngAnim.isRunning()) {

                speakingApngAnim.stop();

                LogUtils.e("SEATSPEAKING", "stop ripple");


            }
        }
    }

    private void hideScore() {
        // Runs from the delayed task posted for the score text.
        if (tv_score != null) {
            tv_score.setVisibility(View.GONE);
        }

    }


    public void destroy() {
        // Dropping the drawable afterwards means a later ripple goes straight to a fresh load.
        stopRipple();
        if (speakingApngAnim != null && speakingApngAnim.isRunning()) {
            speakingApngAnim.stop();
        }
        speakingApngAnim = null;
    }
}
