/*
 * Binds a list of option groups to rows. Each row shows the group's label and a RadioGroup rebuilt
 * with one button per choice. Checking a button reports the group, the RadioGroup and the checked
 * id to a single listener. Because button ids are list indexes, the reported id is the position of
 * the chosen entry in item.getOptions().
 */
package com.valrodex.android.game.cards.adapter;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.game.poker.GamePokerOptions;
import com.valrodex.android.game.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class GameSetAdapter  extends BaseQuickAdapter<GamePokerOptions.OptionsDTO,BaseViewHolder> {

    public OnOptionCheckedListener optionListener;
    public GameSetAdapter(int layoutResId, @Nullable List<GamePokerOptions.OptionsDTO> data) {
        super(layoutResId, data);
    }

    @SensorsDataInstrumented
    private void notifyOptionChecked(GamePokerOptions.OptionsDTO optionsDTO, RadioGroup radioGroup, int checkedId) {
        if (optionListener != null) {
            optionListener.onOptionChecked(optionsDTO, radioGroup, checkedId);
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
    }

    /**
     * Rebuilding starts from an empty group, so a recycled row keeps no buttons from its previous
     * item. A null or empty list leaves the group empty with nothing checked. Otherwise the first
     * button is checked; for example, three options get ids 0, 1 and 2, with 0 selected.
     */
    public void addOptionButtons(RadioGroup radioGroup, List<GamePokerOptions.OptionsDTO.Options> options) {
        radioGroup.clearCheck();
        radioGroup.removeAllViews();
        if (options == null || options.size() == 0) return;

        for (int i = 0; i < options.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.rb, null);
            radioButton.setId(i);
            radioButton.setText(options.get(i).getLabel());
            // Zero width with weight 1 makes the buttons share the group's width evenly.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            radioGroup.addView(radioButton, params);
        }
        radioGroup.check(0);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GamePokerOptions.OptionsDTO item) {
        helper.setText(R.id.tv_1abel, item.getLabel());

        RadioGroup or =helper.getView(R.id.rg_options);
        // The old listener is removed first, so the clearCheck and check(0) inside the rebuild do
        // not report a change against the recycled row's previous item. As a result, the default
        // first choice is never reported; only later user changes are.
        or.setOnCheckedChangeListener(null);
        addOptionButtons(or,item.getOptions());

        or.setOnCheckedChangeListener((RadioGroup radioGroup, int checkedId) ->
                notifyOptionChecked(item, radioGroup, checkedId));
    }

    public void setOptionListener(OnOptionCheckedListener optionListener) {
        this.optionListener = optionListener;
    }

    public interface OnOptionCheckedListener {
        void onOptionChecked(GamePokerOptions.OptionsDTO optionsDTO, RadioGroup radioGroup, int checkedId);
    }
}
