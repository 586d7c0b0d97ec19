/*
 * A press-and-hold text button that records a voice clip while the finger is down and reports the
 * file path, name and whole-second duration through a callback on release. onTouchEvent passes
 * through a series of checks: the touch flag, audio permission, the external recording flag and,
 * in dynamic-release mode, the voice-call and chat-room state. On ACTION_DOWN it shows a floating
 * dialog and starts VoiceRecorder. On ACTION_MOVE it switches the dialog between its recording and
 * cancel looks by comparing the finger's Y with form_Y. On ACTION_UP it either cancels or posts
 * message 7 to mHandler, which stops the recorder 100 ms later and sends the result. The recorder
 * posts animation frame indices to micImageHandler and reports countdown and finish through a
 * listener. maxTime, minSeconds and chatTarget are read on each ACTION_DOWN, so setter changes
 * apply from the next press.
 */
package com.evmebex.voicerecord.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.evmebex.android.events.EventStopPlayVoice;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.dialog.CustomDialog;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.voicerecord.R;

import app.core.service.AppManager2;
import base.core.app.listener.VoiceRecordListener;
import app.core.user.UserSession;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import base.core.voice.VoiceRecorder;

import org.greenrobot.eventbus.EventBus;

public class RecordingView extends AppCompatTextView {

    public static final String TAG = RecordingView.class.getSimpleName();
    private VoiceRecorder mVoiceRecorderUtils;
    private ImageView micImageView;
    private Handler micImageHandler;
    private ImageView cancelImageView;
    private TextView countDownTV;
    private CustomDialog dialog;
    private Activity activity;
    /**
     * Returned from onTouchEvent. Nothing resets it to false, so once a DOWN, MOVE or UP branch
     * sets it, later events also report as consumed.
     */
    private boolean consumed = false;
    /**
     * Compared with event.getY(), which is relative to this view's top, so the default -120 means
     * the finger must move more than 120 px above the view's top edge to enter the cancel state.
     */
    private int form_Y = -120;
    /**
     * Set by ACTION_MOVE and cleared on each successful ACTION_DOWN; decides whether ACTION_UP and
     * onFinished discard the clip or send it.
     */
    private boolean isCanelSendVoice;
    private String defaultStr;
    private AudioManager mAudioManager;
    // 最小录音时长 1秒
    private int minSeconds = 1;
    // 最大录音时长
    private int maxTime = 60000;
    /**
     * Only the permission callback sets this to true; until then every touch requests permission
     * and returns false.
     */
    private boolean hasAudioPermission = false;
    private TextView recordingHint;
    /**
     * Drawable resource ids for the top compound drawable; zero means unset, and
     * changePressDrawable acts only when both are positive.
     */
    private int pressDown;
    private int pressUp;

    public void setPressDrawable(@DrawableRes int pressDown, @DrawableRes int pressUp) {
        this.pressUp = pressUp;
        this.pressDown = pressDown;
    }

    private void changePressDrawable(boolean pressed) {
        if (pressDown > 0 && pressUp > 0) {
            if (pressed) {
                setCompoundDrawablesWithIntrinsicBounds(0, pressDown, 0, 0);
            } else
                setCompoundDrawablesWithIntrinsicBounds(0, pressUp, 0, 0);
        }
    }

    /**
     * second_time is the duration formatted as a decimal string, and sendSuccess always passes
     * null for extra_a and extra_b.
     */
    public interface SoundRecordingSuccessCallback {
        /**
         *
         * @param voice_path     声音路径
         * @param voice_filename 声音文件名
         * @param second_time    声音总秒数
         */
        void onSoundRecordingSuccess(String voice_path, String voice_filename, String extra_a, String extra_b, String second_time);
    }

    /**
     * onTouchEvent passes resCode -1 with recordingError when recording is blocked, and 200 with
     * the current button text on start, cancel and stop.
     */
    public interface SoundRecordingTextCallback {
        void onSoundRecordingText(String text, int resCode, boolean isSelected);
    }

