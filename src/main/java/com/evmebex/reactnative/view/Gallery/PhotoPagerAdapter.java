/*
 * Pager adapter that shows one image URL per page and loads each with Glide while reporting
 * download progress by page position. Once the drawable arrives, its aspect ratio is compared with
 * the container's to choose between a zoomable PhotoView and a subsampling long-image view. Taps,
 * long presses, progress and load end are forwarded to the optional ImageEventListener. Because
 * getItemPosition returns POSITION_NONE, each call to setImages or setShowProgressBar rebuilds
 * every page.
 */
package com.evmebex.reactnative.view.Gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.evmebex.reactnative.R;
import com.evmebex.reactnative.utils.RNStringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import image.glide.request.loader.GlideManager;
import image.glide.request.loader.ImageLoader2;
import image.glide.request.loader.ImageProgressTracker;

import java.util.List;
import java.util.Map;

public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * One page per entry; a null list yields zero pages, but instantiateItem indexes it without a
     * check.
     */
    private List<String> images;

    private ImageEventListener mImageEventListener;
    private OnItemInstantiateListener mOnItemInstantiateListener;
    /**
     * Read only when a page is instantiated, so a change reaches visible pages only through the
     * rebuild that the setter triggers.
     */
    private boolean showProgressBar = true;

    /**
     * Does nothing when no listener is set; loaded and total come straight from the tracker.
     */
    private void notifyLoadProgress(int position, int loaded, int total) {
        if (mImageEventListener != null) {
            mImageEventListener.onLoadProgress(position, loaded, total);
        }
    }

    /**
     * Taps on the photo and taps outside it are both reported as a single click.
     */
    private void onPhotoTap(int position, ImageView imageView, float x, float y) {
        onSingleClick(position);
    }

    private void onOutsidePhotoTap(int position, ImageView imageView) {
        onSingleClick(position);
    }

    /**
     * Reports the single click first, then records the view click with the Sensors Data tracker.
     */
    @SensorsDataInstrumented
    private void onImageClick(int position, View v) {
        onSingleClick(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads the w/h query params, falling back to width/height, and scales them to the display
     * width while keeping the ratio. For example, w=1080 and h=2160 on a 720px-wide display give
     * {720, 1440}. Returns {0, 0} when neither pair is complete, a value does not parse, or the
     * width is zero; the caller treats that as no size override.
     */
    private static int[] getWidthHeightFromUrl(Context context, String url) {
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        String.valueOf(displayWidth);
        Map<String, String> params = RNStringUtils.parseUrl(url);
        String w = params.get("w");
        String h = params.get("h");
        String width = params.get("width");
        String height = params.get("height");
        int imageWidth, imageHeight;

        try {
            if (w != null && h != null) {
                imageWidth = Integer.parseInt(w);
                imageHeight = Integer.parseInt(h);
            } else if (width != null && height != null) {
                imageWidth = Integer.parseInt(width);
                imageHeight = Integer.parseInt(height);
            } else {
                return new int[]{0, 0};
            }
        } catch (NumberFormatException e) {
            return new int[]{0, 0};
        }
        // Guards the division below against a zero width.
        if (imageWidth == 0) {
            return new int[]{0, 0};
        }

        // Multiplies before dividing, so integer truncation happens only once.
        return new int[]{displayWidth, imageHeight * displayWidth / imageWidth};
    }

    private boolean onPhotoLongClick(int position, View v) {
        return onLongPress(position);
    }

    private boolean onLongImageLongClick(int position, View v) {
        return onLongPress(position);
    }

    /**
     * Always returns true, so the long click is consumed whether or not a listener is set.
     */
    private boolean onLongPress(int position) {
        if (mImageEventListener != null) {
            mImageEventListener.onLongPress(position);
        }
        return true;
    }

    private void onSingleClick(int position) {
        if (mImageEventListener != null) {
            mImageEventListener.onSingleClick(position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem added and returned.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes ViewPager discard and recreate every page on notifyDataSetChanged, which is how
        // new images or the progress-bar flag reach pages already shown.
        return POSITION_NONE;
    }

    public List<String> getImages() {
        return images;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page inflates a fresh layout holding both image views and a spinner; after loading,
        // only one image view stays visible.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_react_gallery, container, false);
        PhotoView mPhotoView = view.findViewById(R.id.photoView);
        SubsamplingScaleImageView mIvLongImageView = view.findViewById(R.id.iv_long_image);
        ProgressBar mLoading = view.findViewById(R.id.loading);

        mLoading.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        String mPath = images.get(position);
        // Progress is tracked by URL and untracked in both the failure and the success callback.
        ImageProgressTracker.track(mPath, (loaded, total) -> notifyLoadProgress(position, loaded, total));

        int[] wh = getWidthHeightFromUrl(container.getContext(), mPath);
        // When the URL gives a nonzero size, the request is overridden to it; otherwise Glide
        // picks the size. Either way the target is the PhotoView.
        ImageLoader2<Drawable> requestBuilder = GlideManager.with(container.getContext())
                .load(mPath)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        mLoading.setVisibility(View.GONE);
                        ImageProgressTracker.untrack(mPath);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mLoading.setVisibility(View.GONE);
                        int lyWidth = resource.getMinimumWidth();
                        int lyHeight = resource.getMinimumHeight();
                        // Worked example: a 1000x4000 image gives kx 4.0, and a 1080x1920
                        // container gives ky of about 1.78. Because 4.0 > 1.78 * 1.3 ≈ 2.31, the
                        // image counts as long.
                        double kx = lyHeight * 1.0 / lyWidth;
                        double ky = container.getHeight() * 1.0 / container.getWidth();
                        boolean long_image = kx > ky * 1.3;

                        mPhotoView.setVisibility(long_image ? View.GONE : View.VISIBLE);
                        mIvLongImageView.setVisibility(long_image ? View.VISIBLE : View.GONE);

                        //长图
                        if (long_image) {
                            if (resource instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                if (bitmap != null) {
                                    // Images at least as wide as the container start aligned to
                                    // the top-left; narrower ones keep the view's own minimum
                                    // scale type.
                                    if (lyWidth >= container.getWidth()) {
                                        mIvLongImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START);
                                    }
                                    mIvLongImageView.setDoubleTapZoomDuration(300);
                                    // Only a BitmapDrawable with a non-null bitmap is passed to
                                    // the long-image view.
                                    mIvLongImageView.setImage(ImageSource.bitmap(bitmap));
                                }
                            }
                        } else {
                            mPhotoView.setImageDrawable(resource);
                        }

                        // This listener also fires when the page is instantiated, so it runs twice
                        // for each successfully loaded page.
                        if (mOnItemInstantiateListener != null) {
                            mOnItemInstantiateListener.onItemInstantiate();
                        }
                        if (mImageEventListener != null) {
                            mImageEventListener.onLoadEnd(position);
                        }
                        ImageProgressTracker.untrack(mPath);
                        // Returning false lets Glide still deliver the drawable to the PhotoView
                        // target, even when that view is hidden for a long image.
                        return false;
                    }
                });

        (wh[0] != 0 && wh[1] != 0 ? requestBuilder.override(wh[0], wh[1]) : requestBuilder).into(mPhotoView);

        // Every handler captures this page's position, so events report the page they came from.
        mPhotoView.setOnPhotoTapListener((imageView, x, y) -> onPhotoTap(position, imageView, x, y));
        mPhotoView.setOnOutsidePhotoTapListener(imageView -> onOutsidePhotoTap(position, imageView));
        mIvLongImageView.setOnClickListener(v -> onImageClick(position, v));
        mPhotoView.setOnLongClickListener(v -> onPhotoLongClick(position, v));
        mIvLongImageView.setOnLongClickListener(v -> onLongImageLongClick(position, v));
        container.addView(view);
        // Fires right away, before the image has loaded.
        if (mOnItemInstantiateListener != null) {
            mOnItemInstantiateListener.onItemInstantiate();
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the page view itself.
        return view == object;
    }

    public void setImageEventListener(ImageEventListener imageEventListener) {
        mImageEventListener = imageEventListener;
    }

    /**
     * Stores the caller's list reference as is, then rebuilds all pages.
     */
    public void setImages(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void setOnItemInstantiateListener(OnItemInstantiateListener onItemInstantiateListener) {
        mOnItemInstantiateListener = onItemInstantiateListener;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        notifyDataSetChanged();
    }
}
