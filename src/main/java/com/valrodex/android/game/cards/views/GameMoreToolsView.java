/*
 * A compound view that inflates a panel of five image buttons into itself and turns each tap into
 * one call on a single GameMoreViewListener. Every constructor runs initView, which inflates the
 * layout, looks up each button and routes all their clicks to onClick. onClick sets the whole
 * panel to GONE before notifying the listener, so the panel's owner must make it visible again.
 * setVisibility re-runs refreshUI each time the panel becomes VISIBLE.
 */
package com.valrodex.android.game.cards.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrodex.android.game.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GameMoreToolsView extends RelativeLayout implements View.OnClickListener {
    private ImageView game_more_nomore;
    private ImageView game_more_voice;
    private ImageView game_more_mic;
    private ImageView game_more_music;
    private ImageView game_more_exit;
    private GameMoreViewListener gameMoreViewListener;

    public GameMoreToolsView(Context context) {
        super(context);
        initView(context);
    }

    public GameMoreToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameMoreToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GameMoreToolsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById calls below find the inflated buttons.
        LayoutInflater.from(getContext()).inflate(R.layout.game_more_view_layout,this);
        game_more_nomore = (ImageView) findViewById(R.id.game_more_nomore);
        // All five buttons share this view as their listener, and onClick tells them apart by view
        // id.
        game_more_nomore.setOnClickListener(this);
        game_more_voice = (ImageView) findViewById(R.id.game_more_voice);
        game_more_voice.setOnClickListener(this);
        game_more_mic = (ImageView) findViewById(R.id.game_more_mic);
        game_more_mic.setOnClickListener(this);
        game_more_music = (ImageView) findViewById(R.id.game_more_music);
        game_more_music.setOnClickListener(this);
        game_more_exit = (ImageView) findViewById(R.id.game_more_exit);
        game_more_exit.setOnClickListener(this);
        refreshUI();
    }

    private void refreshUI(){

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each branch hides the panel first and then calls the listener only if one is set, so
        // without a listener a tap just closes the panel.
        if(v.getId() == R.id.game_more_nomore){//不出
            setVisibility(GONE);
            if(gameMoreViewListener!=null){
                gameMoreViewListener.onNoMore();
            }
        }else if(v.getId() == R.id.game_more_voice){//语音
            setVisibility(GONE);
            if(gameMoreViewListener!=null){
                gameMoreViewListener.onVoice();
            }
        }else if(v.getId() == R.id.game_more_mic){//麦克风
            setVisibility(GONE);
            if(gameMoreViewListener!=null){
                gameMoreViewListener.onMic();
            }
        }else if(v.getId() == R.id.game_more_music){//音乐
            setVisibility(GONE);
            if(gameMoreViewListener!=null){
                gameMoreViewListener.onMusic();
            }
        }else if(v.getId() == R.id.game_more_exit){//退出
            setVisibility(GONE);
            if(gameMoreViewListener!=null){
                gameMoreViewListener.onExit();
            }
        }
        // Reports the click to the Sensors analytics helper after dispatch. It runs for every
        // click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Holds one listener, and a later call replaces the earlier one. Passing null turns
     * notifications off, while taps still hide the panel.
     */
    public void setPokerMoreViewListener(GameMoreViewListener gameMoreViewListener){
        this.gameMoreViewListener = gameMoreViewListener;
    }
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only a change to VISIBLE refreshes. The GONE calls in onClick also pass through this
        // override but skip refreshUI.
        if (visibility == VISIBLE) {
            refreshUI();
        }
    }

    /**
     * One callback per button, each called after the panel has been set to GONE.
     */
    public interface GameMoreViewListener{
        void onExit();
        void onMic();
        void onVoice();
        void onNoMore();
        void onMusic();
    }
}
