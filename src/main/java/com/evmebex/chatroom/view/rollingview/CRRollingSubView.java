/*
 * Shows one rank entry as a banner: a background image loaded from a URL, a title line, and up to
 * three circular avatars. Each constructor inflates the same layout and looks up the five child
 * views once. refreshUI then fills those views from a RankConfigBean each time the owner switches
 * to another entry. The same instance is refreshed again and again, so any field the bean leaves
 * empty keeps whatever the previous entry put there.
 */
package com.evmebex.chatroom.view.rollingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.RankConfigBean;
import com.evmebex.widgets.imageview.CircleImageView;

import app.common.image.loader.ImageLoader2;

import java.util.List;

public class CRRollingSubView extends RelativeLayout {

    private ImageView rollingBg;
    private TextView rollingName;
    private CircleImageView rollingTop1,rollingTop2,rollingTop3;

    public CRRollingSubView(Context context) {
        super(context);
        initView(context);
    }

    public CRRollingSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRRollingSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRRollingSubView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Attaches the inflated layout to this view itself, so findViewById on this view finds the
     * banner's five children.
     */
    private void initView(Context context){
        LayoutInflater.from(getContext()).inflate(R.layout.cr_rollingview_subview_layout,this);
        rollingBg = findViewById(R.id.rolling_bg);
        rollingName = findViewById(R.id.rolling_name);
        rollingTop1 = findViewById(R.id.rolling_top1);
        rollingTop2 = findViewById(R.id.rolling_top2);
        rollingTop3 = findViewById(R.id.rolling_top3);
    }

    /**
     * A null bean changes nothing. Otherwise each part is updated only when the bean supplies a
     * value for it.
     */
    public void refreshUI(RankConfigBean bean){
        if(bean==null)return;
        // An empty background URL keeps the image the previous entry loaded.
        if(bean.getBg()!=null && !StringUtils.isEmptyOrNullStr(bean.getBg())){
            String BgUrl = bean.getBg();
            ImageLoader2.load(BgUrl).newRequest().prepare().into(rollingBg);
        }
        if(bean.getCon()!=null && !StringUtils.isEmptyOrNullStr(bean.getCon())){
            if(rollingName!=null){
                rollingName.setText(bean.getCon());
                // Marking the text view selected is what Android's marquee scrolling needs, so a
                // long title can scroll if the layout enables that ellipsize mode.
                rollingName.setSelected(true);
            }
        }
        // Avatars are right-aligned: slots fill from top3 leftward, and with fewer avatars the
        // leftmost slots are hidden. For example, two avatars [a, b] hide top1, put a in top2 and
        // b in top3. Three or more put entries 0, 1 and 2 into top1, top2 and top3, and any
        // further entries are ignored.
        if(bean.getAvatars()!=null && bean.getAvatars().size()>0){
            List<String> avatars = bean.getAvatars();
            if(avatars==null || avatars.size()==0){
                rollingTop1.setVisibility(GONE);
                rollingTop2.setVisibility(GONE);
                rollingTop3.setVisibility(GONE);
            }
            if(avatars!=null && avatars.size()>=3){
                rollingTop1.setVisibility(VISIBLE);
                rollingTop2.setVisibility(VISIBLE);
                rollingTop3.setVisibility(VISIBLE);
                // A slot whose URL is empty stays visible and keeps the image it last showed.
                if(!StringUtils.isEmptyOrNullStr(avatars.get(2))){
                    ImageLoader2.load(avatars.get(2)).newRequest().prepare().into(rollingTop3);
                }
                if(!StringUtils.isEmptyOrNullStr(avatars.get(1))){
                    ImageLoader2.load(avatars.get(1)).newRequest().prepare().into(rollingTop2);
                }
                if(!StringUtils.isEmptyOrNullStr(avatars.get(0))){
                    ImageLoader2.load(avatars.get(0)).newRequest().prepare().into(rollingTop1);
                }
            }else if(avatars!=null && avatars.size()>=2){
                rollingTop1.setVisibility(GONE);
                rollingTop2.setVisibility(VISIBLE);
                rollingTop3.setVisibility(VISIBLE);
                if(!StringUtils.isEmptyOrNullStr(avatars.get(1))){
                    ImageLoader2.load(avatars.get(1)).newRequest().prepare().into(rollingTop3);
                }
                if(!StringUtils.isEmptyOrNullStr(avatars.get(0))){
                    ImageLoader2.load(avatars.get(0)).newRequest().prepare().into(rollingTop2);
                }
            }else if(avatars!=null && avatars.size()>=1){
                rollingTop1.setVisibility(GONE);
                rollingTop2.setVisibility(GONE);
                rollingTop3.setVisibility(VISIBLE);
                if(!StringUtils.isEmptyOrNullStr(avatars.get(0))){
                    ImageLoader2.load(avatars.get(0)).newRequest().prepare().into(rollingTop3);
                }
            }else {
                rollingTop1.setVisibility(GONE);
                rollingTop2.setVisibility(GONE);
                rollingTop3.setVisibility(GONE);
            }
        }else {
            rollingTop1.setVisibility(GONE);
            rollingTop2.setVisibility(GONE);
            rollingTop3.setVisibility(GONE);
        }
    }
}
