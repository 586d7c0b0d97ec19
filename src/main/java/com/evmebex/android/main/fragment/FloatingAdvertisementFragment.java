/*
 * Shows a cached splash advertisement image, counts it down, and tells the host through
 * FinishCallback when it ends. The entity arrives in the arguments from newInstance.
 * onActivityCreated decodes the cached picture on an io thread, then sizes and shows it on the
 * main thread, tracks a view event and starts the countdown. SplashHandler posts a tick each
 * second, and each tick calls updateCountdown until the count reaches zero. The skip and click
 * listeners clear pending ticks before ending. notifyFinish always clears the handler first, so no
 * countdown tick can arrive after the finish signal.
 */
package com.evmebex.android.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.mvpbase.BaseFragment;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.common.imagecache.ImageCacheUtils;
import modules.app.main.helper.UserInfoStore;
import app.core.biz.util.UrlRouter;
import app.core.track.EventTracker;
import app.common.image.util.ImageFileUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import javax.annotation.Nonnull;

public class FloatingAdvertisementFragment extends BaseFragment implements View.OnClickListener {

    /**
     * mClickAreaIV receives the ad click, and mSkipTextTV both shows the remaining seconds and
     * acts as the skip button.
     */
    public ImageView mAdImageIV, mClickAreaIV;
    public TextView mSkipTextTV;

    public V2SplashConfigEntity mSplashEntity;
    /**
     * Seconds left on screen; onNext sets it from show_time and each updateCountdown call lowers
     * it by one.
     */
    public int mSplashCountdown = 0;
    public SplashHandler mSplashHandler;
    /**
     * Tells onComplete whether onNext already delivered an image; without it, onComplete would end
     * the splash right after the countdown had started.
     */
    public boolean mLoadCompleted;
    /**
     * Kept so onDestroyView can detach the observer while a decode is still pending.
     */
    private Disposable mLoadDisposable;

    /**
     * When null, notifyFinish only clears pending ticks and the host gets no signal.
     */
    public FinishCallback callback;

    public interface FinishCallback {
        /**
         * 通知宿主开屏广告执行结束: 回调此方法
         *
         * @param failed  是否加载或展示出错
         * @param skipped 是否用户跳过
         */
        void onFinish(boolean failed, boolean skipped);
    }


    @Override
    public int getResourceId() {
        return 2131493525;
    }

    @Override
    public String getFragmentTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        mAdImageIV = (ImageView) findViewById(R.id.ad_image_iv);
        mClickAreaIV = (ImageView) findViewById(R.id.click_area_iv);
        mSkipTextTV = (TextView) findViewById(R.id.skip_text_tv);
        // Kept hidden until updateCountdown first runs, so skip is not offered before an image is
        // on screen.
        mSkipTextTV.setVisibility(View.GONE);

        mClickAreaIV.setOnClickListener(new SplashClickListener());
        mSkipTextTV.setOnClickListener(new IgnoreClickListener());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing arguments or a missing entity end the splash at once as a failure, before any
        // load starts.
        if (getArguments() == null || getArguments().getParcelable("FLOATING_ADVERTISEMENT_ENTITY") == null) {
            notifyFinish(true, false);
            return;
        }

        V2SplashConfigEntity entity = getArguments().getParcelable("FLOATING_ADVERTISEMENT_ENTITY");
        if (entity == null) {
            notifyFinish(true, false);
            return;
        }

