/*
 * Abstract RelativeLayout base for items in the game-area feed. A subclass names its layout
 * through getResourceId and binds views in initView. The base holds the label data (game, tag, tag
 * type, child tag), position and item type, and provides no-op hooks for read state, video control
 * and scroll restore. Shared helpers mark an item read on an io thread, draw a single tag label,
 * start video through CallController, and save and restore a RecyclerView's first visible position
 * and offset.
 */
package com.evmebex.android.replay.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.common.entity.OffsetPosInfo;
import com.evmebex.android.gamearea.entity.MixedFlowEntity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.video.lygvideoplayer.video.SampleCoverVideo;
import com.evmebex.bean.PlayVideoEntity;
import com.evmebex.play.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.core.service.AppManager2;
import app.core.service.CallController;
import shared.common.feed.AccountStore;
import shared.common.feed.storage.ReadHelper;

public abstract class BaseGameAreaView extends RelativeLayout {

    public Context mContext;
    public String gameId;
    public String tagId;
    public String tagType;
    public int position;
    public int itemType;
    public String childTagId;
    public LayoutInflater mInflater;
    public SampleCoverVideo gameAreaSampleVideoideo;
    public MixedFlowEntity mixedData;
    public boolean isFromArea;
    private OffsetPosInfo offsetPosInfo;

    public BaseGameAreaView(@NonNull Context context) {
        this(context, null);
    }

