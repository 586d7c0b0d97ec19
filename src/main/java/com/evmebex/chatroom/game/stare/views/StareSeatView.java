/*
 * Holds the shared seat behavior for the card table views: the seat listener, the match flag and
 * the handling of each game action. updateSeatAction passes every non-null action to
 * roomActionHandler, which tells the listener first and then picks a sound by action code. Most
 * display methods here are empty hooks that subclasses such as the right-hand seat override, and
 * sounds go out through playAAC so a subclass decides how they play.
 */
package com.evmebex.chatroom.game.stare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evmebex.android.game.stare.StareActExpressData;
import com.evmebex.android.game.stare.StareActGameOverData;
import com.evmebex.android.game.stare.StareAction;
import com.evmebex.android.game.stare.StareActionData;
import com.evmebex.android.game.stare.StareGamer;
import com.evmebex.android.game.stare.StarePlayer;
import com.evmebex.android.game.stare.StarePokerDeck;
import com.evmebex.android.game.stare.StarePokers;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.RandomUtils;

import lib.app.chat.game.poker.seat.PokerSeatListener;
import lib.media.effect.player.MediaEffectManager;
import lib.media.effect.player.stare.SoundManager;

import java.util.List;

public class StareSeatView extends RelativeLayout {

    public boolean isMatch = false;
    public PokerSeatListener iPokerSeatListener = null;
    /**
     * Records only the expression sounds chosen for flags 1 to 3; other actions leave it
     * unchanged.
     */
    public String currentAAc;


    public StareSeatView(Context context) {
        super(context);
    }

    public StareSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StareSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StareSeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void playAAC(String ac){

    }

    /**
     * Returns null unless a subclass overrides it, so callers have to handle null.
     */
    public int[] getOutFastLoc() {
        return null;
    }

    public void resetUI() {

    }

    /**
     * Subclasses that override this should call it so the listener still hears about entrust
     * changes.
     */
    public void showEntrust(boolean show) {
        if(null != iPokerSeatListener){
            iPokerSeatListener.onEntrustChanged(show);
        }
    }

    public void showprompt(int resId) {

    }

    public void showAnim(StarePokerDeck deck){

    }

    public void showScore(int sortode, final StareActGameOverData.ActGameOverResults actGameOverResults) {

    }

    public void updateSeatAction(final StareGamer roomPokerGamer, StareAction action){
        if(null == action){
            return;
        }
        roomActionHandler(roomPokerGamer, action);
    }

    /**
     * The listener gets a cleared prompt and then the action before any sound is chosen. Code
     * 101051 also asks for the next round, but only when the game-over data says another round
     * follows.
     */
    public void roomActionHandler(StareGamer roomPokerGamer, StareAction action) {
        if (iPokerSeatListener != null) {
            iPokerSeatListener.onPrompt(0);
            iPokerSeatListener.onActionReceived(action);
        }

        StareActionData actionData = action.getActionData();
        switch (action.getActCode()) {
            case 101051:
                StareActionData actionData2 = action.getActionData();
                if (null != actionData2) {
                    StareActGameOverData actGameOverData = actionData2.getActGameOverData();
                    if (null != actGameOverData) {
                        if (iPokerSeatListener != null && actGameOverData.isHasNext()) {
                            iPokerSeatListener.onNextRound(action);
                        }
                    }
                }

                break;
            case 301001:
                if (null != actionData) {
                    StareActExpressData actExpressData = actionData.getActExpressData();
                    if (actExpressData != null) {
                        // Expression flags 1, 2 and 3 each record and play one sound; any other
                        // flag plays nothing.
                        switch (actExpressData.getFlag()) {
                            case 1:
                                currentAAc = "chaojijiabei.aac";
                                playAAC("chaojijiabei.aac");
                                break;
                            case 2:
                                currentAAc = "jiabei.aac";
                                playAAC("jiabei.aac");
                                break;
                            case 3:
                                currentAAc = "bujiabei.aac";
                                playAAC("bujiabei.aac");

                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case 301003:
                // The default branch catches every value except 1 and 2, so a sound plays whatever
                // the random range turns out to include.
                int index = RandomUtils.getInt(1, 3);
                switch (index) {
                    case 1:
                        playAAC("guo.aac");
                        break;
                    case 2:
                        playAAC("buyao.aac");
                        break;
                    default:
                        playAAC("yaobuqi.aac");
                        break;
                }
                break;
            case 301002:
                if (null != actionData) {
                    StareActExpressData actExpressData = actionData.getActExpressData();
                    if (actExpressData != null) {
                        // A cover play uses one fixed sound. Otherwise, deck kinds 1 and 2 play a
                        // sound chosen by the point of the first card, and only when the card list
                        // is not empty. Every other kind gets its sound name from the sound
                        // manager and goes through playAAC.
                        if (actExpressData.isCover()) {
                            playAAC("guanshang.aac");
                        } else {
                            StarePokerDeck playDeck = actExpressData.getPlayDeck();
                            if (playDeck != null) {
                                int kind = playDeck.getKind();
                                List<StarePokers> pokers = playDeck.getPokers();
                                if ((kind == 1 || kind == 2)) {
                                    if (pokers != null && pokers.size() > 0) {
                                        StarePokers pokers1 = pokers.get(0);
                                        SoundManager.getInstance().playPokerSound(kind, pokers1.getPoint());
                                    }
                                } else {
                                    String s = SoundManager.getInstance().getKindAac(kind);
                                    playAAC(s);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * State 4 turns entrust on and any other state turns it off, which in turn notifies the
     * listener.
     */
    public void updateSeatView(final StarePlayer roomPlayer){
        if(null == roomPlayer){
            return;
        }
        LogUtils.e("state=",roomPlayer.getState());
        showEntrust(roomPlayer.getState() == 4);
    }

    public void updateSeatViewSpeaking(boolean show) {
    }

    public boolean isMatch() {
        return isMatch;
    }

    public void setMatch(boolean match) {
        isMatch = match;
    }

    public void setiPokerSeatListener(PokerSeatListener iPokerSeatListener) {
        this.iPokerSeatListener = iPokerSeatListener;
    }

    /**
     * Plays the spring effect through the shared media effect manager, with zero arguments and no
     * callback.
     */
    public void playSpringAnmation(){
        MediaEffectManager.getInstance().play("Poker_Mp4_Spring.mp4", 0, 0, null);
    }
}
