/*
 * Renders each speaker danmaku as an inflated Android view for the danmaku library's view cache.
 * The library asks for a holder and then binds it with an item whose tag map DanmuView filled. In
 * that map, "data" holds the RoomSpeakerShowBean and "logo_bitmap", when present, holds the loaded
 * icon. Binding fills in the logo, the formatted user name and the emoji-aware content.
 */
package com.evmebex.vip.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.chatroom.cmd.bean.RoomSpeakerShowBean;
import com.evmebex.vip.R;
import com.evmebex.widgets.emoji.SmileUtils;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

public class DanmukuViewStuffer extends ViewCacheStuffer<DanmukuViewStuffer.ViewHolder> {

    /**
     * The inflater comes from the constructor's context and is used for every holder inflation.
     */
    public LayoutInflater inflater;
    public DanmukuViewStuffer(Context context){

        inflater = LayoutInflater.from(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(int type) {
        // The view is inflated without a parent, so the layout params of the layout's root element
        // are not applied.
        View view = inflater.inflate(R.layout.layout_speaker_danmuku,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(int measureResId,ViewHolder viewHolder,BaseDanmaku danmaku,AndroidDisplayer.DisplayerConfig drawState,TextPaint textPaint) {

        if(danmaku == null) return;
        Map<String,Object> map = (Map<String, Object>) danmaku.tag;
        // Items with no map or no "data" entry are left unbound, and the holder keeps whatever it
        // showed before.
        if(map == null || !map.containsKey("data")) return;
        if(viewHolder == null) return;
        RoomSpeakerShowBean bean = (RoomSpeakerShowBean) map.get("data");
        // Filling the views is handed to UIHandler.run rather than done inline.
        UIHandler.run(()->{
            fillSpeakerView(map, viewHolder, bean);

        });
    }

    private void fillSpeakerView(Map<String, Object> map, ViewHolder viewHolder, RoomSpeakerShowBean bean) {
        Bitmap logo = (Bitmap) map.get("logo_bitmap");
        if(logo != null)
            viewHolder.logo.setImageBitmap(logo);
        else viewHolder.logo.setImageResource(R.drawable.icon_default_speaker_logo);
        // The name comes from the format string s_0114, with the user name as its argument.
        viewHolder.name.setText(ResUtil.getString(R.string.s_0114,bean.getUserName()));
        setSmileText(viewHolder.content.getContext(),viewHolder.content,bean.getContent());
    }

    public final void setSmileText(Context context,TextView contentView, String content) {
        // StringBuilder.append turns a null content into the text "null". Emoji replacement runs
        // only when StringUtils.isEmpty reports the content as non-empty.
        StringBuilder msg = new StringBuilder();
        msg.append(content);
        SpannableString span = new SpannableString(msg);
        ForegroundColorSpan color = new ForegroundColorSpan(
                ResUtil.getColor(context,R.color.white));
        // The span runs from length to length, so it covers no characters.
        span.setSpan(color, msg.length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(!StringUtils.isEmpty(content))
            SmileUtils.addEmojiSmiles(context, span);
        contentView.setText(span);

    }

    @Override
    public int getItemViewType(int measureResId, BaseDanmaku danmaku) {
        // There is a single view type, so every item reuses the same kind of holder.
        return 0;
    }

    /**
     * Each holder looks up logo, name and content once, so binding does not repeat findViewById
     * calls.
     */
    public class ViewHolder extends ViewCacheStuffer.ViewHolder {
       public ImageView logo;
        public TextView name;
        public TextView content;
        public View itemView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            logo = itemView.findViewById(R.id.logo);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
        }
    }


}
