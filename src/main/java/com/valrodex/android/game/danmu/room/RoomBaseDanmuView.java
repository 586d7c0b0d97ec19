/*
 * Shows a stream of scrolling danmaku items inside a RelativeLayout, with each item's content and
 * images kept in a map attached to that item. Each constructor inflates the subclass layout, finds
 * the DanmakuView and configures a DanmakuContext with RoomDanmuViewStuffer as the item renderer.
 * addDanmu wraps each model in a map stored as the item's tag and schedules it 850 ms after the
 * previous one. When the library prepares an item for drawing, notifyDanmaku loads its icon or
 * avatar on an IO thread into that same map and invalidates the item so it is bound again. When
 * all drawing finishes the spacing index resets and the view pauses and hides; detaching or
 * destroy tears everything down, after which addDanmu returns early because the context is null.
 */
package com.valrodex.android.game.danmu.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.cmd.DanmukuModel;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.vip.VipResource;
import com.evmebex.chatroom.cmd.bean.RoomSpeakerShowBean;
import com.valrodex.android.game.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.core.vip.resource.BitmapUtils;
import common.base.image.ImageManager;
import common.base.image.glide.GlideManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base view that owns one DanmakuView found by R.id.dd_danmaku_view in the subclass layout. Each
 * item's payload map sits in field tag under "data"; image loading adds "logo_bitmap" or "bitmap"
 * to the same map.
 */
public abstract class RoomBaseDanmuView extends RelativeLayout {
    /**
     * Created in initDanmaku and set to null in danmuStop; addDanmu treats null as stopped and
     * ignores new items.
     */
    private DanmakuContext danmakuContext;
    /**
     * Returns an empty Danmakus, so the view starts with no items and every item comes from
     * addDanmu.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        public IDanmakus parse() {
            return new Danmakus();
        }
    };
    private DanmakuView mDanmakuView;
    /**
     * Multiplier for the start-time offset in addDanmu: starts at 1, goes up by one per added item
     * and is reset to 0 when drawing finishes.
     */
    private int currentindex = 1;

    public RoomBaseDanmuView(Context context) {
        super(context);
        // getLayoutId runs here, before any subclass constructor body, so implementations must not
        // depend on subclass fields.
        initView(context);
    }

    public RoomBaseDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoomBaseDanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RoomBaseDanmuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The layout must contain a DanmakuView with id dd_danmaku_view; without it initDanmaku
     * returns early, the context stays null and addDanmu does nothing.
     */
    public abstract @LayoutRes
    int getLayoutId();

