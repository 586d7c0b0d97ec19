/*
 * Shared base for red-packet dialogs. It plays a one-shot "open" animation on an ImageView and a
 * one-shot coloured APNG on an ApngImageView, using a downloaded file from the resource cache when
 * it exists on disk and a bundled asset otherwise. When the open animation loads, it calls the
 * subclass hook onOpenAnimEnd; if loading fails, it puts the static open icon back. requestDone
 * and animDone are flags that subclasses set to wait for both a network request and the animation.
 * The dialog uses a no-title full-screen style, a transparent window, custom window animations and
 * a commit that tolerates state loss.
 */
package com.evmebex.android.redpacket.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.redpacket.R;
import com.evmebex.apng.apngimageview.ApngImageView;
import com.evmebex.resource.ResourceRedPacket;

import app.core.image.loader.ImageLoadCallback;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import common.shared.media.apng.ApngListener;
import common.shared.media.apng.ApngLoader;
import common.shared.media.frame.ApngResult;
import common.shared.resource.ResourceCache;

/**
 * @desc 基础-红包
 */
public abstract class BaseRedPacketDialogFragment extends BasicDialogFragment {
    /**
     * Optional bundle of remote animation resources; while it is null, both animation methods play
     * only the bundled assets.
     */
    public ResourceRedPacket resource;
    /**
     * Set by subclasses once their request has finished, whether it succeeded or failed; this
     * class never reads it.
     */
    public boolean requestDone;
    /**
     * Set by subclasses once the open animation has ended; this class never reads it.
     */
    public boolean animDone;

    public void stopApng(final ApngImageView apngView) {
        apngView.stop();
    }

    /**
     * Puts the static open icon back and cancels any view Animation. It runs after the open
     * animation ends or fails, and during teardown.
     */
    public void resetOpenImage(final ImageView openAnimView) {
        openAnimView.setImageResource(R.drawable.icon_red_packet_open);
        openAnimView.clearAnimation();
    }

    public void playOpenAnim(final ImageView openAnimView) {
        if (openAnimView == null) {
            return;
        }
        // The bundled asset is the default. It is replaced below only if the cached open-animation
        // file exists on disk, so the asset plays while a download is still missing.
        String localPath = SourceWrapper.assets("red_packet_open_anim.webp");

        if (resource != null) {
            String cachePath = resource == null ? null : ResourceCache.getLocalPath(resource.getOpenAnim());
            if (cachePath != null && FileUtils.isFileExists(cachePath)) {
                localPath = SourceWrapper.file(cachePath);
            }
        }

        try {
            if (openAnimView != null && openAnimView.getVisibility() != View.VISIBLE) {
                openAnimView.setVisibility(View.VISIBLE);
            }

            // A loop count of 1 makes the animated image play once instead of repeating.
            ImageRequestBuilder backstageBuilder = ImageLoader2.load(localPath).request();
            backstageBuilder.setLoopCount(1);
            // The subclass hook runs from the load-success callback. The load-error callback
            // restores the static icon instead, and the hook is never called.
            backstageBuilder.build().intoWithCallback(openAnimView, new ImageLoadCallback(){

                @Override
                public void onSuccess(Drawable resourceDrawable) {
                    super.onSuccess(resourceDrawable);
                    onOpenAnimEnd(openAnimView);
                }

                @Override
                public void onError(String errorInfo) {
                    super.onError(errorInfo);
                    resetOpenImage(openAnimView);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * detailType 2 picks the rocket animation, with its own asset and cache key. Any other value
     * picks the standard coloured one; for example, 1 plays red_packet_coloured_anim.png unless a
     * cached colouredAnim file exists.
     */
    public void playColouredAnim(final ApngImageView apngView, int detailType) {
        if (apngView == null) {
            return;
        }
        String localPath = SourceWrapper.assets("red_packet_coloured_anim.png");

        if (detailType == 2) {
            localPath = SourceWrapper.assets("red_packet_open_rocket_anim.png");

            if (resource != null) {
                String cachePath = resource == null ? null : ResourceCache.getLocalPath(resource.getColouredRocketAnim());
                if (cachePath != null && FileUtils.isFileExists(cachePath)) {
                    localPath = SourceWrapper.file(cachePath);
                }
            }
        } else {
            if (resource != null) {
                String cachePath = resource == null ? null : ResourceCache.getLocalPath(resource.getColouredAnim());
                if (cachePath != null && FileUtils.isFileExists(cachePath)) {
                    localPath = SourceWrapper.file(cachePath);
                }
            }
        }

        try {
            if (apngView != null && apngView.getVisibility() != View.VISIBLE) {
                apngView.setVisibility(View.VISIBLE);
            }

            // Captured so the end callback releases the same source that the loader loaded.
            final String path = localPath;
            ApngLoader imageLoader = ApngLoader.create();
            imageLoader.load(localPath);
            // Plays once. At the end the view is stopped and the loader's data for this path is
            // released; a failed load only stops the view.
            imageLoader.setLoopCount(1);
            imageLoader.into(apngView, new ApngListener(){
                @Override
                public void onAnimationEnd(ApngResult result) {
                    super.onAnimationEnd(result);
                    stopApng(apngView);
                    ApngLoader.release(path);
                }

                @Override
                public void onLoadFailed(ApngResult result) {
                    super.onLoadFailed(result);
                    if (apngView != null) {
                        stopApng(apngView);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies the dialog's enter and exit window animations. It needs the dialog window, so
     * subclasses call it from onStart.
     */
    public void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.redPacketDialogFragmentAnim);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shapes show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null manager or transaction returns without adding the fragment, so the dialog
        // silently does not appear.
        if (manager == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (transaction == null) {
            return;
        }
        transaction.add(this, tag);
        // State-loss commit, so showing after the host's state is saved does not throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * @desc 打开动画结束
     *
     * @param animView
     */
    public abstract void onOpenAnimEnd(ImageView animView);
}
