/*
 * Debug screen that previews nine-patch chat bubbles. Tapping one of three sample message texts
 * opens a single-image gallery picker. The chosen image path is then passed, with that text view
 * and a bubble key, to NinePatchBubbleLoader.loadBubble. The picker's request code (1, 2 or 3)
 * carries which text was tapped into onActivityResult. There is no presenter, and the screen calls
 * finish in the "product" build type.
 */
package com.evmebex.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.media.R;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.activity.BaseMvpActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import common.core.chat.bubble.NinePatchBubbleLoader;

import java.util.List;

public class NinePatchActivity extends BaseMvpActivity {

    /**
     * Sample message views found in onCreate; onActivityResult hands each to the loader as its
     * preview target.
     */
    public TextView senderBubbleText;
    public TextView receiverBubbleText;
    public TextView chatRoomBubbleText;

    @Override
    public int getResourceId() {
        return 2131492937;
    }

    /**
     * Returns null, so this screen has no presenter.
     */
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    /**
     * Opens the gallery for one image, with cropping, scaling and rotation off, under request code
     * 1, which onActivityResult ties to senderBubbleText; the click is then reported to the
     * tracking helper.
     */
    @SensorsDataInstrumented
    private void pickSenderBubble(View v) {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(false)
                .freeStyleCropEnabled(false)
                .isDragFrame(true)
                .scaleEnabled(false)
                .rotateEnabled(false)
                .showCropGrid(false)
                .forResult(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Same picker under request code 2, tied to the receiver text.
     */
    @SensorsDataInstrumented
    private void pickReceiverBubble(View v) {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(false)
                .freeStyleCropEnabled(false)
                .isDragFrame(true)
                .scaleEnabled(false)
                .rotateEnabled(false)
                .showCropGrid(false)
                .forResult(2);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Same picker under request code 3, tied to the chat-room text.
     */
    @SensorsDataInstrumented
    private void pickChatRoomBubble(View v) {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(false)
                .freeStyleCropEnabled(false)
                .isDragFrame(true)
                .scaleEnabled(false)
                .rotateEnabled(false)
                .showCropGrid(false)
                .forResult(3);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, is ignored.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            String url = "";
            // Only the first selected item is used; with none, url stays empty and the toast below
            // asks for an image.
            if (selectList != null && selectList.size() > 0) {
                //图片路径
                url = selectList.get(0).getPath();
            }
            if (url == null || StringUtils.isEmptyOrNullStr(url)) {
                ToastUtil.s("请选择9patch图片");
                return;
            }
            // The request code picks the target view and the bubble key. The current time in
            // milliseconds goes in as a string, so each pick passes a new value. Codes other than
            // 1 to 3 do nothing.
            switch (requestCode) {
                case 1:
                    NinePatchBubbleLoader.loadBubble(senderBubbleText, url, "chatSenderBubble", ValueOf.toString(DateUtil.getCurrentTimeMillis()));
                    break;
                case 2:
                    NinePatchBubbleLoader.loadBubble(receiverBubbleText, url, "chatReceiverBubble", ValueOf.toString(DateUtil.getCurrentTimeMillis()));
                    break;
                case 3:
                    NinePatchBubbleLoader.loadBubble(chatRoomBubbleText, url, "chatRoomChatBubble", ValueOf.toString(DateUtil.getCurrentTimeMillis()));
                    break;
            }
        }
    }

    /**
     * Public handler that takes a View and delegates to onBackPressed.
     */
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In the "product" build type the screen is finished.
        if ("product".equals(AppMaster.getInstance().getBuildType())) {
            finish();
        }
        // The title shows the screen width from DeviceUtils.
        TextView resTV = findViewById(R.id.title);
        resTV.setText("分辨率：" + DeviceUtils.getScreenWidth(this));
        // Each sample text is looked up inside its own container, because the sender and receiver
        // containers share the messageText id.
        View senderLayout = findViewById(com.evmebex.android.R.id.senderLayout);
        senderBubbleText = senderLayout.findViewById(com.evmebex.android.R.id.messageText);
        senderBubbleText.setText("这是私聊的发送方信息，点击可以选择9patch图片，选择完毕之后实时预览效果。注意要对应手机分辨率来选取图片。");
        senderBubbleText.setOnClickListener(v -> pickSenderBubble(v));
        View receiverLayout = findViewById(com.evmebex.android.R.id.receiverLayout);
        receiverBubbleText = receiverLayout.findViewById(com.evmebex.android.R.id.messageText);
        receiverBubbleText.setText("这是私聊的接收方信息，点击可以选择9patch图片，选择完毕之后实时预览效果。注意要对应手机分辨率来选取图片。");
        receiverBubbleText.setOnClickListener(v -> pickReceiverBubble(v));
        View chatLayout = findViewById(com.evmebex.android.R.id.chatLayout);
        chatRoomBubbleText = chatLayout.findViewById(com.evmebex.android.R.id.otherText);
        chatRoomBubbleText.setText("这是聊天室文本信息，点击可以选择9patch图片，选择完毕之后实时预览效果。注意要对应手机分辨率来选取图片。");
        chatRoomBubbleText.setOnClickListener(v -> pickChatRoomBubble(v));
    }
}
