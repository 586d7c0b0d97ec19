package app.core.module.gift.adapter;

import app.base.chat.gift.adapter.GiftEntityAdapter;

/** The activity board's grid (one gift per row cell: picture, name, price). */
public class GiftActivityAdapter extends GiftEntityAdapter {
}
