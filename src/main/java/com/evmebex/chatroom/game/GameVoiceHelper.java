/*
 * Shows a volume dialog whose seek bar starts at a per-user stored value. On OK it saves the
 * chosen value, applies it to the background-music player and notifies an optional VolumeListener.
 * The int type passed to newInstance picks between two sets of backgrounds, text colours and
 * seek-bar drawables. onCreateView makes the window transparent, inflates the layout and calls
 * initViews, so the views are styled and the bar is filled before onViewCreated runs. onStart then
 * turns off back-press and outside-touch cancelling, which leaves onOkClick as the place in this
 * class that calls dismiss.
 */
package com.evmebex.chatroom.game;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.chatroom.voice.AudioManagerHolder;

public class GameVoiceHelper extends BasicDialogFragment {

    public TextView titleView;
    public TextView subtitleView;
    public TextView okView;
    public SeekBar seekBar;
    public ImageView bgView;
    /**
     * Defaults to 1 when no argument is given. Every styling branch tests for exactly 1, so any
     * other value gets the second resource set.
     */
    public int type = 1;
    public VolumeListener listener = null;

    public interface VolumeListener {
        void onVolumeConfirmed();
    }

    public static GameVoiceHelper newInstance(int type) {
        GameVoiceHelper dialog = new GameVoiceHelper();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Reads type from the arguments itself because it runs inside onCreateView, before
     * onViewCreated reads the same key. Each widget below has its own two-way branch on type.
     */
    public final void initViews(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", 1);
        }
        bgView = rootView.findViewById(R.id.game_volume_bg);
        if (type == 1) {
            bgView.setBackgroundResource(R.drawable.taolepai_voice_bg);
        } else {
            bgView.setBackgroundResource(R.drawable.poker_voice_bg);
        }

        titleView = rootView.findViewById(R.id.game_volume_title);
        if (type == 1) {
            titleView.setTextColor(Color.parseColor("#44308F"));
        } else {
            titleView.setTextColor(Color.parseColor("#ff30488f"));
        }

        subtitleView = rootView.findViewById(R.id.game_volume_subtitle);
        if (type == 1) {
            subtitleView.setTextColor(Color.parseColor("#44308F"));
        } else {
            subtitleView.setTextColor(Color.parseColor("#ff30488f"));
        }

        okView = rootView.findViewById(R.id.game_volume_ok);
        if (type == 1) {
            okView.setBackground(getResources().getDrawable(R.drawable.shape_taolepai_voice_bg));
        } else {
            okView.setBackground(getResources().getDrawable(R.drawable.shape_poker_voice_bg));
        }
        okView.setOnClickListener(this::onOkClick);

        seekBar = rootView.findViewById(R.id.game_volume_progress);
        if (type == 1) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.game_taolepai_voice_seek_bar));
        } else {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.game_poker_voice_seek_bar));
        }
        if (seekBar != null) {
            // The custom thumb is set only on API levels above KitKat. On older devices the seek
            // bar keeps its default thumb.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                seekBar.setThumb(ResUtil.getDrawable(R.drawable.icon_game_thumb));
            }
            int defaultVolume = 40;
            // The key is the current user id followed by "_music_voice_key", the same key
            // onOkClick writes to. If nothing is stored for that user, the bar opens at 40.
            int volume = SPHelper.readInt(UserSession.getUserId() + "_music_voice_key", defaultVolume);
            seekBar.setProgress(volume);
        }
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    @Override
    public String getFragmentTag() {
        return GameVoiceHelper.class.getSimpleName();
    }

    /**
     * Steps run in this order: save the progress, notify the listener, set the music volume, then
     * dismiss. If the listener or player throws, the exception is printed and the dialog stays
     * open, but the value is already saved. For example, progress 65 is written under the user's
     * key and then passed as 65 to setBgmVolume.
     */
    @SensorsDataInstrumented
    private void onOkClick(View v) {
        if (seekBar != null) {
            int progress = seekBar.getProgress();
            SPHelper.write(UserSession.getUserId() + "_music_voice_key", progress);
            try {
                if (listener != null) {
                    listener.onVolumeConfirmed();
                }
                // The raw seek-bar progress is handed to the player as the volume, with no
                // scaling.
                AudioManagerHolder.getInstance().getBgmPlayer().setBgmVolume(progress);
                LogUtils.e("startLooperBGM  ---->" + progress);
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Tracking runs even when seekBar is null and nothing was saved.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs from onStart, once the dialog exists. With both flags false, back presses and touches
     * outside the window leave the dialog open.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment creates its dialog before inflating the view, so getDialog is available
        // here. The transparent window background lets the layout's own background image show at
        // its edges.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.game_voice_view, container);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the same argument that initViews already used, so type ends up with the same
        // value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", 1);
        }
    }

    @Override
    public int getResourceId() {
        return 0;
    }
}
