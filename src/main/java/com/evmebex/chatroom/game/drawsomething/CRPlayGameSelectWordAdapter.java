/*
 * Binds a list of words to pick from and reports a tap to a WordSelectListener by layout position.
 * Each bind restores the normal style. A tap paints only the tapped row in the selected style, and
 * other rows go back to normal only when they are rebound.
 */
package com.evmebex.chatroom.game.drawsomething;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomGameWords;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CRPlayGameSelectWordAdapter extends BaseQuickAdapter<ChatRoomGameWords.WordBean, BaseViewHolder> {

    public WordSelectListener wordSelectListener;

    public CRPlayGameSelectWordAdapter() {
        super(R.layout.play_game_word_list);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomGameWords.WordBean item) {

        TextView wordView = helper.getView(R.id.game_word);

        // Resetting the background and text color on every bind keeps a recycled row from showing
        // an earlier selection.
        if (wordView != null) {
            wordView.setBackgroundResource(R.drawable.chatroom_game_word_list_normal_bg);
            wordView.setTextColor(ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.color_0a8dff));
            wordView.setText(item.getWord());
            wordView.setOnClickListener(v -> onWordClick(wordView, helper, v));
        }

    }

    @SensorsDataInstrumented
    private void onWordClick(TextView wordView, BaseViewHolder helper, View clickedView) {
        wordView.setBackgroundResource(R.drawable.chatroom_game_word_list_selected_bg);
        wordView.setTextColor(ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.white));
        if (wordSelectListener != null) {
            // Reports the row's current layout position rather than the word, so the listener must
            // look the word up in the adapter's data. Nothing is reported when no listener is set.
            wordSelectListener.onWordSelected(helper.getLayoutPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
    }


    public void setWordSelectListener(WordSelectListener wordSelectListener) {
        this.wordSelectListener = wordSelectListener;
    }


    public interface WordSelectListener {
        void onWordSelected(int position);
    }
}
