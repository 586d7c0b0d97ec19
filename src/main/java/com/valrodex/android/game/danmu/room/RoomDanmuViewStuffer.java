/*
 * Renders each danmaku item from the payload map in its tag. getItemViewType chooses a view type
 * from the "data" model's class, onCreateViewHolder inflates a matching layout, and
 * onBindViewHolder passes the model and the whole map, including any bitmaps added by the base
 * view, to the holder.
 */
package com.valrodex.android.game.danmu.room;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;

import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.cmd.DanmukuModel;
import com.evmebex.chatroom.cmd.bean.RoomSpeakerShowBean;
import com.valrodex.android.game.R;

import common.danmu.game.room.view.holder.RoomDanmuViewHolder;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

/**
 * Builds and binds item views by payload type. The types returned by getItemViewType must match
 * the layouts chosen in onCreateViewHolder.
 */
public class RoomDanmuViewStuffer extends ViewCacheStuffer<RoomDanmuViewHolder> {
    /**
     * Created from the context passed in the constructor and used for every holder layout inflated
     * below.
     */
    public LayoutInflater layoutInflater;

    public RoomDanmuViewStuffer(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int type, BaseDanmaku danmaku) {
        Map<String, Object> map = (Map<String, Object>) danmaku.tag;
        if (map == null || !map.containsKey("data")) {
            return 0;
        } else {
            DanmukuModel danmuModel = (DanmukuModel) map.get("data");
            if (danmuModel instanceof RoomSpeakerShowBean) {
                return 1;
            } else if (danmuModel instanceof CMD17104) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public RoomDanmuViewHolder onCreateViewHolder(int viewType) {
        if (viewType == 1) {
            // Inflated with a null parent, so each holder view is built standalone for the cache
            // to measure and draw.
            return new RoomDanmuViewHolder(layoutInflater.inflate(R.layout.item_noble_danmuku, null));
        } else if (viewType == 2) {
            return new RoomDanmuViewHolder(layoutInflater.inflate(R.layout.item_suona_danmuku, null));
        } else {
            return new RoomDanmuViewHolder(layoutInflater.inflate(R.layout.item_room_danmu_layout, null));
        }
    }

    @Override
    public void onBindViewHolder(int type, RoomDanmuViewHolder holder, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig track, TextPaint paint) {
        if (danmaku == null) return;

        Map<String, Object> map = (Map<String, Object>) danmaku.tag;
        // An item whose tag was cleared by releaseResource is skipped and not bound.
        if (map == null || !map.containsKey("data") || holder == null) return;
        holder.f((DanmukuModel) map.get("data"), map);
    }

}
