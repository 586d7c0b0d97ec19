/*
 * Binds each ApplyGameEntity into a layout_item_service_type row, with the game name in the name
 * view and a placeholder in the logo. The icon is found through the app-wide CallController by
 * game id. If that controller is absent, the row keeps the placeholder.
 */
package com.evmebex.pay.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.replay.entity.ApplyGameEntity;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.pay.R;

import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class GameTypeAdapter extends BaseQuickAdapter<ApplyGameEntity, BaseViewHolder> {

    public GameTypeAdapter() {
        super(R.layout.layout_item_service_type);
    }

    @Override
    public void convert(BaseViewHolder helper, ApplyGameEntity item) {

        helper.setText(R.id.name, item.getGame_name());
        // The placeholder is set on every bind before any lookup. This way a recycled row does not
        // keep the previous item's icon when the early return or the icon check below skips
        // loading.
        helper.setImageResource(R.id.logo, R.drawable.game_area_image_bg);

        CallController callController = AppManager2.getInstance().getCallController();
        // Without a controller the game cannot be resolved, so binding ends here with the name and
        // placeholder already in place.
        if (null == callController)
            return;
        RankGamesEntity game = callController.getRankGame(item.getGame_id());
        // An icon is loaded only when a matching rank game exists and its icon string is
        // non-empty. Otherwise the logo keeps the placeholder set above.
        if (null != game && !StringUtils.isEmptyOrNullStr(game.getGame_icon())) {
            ImageRequestBuilder requestBuilder = ImageLoader2.load(game.getGame_icon()).toBuilder();
            requestBuilder.placeholder(R.drawable.game_area_image_bg);
            requestBuilder.build().into((ImageView) helper.getView(R.id.logo));
        }
    }
}
