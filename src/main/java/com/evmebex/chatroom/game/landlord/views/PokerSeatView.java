/*
 * Seat view for a card game that turns seat-state and player-action messages into prompt images,
 * sound names and callbacks to an o_2 listener. updateSeatView and updateSeatAction each drop null
 * input and then run roomStatusHandler with the seat position. updateSeatAction then passes the
 * action to roomActionHandler, which switches on the action code. currentAAc holds the sound name
 * picked by the latest action that has one. Every listener call is guarded against null, so the
 * listener must be set before updates arrive or those callbacks are silently skipped.
 */
package com.evmebex.chatroom.game.landlord.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evmebex.android.game.poker.PokerBean;
import com.evmebex.chatroom.R;

import j.u.k.t.o.c.o_2;

public class PokerSeatView extends RelativeLayout {
    /**
     * Overwritten by each action code that picks a sound, just before playAAC runs; codes without
     * a sound leave the previous name in place.
     */
    public String currentAAc;//当前播放的音效
    /**
     * Only read and written through setMatch and isMatch here; no logic in this class branches on
     * it.
     */
    public boolean isMatch = false;
    /**
     * Stays null until setiPokerSeatListener is called.
     */
    public o_2 iPokerSeatListener = null;

    /**
     * 明牌特效显示
     * @param id
     */
    public void showMingPai(int id){

    }

    /**
     * 播放音频
     * @param aacName
     */
    public void playAAC(String aacName){

    }

    /**
     * 用户动作声明
     * @param id
     */
    public void showprompt(int id){

    }

    /**
     * 更新当前用户的麦状态
     */
    public void updateSeatViewSpeaking(boolean isSpeaking){

    }


    public PokerSeatView(Context context) {
        super(context);
    }

    public PokerSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PokerSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PokerSeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void roomStatusHandler(int seat_position_index) {

    }

    /**
     * A new listener only affects later updates; passing null turns every listener callback off
     * again.
     */
    public void setiPokerSeatListener(o_2 iPokerSeatListener){
        this.iPokerSeatListener = iPokerSeatListener;
    }

    public void setMatch(boolean match) {
        isMatch = match;
    }

    public boolean isMatch() {
        return isMatch;
    }

    /**
     * 托管状态及座位状态处理
     */
    public void updateSeatView(int position, PokerBean.Gamers gamers_seat) {
        // A null seat skips everything, including roomStatusHandler.
        if (gamers_seat == null) return;

        // The entrust flag is forwarded before the status handler runs for this position.
        showEntrust(gamers_seat.isEntrusting());

        roomStatusHandler(position);




    }

    public void updateSeatAction(int position,PokerBean.Action.Gamers gamers) {
        // A null action returns before roomStatusHandler, so the position is ignored as well.
        if(gamers == null){return; }
        roomStatusHandler(position);

        // Status handling for the position always runs before the action is dispatched.
        roomActionHandler(gamers);
    }


    /**
     * With no listener set, the flag is dropped and nothing else happens.
     */
    public void showEntrust(boolean isVisble){
        if(iPokerSeatListener != null){
            iPokerSeatListener.b(isVisble);
        }
    }





