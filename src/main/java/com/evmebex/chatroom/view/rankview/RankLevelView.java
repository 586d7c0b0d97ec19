/*
 * Shows one level banner for a rank. From a list of RankConfigBean entries, the first one whose
 * bg_big is non-empty supplies the image URL for the icon and the con text for the title.
 * updateLevel hides the view when the list has no such entry.
 */
package com.evmebex.chatroom.view.rankview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.RankConfigBean;

import app.common.image.loader.ImageLoader2;

import java.util.ArrayList;

public class RankLevelView extends RelativeLayout {

    private TextView rank_leve_title;
    private ImageView rank_leve_icon;

    public RankLevelView(Context context) {
        super(context);
        initView(context);
    }

    public RankLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RankLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RankLevelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Scans in list order and returns the first entry with a non-empty bg_big. It returns null for
     * a null or empty list, or when no entry qualifies. For entries [A with bg_big "", B with
     * bg_big "x"], it returns B.
     */
    private RankConfigBean getHotConfigBean(ArrayList<RankConfigBean> list){
        RankConfigBean hotEntity = null;
        if (list != null && list.size() != 0) {
            for (RankConfigBean entity : list) {
                if (entity.getBg_big()!=null&&!TextUtils.isEmpty(entity.getBg_big())){
                     hotEntity=entity;
                    break;
                }
            }
        }
        return hotEntity;
    }
    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_rank_level_layout, this);
        rank_leve_icon = findViewById(R.id.rank_leve_icon);
        rank_leve_title = findViewById(R.id.rank_leve_title);
    }

    /**
     * A null or empty list returns without touching visibility, so the view keeps whatever state
     * it had. Only a non-empty list with no qualifying entry hides it.
     */
    public void updateLevel(ArrayList<RankConfigBean> data) {
        if (data!=null&&data.size()!=0){
           RankConfigBean hotEntity = getHotConfigBean(data);
           if (hotEntity==null){
               setVisibility(GONE);
           }else{
               setVisibility(VISIBLE);
               if (rank_leve_icon!=null){
                   rank_leve_icon.setVisibility(VISIBLE);
                   // The icon gets only the URL from bg_big, with no default loading options
                   // applied, unlike the avatar loads elsewhere in this package.
                   ImageLoader2.load(hotEntity.getBg_big()).newRequest().build().into(rank_leve_icon);
               }
               if (rank_leve_title!=null){
                   rank_leve_title.setVisibility(VISIBLE);
                   rank_leve_title.setText(hotEntity.getCon());
               }
           }
        }
    }
}
