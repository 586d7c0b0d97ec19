/*
 * Shows chat-room speaker items as scrolling danmaku using the master.flame danmaku library.
 * initDanmu inflates the view, configures the shared DanmakuContext, and starts playback once the
 * view reports it is prepared. playDanmuku then queues one item per bean and keeps the bean in the
 * item's tag map. When the library prepares an item for drawing, notifyDanmaku loads the title
 * icon on an IO thread, stores the bitmap in that same map and asks for a redraw.
 * DanmukuViewStuffer turns the map into a view. destroy releases everything and clears
 * mDanmakuView, after which initDanmu can build the view again.
 */
package com.evmebex.vip.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.vip.VipResource;
import com.evmebex.chatroom.cmd.bean.RoomSpeakerShowBean;
import com.evmebex.common.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.shared.image.ImageManager;
import app.core.vip.resource.BitmapUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import org.json.JSONException;
import org.json.JSONObject;

public class DanmuView<T extends RoomSpeakerShowBean>  extends RelativeLayout {
    /**
     * These are created by initDanmu. danmuStop resets mDanmakuView to null, and that field guards
     * the public calls.
     */
    private IDanmakuView mDanmakuView;
    private BaseDanmakuParser mParser;
    private DanmakuContext mDanmakuContext;

    public DanmuView(Context context) {
        super(context);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initDanmu() {

        // This guard makes repeated initDanmu calls do nothing until destroy clears mDanmakuView.
        if(mDanmakuView != null) return;
        View view =  inflate(getContext(), R.layout.danmuku_view,this);
        mDanmakuView = (IDanmakuView) view.findViewById(R.id.danmuku);
        // Both maps are keyed by type 1, the same type that addTextImage creates. That type is
        // limited to one line, and the value false is handed to preventOverlapping for it.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 1);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, false);
        mDanmakuContext = DanmakuContext.create();
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = wm.getDefaultDisplay();
            float refreshRate = defaultDisplay.getRefreshRate();
            // The frame interval is in whole milliseconds. At 60 Hz, 1000 / 60 = 16.67, which is
            // truncated to 16; at 90 Hz it becomes 11.
            int frameInterval = (int) (1000.0f / refreshRate);
            mDanmakuContext.s(frameInterval);
        }
        DanmakuContext danmakuContext = mDanmakuContext;

        danmakuContext.setDanmakuStyle(2, 3.0f);
        danmakuContext.setDuplicateMergingEnabled(false);
        danmakuContext.setScrollSpeedFactor(1.5f);
        danmakuContext.setScaleTextSize(1.0f);
        // DanmukuViewStuffer draws each item from a view. The proxy hooks the item life cycle: the
        // icon is fetched when drawing is prepared, and the tag map, with its bean and bitmap, is
        // dropped on release.
        danmakuContext.setCacheStuffer(new DanmukuViewStuffer(getContext()), new BaseCacheStuffer.Proxy() {
                   @Override
                   public void prepareDrawing(BaseDanmaku danmaku, boolean recovery) {
                       notifyDanmaku(danmaku);

                   }

                   @Override
                   public void releaseResource(BaseDanmaku danmaku) {
                       //移除掉缓存数据
                       if(danmaku.tag != null)
                            danmaku.tag = null;
                   }
               });
        danmakuContext.setMaximumLines(maxLinesPair);
        danmakuContext.preventOverlapping(overlappingEnablePair);
        danmakuContext.setDanmakuMargin(ResUtil.getDimens(getContext(), R.dimen.lyg_padding_5));
        if(mDanmakuView != null){
            // The parser yields an empty Danmakus, so nothing plays until items are added at
            // runtime through addTextImage.
            mParser = createParser();
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    // Playback starts only from this callback, once the view reports it is
                    // prepared.
                    danmuPlay();

                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void drawingFinished() {

                }
            });
            mDanmakuView.prepare(mParser,danmakuContext);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    private BaseDanmakuParser createParser() {
        return new BaseDanmakuParser() {
            @Override
            public Danmakus parse() {
                return new Danmakus();
            }
        };
    }

