/*
 * Shows a reconnect screen after a game error and forwards taps on its reconnect button to a
 * GameExceptionListener. Until a listener is set through setGameExceptionListener, taps do
 * nothing.
 */
package com.evmebex.chatroom.game.drawsomething;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmebex.chatroom.R;

public class CRPlayGameExceptionView extends CRPlayGameBaseView implements View.OnClickListener {

    private ImageView game_reconnect_webp ;
    private RelativeLayout game_reconnect_btn ;

    private GameExceptionListener gameExceptionListener ;

    public CRPlayGameExceptionView(Context context) {
        super(context);
        initView(context);
    }

    public CRPlayGameExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRPlayGameExceptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRPlayGameExceptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the error layout into this view. The click listener is attached only if the layout
     * contains the button.
     */
    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View lay = inflater.inflate(R.layout.chatroom_game_error_layout, this, true);

        game_reconnect_webp = lay.findViewById(R.id.game_reconnect_webp);
        game_reconnect_btn = lay.findViewById(R.id.game_reconnect_btn);
        if(game_reconnect_btn != null){
            game_reconnect_btn.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        if(v.getId() == R.id.game_reconnect_btn){
            if(gameExceptionListener != null){
                gameExceptionListener.onReconnect();
            }
        }
    }

    public interface GameExceptionListener{

        void onReconnect();

    }

    /**
     * Replaces any earlier listener, and passing null stops forwarding.
     */
    public void setGameExceptionListener(GameExceptionListener gameExceptionListener) {
        this.gameExceptionListener = gameExceptionListener;
    }


}