    public SoundRecordingSuccessCallback onSoundRecordingSuccess;
    public SoundRecordingTextCallback onSoundRecordingTextCallBack;

    private int bgNormalDrawable, bgSelectorDrawable;
    /**
     * External gate set through setRecording; when false, each touch reports recordingError
     * through the text callback and falls through to TextView handling.
     */
    private boolean isRecording = true;
    /**
     * Starts true and no shown method changes it; when false, onTouchEvent behaves as a plain
     * TextView.
     */
    private boolean isTouchable = true;
    private String recordingError;

    public RecordingView(Context context) {
        super(context);
        init();
    }

    public RecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Enables the voice-call and chat-room checks in onTouchEvent, and swaps between
     * bgSelectorDrawable and bgNormalDrawable on press and release.
     */
    private boolean isReleaseDynamic;

    public boolean isReleaseDynamic() {
        return isReleaseDynamic;
    }

    public void setReleaseDynamic(boolean releaseDynamic) {
        isReleaseDynamic = releaseDynamic;
    }

    public void setBgNormalDrawable(int bgNormalDrawable) {
        this.bgNormalDrawable = bgNormalDrawable;
    }

    public void setBgSelectorDrawable(int bgSelectorDrawable) {
        this.bgSelectorDrawable = bgSelectorDrawable;
    }

