/*
 * Drives the instant-order form for one game. Loaded regions fill a row; tapping a region fills
 * the server row from its sub-list and clears any chosen server. Choosing a play type clears the
 * price and asks the host for it, and the host answers through refreshPlayPrice or
 * queryPlayPriceFail. The submit button checks in turn that regions are loaded, that a region and
 * server are chosen, and that a play type and price are known, and only then hands the order to
 * the listener.
 */
package com.evmebex.android.replay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.replay.bean.GamesInfoPayBean;
import com.evmebex.android.replay.bean.LastGameBean;
import com.evmebex.android.replay.bean.RankPriceBean;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.PlayTypeEntity;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.android.replay.entity.RegionBean;
import com.evmebex.play.R;

import java.util.List;

/**
 * One game's instant-order form under its play-type tabs: the region and the server to play on,
 * the price of the selected play type, and the button that submits the order.
 */
public class DatePlayTargetLayout extends LinearLayout {

    /**
     * Callbacks to the host. After onQueryPlayPrice the host is expected to call back
     * refreshPlayPrice or queryPlayPriceFail.
     */
    public interface DatePlayOrderListener {
        void onQueryPlayPrice(int gameType, int orderTypeFrom);

        /**
         * From submit: gameType is the play type id, area is the region id, srvId is the server
         * id; position, serviceType and highGear are passed as 0 and orderTypeFrom as
         * ORDER_FROM_DATEPLAY.
         */
        void onSubmitOrder(int gameType, int area, int srvId, int position, int serviceType, int orderTypeFrom,
                           int highGear);

        void onRefreshGameInfo();

        /**
         * This form always passes viewType 0.
         */
        void onShowToast(String msg, int viewType);
    }

    /** Orders from this form: the instant-order page. */
    public static final int ORDER_FROM_DATEPLAY = 1;

    private final TextView gameText;
    private final LinearLayout regionRow;
    private final LinearLayout serverRow;
    private final TextView priceText;
    private final Button submitButton;
    private DatePlayOrderListener listener;
    private RankGamesEntity game;
    private PlayTypeEntity playType;
    private List<RegionBean> regions;
    private RegionBean region;
    /**
     * Reset to null whenever a region is picked, because the server row is rebuilt for that
     * region.
     */
    private IdNameBean server;
    /**
     * Null until a price arrives for the current play type; submit refuses while it is null.
     */
    private RankPriceBean price;
    private int targetContentMaxH;
    /**
     * True when a positive cap is set, but setRightContentMaxH can change it without touching the
     * cap.
     */
    private boolean rightContentMaxH;

    public DatePlayTargetLayout(Context context) {
        this(context, null);
    }

