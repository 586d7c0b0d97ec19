/*
 * Binds a DirectionalGamesEntity into the shared service row layout, showing the service name, an
 * activity badge and a game logo. The logo starts as a placeholder. It is replaced by the icon of
 * the RankGamesEntity found through the CallController by game id, when both the controller and
 * the game exist.
 */
package com.evmebex.pay.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.factory.GoValve;
import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.pay.R;

import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class ServiceTypeAdapter extends BaseQuickAdapter<DirectionalGamesEntity, BaseViewHolder> {

    public ServiceTypeAdapter() {
        super(R.layout.layout_item_service_type);
    }

    @Override
    public void convert(BaseViewHolder helper, DirectionalGamesEntity item) {

        helper.setText(R.id.name, item.getService_name());

        // fromValue maps the entity's godCoupon to a GoValve. Only the PLUS result shows the
        // iv_activity badge; every other result hides it.
        GoValve goValve = GoValve.ZERO.fromValue(item.getGodCoupon());
        helper.setVisible(R.id.iv_activity,goValve == GoValve.PLUS);
        helper.setImageResource(R.id.logo, R.drawable.game_area_image_bg);

        CallController callController = AppManager2.getInstance().getCallController();
        if (null == callController)
            return;
        RankGamesEntity game = callController.getRankGame(item.getGame_id());
        // Any game that is found triggers a load of its icon, with the placeholder set as the
        // request's placeholder during loading.
        if (null != game) {
            ImageRequestBuilder requestBuilder = ImageLoader2.load(game.getGame_icon()).toBuilder();
            requestBuilder.placeholder(R.drawable.game_area_image_bg);
            requestBuilder.build().into((ImageView) helper.getView(R.id.logo));
        }
    }
}
