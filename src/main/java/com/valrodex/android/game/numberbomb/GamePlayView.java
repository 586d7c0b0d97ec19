/*
 * Hosts a React Native game screen over a room view and switches it between a full game area and a
 * small clickable tile. initGamePlayView records the host fragment and root layout and restores
 * the full or minimized state saved under "isMiniGameViewArea". It then places a ReactFragment in
 * the full area through the host's child fragment manager. showGamePlayView and hiddenPlayView
 * toggle the two areas, shift the root layout's top margin and save which one is shown. A
 * broadcast receiver minimizes or tears down on game events, and destroyGamePlayView removes the
 * game fragment, resets state and calls onDestroy to drop references and unregister the receiver.
 */
package com.valrodex.android.game.numberbomb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.ReactFragment;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.valrodex.android.game.R;

import core.util.game.GameSession;
import app.core.service.AppManager2;

import java.lang.ref.WeakReference;

public class GamePlayView extends FrameLayout {

    private FrameLayout gameViewArea;
    private ImageView gameIcon;
    private FrameLayout miniGameViewArea;
    /**
     * Template id; hiddenPlayView uses it to pick the tile's top offset. It is reset to 0 on
     * destroy.
     */
    private int templete = 0;
    public View mRootLayout;
    private int modelType = 0;
    /**
     * Route of the game now shown; a close broadcast tears the view down only when its route
     * matches this one.
     */
    private String currentRouteName = "";
    /**
     * Weak references keep this view from holding either fragment alive; getCurrentFragment
     * returns null once the host is cleared or collected.
     */
    private WeakReference<ReactFragment> rnFragment = null;
    private WeakReference<Fragment> fragmentWeakReference = null;