    /**
     * 接收到用户的动作
     * @param gamers
     */
    public void roomActionHandler(PokerBean.Action.Gamers gamers){
        // This block runs for every action, including codes the switch below does not match. So a
        // receives 0 and g receives the action before any prompt drawable id is sent.
        if(iPokerSeatListener != null){
            iPokerSeatListener.a(0);
            iPokerSeatListener.g(gamers);
        }

        // gamers must be non-null here; updateSeatAction ensures this, but a direct call with null
        // would throw a NullPointerException.
        switch (gamers.getCode()){
            // The eight prompt codes all follow the same order: store the sound name, show the
            // prompt drawable, pass the name to playAAC, then send the same drawable id to a. For
            // example, 3006 stores "buqiang.aac" and sends poker_img_no_rob.
            case 3005://抢地主
                currentAAc = "qiangdizhu.aac";
                this.showprompt(R.drawable.poker_img_rob);
                this.playAAC(currentAAc);
                if(iPokerSeatListener != null){
                    iPokerSeatListener.a(R.drawable.poker_img_rob);
                }
                break;
            case 3006://不抢地主
                currentAAc = "buqiang.aac";
                this.showprompt(R.drawable.poker_img_no_rob);
                this.playAAC(currentAAc);
                if(iPokerSeatListener != null){
                    iPokerSeatListener.a(R.drawable.poker_img_no_rob);
                }
                break;
            case 3003://叫地主
                currentAAc = "jiaodizhu.aac";
                this.showprompt(R.drawable.poker_img_call_landlord);
                this.playAAC(currentAAc);
                if(iPokerSeatListener != null){
                    iPokerSeatListener.a(R.drawable.poker_img_call_landlord);
                }
                break;
            case 3004://不叫地主
                currentAAc = "bujiao.aac";
                this.showprompt(R.drawable.poker_img_no_call);
                this.playAAC(currentAAc);
                if(iPokerSeatListener != null){
                    iPokerSeatListener.a(R.drawable.poker_img_no_call);
                }
                break;
            case 4001://超级加倍
                currentAAc = "chaojijiabei.aac";
                this.showprompt(R.drawable.poker_img_super_double);
                this.playAAC(currentAAc);
                if(iPokerSeatListener != null){
                    iPokerSeatListener.a(R.drawable.poker_img_super_double);
                }
                break;
            case 4002://加倍
                currentAAc = "jiabei.aac";
                this.showprompt(R.drawable.poker_img_double);
                this.playAAC(currentAAc);
                if(iPokerSeatListener != null){
                    iPokerSeatListener.a(R.drawable.poker_img_double);
                }
                break;
            case 4003://不加倍
                currentAAc = "bujiabei.aac";
                this.showprompt(R.drawable.poker_img_no_double);
                this.playAAC(currentAAc);
                if(iPokerSeatListener != null){
                    iPokerSeatListener.a(R.drawable.poker_img_no_double);
                }
                break;
            case 5005://要不起
                currentAAc = "yaobuqi.aac";
                this.showprompt(R.drawable.poker_img_yaobuqi);
                this.playAAC(currentAAc);
                if(iPokerSeatListener != null){
                    iPokerSeatListener.a(R.drawable.poker_img_yaobuqi);
                }
                break;
            case 2000://明牌
                // The multiple only selects an image: 2, 4 and 8 map to their drawables, and any
                // other value or a null overt shows none. The sound is picked either way.
                PokerBean.Action.Gamers.Overt overt = gamers.getOvert();
                if(overt != null){
                    switch (overt.getMultiple()){
                        case 2:
                            showMingPai(R.drawable.poker_img_open_deal_x2);
                            break;
                        case 4:
                            showMingPai(R.drawable.poker_img_open_deal_x4);
                            break;
                        case 8:
                            showMingPai(R.drawable.poker_img_open_deal_x8);
                            break;
                    }
                }
                currentAAc = "mingpai.aac";
                this.playAAC(currentAAc);
                break;
            // Handled exactly like 2000: the same drawables by multiple and the same "mingpai.aac"
            // sound.
            case 1001:
                PokerBean.Action.Gamers.Overt ov = gamers.getOvert();
                if(ov != null){
                    switch (ov.getMultiple()){
                        case 2:
                            showMingPai(R.drawable.poker_img_open_deal_x2);
                            break;
                        case 4:
                            showMingPai(R.drawable.poker_img_open_deal_x4);
                            break;
                        case 8:
                            showMingPai(R.drawable.poker_img_open_deal_x8);
                            break;
                    }
                }
                currentAAc = "mingpai.aac";
                this.playAAC(currentAAc);
                break;
            // Only calls e; no prompt or sound, and currentAAc keeps its previous value.
            case 3008://通知倒计时消息
                if(iPokerSeatListener != null){
                    iPokerSeatListener.e();
                }
                break;
            case 4000://通知不出消息
                if(iPokerSeatListener != null){
                    // For this code g runs twice with the same action, once before the switch and
                    // once here.
                    iPokerSeatListener.g(gamers);
                }
                break;
            case 8001://通知结算消息
                // The view is reset before the listener receives the action through f.
                resetUI();
                if(iPokerSeatListener != null){
                    iPokerSeatListener.f(gamers);
                }
                break;
            case 9000://匹配失败
                // Codes 9000, 9001 and 9002 are handled the same way: reset the view, then call d.
                resetUI();
                if(iPokerSeatListener != null){
                    iPokerSeatListener.d();
                }
                break;
            case 9001://人都匹配齐了、准备中
                resetUI();
                if(iPokerSeatListener != null){
                    iPokerSeatListener.d();
                }
                break;
            case 9002://准备发牌
                resetUI();
                if(iPokerSeatListener != null){
                    iPokerSeatListener.d();
                }
                break;
        }

    }

    /**
     * Called by codes 8001, 9000, 9001 and 9002, always before the listener callback for that
     * code.
     */
    public void resetUI(){

    }
}
