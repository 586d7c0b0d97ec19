package modules.app.room.game;

import android.app.Activity;

import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.replay.entity.MasterDetailsEntity;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.role.AuthoritiesBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.net.observer.LoadingObserver;
import app.core.role.RoleConfigStore;
import modules.app.main.data.repository.MasterRepository;
import modules.app.pay.flow.EmoticonsBinder;

/**
 * A companion's card for one game, shown over a room or a React Native page: the companion's
 * name, and a button to the companion's page. isAbility / isGift / type / source say from where it
 * was opened.
 */
public class GodDetailDialog {
    public interface AuthoritiesCallback {
        void onResult(AuthoritiesBean authorities);
    }

    private CommonDialog dialog;

    /** Loads the companion's details and shows the card. */
    public GodDetailDialog(Activity activity, int isAbility, int isGift, int type, String userId, String gameId,
                           String source) {
        MasterRepository.getInstance().loadMaster(null, ValueOf.toLong(userId), ValueOf.toLong(gameId),
                new LoadingObserver<>(null, detail -> {
                    if (activity == null || activity.isFinishing() || detail == null) {
                        return;
                    }
                    MasterDetailsEntity entity = new MasterDetailsEntity();
                    entity.setGod_id(detail.getGodId());
                    entity.setGod_name(detail.getGodName());
                    entity.setGame_id(ValueOf.toInt(gameId));
                    dialog = new CommonDialog.Builder(activity)
                            .setTitle(detail.getGodName())
                            .setContent(com.evmebex.oss.R.string.god_detail_content_rn)
                            .setPositiveButton(com.evmebex.oss.R.string.god_detail_open_rn,
                                    v -> EmoticonsBinder.open(activity, entity))
                            .show();
                }));
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Loads what the companion may do in rooms (kept in RoleConfigStore); callback hears them, or
     * null when the server did not answer.
     */
    @SuppressWarnings("unchecked")
    public static void checkAuthorities(long userId, long gameId, AuthoritiesCallback callback) {
        ApiClient.post(null, "/role/authorities", ApiClient.params("user_id", userId, "game_id", gameId),
                AuthoritiesBean.class, new ApiRequest<AuthoritiesBean>(null, bean -> {
                    RoleConfigStore.instance.saveAuthorities(bean);
                    callback.onResult(bean);
                }, e -> callback.onResult(null)));
    }
}