    public void destroy(){
        danmuStop();
    }
    public void notifyDanmaku( final BaseDanmaku danmaku){
        // Items with no tag, either not yet tagged or already released, are skipped.
        if(danmaku == null || danmaku.tag == null) return;
       // preDanmukuBitmap does synchronous loading, so it runs on an IO thread. The emitter never
       // emits, so the observer callbacks have nothing to handle.
       Observable.create(new ObservableOnSubscribe<Object>() {
           @Override
           public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
               preDanmukuBitmap(danmaku);
           }
       })
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<Object>() {
           @Override
           public void onSubscribe(Disposable d) {

           }

           @Override
           public void onNext(Object value) {

           }

           @Override
           public void onError(Throwable e) {

           }

           @Override
           public void onComplete() {

           }
       });


    }


    public void danmuPause() {
        // A pause is only issued once the view is prepared.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void playDanmuku(T speaker) {

        addTextImage(speaker);

    }



    public void danmuResume() {
        // Resume only applies to a prepared view that is currently paused, so repeated calls do
        // nothing more.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    private void danmuStop() {
        // Teardown runs in order: the context, then the parser, then the view is cleared, released
        // and detached from its parent. Exceptions are caught and printed rather than passed to
        // the caller.
        try {
            if (mDanmakuContext != null) {
                mDanmakuContext.k();
            }
            if (mParser != null) {
                mParser.release();
            }
            if (mDanmakuView != null) {
                mDanmakuView.removeAllDanmakus(true);
                mDanmakuView.release();
                View oldView = (View) mDanmakuView;
                if (oldView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) oldView.getParent()).removeView(oldView);
                }
                // Nulling the field makes pause, resume, play and adding items do nothing, and
                // lets initDanmu inflate a fresh view.
                mDanmakuView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addTextImage(T data) {
        if(mDanmakuContext == null) return ;
        // createDanmaku(1) without a context can return null, so the overload that takes
        // mDanmakuContext is tried next.
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null) {
            danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(1, mDanmakuContext);
        }
        if(danmaku == null || mDanmakuView == null) return;

        // The tag is a mutable map. "data" holds the bean now, and preDanmukuBitmap later adds
        // "logo_bitmap"; DanmukuViewStuffer reads both keys.
        Map<String,Object> map = new HashMap<>();
        map.put("data",data);
        danmaku.tag = map;
            danmaku.padding = 0;
        // The text stays empty because the stuffer renders the content from the bean. As a color
        // int, -1 is opaque white, and a shadow of 0 is transparent.
        danmaku.text = "";
        danmaku.priority = 1;
        danmaku.isLive = true;
        // The item is due 200 ms after the view's current time; for example, at 5000 ms it is due
        // at 5200 ms.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 200);
        danmaku.textColor = -1;
        danmaku.textShadowColor = 0;

        mDanmakuView.addDanmaku(danmaku);
    }

    private void preDanmukuBitmap(BaseDanmaku danmaku){
        if(danmaku == null || danmaku.tag == null) return;
        Map<String,Object> map = (Map<String, Object>) danmaku.tag;
        if(map == null) return;
        RoomSpeakerShowBean speakerShowBean = (RoomSpeakerShowBean) map.get("data");
        if(speakerShowBean == null) return;
        try {
            // The title icon id is converted to long to look up a VIP resource synchronously. The
            // resource's content must be JSON whose "icon" field names the image to load.
            VipResource vipResource = BitmapUtils.getVipResourceSync(ValueOf.toLong(speakerShowBean.getTitleIconId()));
            if(vipResource != null){
                String content = vipResource.getContent();
                JSONObject jsonObject = new JSONObject(content);
                String icon = jsonObject.optString("icon");
                if(!StringUtils.isEmpty(icon)){
                    // A loaded, non-recycled bitmap is stored under "logo_bitmap". If any step
                    // yields nothing, the key stays absent and the stuffer shows its default logo.
                    Bitmap bitmap = ImageManager.loadBitmap(getContext(),icon);
                    if(bitmap != null && !bitmap.isRecycled()){
                        map.put("logo_bitmap",bitmap);

                    }

                }



            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // The item is redrawn even when no bitmap was stored, including after one of the three
        // caught exceptions.
        if(mDanmakuView != null)
            mDanmakuView.invalidateDanmaku(danmaku,false);

    }

    public void danmuPlay() {
        if (mDanmakuView != null) {
            mDanmakuView.start();
        }
    }


}