    public BaseGameAreaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor ends in init. Subclass overrides of getResourceId and initView therefore
     * run inside the superclass constructor, before the subclass's own field initializers, so they
     * must not rely on those fields.
     */
    public BaseGameAreaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseGameAreaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        int resId = getResourceId();
        // A resource id of 0, the default, means no layout. Otherwise inflate attaches the layout
        // to this view and returns this view, which is passed on to initView(View).
        if (resId > 0) {
            View v = inflate(mContext, resId, BaseGameAreaView.this);
            initView(v);
        } else {
            initView();
        }
    }

    public void initView() {

    }

    public void initView(View v) {

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public int getResourceId() {
        return 0;
    }


    /**
     * This overload leaves isFromArea unchanged; the five-argument overload below also sets it.
     */
    public void setLabelData(String gameId, String tagId, String tagType, String childTagId) {
        this.gameId = gameId;
        this.tagId = tagId;
        this.tagType = tagType;
        this.childTagId = childTagId;
    }

    public void setLabelData(String gameId, String tagId, String tagType, String childTagId, boolean isFromArea) {

        this.gameId = gameId;
        this.tagId = tagId;
        this.tagType = tagType;
        this.childTagId = childTagId;
        this.isFromArea = isFromArea;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagType() {
        return tagType;
    }

    public String getGameId() {
        return gameId;
    }

    public String getChildTagId() {
        return childTagId;
    }

    public void setItemReadState(boolean isRead) {

    }

    /**
     * 设置是否已读状态
     */
    public void updataNewsRead(final String tagKey) {
        // markRead runs on the io scheduler and the result arrives on the main thread, where the
        // setItemReadState hook may update the UI. onError ignores failures, so the item keeps its
        // unread look.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // gameId and itemType are read from the fields when the io task runs, not when
                // this method is called.
                ReadHelper.markRead(gameId, tagKey, itemType);
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean integer) {

                if (integer) {
                    setItemReadState(integer);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Null or empty input gives "". Newlines become spaces so the text stays on one line: "a\nb"
     * becomes "a b".
     */
    public String stringToChat(String str) {
        if (StringUtils.isEmpty(str)) return "";
        return str.replace("\n", " ");
    }

    /**
     * Joins the two values with an underscore: tagId "12" and type 8 give "12_8".
     */
    public static String getReadMapKey(String tagId, int itemType) {
        return tagId + "_" + itemType;
    }

    public void goVideoPlay(View itemView, PlayVideoEntity videoEntity) {
        // Does nothing when no CallController is registered; itemView is not used.
        CallController callController = AppManager2.getInstance().getCallController();
        if (callController != null) {
            callController.playVideo(mContext, videoEntity);
        }
    }

    public boolean isYoukuVideo(String mediaCategory) {
        // Only the exact string "1" counts; null or empty input gives false.
        if(StringUtils.isEmpty(mediaCategory)) return false;
        return mediaCategory.equals("1");
    }

    public SampleCoverVideo getGameAreaSampleVideoideo() {
        return gameAreaSampleVideoideo;
    }

    public BaseGameAreaView getVideoView() {
        return BaseGameAreaView.this;
    }


    /**
     * videoStop
     */
    public void videoStop() {

    }

    /**
     * 视频开始
     */
    public void videoStart() {

    }

    /**
     * 视频暂停
     */
    public void videoPause() {

    }

    public void onClickVideo() {

    }

    public void onAutoComplete(String videoId) {
        // Ids that StringUtils.isEmptyOrNullStr rejects are not reported.
        if (StringUtils.isEmptyOrNullStr(videoId)) return;
        AccountStore.getInstance().onVideoComplete(videoId);
    }

    /**
     * Description：显示用户标签控件
     */
    public void showUserMarkIcons(Context context, String tagName, int color, LinearLayout labelLayout) {
        if (labelLayout == null) return;

        // An empty tagName hides the label area. Otherwise any existing children are replaced by
        // one new TextView.
        if (StringUtils.isEmpty(tagName)) {
            labelLayout.setVisibility(GONE);
            return;
        }

        labelLayout.setVisibility(VISIBLE);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        TextView nameTxt = new TextView(context);
        nameTxt.setBackground(ResUtil.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.gamearea_mark_bg));
        nameTxt.setText(tagName);
        nameTxt.setTextColor(color);
        nameTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        nameTxt.setGravity(Gravity.CENTER);
        // The padding is 3dp on the left and right, 1dp at the bottom, and a raw 1 pixel at the
        // top.
        nameTxt.setPadding(DeviceUtils.dip2px(AppMaster.getInstance().getAppContext(), 3), 1, DeviceUtils.dip2px(AppMaster.getInstance().getAppContext(), 3), DeviceUtils.dip2px(AppMaster.getInstance().getAppContext(), 1));
        // mutate() gives this TextView its own drawable state, so setting the stroke color does
        // not recolor other views that use the same background resource. The cast requires the
        // background to be a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) nameTxt.getBackground().mutate();
        gradientDrawable.setStroke(1, color);

        labelLayout.removeAllViews();
        labelLayout.addView(nameTxt, lp);

    }

    public MixedFlowEntity getVideoData() {
        // Returns the mixed data only for video item types; otherwise null.
        if (isVideoType()) {
            return mixedData;
        }
        return null;
    }

    public boolean isVideoType() {
        // Item types 8 and 801 are treated as video.
        return itemType == 8 || itemType == 801;
    }


    public void addRecyclerViewScrollListener(RecyclerView recyclerView) {
        if (null == recyclerView) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The position is recorded only when scrolling settles to idle, not on every
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (null != recyclerView && null != recyclerView.getLayoutManager()) {
                        getPositionAndOffset(recyclerView, recyclerView.getLayoutManager());
                    }
                }
            }
        });
    }

    /**
     * 初始位置信息
     */
    public void initOffsetPos() {
        offsetPosInfo = null;
    }

    /***
     * 获取当前位置与偏移量
     */
    public void getPositionAndOffset(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        LogUtils.i("BaseGameAreaView", "getPositionAndOffset==start==");
        // The saved info is cleared first. If the manager is not a LinearLayoutManager or has no
        // child, offsetPosInfo stays null and scrollToPosition will not move the list.
        initOffsetPos();
        if (null != recyclerView && null != layoutManager && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int offset = 0;
            if (manager == null) return;
            //获取可视的第一个view
            View topView = manager.getChildAt(0);
            if (topView == null) return;
            if (manager.getOrientation() == LinearLayoutManager.VERTICAL) {
                // For a vertical list the offset is the first child's top edge, which is negative
                // when that child is partly scrolled off. A first child at adapter position 5 with
                // top -40 is saved as (5, -40).
                offset = topView.getTop();
            } else if (manager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                offset = topView.getLeft();
            }
            int pos = manager.getPosition(topView);
            offsetPosInfo = new OffsetPosInfo(pos, offset);
            // Passes the values to the overridable hook so subclasses can keep them.
            getPositionAndOffset(offset, pos);
            LogUtils.i("BaseGameAreaView", "getPositionAndOffset==end==");
        }
    }

    /**
     * getPositionAndOffset
     *
     * @param lastOffset
     * @param lastPosition
     */
    public void getPositionAndOffset(int lastOffset, int lastPosition) {

    }

    /***
     * 设置上次的位置与偏移量
     */
    public void scrollToPosition(RecyclerView recyclerView) {
        LogUtils.i("BaseGameAreaView", "scrollToPosition==start==");
        // Restores only when a position was saved, is at least 0, and is still below the item
        // count. A saved position of 5 with only 3 items now does nothing.
        if (null != recyclerView && null != offsetPosInfo && offsetPosInfo.getLastPosition() >= 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (null != layoutManager && layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                if (null != manager && offsetPosInfo.getLastPosition() < manager.getItemCount()) {
                    // Puts the saved item at the saved offset from the start edge, so (5, -40)
                    // shows item 5 scrolled 40 pixels past the top, as before.
                    manager.scrollToPositionWithOffset(offsetPosInfo.getLastPosition(), offsetPosInfo.getLastOffset());
                    LogUtils.i("BaseGameAreaView", "scrollToPosition==end==lastOffset==" + offsetPosInfo.getLastOffset() + "==lastPosition==" + offsetPosInfo.getLastPosition());
                }
            }
        }
    }
}