    public DatePlayTargetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_dateplay_target, this);
        gameText = findViewById(R.id.dateplay_target_game);
        regionRow = findViewById(R.id.dateplay_target_regions);
        serverRow = findViewById(R.id.dateplay_target_servers);
        priceText = findViewById(R.id.dateplay_target_price);
        submitButton = findViewById(R.id.dateplay_target_submit);
        // Every tap goes through the checks in submit.
        submitButton.setOnClickListener(v -> submit());
    }

    public void setDatePlayOrderListener(DatePlayOrderListener listener) {
        this.listener = listener;
    }

    public void setDatePlayInfo(RankGamesEntity game) {
        this.game = game;
        gameText.setText(game == null ? "" : game.getGame_name());
    }

    /** The game's regions; none: asks for them again. */
    public void setPlayInfoPayData(GamesInfoPayBean info) {
        regions = info == null ? null : info.getRegion1();
        // The row is emptied before it is filled, so repeated data does not duplicate items.
        regionRow.removeAllViews();
        // Null or empty regions leave the row empty; a submit then calls onRefreshGameInfo instead
        // of ordering.
        if (regions == null || regions.isEmpty()) {
            return;
        }
        for (RegionBean r : regions) {
            TextView item = item(r.getName());
            item.setOnClickListener(v -> selectRegion(r));
            regionRow.addView(item);
        }
    }

    private void selectRegion(RegionBean r) {
        region = r;
        server = null;
        mark(regionRow, r.getName());
        serverRow.removeAllViews();
        // A region without a sub-list leaves the server row empty, so no server can be chosen and
        // submit stops at the server check.
        if (r.getRegion2() == null) {
            return;
        }
        for (IdNameBean s : r.getRegion2()) {
            TextView item = item(s.getName());
            item.setOnClickListener(v -> {
                server = s;
                mark(serverRow, s.getName());
            });
            serverRow.addView(item);
        }
    }

    private TextView item(String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        // Padding is in raw pixels, not dp.
        item.setPadding(16, 8, 16, 8);
        return item;
    }

    /**
     * Marks every child whose text equals name, so items with the same name are marked together.
     * The cast holds because item() builds each child.
     */
    private static void mark(LinearLayout row, String name) {
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView item = (TextView) row.getChildAt(i);
            item.setSelected(item.getText().toString().equals(name));
        }
    }

    /** The play type chosen in the tabs: its price is asked for. */
    public void setSelectFillInView(PlayTypeEntity type) {
        playType = type;
        // The old price is dropped first, so an order cannot go out with the previous type's price
        // while the new one is pending.
        price = null;
        priceText.setText("");
        // Without a type or a listener no query is made, and price stays null.
        if (type != null && listener != null) {
            listener.onQueryPlayPrice(type.getId(), ORDER_FROM_DATEPLAY);
        }
    }

    public void refreshPlayPrice(RankPriceBean bean, int orderTypeFrom) {
        price = bean;
        // The unit gets a leading slash, e.g. "h" becomes "/h"; without a game or unit it is
        // empty.
        String unit = game == null || game.getUnit() == null ? "" : "/" + game.getUnit();
        // A null bean clears the text and leaves price null, which blocks submit.
        priceText.setText(bean == null ? "" : getResources().getString(R.string.orders_dateplay_price, bean.getPrice(), unit));
    }

    public void queryPlayPriceFail(int orderTypeFrom) {
        price = null;
        // price is null again, so a submit shows the no-price toast.
        priceText.setText(R.string.orders_dateplay_price_failed);
    }

    /** The game last ordered (the region and server are chosen anew). */
    public void setLastSaveData(LastGameBean last) {
        // Applies only when the last order's game id equals the shown game's; only the shown name
        // changes.
        if (last != null && game != null && last.getGame_id() == game.getGame_id()) {
            gameText.setText(last.getGame_name());
        }
    }

    /** The game shown (the fragment fills in its id, name and icon), null before one is. */
    public LastGameBean getCurShowData() {
        // Returns a new, empty bean whenever a game is set; no field is copied here.
        return game == null ? null : new LastGameBean();
    }

    private void submit() {
        if (listener == null) {
            return;
        }
        // Missing regions trigger a reload rather than a toast, since nothing can be picked yet.
        if (regions == null || regions.isEmpty()) {
            listener.onRefreshGameInfo();
            return;
        }
        if (region == null || server == null) {
            listener.onShowToast(getResources().getString(R.string.orders_dateplay_pick_server), 0);
            return;
        }
        if (playType == null || price == null) {
            listener.onShowToast(getResources().getString(R.string.orders_dateplay_no_price), 0);
            return;
        }
        // Runs only after every check above has passed.
        listener.onSubmitOrder(playType.getId(), region.getId(), server.getId(), 0, 0, ORDER_FROM_DATEPLAY, 0);
    }

    /** Caps the form's height (0: no cap) and returns the height applied. */
    public int setTargetContentMaxH(int maxH) {
        // Negative values clamp to 0: -5 gives a cap of 0 and sets the flag false.
        targetContentMaxH = Math.max(0, maxH);
        rightContentMaxH = targetContentMaxH > 0;
        return targetContentMaxH;
    }

    public boolean isRightContentMaxH() {
        return rightContentMaxH;
    }

    public void setRightContentMaxH(boolean rightContentMaxH) {
        this.rightContentMaxH = rightContentMaxH;
    }

    public void destroy() {
        // Later taps end at the listener check in submit; the chosen region, type and price stay.
        listener = null;
        regionRow.removeAllViews();
        serverRow.removeAllViews();
    }
}
