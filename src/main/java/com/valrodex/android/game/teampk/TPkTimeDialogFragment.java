/*
 * Lets the user pick a duration for a team PK in one room and sends the start request. newInstance
 * stores the room id, and onViewCreated reads it, binds the close button and four duration
 * buttons, and sets their normal look. Each duration button shows a pressed image while touched
 * through a touch listener and calls sendTime with its own value when clicked. sendTime issues the
 * request for roomId, resets the buttons and dismisses at once; a failed request later shows its
 * error message as a toast. The close button only dismisses.
 */
package com.valrodex.android.game.teampk;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.teamfight.TeamFightBean;
import com.valrodex.android.game.R;

import app.core.net.observer.LoadingObserver;
import base.data.remote.api.teamfight.TeamFightApi;

/**
 * TPK时长选择弹窗
 */

public class TPkTimeDialogFragment extends BasicDialogFragment {

    public ImageView closeButton;

    /**
     * Duration buttons; each swaps to its pressed image while touched and sends its own duration
     * when clicked.
     */
    public ImageView time5Button;
    public ImageView time15Button;
    public ImageView time20Button;
    public ImageView time60Button;

    /**
     * Room the start request is sent for; it stays 0 when no arguments were given.
     */
    public long roomId = 0;

    public static TPkTimeDialogFragment newInstance(long roomId) {
        TPkTimeDialogFragment fragment = new TPkTimeDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TPkTimeDialogFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.tpk_view_pop_time;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return inflater.inflate(R.layout.tpk_view_pop_time, container);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);

            window.setWindowAnimations(R.style.dialog_animation_style);

            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            Bundle bundle = getArguments();

            roomId = bundle.getLong("roomId");
        }

        closeButton = view.findViewById(R.id.tpk_pop_time_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> onCloseClick(v));
        }

        time5Button = view.findViewById(R.id.tpk_time_5);
        if (time5Button != null) {
            // The touch listener only changes the button's look: ACTION_DOWN shows the selected
            // image and background, and ACTION_UP restores every button. Returning false leaves
            // the event unconsumed, so the click listener set below still fires.
            time5Button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (time5Button != null) {
                            time5Button.setImageResource(R.drawable.tpk_time_5s);
                            time5Button.setBackgroundResource(R.drawable.tpk_time_bg_selected);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        resetTimeButtons();
                    }

                    return false;
                }
            });
            time5Button.setOnClickListener(v -> onTime5Click(v));
        }

        time15Button = view.findViewById(R.id.tpk_time_15);
        if (time15Button != null) {
            time15Button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (time15Button != null) {
                            time15Button.setImageResource(R.drawable.tpk_time_15s);
                            time15Button.setBackgroundResource(R.drawable.tpk_time_bg_selected);

                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        resetTimeButtons();
                    }

                    return false;
                }
            });
            time15Button.setOnClickListener(v -> onTime15Click(v));
        }

        time20Button = view.findViewById(R.id.tpk_time_20);
        if (time20Button != null) {
            time20Button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (time20Button != null) {
                            time20Button.setImageResource(R.drawable.tpk_time_20s);
                            time20Button.setBackgroundResource(R.drawable.tpk_time_bg_selected);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        resetTimeButtons();
                    }

                    return false;
                }
            });
            time20Button.setOnClickListener(v -> onTime20Click(v));
        }

        time60Button = view.findViewById(R.id.tpk_time_60);
        if (time60Button != null) {
            time60Button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (time60Button != null) {
                            time60Button.setImageResource(R.drawable.tpk_time_60s);
                            time60Button.setBackgroundResource(R.drawable.tpk_time_bg_selected);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        resetTimeButtons();
                    }

                    return false;
                }
            });
            time60Button.setOnClickListener(v -> onTime60Click(v));
        }

        // Puts all buttons in their normal look before the first touch.
        resetTimeButtons();
    }


    /**
     * Normal look for all four buttons; called on finger up, after a duration is sent, and once
     * when the view is created. The null checks cover buttons that the layout does not contain.
     */
    public final void resetTimeButtons() {
        if (time5Button != null) {
            time5Button.setImageResource(R.drawable.tpk_time_5n);
            time5Button.setBackgroundResource(R.drawable.tpk_time_bg_normal);
        }
        if (time15Button != null) {
            time15Button.setImageResource(R.drawable.tpk_time_15n);
            time15Button.setBackgroundResource(R.drawable.tpk_time_bg_normal);
        }
        if (time20Button != null) {
            time20Button.setImageResource(R.drawable.tpk_time_20n);
            time20Button.setBackgroundResource(R.drawable.tpk_time_bg_normal);
        }
        if (time60Button != null) {
            time60Button.setImageResource(R.drawable.tpk_time_60n);
            time60Button.setBackgroundResource(R.drawable.tpk_time_bg_normal);
        }
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();

    }

    private void onTime5Click(View view) {
        // The four buttons pass 300, 900, 1200 and 3600, which are 5, 15, 20 and 60 times 60, as
        // the time argument of sendTime.
        sendTime(300);

    }

    private void onTime15Click(View view) {
        sendTime(900);

    }

    private void onTime20Click(View view) {
        sendTime(1200);

    }

    private void onTime60Click(View view) {
        sendTime(3600);

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        // Queues a removal of this fragment with a plain commit before the base show adds it to
        // the manager.
        ft.remove(this).commit();
        super.show(manager, tag);
    }


    /**
     * Sends the start request for roomId and dismisses at once, without waiting for the reply.
     * Success does nothing here. On failure, a toast shows the error message only when it is
     * neither null nor empty, and it can appear after the dialog is gone. For example, tapping the
     * 15 button calls sendTime(900), which issues startTeamFight for the stored room with 900,
     * resets the buttons and closes the dialog.
     */
    public final void sendTime(int time) {
        TeamFightApi.getInstance().startTeamFight(null,roomId,time, new LoadingObserver<TeamFightBean>(null, data -> {

        }, error -> {
            if (!StringUtils.isEmptyOrNullStr(error.getErrorMsg())) {
                ToastUtil.s(error.getErrorMsg());
            }
        }));
        resetTimeButtons();
        TPkTimeDialogFragment.this.dismissAllowingStateLoss();
    }
}
