/*
 * Shows a list of games as tappable text items inside a FlowLayout and reports picks and
 * dismissals to one listener. setPlayListAndSelect rebuilds the items and marks the chosen game by
 * game_id, while setSelectGameInfo re-marks the existing items by their shown name. Tapping an
 * item reports the game and its position and then asks to dismiss; tapping the layout itself only
 * asks to dismiss.
 */
package com.evmebex.android.replay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.widgets.FlowLayout;

import java.util.List;

/**
 * The game chooser that drops below the games' tab strip: every game as a word; picking one (or
 * tapping beside them) closes it.
 */
public class DatePlaySelectLayout extends LinearLayout {

    /**
     * onDismiss follows every onFlowItemClick, so a listener that closes the chooser there need
     * not also close it in the item callback.
     */
    public interface OnFlowItemClickListener {
        void onFlowItemClick(FlowLayout parent, Object item, int position);

        void onDismiss();
    }

    private FlowLayout flowLayout;
    private OnFlowItemClickListener listener;
    private RankGamesEntity selected;

    public DatePlaySelectLayout(Context context) {
        this(context, null);
    }

    public DatePlaySelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        flowLayout = new FlowLayout(context);
        addView(flowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Catches taps that the items do not take, such as on empty space below the list.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public void setOnFlowItemClickListener(OnFlowItemClickListener listener) {
        this.listener = listener;
    }

    public void setPlayListAndSelect(List<RankGamesEntity> list, RankGamesEntity select) {
        selected = select;
        // Old items are removed first, so a null list leaves the chooser empty.
        flowLayout.removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final RankGamesEntity game = list.get(i);
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(game.getGame_name());
            // These padding values are raw pixels, not dp.
            item.setPadding(16, 8, 16, 8);
            // Compared by game_id, so a different object for the same game is still marked.
            item.setSelected(select != null && select.getGame_id() == game.getGame_id());
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFlowItemClick(flowLayout, game, position);
                    listener.onDismiss();
                }
            });
            flowLayout.addView(item);
        }
    }

    public void setSelectGameInfo(RankGamesEntity game) {
        selected = game;
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            View item = flowLayout.getChildAt(i);
            // Matches by shown text, so every item whose name equals the game's name is marked.
            // The cast holds because setPlayListAndSelect adds only TextViews.
            item.setSelected(game != null && ((TextView) item).getText().toString().equals(game.getGame_name()));
        }
    }

    public void destroy() {
        // After this, neither item taps nor taps on the layout report anything.
        listener = null;
        flowLayout.removeAllViews();
    }
}
