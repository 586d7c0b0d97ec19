package modules.app.pay.flow;

import android.content.Context;

import com.evmebex.android.replay.entity.MasterDetailsEntity;

import app.core.common.util.AgreementNavigator;

/** Opens a companion's page for one game (the React Native scene of his skills and price). */
public final class EmoticonsBinder {
    private EmoticonsBinder() {
    }

    public static void open(Context context, MasterDetailsEntity entity) {
        if (context == null || entity == null) {
            return;
        }
        AgreementNavigator.openGodPage(context, entity.getGod_id(), entity.getGod_name(), entity.getGame_id(), 0, "", 0);
    }

    /** The same page, opened from an order or a banner (from, source, orderId, btId, btType say where). */
    public static void openDetail(Context context, MasterDetailsEntity entity, int from, String source, String orderId,
                                  String btId, String btType) {
        if (context == null || entity == null) {
            return;
        }
        AgreementNavigator.openGodPage(context, entity.getGod_id(), entity.getGod_name(), entity.getGame_id(), 0, source, from);
    }
}
