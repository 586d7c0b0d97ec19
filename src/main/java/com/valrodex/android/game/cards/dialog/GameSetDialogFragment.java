/*
 * Lets the player pick four numeric game settings from option groups, then hands them to a start
 * listener. The option data arrives in the fragment arguments under "result". onCreateView binds
 * the views and then loads the options, which sets each setting to its group's first value. Radio
 * changes reported by GameSetAdapter overwrite the settings by group name. The start button passes
 * the current four values to OnStartListener and closes the dialog. The SensorsData overrides at
 * the end only forward lifecycle events for tracking.
 */
package com.valrodex.android.game.cards.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.game.poker.GamePokerOptions;
import com.valrodex.android.game.R;
import com.valrodex.android.game.cards.adapter.GameSetAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class GameSetDialogFragment extends DialogFragment implements View.OnClickListener {

    public LinearLayout background;
    public TextView titleText;
    public RecyclerView recyclerView;
    public ImageButton startButton;
    public ImageButton closeButton;

    public GameSetAdapter adapter;

    /**
     * Root background override; -1 keeps the layout's background, and it must be set before
     * onCreateView runs.
     */
    public int backgroundResId = -1;

    public OnStartListener listener;

    public GamePokerOptions options;

    /**
     * Each setting stays -1 when its named group is absent or empty, and is sent as -1 in that
     * case.
     */
    public int playerCount = -1;
    public int score = -1;
    public int scene = -1;
    public int multiple = -1;

    public interface OnStartListener {
        void onConfirm(int playerCount, int score, int scene, int multiple);
    }

    //playerCount, score, scene, multiple
    private void onOptionSelected(GamePokerOptions.OptionsDTO item, RadioGroup radioGroup, int checkedPos) {
        if (item == null || item.getOptions() == null) {
            return;
        }
        List<GamePokerOptions.OptionsDTO.Options> options = item.getOptions();
        if (options.size() > checkedPos) {
            switch (item.getName()) {
                case "playerCount":
                    playerCount = options.get(checkedPos).getValue();
                    break;
                case "score":
                    score = options.get(checkedPos).getValue();
                    break;
                case "scene":
                    scene = options.get(checkedPos).getValue();
                    break;
                case "multiple":
                    multiple = options.get(checkedPos).getValue();
                    break;
            }
        }
    }

    /**
     * Needs bindViews to have run first, because it writes to titleText and recyclerView. If the
     * arguments carry no options, it returns before any title or adapter is set and the list stays
     * empty.
     */
    public final void loadOptions() {
        if (getArguments() != null) {
            // When there are no arguments, options keeps whatever was assigned to the field
            // earlier.
            options = getArguments().getParcelable("result");
        }
        if (options == null || options.getOptions() == null) {
            return;
        }
        List<GamePokerOptions.OptionsDTO> optionsDTOS = options.getOptions();
        if (optionsDTOS != null && optionsDTOS.size() > 0) {
            for (int i = 0; i < optionsDTOS.size(); i++) {
                GamePokerOptions.OptionsDTO optionsDTO = optionsDTOS.get(i);
                // An empty group has no default and is skipped.
                if (optionsDTO.getOptions().size() == 0) {
                    continue;
                }
                // The default is the first entry of each group, matching a radio list that starts
                // on its first item; names other than the four known ones are ignored.
                switch (optionsDTO.getName()) {
                    case "playerCount":
                        playerCount = optionsDTO.getOptions().get(0).getValue();
                        break;
                    case "score":
                        score = optionsDTO.getOptions().get(0).getValue();
                        break;
                    case "scene":
                        scene = optionsDTO.getOptions().get(0).getValue();
                        break;
                    case "multiple":
                        multiple = optionsDTO.getOptions().get(0).getValue();
                        break;
                }
            }
        }
        titleText.setText(options.getTitle());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GameSetAdapter(R.layout.item_game_set, options.getOptions());
        recyclerView.setAdapter(adapter);
        // Selections from the adapter go through onOptionSelected, so only later changes override
        // the defaults set above.
        adapter.setOptionListener((item, radioGroup, checkedPos) -> {
            onOptionSelected(item, radioGroup, checkedPos);
        });
    }

    public final void bindViews(View view) {
        background = view.findViewById(R.id.ll_background);
        titleText = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.recyclerview);
        startButton = view.findViewById(R.id.ibtn_start);
        closeButton = view.findViewById(R.id.ibtn_close);
        startButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        if (backgroundResId != -1) {
            background.setBackgroundResource(backgroundResId);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Closing does not call the listener, so no settings are reported.
        if (view.getId() == R.id.ibtn_close) {
            this.dismiss();
        } else if (view.getId() == R.id.ibtn_start) {
            // Values are sent as they stand, including -1 for any group that never got a default
            // or selection.
            if (listener != null) {
                listener.onConfirm(playerCount, score, scene, multiple);
            }
            this.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        setCancelable(true);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_set_dialog, container, false);
        // Binding must come before loadOptions, which fills the views just found.
        bindViews(view);
        loadOptions();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            // The width is 90% of the screen, for example 972 px on a 1080 px-wide display,
            // centred with the custom animation.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.gravity = Gravity.CENTER;
            lp.width = (int) (dm.widthPixels * 0.9);

            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.dialog_animation_style);
            // Outside touches do not dismiss, but setCancelable(true) still lets the back key
            // close the dialog.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * These lifecycle overrides call super first and then report the event to FragmentTrackHelper
     * for page tracking.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
