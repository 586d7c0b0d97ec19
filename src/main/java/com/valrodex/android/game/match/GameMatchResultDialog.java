/*
 * Shows the matched players in a full-screen dialog that closes itself 20 seconds after a result
 * is shown. newInstance stores the match state in the arguments, and onViewCreated reads it back,
 * sets up a two-column grid and calls showMatchResult. showMatchResult picks a per-player adapter
 * for model type 1 or a per-team adapter for model type 2 and fills it from the state's user list.
 * It then restarts a countdown whose finish calls dismissResult. The timer is also cancelled in
 * dismissResult and in onDestroy, and onStart sizes the window to the screen width and full
 * height.
 */
package com.valrodex.android.game.match;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.game.match.GameMatchState;
import com.evmebex.android.game.match.MatchUserList;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.valrodex.android.game.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 匹配结果展示框
 */
public class GameMatchResultDialog extends BasicDialogFragment {

    /**
     * Bound in onViewCreated and null before then, so showMatchResult attaches an adapter only
     * once this is set.
     */
    public RecyclerView recyclerView;
    /**
     * Only the adapter for the current model type is created, and each call to showMatchResult
     * replaces it with a new instance.
     */
    public MatchResultQueueAdapter queueAdapter = null;
    public MatchResultPersonAdapter personAdapter = null;

    /**
     * Read from the arguments in onViewCreated; it stays null when no arguments were set, and
     * showMatchResult then fills no list.
     */
    public GameMatchState matchState = null;

    /**
     * The auto-close timer; showMatchResult cancels any earlier one before starting another, so at
     * most one runs.
     */
    public CountDownTimer countDownTimer = null;
    /**
     * Backing list for the per-player adapter, cleared and refilled on each type 1 result.
     */
    public List<MatchUserList> userList = new ArrayList<>();

    public GameMatchResultDialog(){

    }

    /**
     * Stores the state as a Parcelable under the same key that onViewCreated reads, so it stays in
     * the fragment's arguments.
     */
    public static GameMatchResultDialog newInstance(GameMatchState matchState) {
        GameMatchResultDialog dialog = new GameMatchResultDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("GameMatchState", matchState);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The timer is stopped before dismissing so it cannot fire again; dismissAllowingStateLoss
     * lets this run from the timer callback even after state has been saved.
     */
    public void dismissResult() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        dismissAllowingStateLoss();
    }

    public void showMatchResult(GameMatchState matchState) {
        // Model type 1 gives each player a cell; a null or empty user list leaves the new adapter
        // attached but without data.
        if (matchState != null && matchState.getModel_type() == 1) {
            personAdapter = new MatchResultPersonAdapter();
            if (recyclerView != null) recyclerView.setAdapter(personAdapter);
            if (matchState.getUser_list() != null && matchState.getUser_list().size() > 0) {
                userList.clear();
                userList.addAll(matchState.getUser_list());
                personAdapter.setNewData(userList);
            }
        } else if (matchState != null && matchState.getModel_type() == 2) {
            // Model type 2 pairs players by order into teams: indexes 0-1 go to team "1", 2-3 to
            // team "2" and 4-5 to team "3", and players after the sixth are not shown. With five
            // players, team "3" holds only the fifth.
            queueAdapter = new MatchResultQueueAdapter();
            if (recyclerView != null) recyclerView.setAdapter(queueAdapter);
            if (matchState.getUser_list() != null && matchState.getUser_list().size() > 0) {
                Map<String, List<MatchUserList>> queueMap = new HashMap<>();
                List<MatchUserList> firstList = new ArrayList<>();
                List<MatchUserList> secondList = new ArrayList<>();
                List<MatchUserList> thridList = new ArrayList<>();

                if (matchState.getUser_list().size() >= 1) {
                    firstList.add(matchState.getUser_list().get(0));
                    queueMap.put("1", firstList);
                }
                // Putting the same list object again under the same key only keeps the map entry;
                // the add is what grows the team.
                if (matchState.getUser_list().size() >= 2) {
                    firstList.add(matchState.getUser_list().get(1));
                    queueMap.put("1", firstList);
                }
                if (matchState.getUser_list().size() >= 3) {
                    secondList.add(matchState.getUser_list().get(2));
                    queueMap.put("2", secondList);
                }
                if (matchState.getUser_list().size() >= 4) {
                    secondList.add(matchState.getUser_list().get(3));
                    queueMap.put("2", secondList);
                }
                if (matchState.getUser_list().size() >= 5) {
                    thridList.add(matchState.getUser_list().get(4));
                    queueMap.put("3", thridList);
                }
                if (matchState.getUser_list().size() >= 6) {
                    thridList.add(matchState.getUser_list().get(5));
                    queueMap.put("3", thridList);
                }

                // Each map value becomes one adapter row, so the row count equals the number of
                // non-empty teams, from 1 to 3.
                try {
                    if (queueMap.size() > 0) {
                        List<List<MatchUserList>> userLists = new ArrayList<>();
                        Iterator<List<MatchUserList>> userListIterator = queueMap.values().iterator();
                        while (userListIterator.hasNext()) {
                            List<MatchUserList> list = userListIterator.next();
                            userLists.add(list);
                        }
                        queueAdapter.setNewData(userLists);
                        queueAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 20 * 1000 ms in total with 1000 ms ticks: ticks do nothing, and onFinish closes the
        // dialog 20 seconds after the latest showMatchResult call.
        countDownTimer = new CountDownTimer(20 * 1000, 1000) {
            @Override
            public void onTick(long millisuntilFinished) {

            }

            @Override
            public void onFinish() {
               dismissResult();
            }
        };
        countDownTimer.start();
    }

    @Override
    public int getResourceId() {
        // No layout id is returned here; the view is inflated in onCreateView.
        return 0;
    }

    @Override
    public String getFragmentTag() {
        return GameMatchResultDialog.class.getSimpleName();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits a removal of this fragment before showing it, so an instance already added to
        // the manager is taken out ahead of the new add.
        FragmentTransaction ft = manager.beginTransaction();
        ft.remove(this).commit();
        super.show(manager, tag);
    }

    /**
     * Stretches the window to the screen width and full height; it only acts once the dialog
     * exists, which is why onStart calls it.
     */
    public final void initDialogStyle() {
        Dialog dlg = getDialog();
        if (dlg != null) {
            Window window = dlg.getWindow();
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            window.setLayout(DeviceUtils.getScreenWidth(), WindowManager.LayoutParams.MATCH_PARENT);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title-less full-screen style has to be set in onCreate, before the dialog is
        // created.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return inflater.inflate(R.layout.game_match_result_layout,container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from calling dismiss after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null)
            matchState = bundle.getParcelable("GameMatchState");
        // Must be assigned before showMatchResult runs, or the adapters it builds are never
        // attached.
        recyclerView = view.findViewById(R.id.match_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        showMatchResult(matchState);
    }
}
