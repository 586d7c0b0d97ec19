/*
 * Game settings dialog with a seek bar for music volume and an open/close radio pair for voice.
 * Both controls write their state to SPHelper and push it to the audio service at once.
 * initWidgets wires the listeners before restoring the saved values, and onStart styles the window
 * once the dialog exists.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat;

import android.app.Dialog;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.chatroom.voice.AudioManagerHolder;

public class GameSetDialogFragment extends BasicDialogFragment {
    public SeekBar seekBar;
    public RadioGroup radioGroup;
    public RadioButton openButton;
    public RadioButton closeButton;

    /**
     * The arguments bundle is empty. It is attached so the fragment has arguments when it is
     * recreated.
     */
    public static GameSetDialogFragment newInstance() {
        GameSetDialogFragment instance = new GameSetDialogFragment();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Optional callback fired on each seek bar change. It can be null.
     */
    public OnVolumeChangeListener listener = null;

    public interface OnVolumeChangeListener {
        void onVolumeChanged();
    }

    public void setListener(OnVolumeChangeListener l) {
        listener = l;
    }

    @Override
    public String getFragmentTag() {
        return GameSetDialogFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_set_game;
    }

    public final void initDialogStyle() {
        // The dialog is null until the fragment has created it, which is why onStart calls this
        // method and not onCreate.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            getResources().getDisplayMetrics();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.gravity = Gravity.CENTER;
            window.setAttributes(attrs);
            window.setWindowAnimations(com.valrodex.android.game.R.style.dialog_animation_style);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        radioGroup = (RadioGroup) findViewById(R.id.rGroup);
        openButton = (RadioButton) findViewById(R.id.rbtn_open);
        closeButton = (RadioButton) findViewById(R.id.rbtn_close);

        seekBar.setOnSeekBarChangeListener(new SeekBar
                .OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int music_voice_key = seekBar.getProgress();
                // The music volume is stored per user, while the voice setting below uses one
                // shared key.
                SPHelper.write(UserSession.getUserId() + "_music_voice_key", music_voice_key);
                try {
                    if(null != listener){
                        listener.onVolumeChanged();
                    }
                    AudioManagerHolder.getInstance().getService().setMusicVolume(music_voice_key);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @SensorsDataInstrumented
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbtn_open) {
                try {
                    // Opening stores 100 and unmutes voice, and closing stores 0 and mutes it.
                    // Only a positive stored value counts as open when the state is restored.
                    SPHelper.write("chatroomVoiceVolume", 100);
                    AudioManagerHolder.getInstance().getService().setVoiceMuted(false);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (checkedId == R.id.rbtn_close) {
                try {
                    SPHelper.write("chatroomVoiceVolume", 0);
                    AudioManagerHolder.getInstance().getService().setVoiceMuted(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        });

        // Because the listener is already attached, restoring a value that differs from the
        // current progress fires onProgressChanged, which writes it back and sets the service
        // volume. New users start at 50.
        int music_voice_key = SPHelper.readInt(UserSession.getUserId() + "_music_voice_key", 50);
        seekBar.setProgress(music_voice_key);

        // With no stored value the default 0 selects the close button, and checking a button here
        // also fires the group listener, which applies the mute state.
        int chatroomVoiceVolume = SPHelper.readInt("chatroomVoiceVolume", 0);
        if (chatroomVoiceVolume > 0) {
            openButton.setChecked(true);
            closeButton.setChecked(false);
        } else {
            openButton.setChecked(false);
            closeButton.setChecked(true);
        }

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title area and applies the app's dialog style. setStyle only takes effect
        // when called before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }
}
