/*
 * Shows a noble count badge beside an animated icon loaded from assets. setNobleNum parses the
 * string once. From that value it decides whether the number shows, what text it shows, the icon
 * width and which animation plays.
 */
package com.evmebex.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.vip.R;

import app.common.image.loader.ImageLoader2;
import app.common.image.loader.ImageRequest;
import app.core.image.loader.ImageRequestBuilder;

public class NobleEntranceView extends RelativeLayout {

    private TextView mTvNum;
    /**
     * The value is kept as given, even when the views are missing, and getNobleNum returns it.
     */
    private String nobleNum;
    private ImageView ivNobleAnim;

    public NobleEntranceView(Context context) {
        this(context, null);
    }

    public NobleEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NobleEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_noble_entrance,this,true);
        mTvNum = findViewById(R.id.tv_nobleNum);
        ivNobleAnim = findViewById(R.id.ivNobleAnim);
    }

    public void setNobleNum(String nobleNum) {
        this.nobleNum = nobleNum;
        if(mTvNum==null || ivNobleAnim==null) return;

        int nobleValue = ValueOf.toInt(nobleNum);
        // For "5", the number shows as "5", the icon is 52 dp wide and the number animation plays.
        // For "120", it shows "99+", the icon is 62 dp and the 99 animation plays. At zero or
        // below, the number is hidden and the plain animation plays.
        mTvNum.setVisibility(nobleValue > 0 ? VISIBLE : GONE);

        // Below 99, the raw string is shown rather than the parsed value.
        mTvNum.setText(nobleValue >= 99 ? "99+" : String.valueOf(nobleNum));

        ivNobleAnim.getLayoutParams().width = nobleValue >= 99 ? DensityUtil.dip2px(62) : DensityUtil.dip2px(52);
        ImageRequestBuilder draweeIco=null;

        String imgUrl = "";
        if(nobleValue>0 && nobleValue<99){
            imgUrl = "anim_chat_room_noble_number.webp";
        }else if (nobleValue >= 99){
            imgUrl = "anim_chat_room_noble_99_number.webp";
        }else {
            imgUrl = "anim_chat_room_noble.webp";
        }
       // Builds an asset-backed request and sets fit-center scaling before build. The request is
       // then started and bound to the icon view.
       draweeIco=ImageLoader2.load(SourceWrapper.assets(imgUrl)).prepare();
        draweeIco.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageRequest request= draweeIco.build();
        request.start();
        request.into(ivNobleAnim);
    }

    public String getNobleNum() {
        return nobleNum;
    }
}