    public GamePlayView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GamePlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GamePlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GamePlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.game_play_view_layout, this, true);
        gameIcon = view.findViewById(R.id.iv_game_model_seat);
        gameViewArea = view.findViewById(R.id.fl_rn_game_suspension);
        miniGameViewArea = view.findViewById(R.id.fl_game_model_seat);
        // Tapping the minimized tile expands the game back to the full area.
        miniGameViewArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showGamePlayView();
            }
        });
    }

    /**
     * Model types 7, 9 and 90 each map to a route, and any other type yields an empty route.
     */
    private String routeNameByModelType(int modelType) {
        String routeName = "";
        switch (modelType) {
            case 7:
                routeName = "GAME_NUMBER_BOMB";
                break;
            case 9:
                routeName = "GAME_MURDER_MYSTERY_MAIN";
                break;
            case 90:
                routeName = "GAME_MURDER_MYSTERY";
                break;
            default:
                routeName = "";
                break;
        }
        return routeName;
    }

    /**
     * Any positive type is replaced by the notch height, so 1 puts the root layout below the notch
     * and 0 sets its top margin to 0. The root layout must use RelativeLayout params, and nothing
     * happens before a root layout is set.
     */
    private void topMarginUpdate(int type) {
        if (mRootLayout != null) {
            if (type > 0) {
                type = NotchScreenUtil.getNotchSizeHeight(getContext());
            }
            ((RelativeLayout.LayoutParams) mRootLayout.getLayoutParams()).topMargin = type;
        }
    }

    //销毁RN
    public void destroyGamePlayView() {
        if (gameViewArea != null) {
            gameViewArea.setVisibility(View.GONE);
            gameViewArea.removeAllViews();
        }
        if (miniGameViewArea != null) {
            miniGameViewArea.setVisibility(View.GONE);
            miniGameViewArea.removeAllViews();
        }
        modelType = 0;
        templete = 0;
        // Moves the root layout below the notch, as when minimized.
        topMarginUpdate(1);
        // The stored "modetype" returns to false; "isMiniGameViewArea" is not touched here, so the
        // next init restores whatever it holds.
        SPHelper.apply("modetype",false);
        setVisibility(View.GONE);
        try {
            // The game fragment is found by container id in the host's child manager and removed;
            // with no host fragment nothing is removed, and any exception is only logged.
            if (getCurrentFragment() != null && getContext() != null && getCurrentFragment().getChildFragmentManager() != null) {
                FragmentTransaction transaction = getCurrentFragment().getChildFragmentManager().beginTransaction();
                Fragment fragment = getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.fl_rn_game_suspension);
                if (transaction != null) {
                    if (fragment != null) transaction.remove(fragment);
                    transaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last, so the references and receiver are released only after the removal that still
        // needs the host fragment.
        onDestroy();
    }

    public Fragment getCurrentFragment() {
        if (fragmentWeakReference != null) return fragmentWeakReference.get();
        return null;
    }

    public int getModelType() {
        return modelType;
    }

    public void hiddenPlayView() {
        if (gameViewArea != null) gameViewArea.setVisibility(View.GONE);
        if (miniGameViewArea != null) {
            // Tile offset in dp by template: 3 gives 155, 18 or 19 give 150, 17 gives 50 and any
            // other gives 79. For example, template 18 places the tile 150 dp down, converted to
            // pixels by dip2px.
            if (templete == 3) {
                ((FrameLayout.LayoutParams) miniGameViewArea.getLayoutParams()).topMargin = DensityUtil.dip2px(155);
            } else if (templete == 18 || templete == 19) {
                ((FrameLayout.LayoutParams) miniGameViewArea.getLayoutParams()).topMargin = DensityUtil.dip2px(150);
            } else if (templete == 17) {
                ((FrameLayout.LayoutParams) miniGameViewArea.getLayoutParams()).topMargin = DensityUtil.dip2px(50);
            } else {
                ((FrameLayout.LayoutParams) miniGameViewArea.getLayoutParams()).topMargin = DensityUtil.dip2px(79);
            }
            miniGameViewArea.setVisibility(View.VISIBLE);
        }
        topMarginUpdate(1);
        // Saving true makes the next initGamePlayView start minimized.
        SPHelper.apply("isMiniGameViewArea",true);
    }

    public void initGamePlayView(Fragment mFragment, View rootLayout,  long roomId, int templete, int role, int modeType) {
        // Template and model type are stored only here; the five-argument overload leaves them
        // unchanged.
        this.templete = templete;
        this.modelType = modeType;
        String routeName = routeNameByModelType(modeType);
        initGamePlayView(mFragment, rootLayout, roomId, role, routeName);
    }

    public void initGamePlayView(Fragment mFragment, View rootLayout, long roomId, int role, String routeName) {
        setVisibility(View.VISIBLE);
        SPHelper.apply("modetype", true);
        // The previous host reference is dropped first; a null fragment leaves none, which sends
        // this call to the teardown branch below.
        if (fragmentWeakReference != null) {
            fragmentWeakReference.clear();
            fragmentWeakReference = null;
        }
        if (mFragment != null) fragmentWeakReference = new WeakReference<>(mFragment);
        this.mRootLayout = rootLayout;
        this.currentRouteName = routeName;
        // routeName must be non-null, since it is compared with equals; routes without a logo keep
        // the current icon.
        if (gameIcon != null) {
            if (routeName.equals("GAME_NUMBER_BOMB")) {
                gameIcon.setImageResource(R.drawable.ic_bojo_game_logo);
            } else if (routeName.equals("GAME_MURDER_MYSTERY_MAIN")){
                gameIcon.setImageResource(R.drawable.ic_murder_game_logo);
            }
        }

        // Restores the state saved by the last show or hide, defaulting to the full area. The
        // receiver is registered on both paths, directly here or inside showGamePlayView.
        boolean isHiddenPlayView = SPHelper.readBoolean("isMiniGameViewArea",false);
        if (isHiddenPlayView) {
            hiddenPlayView();
            BroadcastCenter.getInstance().registerReceiver(receiver,  "kLYRNActionGameChangeType", "kLYRNActionRoomMin", "kLYRNActionGameClose");
        } else {
            showGamePlayView();
        }

        // Launch options handed to the React component: room id, route and role.
        Bundle options = new Bundle();
        options.putLong("roomId", roomId);
        options.putString("routeName",routeName);
        options.putInt("role", role);
        ReactFragment.Builder builder = new ReactFragment.Builder();
        builder.setComponentName("RN_KEY_GAME");
        builder.setLaunchOptions(options);
        ReactFragment fragment = builder.build();
        rnFragment = new WeakReference<>(fragment);
        // The fragment was just built and is still held by a local, so the branch turns on whether
        // the host fragment is reachable; without a host, the game session is closed and the view
        // is torn down.
        if (rnFragment != null && rnFragment.get() != null && getCurrentFragment() != null) {
            getCurrentFragment().getChildFragmentManager().beginTransaction().replace(R.id.fl_rn_game_suspension, rnFragment.get()).commitAllowingStateLoss();
        } else {
            GameSession mGameSession = AppManager2.getInstance().getGameSession();
            if (mGameSession != null) mGameSession.close(null, true);
            destroyGamePlayView();
        }
    }

    public void showGamePlayView() {
        if (gameViewArea != null) gameViewArea.setVisibility(View.VISIBLE);
        if (miniGameViewArea != null) miniGameViewArea.setVisibility(View.GONE);
        // 0 clears the root layout's top margin while the full area shows, and the saved false
        // makes the next init open full.
        topMarginUpdate(0);
        SPHelper.apply("isMiniGameViewArea",false);

        BroadcastCenter.getInstance().registerReceiver(receiver,  "kLYRNActionGameChangeType", "kLYRNActionRoomMin", "kLYRNActionGameClose");
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (StringUtils.isEmptyOrNullStr(action)) return;
            String roomId = intent.getStringExtra("roomId");
            String routeName = intent.getStringExtra("routeName");
            int type = intent.getIntExtra("type", -1);

            // Any event that carries a route updates the tile icon for the two routes with logos.
            if (routeName != null && !StringUtils.isEmptyOrNullStr(routeName)) {
                if (gameIcon != null) {
                    if (routeName.equals("GAME_NUMBER_BOMB")) {
                        gameIcon.setImageResource(R.drawable.ic_bojo_game_logo);
                    } else if (routeName.equals("GAME_MURDER_MYSTERY_MAIN")) {
                        gameIcon.setImageResource(R.drawable.ic_murder_game_logo);
                    }
                }
            }

            switch (action) {
                case "kLYRNActionGameChangeType":
                    hiddenPlayView();
                    break;
                // Room minimize gets only the icon update above.
                case "kLYRNActionRoomMin":
                    break;
                case "kLYRNActionGameClose":
                    // The session is closed on every close event, but the view is torn down only
                    // for a matching route; the minimized flag is cleared first so the next game
                    // opens full.
                    GameSession mGameSession = AppManager2.getInstance().getGameSession();
                    if (mGameSession != null) mGameSession.close(null, true);
                    if (!StringUtils.isEmptyOrNullStr(routeName) && routeName.equals(currentRouteName)) {
                        SPHelper.apply("isMiniGameViewArea",false);
                        destroyGamePlayView();
                    }
                    break;
            }
        }
    };


    /**
     * Releases both weak references and unregisters the receiver from all three actions;
     * destroyGamePlayView calls it last, and it can also be called on its own.
     */
    public void onDestroy() {
        if (fragmentWeakReference != null) {
            fragmentWeakReference.clear();
            fragmentWeakReference = null;
        }
        if (rnFragment != null) {
            rnFragment.clear();
            rnFragment = null;
        }
        BroadcastCenter.getInstance().unregisterReceiver(receiver, "kLYRNActionGameChangeType", "kLYRNActionRoomMin", "kLYRNActionGameClose");
    }

    /**
     * Changes only the stored type; the route, icon and fragment stay as they are.
     */
    public void setModelType(int modelType) {
        this.modelType = modelType;
    }
}
