/*
 * Row of three circular avatars inflated from a layout, with each avatar's border set from custom
 * attributes. The constructor reads a width and a color for each avatar, defaulting widths to 0
 * and colors to three resource colors, then initView applies them, converting each width with
 * px2dip. The setHeadImage variants pick an avatar by zero-based index in imageViewList, ordered
 * 1, 2, 3, make it visible and load a url into it. setHeadImageNone hides the avatar when the url
 * is empty but still runs the load.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.widgets.imageview.CircleImageView;

import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomOverlapHead extends RelativeLayout {

    private CircleImageView circleImageView1, circleImageView2, circleImageView3;

    private int borderWidthHead1, borderWidthHead2, borderWidthHead3;

    /**
     * The GRAY values hold only until the constructor overwrites them with the attribute or its
     * resource default.
     */
    private int borderWidthColor1 = Color.GRAY;
    private int borderWidthColor2 = Color.GRAY;
    private int borderWidthColor3 = Color.GRAY;

    /**
     * List order defines the position argument of the setters: index 0 is circleimageview_1 and
     * index 2 is circleimageview_3.
     */
    private List<CircleImageView> imageViewList = new ArrayList<>();

    public ChatRoomOverlapHead(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoomOverlapHead(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_layout_overlap_head, this,true);
        circleImageView1 = view.findViewById(R.id.circleimageview_1);
        circleImageView2 = view.findViewById(R.id.circleimageview_2);
        circleImageView3 = view.findViewById(R.id.circleimageview_3);

        imageViewList.add(circleImageView1);
        imageViewList.add(circleImageView2);
        imageViewList.add(circleImageView3);

        // Values read from the TypedArray must be copied into fields before recycle() releases it.
        TypedArray TA = context.obtainStyledAttributes(attrs, R.styleable.ChatRoomOverlapHead);
        //根据TypeArray进行初始化
        if (TA != null) {
            // getDimension returns pixels as a float; the int cast truncates any fraction.
            borderWidthHead1 = (int) TA.getDimension(R.styleable.ChatRoomOverlapHead_border_width_head_1, 0);

            borderWidthHead2 = (int) TA.getDimension(R.styleable.ChatRoomOverlapHead_border_width_head_2, 0);

            borderWidthHead3 = (int) TA.getDimension(R.styleable.ChatRoomOverlapHead_border_width_head_3, 0);

            borderWidthColor1 = TA.getColor(R.styleable.ChatRoomOverlapHead_border_color_head_1, ResUtil.getColor(R.color.color_f9c85d));

            borderWidthColor2 = TA.getColor(R.styleable.ChatRoomOverlapHead_border_color_head_2,ResUtil.getColor(R.color.color_cfd9f1));

            borderWidthColor3 = TA.getColor(R.styleable.ChatRoomOverlapHead_border_color_head_3,ResUtil.getColor(R.color.color_fdc38f));

            TA.recycle();
        }
        initView();
    }

    private void initView(){
        if(circleImageView1 != null){
            // Each border width is converted from px to dp before it is handed to the avatar view.
            circleImageView1.setBorderWidth(px2dip(getContext(), borderWidthHead1));
            circleImageView1.setBorderColor(borderWidthColor1);
        }
        if(circleImageView2 != null){
            circleImageView2.setBorderWidth(px2dip(getContext(), borderWidthHead2));
            circleImageView2.setBorderColor(borderWidthColor2);
        }
        if(circleImageView3 != null){
            circleImageView3.setBorderWidth(px2dip(getContext(), borderWidthHead3));
            circleImageView3.setBorderColor(borderWidthColor3);
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 转换成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Dividing by density and adding 0.5 before the int cast rounds to the nearest value; for
        // example, 10 px at density 2.75 gives 3.64 + 0.5 = 4.14, so 4.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * @param position 第几个头像
     */
    public void setHeadImage(int position,String url){
        // position must be 0 to 2; ArrayList.get throws IndexOutOfBoundsException for any other
        // value, because the list always holds exactly three views.
        if(imageViewList !=null && imageViewList.size()>0){
            CircleImageView imageView = imageViewList.get(position);
            imageView.setVisibility(View.VISIBLE);
            // Center-crops into the circle and shows the small default avatar while loading or if
            // nothing is loaded.
            ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(url).builder();
            imageRequestBuilder.scaleType(ImageView.ScaleType.CENTER_CROP);
            imageRequestBuilder.placeholder(R.drawable.icon_default_smallavatar1);
            imageRequestBuilder.build().into(imageView);
        }
    }

    /**
     * @param position 第几个头像
     */
    public void setHeadImage(int position,String url, String defaultUrl){
        if(imageViewList !=null && imageViewList.size()>0){
            CircleImageView imageView = imageViewList.get(position);
            imageView.setVisibility(VISIBLE);
            // Passes defaultUrl to ImageLoader2.loadWithDefault alongside url instead of using a
            // placeholder drawable, and sets no scale type here.
            ImageLoader2.loadWithDefault(url, defaultUrl).display(imageView);
        }
    }

    /**
     * @param position 第几个头像
     * @param url 如果图片地址为空则隐藏，否则显示
     */
    public void setHeadImageNone(int position,String url){
        if(imageViewList !=null && imageViewList.size()>0){
            CircleImageView imageView = imageViewList.get(position);
            // TextUtils.isEmpty treats both null and "" as empty. The request below still runs for
            // an empty url, so the placeholder lands in the hidden view.
            if(TextUtils.isEmpty(url)){
                imageView.setVisibility(GONE);
            }else {
                imageView.setVisibility(VISIBLE);
            }
            ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(url).builder();
            imageRequestBuilder.scaleType(ImageView.ScaleType.CENTER_CROP);
            imageRequestBuilder.placeholder(R.drawable.icon_default_smallavatar1);
            imageRequestBuilder.build().into(imageView);
        }
    }

}