    /**
     * Called by every constructor. The recorder must exist before the first ACTION_DOWN, which
     * calls its setters without a null check.
     */
    public void init() {
        activity = getActivity();
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        initRecordingDialog();
        initVoiceRecorderUtils();

    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found, because a view may be inflated
     * with a themed wrapper. It returns null for a non-Activity context, which later skips the
     * toast shown when stopRecording returns 0.
     */
    private Activity getActivity() {
        Context ctx = getContext();
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    /**
     * Builds the dialog once and caches its child views. An exception is printed and swallowed,
     * and showRecordingDialog calls this again while dialog is still null.
     */
    private void initRecordingDialog() {
        try {
            if (dialog == null) {
                dialog = new CustomDialog(getContext(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, R.layout.dialog_recording, R.style.Theme_isFloating_dialog);
                this.micImageView = (ImageView) dialog.findViewById(R.id.mic_image);
                this.cancelImageView = (ImageView) dialog.findViewById(R.id.cancel_image);
                recordingHint = (TextView) dialog.findViewById(R.id.recording_hint);
                countDownTV = (TextView) dialog.findViewById(R.id.count_down);
                dialog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initVoiceRecorderUtils() {
        // Posting to the main looper lets updateMicImage touch the dialog views directly.
        micImageHandler = new Handler(Looper.getMainLooper(), msg -> {
            return updateMicImage(msg);
        });
        mVoiceRecorderUtils = new VoiceRecorder(getContext(), micImageHandler, 1);
        // Sets the default maximum now; ACTION_DOWN applies maxTime again, so later setMaxTime
        // calls still take effect.
        mVoiceRecorderUtils.setMaxTime(maxTime);
        mVoiceRecorderUtils.setRecordListener(new VoiceRecordListener() {
            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void onCountDown(int count) {
                // Shows the countdown only while the hint holds the same string that
                // showRecordingDialog and the non-cancel branch of ACTION_MOVE set, so no number
                // appears in the cancel state.
                if (dialog != null && dialog.isShowing() && recordingHint != null && recordingHint.getText().equals(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0096))) {
                    countDownTV.setText(String.valueOf(count));
                    countDownTV.setVisibility(VISIBLE);
                    micImageView.setVisibility(View.GONE);
                    cancelImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onFinished(String file_path, long durt) {
                dismiss();
                if (isCanelSendVoice) {
                    if (mVoiceRecorderUtils != null) {
                        mVoiceRecorderUtils.discardFile();
                    }
                    setText(TextUtils.isEmpty(defaultStr) ? getContext().getString(R.string.a_0535) : defaultStr);
                    setSelected(false);
                } else {
                    sendSuccess(durt / 1000L);
                }
            }

            @Override
            public void onReleased() {

            }
        });

    }

    private boolean updateMicImage(Message message) {

        // msg.what indexes ChatConsts.recordAnimateFrames, and out-of-range values are ignored. Returning
        // false lets the Handler's own handleMessage run as well.
        if (message.what < ChatConsts.recordAnimateFrames.length) {
            if (dialog != null && dialog.isShowing()) {
                this.micImageView.setImageResource(ChatConsts.recordAnimateFrames[message.what]);
            }
        }
        return false;
    }

    // 手指上滑到该 Y 值以上时取消发送
    public void setForm_Y(int form_Y) {
        this.form_Y = form_Y;
    }

    /**
     * 录音最小时长
     */
    public void setMinSeconds(int minSeconds) {
        this.minSeconds = minSeconds;
    }

    /**
     * 录音最大时长
     */
    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setDefaultStr(String defaultStr) {
        this.defaultStr = defaultStr;
    }

    public void setOnSoundRecordingSuccess(SoundRecordingSuccessCallback onSoundRecordingSuccess) {
        this.onSoundRecordingSuccess = onSoundRecordingSuccess;
    }

    public void setOnSoundRecordingTextCallBack(SoundRecordingTextCallback onSoundRecordingTextCallBack) {
        this.onSoundRecordingTextCallBack = onSoundRecordingTextCallBack;
    }

    private void showRecordingDialog() {
        try {
            if (this.dialog == null) {
                initRecordingDialog();
            }
            // The mic starts on frame index 1 until the recorder's handler messages replace it.
            this.micImageView.setImageResource(ChatConsts.recordAnimateFrames[1]);
            micImageView.setVisibility(View.VISIBLE);
            cancelImageView.setVisibility(View.GONE);
            recordingHint.setVisibility(VISIBLE);
            recordingHint.setText(getContext().getString(R.string.a_0096));
            // Clears the hint background that the cancel state sets in ACTION_MOVE.
            recordingHint.setBackgroundColor(0);
            // INVISIBLE keeps the countdown's space reserved in the layout; onCountDown makes it
            // visible.
            countDownTV.setVisibility(View.INVISIBLE);
            countDownTV.setText("");
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String chatTarget;

    public void setChatTarget(String chatTarget) {
        this.chatTarget = chatTarget;
    }

    /**
     * 检测是否有录音权限
     */
    public void checkAudioPermission() {
        // Only a granted callback with isReadPermissionOnly true sets the flag. The touch that
        // triggered the request has already returned false, so recording needs a new press.
        PermissionHelper.requestRecordAudio(activity, new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean isReadPermissionOnly) {
                if (isReadPermissionOnly) {
                    hasAudioPermission = true;
                }
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each check returns before the parent is told not to intercept, so a blocked touch leaves
        // normal scrolling intact.
        if (!isTouchable) return super.onTouchEvent(event);
        if (!hasAudioPermission) {
            checkAudioPermission();
            return false;
        }
        if (!isRecording) {
            if (onSoundRecordingTextCallBack != null) {
                onSoundRecordingTextCallBack.onSoundRecordingText(recordingError, -1, false);
            }
            return super.onTouchEvent(event);
        }

        if (isReleaseDynamic) {
            // The call and chat-room checks both run only when a voice-call object exists; each
            // blocked case stores its message in recordingError and reports it with code -1.
            if (AppManager2.getInstance().getVoiceCall() != null) {
                if (AppManager2.getInstance().getVoiceCall().isCalling()) {
                    recordingError = ResUtil.getString(R.string.in_voice_call);
                    if (onSoundRecordingTextCallBack != null) {
                        onSoundRecordingTextCallBack.onSoundRecordingText(recordingError, -1, false);
                    }
                    return super.onTouchEvent(event);
                }
                if (AppManager2.getInstance().getChatRoom().isInRoom(UserSession.getUserId())) {
                    recordingError = ResUtil.getString(R.string.in_dyc_chat_room);
                    if (onSoundRecordingTextCallBack != null) {
                        onSoundRecordingTextCallBack.onSoundRecordingText(recordingError, -1, false);
                    }
                    return super.onTouchEvent(event);
                }
            }
        }
        // Stops scrolling parents from taking over the gesture, so MOVE and UP keep arriving while
        // the finger slides upward to cancel.
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (isReleaseDynamic) {
                    setBackgroundResource(bgSelectorDrawable);
                }

                //判断是否快速点击
                if (DoubleClickCheck.isFastDoubleClick()) {
                    // A fast repeat press returns TextView's result without starting a recording.
                    return super.onTouchEvent(event);
                }

                // 是否存在 SDCard
                if (!DeviceUtils.isExitsSdcard()) {
                    ToastUtil.s(R.string.a_0528);
                    // Breaking out skips recording and still returns consumed.
                    break;
                }

                if (AppManager2.getInstance().getVoiceCall() != null) {
                    if (AppManager2.getInstance().getVoiceCall().isCalling()) {
                        ToastUtil.s(R.string.a_3000019);
                        break;
                    }
                }

                try {
                    setPressed(true);
                    changePressDrawable(true);
                    setText(getContext().getString(R.string.a_0534));
                    setSelected(true);
                    // Asks event subscribers to stop voice playback before the microphone opens.
                    EventBus.getDefault().post(new EventStopPlayVoice());
                    if (onSoundRecordingTextCallBack != null) {
                        onSoundRecordingTextCallBack.onSoundRecordingText(getText().toString(), 200, true);
                    }
                    showRecordingDialog();
                    if (mAudioManager == null) {
                        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    }
                    if (mAudioManager.isMusicActive()) {
                        // Transient focus is requested only while music is playing; dismiss
                        // abandons focus with the same null listener.
                        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    mVoiceRecorderUtils.setMaxTime(maxTime);
                    mVoiceRecorderUtils.setMinSeconds(minSeconds);
                    // The recording is keyed by chatTarget, or by the current user id when no
                    // target was set.
                    mVoiceRecorderUtils.startRecording(TextUtils.isEmpty(chatTarget) ? UserSession.getUserId() : chatTarget);
                    // Cleared after the recorder starts, so a cancel state left from the previous
                    // gesture cannot discard this clip.
                    isCanelSendVoice = false;
                    consumed = true;

                } catch (Exception e) {
                    // Any failure clears the pressed state, cancels a partly started recording,
                    // closes the dialog and shows a toast.
                    e.getMessage();
                    setPressed(false);
                    changePressDrawable(false);
                    if (mVoiceRecorderUtils != null) {
                        mVoiceRecorderUtils.cancelRecording();
                    }
                    dismiss();
                    Toast.makeText(getContext(), R.string.a_0130, Toast.LENGTH_SHORT).show();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Above form_Y, the dialog shows the cancel icon and hint. Below it, the dialog
                // returns to the mic or, while the recorder counts down, to the countdown number.
                if (hasAudioPermission) {
                    if (event.getY() < form_Y) {
                        if (dialog != null && dialog.isShowing()) {
                            cancelImageView.setVisibility(View.VISIBLE);
                            micImageView.setVisibility(View.GONE);
                            recordingHint.setVisibility(VISIBLE);
                            recordingHint.setText(getContext().getString(R.string.a_0097));
                            recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                            if (mVoiceRecorderUtils != null && mVoiceRecorderUtils.countingDown) {
                                countDownTV.setVisibility(View.INVISIBLE);
                            }
                            setText(ResUtil.getString(R.string.a_0534));
                        }
                        isCanelSendVoice = true;
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            if (mVoiceRecorderUtils != null && mVoiceRecorderUtils.countingDown) {
                                countDownTV.setVisibility(View.VISIBLE);
                                micImageView.setVisibility(View.GONE);
                                cancelImageView.setVisibility(View.GONE);
                            } else {
                                countDownTV.setVisibility(View.GONE);
                                micImageView.setVisibility(View.VISIBLE);
                                cancelImageView.setVisibility(View.GONE);
                            }
                            recordingHint.setText(getContext().getString(R.string.a_0096));
                            recordingHint.setBackgroundColor(0);
                        }
                        isCanelSendVoice = false;
                    }
                    consumed = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL share this branch, so a system CANCEL also sends the clip unless
                // the finger was above form_Y.
                if (isReleaseDynamic) {
                    setBackgroundResource(bgNormalDrawable);
                }
                if (hasAudioPermission) {
                    setPressed(false);
                    setText(TextUtils.isEmpty(defaultStr) ? getContext().getString(R.string.a_0535) : defaultStr);
                    setSelected(false);
                    dismiss();
                    if (mVoiceRecorderUtils != null) {
                        if (isCanelSendVoice) {
                            mVoiceRecorderUtils.cancelRecording();
                            if (onSoundRecordingTextCallBack != null) {
                                onSoundRecordingTextCallBack.onSoundRecordingText(getText().toString(), 200, false);
                            }
                        } else {
                            // Stopping is deferred by 100 ms through mHandler message 7 rather
                            // than calling stopRecording here.
                            mHandler.sendEmptyMessageDelayed(7, 100);
                        }
                    }
                    consumed = true;
                }
                changePressDrawable(false);
                break;
            default:
                // Any other action, such as a second pointer going down or up, resets the button
                // and cancels the recording.
                if (isReleaseDynamic) {
                    setBackgroundResource(bgNormalDrawable);
                }
                setText(TextUtils.isEmpty(defaultStr) ? getContext().getString(R.string.a_0535) : defaultStr);
                setSelected(false);
                dismiss();
                if (onSoundRecordingTextCallBack != null) {
                    onSoundRecordingTextCallBack.onSoundRecordingText(getText().toString(), 200, false);
                }
                if (mVoiceRecorderUtils != null) {
                    mVoiceRecorderUtils.cancelRecording();
                }
                changePressDrawable(false);
        }
        return consumed;
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 抬起手指后结束录音并处理结果
                case 7:
                    try {
                        // A positive second count sends the clip. Exactly 0 shows an image toast
                        // when an activity was found. A negative value only notifies and
                        // dismisses.
                        long seconds = mVoiceRecorderUtils.stopRecording();
                        if (seconds > 0) {
                            sendSuccess(seconds);
                            if (onSoundRecordingTextCallBack != null)
                                onSoundRecordingTextCallBack.onSoundRecordingText(getText().toString(), 200, true);
                        } else {
                            if (onSoundRecordingTextCallBack != null) {
                                onSoundRecordingTextCallBack.onSoundRecordingText(getText().toString(), 200, false);
                            }
                            if (activity != null) {
                                if (seconds == 0) {
                                    ToastUtil.show(activity, R.drawable.chat_voice_short, getContext().getString(R.string.a_1384));
                                }
                            }
                            dismiss();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        Toast.makeText(getContext(), R.string.a_0531, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Reads the path and name from the recorder at call time, so it must run before the next
     * recording replaces them; 12 seconds is sent as the string "12".
     */
    private void sendSuccess(long second_times) {
        if (this.onSoundRecordingSuccess != null) {
            this.onSoundRecordingSuccess.onSoundRecordingSuccess(mVoiceRecorderUtils.getVoiceFilePath(), mVoiceRecorderUtils.getVoiceFileName(), null, null, "" + second_times);
        }
    }


    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    /**
     * Also stores the text reported to the text callback while recording is blocked.
     */
    public void setRecording(boolean recording, String recordingError) {
        isRecording = recording;
        this.recordingError = recordingError;
    }

    /**
     * Abandons audio focus and closes the dialog if it is showing. It can run more than once per
     * gesture, for example from ACTION_UP and then from onFinished, and each step is guarded.
     */
    public void dismiss() {
        try {
            if (mAudioManager != null) mAudioManager.abandonAudioFocus(null);
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the recorder and closes the dialog without reporting through either callback.
     */
    public void stopVoice() {
        try {
            if (mVoiceRecorderUtils != null) mVoiceRecorderUtils.cancelRecording();
            dismiss();
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