        mSplashEntity = entity;
        // The application flag is set as soon as a valid entity arrives, even if the image later
        // fails to load.
        MyApplication.getInstance().setSplashShown(true);


        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // Reset on the io thread before the lookup; only the main-thread callbacks set it
                // to true.
                mLoadCompleted = false;
                // Only a picture already in the image cache is shown; an uncached picture emits
                // nothing and the stream just completes.
                String pharseUrl = ImageCacheUtils.getCachedPath(getContext(), mSplashEntity.getPic(), true);
                if (!TextUtils.isEmpty(pharseUrl)) {
                    Bitmap adBitmap = decodeAdBitmap(mSplashEntity.getPic());
                    if (adBitmap != null) {
                        // A null decode emits no item, so onComplete becomes the path that ends
                        // the splash.
                        emitter.onNext(adBitmap);
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mLoadDisposable = d;
                    }
                    @Override
                    public void onNext(Bitmap bitmap) {
                        mLoadCompleted = true;
                        int height = DeviceUtils.getScreenHeight(AppMaster.getInstance().getAppContext());
                        int width = DeviceUtils.getScreenWidth(AppMaster.getInstance().getAppContext());
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // Scales the image to the full screen width and keeps its aspect
                            // ratio, e.g. a 1080x1920 bitmap on a 720-wide screen gets
                            // 1920*720/1080 = 1280 pixels of height.
                            int imgHeight = (int) ((float) bitmap.getHeight() * width / bitmap.getWidth());
                            mAdImageIV.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgHeight));
                            mAdImageIV.setVisibility(View.VISIBLE);
                            mAdImageIV.setImageBitmap(bitmap);
                            if (mSplashEntity != null) {
                                mSplashCountdown = mSplashEntity.getShow_time();
                                // A show_time outside 1..10 falls back to 3 seconds, so 0 or 15
                                // become 3 while 10 stays 10.
                                if (mSplashCountdown <= 0 || mSplashCountdown > 10) {
                                    mSplashCountdown = 3;
                                }
                            }
                            EventTracker event = new EventTracker();
                            event.setEvent("SplashView");
                            event.addProperty("splashID", mSplashEntity.getId());
                            event.track();
                            // The first call shows the count and schedules the first one-second
                            // tick.
                            updateCountdown();
                        } else {
                            // A null or recycled bitmap is reported as a failure.
                            notifyFinish(true, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoadCompleted = true;
                        // An exception from the cache lookup ends the splash as a failure;
                        // decodeAdBitmap's own exceptions never reach here.
                        notifyFinish(true, false);
                    }

                    @Override
                    public void onComplete() {
                        // Reached with the flag still false only when no bitmap was emitted; the
                        // finish is then reported as neither failed nor skipped.
                        if (!mLoadCompleted) {
                            LogUtils.e("onNext--------------->");
                            notifyFinish(false, false);
                            mLoadCompleted = true;
                        }
                    }
                });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onActivityCreated, so the handler exists before updateCountdown
        // posts any tick.
        mSplashHandler = new SplashHandler(this);
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the observer from touching the views after they are destroyed.
        if (mLoadDisposable != null) {
            mLoadDisposable.dispose();
            mLoadDisposable = null;
        }
        super.onDestroyView();
    }

    /**
     * Stores the entity under the key that onActivityCreated reads back.
     */
    public static FloatingAdvertisementFragment newInstance(@NonNull V2SplashConfigEntity entity) {
        FloatingAdvertisementFragment fragment = new FloatingAdvertisementFragment();
        Bundle extra = new Bundle();
        extra.putParcelable("FLOATING_ADVERTISEMENT_ENTITY", entity);
        fragment.setArguments(extra);
        return fragment;
    }

    public void setFinishCallback(@Nonnull FinishCallback callback) {
        this.callback = callback;
    }

    /**
     * Clearing every pending message first stops the countdown, so a skip or click is not followed
     * by a later countdown finish.
     */
    public final void notifyFinish(boolean failed, boolean skipped) {
        if (mSplashHandler != null) {
            mSplashHandler.removeCallbacksAndMessages(null);
        }
        if (callback != null) {
            callback.onFinish(failed, skipped);
        }
    }

    /**
     * Returns null for an empty address, a missing cached file or any decode exception. Under low
     * memory it decodes a bitmap sampled to the screen size instead of the full-resolution image.
     */
    public final Bitmap decodeAdBitmap(String ad) {
        if (StringUtils.isEmpty(ad)) return null;
        String pharseRealURL = ImageCacheUtils.getCachedPath(getContext(), ad, true);
        Bitmap bitmap = null;

        if (!StringUtils.isEmpty(pharseRealURL)) {
            try {
                File file = new File(pharseRealURL);
                if (file.exists()) {
                    if (!MyApplication.getInstance().isLowMemory()) {
                        bitmap = BitmapFactory.decodeFile(pharseRealURL);
                    } else {
                        int height = DeviceUtils.getScreenHeight(AppMaster.getInstance().getAppContext());
                        int width = DeviceUtils.getScreenWidth(AppMaster.getInstance().getAppContext());
                        bitmap = ImageFileUtils.decodeSampledBitmap(pharseRealURL, width, height);
                    }
                }
            } catch (Exception ex) {

            }
        }
        return bitmap;
    }

    /**
     * Each call shows the current count, schedules the next tick one second later, then
     * decrements. Starting at 3, the text shows 3, 2 and 1, and the fourth call sees 0 and
     * finishes, so the image stays about three seconds.
     */
    public final void updateCountdown() {
        if (mSplashCountdown <= 0) {
            notifyFinish(false, false);
            return;
        }

        if (mSkipTextTV != null) {
            mSkipTextTV.setVisibility(View.VISIBLE);
            mSkipTextTV.setText("跳过" + (mSplashCountdown > 0 ? mSplashCountdown : ""));
        }

        if (mSplashHandler != null) {
            mSplashHandler.sendEmptyMessageDelayed(3, 1000);
        }

        mSplashCountdown--;
    }

    /**
     * Holds the fragment weakly, so a delayed message still in the queue does not keep a destroyed
     * fragment alive.
     */
    public static class SplashHandler extends Handler {
        public final WeakReference<FloatingAdvertisementFragment> activityRef;

        public SplashHandler(FloatingAdvertisementFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            FloatingAdvertisementFragment activity = activityRef.get();

            switch (msg.what) {
                // Matches the message code sent by updateCountdown.
                case 3:
                    if (activity == null) return;
                    // Any failed check drops the tick, and nothing posts another one, because only
                    // updateCountdown reschedules.
                    if (activity.isDetached()) return;
                    if (activity.getContext() == null) return;
                    if (activity.mSkipTextTV == null) return;

                    activity.updateCountdown();
                    break;
            }
        }
    }

    public class IgnoreClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            LogUtils.i(FloatingAdvertisementFragment.class.getSimpleName(), "IgnoreClick");
            if (mSplashHandler != null) {
                mSplashHandler.removeCallbacksAndMessages(null);
            }
            EventTracker event = new EventTracker();
            event.setEvent("SplashSkip");
            // The skip text only becomes visible through updateCountdown, which runs after
            // mSplashEntity is set.
            event.addProperty("splashID", mSplashEntity.getId());
            event.track();
            // Reported as a user skip, not a failure.
            notifyFinish(false, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public class SplashClickListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Without a URL the click only reaches the tracking helper; the countdown keeps
            // running.
            if (mSplashEntity != null && !StringUtils.isEmpty(mSplashEntity.getUrl())) {
                LogUtils.i(FloatingAdvertisementFragment.class.getSimpleName(), "SplashClick");
                if (getActivity() != null && getActivity().getWindow() != null) {
                    // Forces the window out of fullscreen before leaving the splash.
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
                if (mSplashHandler != null) {
                    mSplashHandler.removeCallbacksAndMessages(null);
                }
                EventTracker event = new EventTracker();
                event.setEvent("SplashClick");
                event.addProperty("splashID", mSplashEntity.getId());
                event.track();
                // A logged-in user gets the finish callback and then the ad URL is opened.
                // Otherwise the login screen starts and the host activity is finished, and
                // notifyFinish is never called.
                if (UserInfoStore.isLoggedIn()) {
                    notifyFinish(false, false);
                    UrlRouter.openUrl(getContext(), mSplashEntity.getUrl());
                } else {
                    Intent intent = new Intent(getContext(), RegisterAndLoginActivity.class);
                    getContext().startActivity(intent);
                    getActivity().finish();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

}
