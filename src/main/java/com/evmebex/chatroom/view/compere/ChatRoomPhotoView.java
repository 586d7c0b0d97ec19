/*
 * Shows up to three photo URLs from a ChatRoomPhotoBean as rounded images and hides itself when
 * tapped. refreshUpdateLayout first hides every slot, then reveals one slot for each non-empty URL
 * at positions 0 to 2. Tapping photo_view calls the listener's onDismiss and then hides the view.
 * Tapping photo_layout only hides it, without notifying the listener. destoryView only sets the
 * view to GONE, so the next refresh can show it again. Both click handlers report the click to the
 * Sensors Analytics auto-track helper.
 */
package com.evmebex.chatroom.view.compere;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomPhotoBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.List;

public class ChatRoomPhotoView extends RelativeLayout {
    private RelativeLayout photo_layout;
    private ImageView photo_one,photo_two,photo_three;
    private LinearLayout photo_view;
    /**
     * Optional callback. While it is null, dismissing has no callback.
     */
    private PhotoViewListener chatRoomPhotoViewListener = null;

    public ChatRoomPhotoView(Context context) {
        super(context);
        initui(context);
    }

    public ChatRoomPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initui(context);
    }

    public ChatRoomPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initui(context);
    }

    public ChatRoomPhotoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initui(context);
    }

    /**
     * photo_layout and photo_view are used without null checks, so the layout must contain them;
     * the three image views are null-checked where they are used.
     */
    private void initui(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_photo_layout, this);
        photo_layout = findViewById(R.id.photo_layout);
        photo_layout.setOnClickListener(view -> onPhotoLayoutClick(view));
        photo_one = findViewById(R.id.photo_one);
        photo_two = findViewById(R.id.photo_two);
        photo_three = findViewById(R.id.photo_three);
        photo_view = findViewById(R.id.photo_view);
        photo_view.setOnClickListener(view -> onPhotoViewClick(view));

    }
    @SensorsDataInstrumented
    private void onPhotoViewClick(View view) {
        // The listener is notified before the view hides itself.
        if(chatRoomPhotoViewListener != null) {
            chatRoomPhotoViewListener.onDismiss();
        }
        destoryView();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @SensorsDataInstrumented
    private void onPhotoLayoutClick(View view) {
        destoryView();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only hides the view; images and the listener stay in place for the next refresh.
     */
    public void destoryView() {
        setVisibility(GONE);
    }

    public void refreshUpdateLayout(ChatRoomPhotoBean chatRoomPhotoBean) {
        // A null bean, a null list or an empty list hides the whole view.
        if(chatRoomPhotoBean == null || chatRoomPhotoBean.getList() == null || chatRoomPhotoBean.getList().isEmpty()) {
            destoryView();
            return;
        }
        List<String> photoList = chatRoomPhotoBean.getList();
        setVisibility(VISIBLE);
        // Resetting all three slots stops images from an earlier, longer list from staying
        // visible.
        if(photo_one != null) {
            photo_one.setVisibility(GONE);
        }
        if(photo_two != null) {
            photo_two.setVisibility(GONE);
        }
        if(photo_three != null) {
            photo_three.setVisibility(GONE);
        }
        // Slots follow list positions, not the count of valid URLs. For ["", "a"] only photo_two
        // shows. Entries from index 3 on are looped over but change nothing.
        for(int i = 0; i < photoList.size(); i++) {
            String photo = photoList.get(i);
            if(!StringUtils.isEmptyOrNullStr(photo)) {
                if(i == 0) {
                    if(photo_one != null) {
                        photo_one.setVisibility(VISIBLE);
                        ImageRequestBuilder builder = ImageLoader2.load(photo).request();
                        // Asks the loader for rounded corners with a corner value of 10 before
                        // displaying.
                        builder.corner(10);
                        builder.build().display(photo_one);
                    }
                } else if(i == 1) {
                    if(photo_two != null) {
                        photo_two.setVisibility(VISIBLE);
                        ImageRequestBuilder builder = ImageLoader2.load(photo).request();
                        builder.corner(10);
                        builder.build().display(photo_two);
                    }
                } else if(i == 2) {
                    if(photo_three != null) {
                        photo_three.setVisibility(VISIBLE);
                        ImageRequestBuilder builder = ImageLoader2.load(photo).request();
                        builder.corner(10);
                        builder.build().display(photo_three);
                    }
                }
            }
        }
    }

    public void setChatRoomPhotoViewListener (PhotoViewListener chatRoomPhotoViewListener) {
        this.chatRoomPhotoViewListener = chatRoomPhotoViewListener;
    }

    /**
     * Callback for dismissal. onDismiss is only called when photo_view is tapped.
     */
    public interface PhotoViewListener {
        void onDismiss();
    }
}
