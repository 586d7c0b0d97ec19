/*
 * Shows two kinds of overlay on a RelativeLayout: queued banners built from CMD9037 data, and one
 * text line for the signed-in user. showDaJiangHitAniView adds items to a queue and calls
 * runDaJiangExecutor. That method polls one item only while daJiangStatus is false, and
 * daJiangHandler sets the flag. continueDaJiang runs from the background image's load callback or
 * from a 3 s timeout; it hides the banner, clears the flag and polls the next item. showHitAniView
 * shows jiang_self only for a matching room and user, then hides it 3 s after a track animation
 * ends. closeJiangView hides the whole view once both paths are idle.
 */
package com.evmebex.android.effect;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.cmd.CMD9037;
import com.evmebex.chatroom.cmd.bean.HighLight;
import com.evmebex.android.gift.R;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.widgets.imageview.CircleImageView;

import app.common.anim.AnimatorEndListener;
import app.common.anim.TrackEvent;
import app.core.user.UserSession;
import app.core.image.loader.ImageLoadCallback;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HitAnimView extends RelativeLayout {

    /**
     * Pending banners in arrival order. showDaJiangHitAniView creates the queue when needed and
     * resetLayout sets it back to null, so every reader checks for null first.
     */
    private ConcurrentLinkedQueue<CMD9037> daJiangQueue = null;
    /**
     * True from daJiangHandler until continueDaJiang or destory clears it; runDaJiangExecutor
     * polls only while it is false, so banners show one at a time.
     */
    private boolean daJiangStatus = false;
    /**********大奖助手*********/
    private RelativeLayout dajiang_layout;
    private ImageView dajiang_bg;
    private CircleImageView dajiang_avatar;
    private TextView dajiang_content;
    private TextView dajiang_value;
    /**
     * Pending task that hides jiang_self, kept so that new text or resetLayout can cancel it
     * before it fires.
     */
    private Runnable endRunnable = null;
    private TextView jiang_self;
    /**
     * Kept in a final field so the same instance can be both posted to and removed from
     * dajiang_layout.
     */
    private final Runnable daJiangTimeout = () -> onDaJiangTimeout();

    public HitAnimView(Context context) {
        super(context);
        init(context);
    }

    public HitAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void onDaJiangTimeout(){
        continueDaJiang();
    }

    private void closeJiangView(){
        // Resets only when no banner is queued or showing and jiang_self is no longer shown, so
        // neither display is cut short.
        boolean status = (daJiangQueue == null || daJiangQueue.isEmpty()) && !daJiangStatus
                && (jiang_self == null || jiang_self.getVisibility() != VISIBLE);
        if(status){
            daJiangStatus = false;
            resetLayout();
            setVisibility(GONE);
        }
    }

    /**
     * Both the image callback and the timeout call this, so the pending timeout is removed first.
     * Clearing daJiangStatus before closeJiangView lets that method hide the view when nothing is
     * queued, and lets runDaJiangExecutor poll the next item.
     */
    private void continueDaJiang(){
        if(dajiang_layout != null){
            dajiang_layout.removeCallbacks(daJiangTimeout);
            dajiang_layout.setVisibility(GONE);
            daJiangStatus = false;
            closeJiangView();
            runDaJiangExecutor();
        }
    }

    private void daJiangHandler(CMD9037 data){
        setVisibility(VISIBLE);
        // Set before any view work so that calls to runDaJiangExecutor made while this banner is
        // up return at once.
        daJiangStatus = true;
        if(dajiang_bg != null){
            dajiang_bg.setVisibility(VISIBLE);
            ImageRequestBuilder builder = ImageLoader2.load(data.getAll_gif()).toBuilder();
            builder.setRepeatCount(1);
            // Success and error both advance the queue, so a failed image load does not stop later
            // banners.
            builder.build().into(dajiang_bg, new ImageLoadCallback(){
                @Override
                public void onSuccess(Drawable drawable) {
                    super.onSuccess(drawable);
                    continueDaJiang();
                }

                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                    continueDaJiang();
                }
            });
        }

        if(dajiang_avatar != null){
            dajiang_avatar.setVisibility(VISIBLE);
            ImageLoader2.load(data.getUser_avatar()).into(dajiang_avatar);
        }

        if(dajiang_content != null){
            dajiang_content.setVisibility(VISIBLE);
            String content = data.getAll_text();
            List<HighLight> list = data.getHighlight();
            // With no text or no highlight entries, the text is shown without colouring.
            if(StringUtils.isEmptyOrNullStr(content) || list == null || list.size() == 0){
                dajiang_content.setText(content);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                // Each search starts after the previous match, so titles are matched in list
                // order. For example, content "A won B from A" with titles ["A","A"] colours index
                // 0, moves index to 1, then colours index 13. A title that is not found adds no
                // span and leaves index unchanged.
                int index = 0;
                for(int i = 0; i < list.size(); i++){
                    HighLight item = list.get(i);
                    String str = item.getTitle();
                    String color = item.getColor();
                    int startIndex = content.indexOf(str, index);
                    int len = str.length() + startIndex;
                    if(startIndex >= 0){
                        index = len;
                        // The span covers [startIndex, len); EXCLUSIVE_EXCLUSIVE keeps it from
                        // growing over text inserted at either edge.
                        builder.setSpan(new ForegroundColorSpan(StringUtils.formatColorWithString(color, 0xffffffff)), startIndex, len,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                dajiang_content.setText(builder);
            }
        }

        if(dajiang_value != null){
            dajiang_value.setVisibility(VISIBLE);
            dajiang_value.setText(data.getAll_prize_str());
        }

        if(dajiang_layout != null) {
            dajiang_layout.setVisibility(VISIBLE);
            // Advances the queue after 3 s unless an image callback advances it first.
            dajiang_layout.postDelayed(daJiangTimeout, 3 * 1000);
        }
    }

    private void init(Context ctx){
        LayoutInflater factory = LayoutInflater.from(ctx);
        // Inflates the layout into this view and caches its children; resetLayout then hides them
        // all, so nothing shows until a handler runs.
        View view = factory.inflate(R.layout.hit_anim_view_layout, this, true);
        dajiang_layout = (RelativeLayout)view.findViewById(R.id.dajiang_layout);
        dajiang_bg = (ImageView)view.findViewById(R.id.dajiang_bg);
        dajiang_avatar = (CircleImageView)view.findViewById(R.id.dajiang_avatar);
        dajiang_content = (TextView)view.findViewById(R.id.dajiang_content);
        dajiang_value = (TextView)view.findViewById(R.id.dajiang_value);
        jiang_self = (TextView)view.findViewById(R.id.jiang_self);
        resetLayout();
    }

    /********************************************************直接展示文字信息********************************************************************************/

    private void jiangSelfHandler(String content){
        setVisibility(VISIBLE);
        if(jiang_self != null){
            jiang_self.setVisibility(VISIBLE);
            jiang_self.setText(content);
            // Cancels a hide left over from earlier text so that it cannot hide this new text
            // early.
            if(endRunnable != null){
                jiang_self.removeCallbacks(endRunnable);
                endRunnable = null;
            }
            // The 3 s hide is posted only after the animation ends, so the text stays fully
            // visible for that long after animating.
            TrackEvent.start(100L, jiang_self, new AnimatorEndListener(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(jiang_self != null){
                        endRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if(jiang_self != null){
                                    jiang_self.setVisibility(GONE);
                                }
                                // Called after hiding jiang_self because closeJiangView's check
                                // requires jiang_self not to be VISIBLE.
                                closeJiangView();
                            }
                        };

                        jiang_self.postDelayed(endRunnable, 3 * 1000);
                    }
                }
            });
        }
    }

    public void showDaJiangHitAniView(CMD9037 data){
        if(data == null){
            return;
        }
        // Items without a background gif are dropped, since that image's load callback is one of
        // the two things that advance the queue.
        if(StringUtils.isEmptyOrNullStr(data.getAll_gif())){ return; }
        if(daJiangQueue == null){
            daJiangQueue = new ConcurrentLinkedQueue<>();
        }
        // At most 200 items wait; anything beyond that is dropped without notice.
        if(daJiangQueue != null && daJiangQueue.size() >= 200){
            return;
        }
        daJiangQueue.offer(data);
        // Starts display at once if nothing is showing; otherwise the item waits for
        // continueDaJiang.
        runDaJiangExecutor();
    }

    public void showHitAniView(CMD9037 data, long roomId){
        if(data == null){
            return;
        }
        if(!StringUtils.isEmptyOrNullStr(data.getUser_text())){
            // Shows the text only when the data's room id equals roomId and its user id equals
            // UserSession's user id; any other pair does nothing.
            if(data.getRoom_id() == roomId && data.getUser_id() == UserSession.getUserId()){
                jiangSelfHandler(data.getUser_text());
            }
        }
    }

    public void destory(){
        // Clearing the flag along with the queue lets the next showDaJiangHitAniView start a
        // banner straight away.
        daJiangStatus = false;
        resetLayout();
        setVisibility(GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        resetLayout();
        super.onDetachedFromWindow();
        setVisibility(GONE);
    }

    /**
     * Sets the queue to null rather than only emptying it, so the next enqueue creates a fresh
     * one. It also cancels jiang_self's pending hide; callers that need a fresh start clear
     * daJiangStatus themselves.
     */
    private void resetLayout(){
        if(daJiangQueue != null){
            daJiangQueue.clear();
            daJiangQueue = null;
        }
        if(dajiang_layout != null){
            dajiang_layout.setVisibility(GONE);
        }
        if(dajiang_bg != null){
            dajiang_bg.setVisibility(GONE);
        }
        if(dajiang_avatar != null){
            dajiang_avatar.setVisibility(GONE);
        }
        if(dajiang_content != null){
            dajiang_content.setVisibility(GONE);
        }
        if(dajiang_value != null){
            dajiang_value.setVisibility(GONE);
        }
        if(jiang_self != null){
            if(endRunnable != null){
                jiang_self.removeCallbacks(endRunnable);
                endRunnable = null;
            }
            jiang_self.setVisibility(GONE);
        }
    }

    private void runDaJiangExecutor(){
        // A banner is still showing; continueDaJiang calls back here once it ends.
        if(daJiangStatus){
            return;
        }

        boolean status = daJiangQueue != null && !daJiangQueue.isEmpty();
        if(status){
            //1.获取到队列第一个元素
            CMD9037 data = daJiangQueue.poll();
            // An item without a gif is discarded unshown, and closeJiangView then hides the view
            // if nothing else is pending.
            if(data != null && !StringUtils.isEmptyOrNullStr(data.getAll_gif())){
                LogUtils.e("HitAnimManager ===========中大奖的视图");
                daJiangHandler(data);
            } else {
                closeJiangView();
            }
        } else {
            closeJiangView();
        }
    }
}