    /**
     * Releases the context, the parser and the view in that order. Clearing mDanmakuView turns
     * every later pause, resume, play and add into a no-op. An exception is printed and the
     * remaining release steps are skipped.
     */
    private void danmuStop() {
        setVisibility(View.GONE);
        try {
            if (danmakuContext != null) {
                danmakuContext.k();
                danmakuContext = null;
            }
            if (parser != null) {
                parser.release();
            }
            if (mDanmakuView != null) {
                mDanmakuView.clear();
                mDanmakuView.removeAllDanmakus(true);
                mDanmakuView.release();
                mDanmakuView.setVisibility(GONE);
                mDanmakuView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDanmaku() {
        if (mDanmakuView == null) {
            return;
        }
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {
                LogUtils.e("17104======drawingFinished========:");
                // Resetting to 0 makes the next added item start at the current time, with no 850
                // ms offset.
                currentindex = 0;
                try {
                    // Pausing also hides the view; addDanmu resumes it and makes it visible again.
                    danmuPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void prepared() {

            }
        });
        danmakuContext = DanmakuContext.create();
        if (getContext() != null) {
            // Frame length in whole milliseconds from the display refresh rate; for example, 60 Hz
            // gives 1000 / 60 = 16.67, which is truncated to 16.
            int timeSpace = (int) (1000f / ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate());
            danmakuContext.s(timeSpace);
        }

        // Key 1 is the item type created in addDanmu, so that type is limited to two lines.
        HashMap<Integer, Integer> maxNumberDanmuMap = new HashMap<>();
        maxNumberDanmuMap.put(1, 2);

        HashMap<Integer, Boolean> overlappingMap = new HashMap<>();
        overlappingMap.put(1, true);
        overlappingMap.put(5, true);

        // prepareDrawing starts the asynchronous bitmap load for each item. releaseResource clears
        // the tag, and preDanmukuBitmap checks the tag so it does not reattach a map to a released
        // item.
        danmakuContext.setDanmakuStyle(0, 0f).setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.5f)
                .setMaximumLines(maxNumberDanmuMap)
                .preventOverlapping(overlappingMap)
                .setDanmakuMargin(20)
                .setCacheStuffer(new RoomDanmuViewStuffer(getContext()), new BaseCacheStuffer.Proxy() {
                    @Override
                    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
                        notifyDanmaku(danmaku);
                    }

                    @Override
                    public void releaseResource(BaseDanmaku danmaku) {
                        if (danmaku.tag != null) {
                            danmaku.tag = null;
                        }
                    }
                });

        // Uses the empty parser, so preparing begins with no items.
        mDanmakuView.prepare(parser, danmakuContext);
        mDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onViewClick(IDanmakuView view) {
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                return false;
            }

            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                // When several items are under the touch point, only the last one is considered.
                BaseDanmaku danmaku = danmakus.last();
                if (danmaku != null && danmaku.tag != null) {
                    Map<String, Object> map = (Map<String, Object>) danmaku.tag;
                    if (map != null && map.containsKey("data")) {
                        DanmukuModel model = (DanmukuModel) map.get("data");
                        // Only CMD17104 items consume the click, and they return true even when
                        // the user id is not positive or no chat module is available.
                        if (model instanceof CMD17104) {
                            CMD17104 cmd17104 = (CMD17104) model;
                            if (cmd17104 != null && cmd17104.getUserId() > 0) {
                                ChatModule chatModule = AppManager2.s().p();
                                if (chatModule != null) {
                                    chatModule.u(AppManager.getAppManager().topActivity(), cmd17104.getUserId() + "", "置顶广播");
                                }
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    private void initView(Context context) {
        // Inflates directly into this layout, which is why findViewById on the next line can find
        // the DanmakuView.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        mDanmakuView = findViewById(R.id.dd_danmaku_view);
        initDanmaku();
    }

    /**
     * Runs on an IO thread and blocks on each image load. For RoomSpeakerShowBean it looks up a
     * resource by title icon id, parses its content as JSON and loads the "icon" URL into
     * "logo_bitmap". For CMD17104 it loads the avatar at 20 dp square into "bitmap". On failure it
     * logs the error and still invalidates the item.
     */
    private void preDanmukuBitmap(final BaseDanmaku danmaku) {
        if (danmaku == null || danmaku.tag == null)
            return;
        Map<String, Object> map = (Map<String, Object>) danmaku.tag;
        if (map == null) return;
        DanmukuModel model = (DanmukuModel) map.get("data");
        if (model == null) return;
        if (model instanceof RoomSpeakerShowBean) {
            try {
                // If the resource content is not valid JSON, the JSONException is printed and no
                // logo is stored.
                VipResource resource = BitmapUtils.n(ValueOf.toLong(((RoomSpeakerShowBean) model).getTitleIconId()));
                if (resource != null) {
                    JSONObject object = new JSONObject(resource.getContent());
                    String icon = object.optString("icon");
                    if (!StringUtils.isEmpty(icon)) {
                        Bitmap logo = ImageManager.t(getContext(), icon);
                        // A null or recycled bitmap is not stored, so the stuffer sees no
                        // "logo_bitmap" key.
                        if (logo != null && !logo.isRecycled()) {
                            map.put("logo_bitmap", logo);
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
        } else if (model instanceof CMD17104) {
            try {
                CMD17104 cmd17104 = (CMD17104) model;
                if (cmd17104.getAvatar() != null) {
                    Bitmap bitmap = GlideManager.a(getContext()).asBitmap()
                            .load(cmd17104.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .submit(DensityUtil.dip2px(20f), DensityUtil.dip2px(20f)).get();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        map.put("bitmap", bitmap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If the release callback cleared tag during the load, the map is not reattached.
        if (danmaku.tag != null)
            danmaku.tag = map;

        if (mDanmakuView != null) {
            // Invalidating makes the stuffer bind the item again, now with the loaded bitmaps in
            // its map.
            mDanmakuView.invalidateDanmaku(danmaku, false);
        }
    }

    public void addDanmu(@NonNull DanmukuModel danmuModel) {
        if (danmakuContext == null || danmuModel == null) return;
        // Type 1 matches the line limit and overlap rules set up in initDanmaku; if the
        // single-argument call returns null, the call that also passes the context is tried.
        BaseDanmaku danmakuAdd = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmakuAdd == null) {
            danmakuAdd = danmakuContext.mDanmakuFactory.createDanmaku(1, danmakuContext);
        }
        if (danmakuAdd == null || mDanmakuView == null) return;

        // Resumes first because drawingFinished may have paused and hidden the view.
        danmuResume();
        mDanmakuView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("data", danmuModel);
        danmakuAdd.tag = map;
        danmakuAdd.priority = 0;
        danmakuAdd.isLive = false;
        // Spaces items 850 ms apart: at current time 10000 with currentindex 1 the item starts at
        // 10850, and the next one at 11700 if the time has not moved.
        danmakuAdd.setTime(mDanmakuView.getCurrentTime() + currentindex * 850);
        mDanmakuView.addDanmaku(danmakuAdd);
        currentindex++;
    }

    /**
     * Does nothing until the view is prepared.
     */
    public void danmuPause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
            mDanmakuView.setVisibility(GONE);
        }
    }

    public void danmuPlay() {
        if (mDanmakuView != null) mDanmakuView.start();
    }

    public void danmuResume() {
        // Resumes only a prepared view that is currently paused, so calling it repeatedly is
        // harmless.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused())
            mDanmakuView.resume();
    }

    /**
     * Runs the same teardown as detaching; the view cannot be used again afterwards because
     * initView runs only from the constructors.
     */
    public void destroy() {
        danmuStop();
    }

    /**
     * Runs preDanmukuBitmap on the io scheduler. The source never emits or completes, and the
     * observer ignores errors, so a failure after the load's own catch blocks is silently dropped.
     */
    public void notifyDanmaku(final BaseDanmaku danmaku) {
        if (danmaku == null || danmaku.tag == null) return;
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
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onDetachedFromWindow() {
        // Releases the danmaku resources before the superclass detach handling runs.
        danmuStop();
        super.onDetachedFromWindow();
    }
}
