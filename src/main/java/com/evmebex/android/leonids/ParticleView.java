/*
 * Queues gift items and plays a particle burst for each one from a target view. emitter(View,
 * ParticleItem) stores the target, enqueues the item, and starts a 160 ms RxTimer if none is
 * running. On each tick, one item is polled on an IO thread, its image is loaded through Glide,
 * and its particles are emitted. When the timer stops it also clears the queue and hides the view;
 * this happens when a poll returns nothing, when the queue is empty on a tick after tick 500, or
 * when onDestoryParticleView is called.
 */
package com.evmebex.android.leonids;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.RxTimer;
import com.evmebex.android.lib.utils.RxUtils;

import core.modules.effects.particle.ParticleEmitter;
import core.modules.effects.particle.modifier.DefaultParticleModifier;
import app.core.image.loader.GlideManager;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;

public class ParticleView extends RelativeLayout{

    /**
     * Callers offer items while emitterTask polls on an IO thread, so a concurrent queue is used.
     */
    private ConcurrentLinkedQueue<ParticleItem> linkedDeque = new ConcurrentLinkedQueue<>();

    private RxTimer rxTimer = null;

    /**
     * Only the latest view is kept, so every queued item emits from it, including items queued
     * with an earlier view.
     */
    private View target;


    public void emitter(View view, ParticleItem particleItem){
        target = view;
        if(null == particleItem){
            return;
        }
        if(null != linkedDeque){
            linkedDeque.offer(particleItem);
        }
        LogUtils.e("runEmitterServiceExecutor=="+"emitter====>"+linkedDeque.size());
        runEmitterServiceExecutor();
    }

    public void onDestoryParticleView(){
        exitEmitterServiceExecutor();
        if(null != linkedDeque){
            linkedDeque.clear();
        }
        setVisibility(GONE);
    }

    /**
     * Takes at most one item per tick, so a queue of 5 items needs at least 5 ticks, about 800 ms,
     * to drain.
     */
    private void emitterTask() {

        try {
            boolean isNotEmpty = null != linkedDeque && !linkedDeque.isEmpty();
            if(isNotEmpty) {
                LogUtils.e("runEmitterServiceExecutor=="+"启动服务====>"+linkedDeque.size());
                RxUtils.io(null, new RxUtils.RxSimpleTask<ParticleItem>() {
                    @NonNull
                    @Override
                    public ParticleItem doSth(Object... params) {
                        ParticleItem particleItem = linkedDeque.poll();
                        if(null == particleItem){
                            return null;
                        }
                        // Glide's get() blocks until the image loads, which is why this runs
                        // inside the IO task.
                        particleItem.setDrawable(getDrawableGlide(particleItem.getGiftUrl()));
                        return particleItem;
                    }

                    @Override
                    public void onNext(ParticleItem data) {
                        // A null result means the queue was empty at poll time; the timer stops
                        // and the queue is cleared.
                        if (null == data) {
                            exitEmitterServiceExecutor();
                        } else {
                            emitter(data);
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void exitEmitterServiceExecutor() {
        LogUtils.e("exitEmitterServiceExecutor=="+"关闭服务====>"+linkedDeque.size());
        if(null != rxTimer){
            rxTimer.cancel();
            rxTimer = null;
        }
        if(null !=linkedDeque){
            linkedDeque.clear();
        }
        setVisibility(GONE);
    }

    /**
     * Loads the URL at 80 dp square, caching both source and resized data on disk, and blocks the
     * calling thread; returns null if loading fails or is interrupted.
     */
    public static Drawable getDrawableGlide(String res) {
        try {
            return GlideManager.with(AppMaster.getInstance().getAppContext())
                    .asDrawable()
                    .load(res)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .submit(DensityUtil.dip2px(80), DensityUtil.dip2px(80))
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    private ParticleEmitter getParticleSystem(Drawable drawable){
        ParticleEmitter particleSystem = new ParticleEmitter(this, 500, drawable, 2500);
        particleSystem.setSpeedByComponentsRange(-0.25f, 0.25f, -0.6f, -0.8f);
        particleSystem.setAcceleration(1e-5f, 90);
        particleSystem.setRotationSpeedRange(90.0f, 180.0f);
        particleSystem.setInitialRotationRange(0, 360);
        particleSystem.addModifier(new DefaultParticleModifier());
        particleSystem.setFadeOut(500, new DecelerateInterpolator());
        return particleSystem;
    }

    private void runEmitterServiceExecutor() {
        // Only one timer runs at a time; later emitter calls just add to the queue.
        if(null != rxTimer && rxTimer.isRunning()){
            return;
        }
        rxTimer = new RxTimer();
        rxTimer.interval(160,new RxTimer.RxAction(){
            @Override
            public void next(long number) {
                LogUtils.e("runEmitterServiceExecutor=="+"延时任务====>"+linkedDeque.size()+"=====number==="+number);
                int size = linkedDeque.size();
                // Because size is 0 here, this stops once the tick number passes 500, about 80
                // seconds at 160 ms per tick.
                if(size == 0 && number-size > 500){
                    exitEmitterServiceExecutor();
                    return;
                }
                emitterTask();
            }
        });
    }

    public void emitter(ParticleItem particleItem) {
        Drawable drawable = particleItem.getDrawable();
        if(null == drawable){
            return;
        }
        LogUtils.e("emitter==="+"发射服务===>"+particleItem.getCount());
        setVisibility(VISIBLE);
        int count = particleItem.getCount();
        int duration = 1000;
        // A count of 99 or more emits 10 particles over 6000 ms, while a count of 5 emits 5
        // particles over 1000 ms.
        if(count >= 99){
            count = 10;
            duration = 6000;
            getParticleSystem(drawable).emit(target, count, duration);
        }else{
            getParticleSystem(drawable).emit(target, count, duration);
        }
    }

    public ParticleView(Context context) {
        super(context);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ParticleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
