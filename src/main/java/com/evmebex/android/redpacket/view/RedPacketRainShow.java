/*
 * Plays queued red packet rain animations one at a time over the room. setChatRoomEntity sizes the
 * animation view and registers this view with RedPacketManager as the rain listener; addBigAnim
 * then queues each entity and starts playback when nothing is playing. Each play loads the rain
 * animation file through AnimationLoader into the ApngImageView. Finishing or failing hands
 * control to keepOnPlay, which polls the next entity or hides the view once the queue is empty.
 * destory clears the queue and unregisters the listener.
 */
package com.evmebex.android.redpacket.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.RedPacketPushBean;
import com.evmebex.apng.apngimageview.ApngImageView;
import com.evmebex.resource.ResourceRedPacket;

import app.core.anim.model.AnimationItem;
import app.core.anim.player.AnimationCallback;
import app.core.anim.player.AnimationLoader;
import app.core.common.redpacket.queue.RedPacketRainListener;
import app.common.feature.redpacket.core.manager.RedPacketManager;
import app.core.util.UrlUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RedPacketRainShow extends RelativeLayout implements RedPacketRainListener {

    private static final String TAG = RedPacketRainShow.class.getSimpleName();
    /**
     * Pending animations are capped at 25; addBigAnim drops an entity when the queue already holds
     * that many.
     */
    private static final int MAX_SIZE = 25;
    private ApngImageView svgaImageView;
    //房间id
    private long roomId;
    private static final long BIG_GIFT_MULTIPLE = 5;
    //红包雨动画队列
    public ConcurrentLinkedQueue<RedPacketPushBean> mRedAnimQueue;
    private Context mContext;
    /**
     * Stays true from the start of a play until keepOnPlay finds the queue empty, which keeps
     * addBigAnim from starting a second play over a running one.
     */
    private boolean redPacketShowing = false;
    private int colorHide;

    public RedPacketRainShow(@NonNull Context context) {
        this(context, null);
    }

    public RedPacketRainShow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketRainShow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ResourceRedPacket mResourceRedPacket;

    private void init(Context context) {
        mContext = context;
        mRedAnimQueue = new ConcurrentLinkedQueue<>();
        redPacketShowing = false;
        colorHide = Color.TRANSPARENT;
        View view = inflate(context, R.layout.view_red_packet_rain_anim, this);
        initView(view);
    }

    private void initView(View view) {
        svgaImageView = view.findViewById(R.id.show_red_rain_view);
        setClipChildren(false);
    }

    public void setChatRoomEntity(long roomId) {
        this.roomId = roomId;
        int screenWidth = DeviceUtils.getScreenWidth(getContext());
        // The animation view is screen-wide with a width-to-height ratio of 5:8, anchored to the
        // bottom; for example, a 1080-pixel-wide screen gives 1080 x 1728.
        LayoutParams layoutParams = new LayoutParams(screenWidth, (screenWidth * 8 / 5));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        svgaImageView.setLayoutParams(layoutParams);

        reRedPacketListener();

    }

    private void reRedPacketListener() {
        RedPacketManager.instance().setRainListener(this);
    }

    @Override
    public void addBigAnim(RedPacketPushBean animEntity) {
        if (mRedAnimQueue.size() < MAX_SIZE) mRedAnimQueue.offer(animEntity);
        // When nothing is playing, the head of the queue starts at once; otherwise the entity
        // waits until the current play ends and keepOnPlay polls it.
        if (!redPacketShowing) {
            redPacketShowing = true;
            showRedPacket(mRedAnimQueue.poll());
        }
    }

    private void showRedPacket(RedPacketPushBean bean) {
        // A null bean ends playback by hiding the view.
        if (bean == null) {
            releaseResetMemory();
            return;
        }
        setBackgroundColor(colorHide);
        if (null == svgaImageView) {
            setVisibility(View.GONE);
            return;
        }
        // The bean's fields are not read, so each queued item plays the same rain animation file
        // once. Without a resource, or when the file does not exist, the item is skipped and the
        // next one is tried.
        if (mResourceRedPacket != null) {
            String filePath = (mResourceRedPacket == null ? null : UrlUtil.toUrl(mResourceRedPacket.getRainAnim()));
            if (filePath != null && FileUtils.isFileExists(filePath)) {
                String url = SourceWrapper.file(filePath);
                try {
                    AnimationLoader builder = AnimationLoader.create();
                    builder.load(url);
                    // A single loop makes onFinished fire after one pass, so the queue can
                    // advance.
                    builder.setLoops(1);
                    builder.into(svgaImageView, new AnimationCallback() {
                        @Override
                        public void onFinished(AnimationItem data) {
                            super.onFinished(data);
                            // Releases the loader's entry for this url before moving on to the
                            // next item.
                            AnimationLoader.release(url);
                            keepOnPlay();
                        }

                        @Override
                        public void onStart(AnimationItem data) {
                            super.onStart(data);
                            // The view becomes visible only once an animation starts, so a skipped
                            // item never shows it.
                            RedPacketRainShow.this.setVisibility(View.VISIBLE);
                            RedPacketRainShow.this.svgaImageView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailed(AnimationItem data) {
                            super.onFailed(data);
                            // A failed load advances the queue just like a finished one.
                            keepOnPlay();
                        }
                    });
                } catch (Exception e) {

                }
            } else {
                keepOnPlay();
            }
        } else {
            keepOnPlay();
        }
    }

    private void releaseSVGAMemory() {
        if (svgaImageView == null) return;
        svgaImageView.stop();
    }

    /**
     * Stops playback, drops pending items, hides the view and unregisters from RedPacketManager;
     * setChatRoomEntity registers it again.
     */
    public void destory() {
        svgaImageView.stop();
        mRedAnimQueue.clear();
        this.releaseResetMemory();
        RedPacketManager.instance().setRainListener(null);
    }

    private void releaseResetMemory() {
        setVisibility(View.GONE);
        setBackgroundColor(colorHide);
        releaseSVGAMemory();
    }

    /**
     * Plays the next item by calling back into showRedPacket; when the queue is empty, the flag is
     * cleared so that the next addBigAnim starts playback again.
     */
    private void keepOnPlay() {
        if (mRedAnimQueue != null && !mRedAnimQueue.isEmpty()) {
            RedPacketPushBean pollAnim = mRedAnimQueue.poll();
            showRedPacket(pollAnim);
        } else {
            redPacketShowing = false;
            releaseResetMemory();
        }
    }

    public long getRoomId() {
        return roomId;
    }
}
