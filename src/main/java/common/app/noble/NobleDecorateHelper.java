package common.app.noble;

import com.evmebex.android.vip.DecorateInfo;
import com.evmebex.android.vip.NobilityInfo;

import app.core.vip.resource.BitmapUtils;

/**
 * Gets the decorations of a noble's entrance ready: the member resources of the user's title and of
 * the avatar frame, effect, floating banner, lights and mic are loaded ahead (BitmapUtils keeps them),
 * so the entrance shows them at once.
 */
public class NobleDecorateHelper {

    public static void applyDecorate(NobilityInfo nobility, DecorateInfo decorate) {
        if (nobility != null && nobility.getId() > 0) {
            BitmapUtils.getVipResource(nobility.getId(), r -> { });
        }
        if (decorate == null) return;
        long[] ids = {decorate.getAvatarFrameId(), decorate.getJctxId(), decorate.getFloatId(),
                decorate.getLightsId(), decorate.getMicId()};
        for (long id : ids) {
            if (id > 0) BitmapUtils.getVipResource(id, r -> { });
        }
    }
}
