/*
 * Shows one level tag: a heart background, the level name and its required score. The tag is
 * styled as reached or not reached by comparing the score to a guard value. bindData hides the tag
 * for a null level and skips redrawing when called again with the same guard value and an equal
 * level. Otherwise it restyles the three text views and remembers both inputs for the next
 * comparison.
 */
package com.evmebex.chatroom.view.mahjong;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.utils.ColorUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;

public class MahjongRPTagView extends RelativeLayout {
    /**
     * Last bound guard value and level; used only to skip identical rebinds.
     */
    private long currentGuard;
    private MahjongDetail.LvItems currentLvItem;

    private TextView mahjong_rp_value;
    private TextView mahjong_rp_desc;
    private TextView mahjong_rp_xin;

    public MahjongRPTagView(Context context) {
        super(context);
        currentGuard = 0;
        currentLvItem = null;

        initUI(context);
    }

    public MahjongRPTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentGuard = 0;
        currentLvItem = null;

        initUI(context);
    }

    public MahjongRPTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentGuard = 0;
        currentLvItem = null;

        initUI(context);
    }

    public MahjongRPTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        currentGuard = 0;
        currentLvItem = null;

        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mahjong_rp_tag, this);
        mahjong_rp_value = (TextView)findViewById(R.id.mahjong_rp_value);
        mahjong_rp_desc = (TextView)findViewById(R.id.mahjong_rp_desc);
        mahjong_rp_xin = (TextView)findViewById(R.id.mahjong_rp_xin);
    }

    public void bindData(MahjongDetail.LvItems lvItem,long guardValue) {
        if( lvItem == null )  {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        // Visibility was already set above, so a tag hidden by an earlier null item is shown again
        // even when this early return skips the restyle.
        if( currentGuard == guardValue && currentLvItem != null && currentLvItem.equals(lvItem) ) {
            return;
        }

        // The level counts as reached when the guard value meets or passes the required score:
        // with needScore 1000, a guard of 1000 or 1500 takes this branch and 999 takes the else
        // branch.
        if( lvItem.getNeedScore() <= guardValue ) {
            if( mahjong_rp_xin != null ) {
                mahjong_rp_xin.setBackgroundResource(R.drawable.mahjong_rp_xin);
            }

            if( mahjong_rp_desc != null ) {
                mahjong_rp_desc.setVisibility(View.VISIBLE);
                mahjong_rp_desc.setTextColor(Color.WHITE);
                mahjong_rp_desc.setText(lvItem.getLvName());
            }
        } else {
            if( mahjong_rp_xin != null ) {
                mahjong_rp_xin.setBackgroundResource(R.drawable.mahjong_rp_xin_default);
            }

            if( mahjong_rp_desc != null ) {
                mahjong_rp_desc.setVisibility(View.VISIBLE);
                // Unreached levels get a tinted name, with white as the fallback color.
                mahjong_rp_desc.setTextColor(ColorUtils.formatColorWithString("#ffc0aee6", Color.WHITE));
                mahjong_rp_desc.setText(lvItem.getLvName());
            }
        }

        if( mahjong_rp_value != null ) {
            mahjong_rp_value.setVisibility(View.VISIBLE);
            mahjong_rp_value.setText(StringUtils.formatWUnit(lvItem.getNeedScore()));
        }

        // Stored only after a full redraw, so the cache matches what is on screen.
        currentLvItem = lvItem;
        currentGuard = guardValue;
    }
}
