/*
 * Holds every option of an image load as plain fields, filled by chained setters that each return
 * self(). The fields become a Glide request only when load() runs, reached from any of the into,
 * display, show or play endings. model() normalises the source first: blank or "null" strings
 * become null, SourceWrapper prefixes map to an asset Uri, a resource id or a File, and other
 * strings pass through. load() builds RequestOptions from the fields, attaches a listener that
 * sets GIF looping and fans Glide's outcome out to the ImageLoadCallback, and targets the view.
 * start() only preloads the source into Glide's cache.
 */
package app.core.image.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.image.loader.ImageRequest;

/**
 * The options of one image load (on Glide), set fluently and ended by into(view). The many names
 * of each option are the ones the screens use; every option method returns the request itself.
 * Sources: a web URL, a SourceWrapper string (assets://, drawable://, file://), a file path,
 * a File, a Uri or a drawable resource id.
 */
public abstract class ImageRequestBuilder {

    /**
     * Set by setUrl; Glide sees it only after model() has normalised it, while failure reports use
     * its String.valueOf.
     */
    protected Object source;
    /**
     * 0 means no placeholder. When errorRes is 0 this also serves as the error image, and load()
     * fills it from "default_avatar" when usesDefaultPlaceholder is set.
     */
    protected int placeholderRes;
    protected int errorRes;
    /**
     * Suppresses placeholderRes both as placeholder and as fallback error image, but leaves an
     * explicit errorRes in effect.
     */
    protected boolean noPlaceholder;
    /**
     * Takes precedence over cornerRadius: load() adds CircleCrop and never RoundedCorners while
     * this is set.
     */
    protected boolean circle;
    protected int cornerRadius;
    protected int borderWidth;
    protected int borderColor;
    /**
     * override is applied only when both width and height are positive; for example, 100 by 0
     * leaves Glide's own sizing in place.
     */
    protected int width;
    protected int height;
    /**
     * Set on the view itself before loading, independently of the crop transformation.
     */
    protected ImageView.ScaleType scaleType;
    protected int crop; // 0 none, 1 centerCrop, 2 fitCenter
    protected boolean animate = true;
    protected boolean skipCache;
    /**
     * Wrapped in an ObjectKey as the Glide signature, so the same source can be cached separately
     * for each key.
     */
    protected Object signature;
    /** How many times an animation plays; 0 or less: for ever. */
    protected int loopCount;
    /**
     * Makes load() ask Glide to decode the source as a Bitmap rather than as an animated drawable.
     */
    protected boolean asStatic;
    protected int mode;
    protected int type;
    protected int retry;
    /**
     * Used by into(view); a callback passed to into(view, cb) replaces it for that load only.
     */
    protected ImageLoadCallback callback;
    /**
     * Set by placeholder(); load() resolves it only while placeholderRes is still 0, so an
     * explicit placeholder(int) wins.
     */
    protected boolean usesDefaultPlaceholder;

    /**
     * Supplies the object every chained method returns; the setters change this builder's fields
     * and then hand that object back.
     */
    protected abstract ImageRequest self();

    // ---- steps that only hand the request on (the screens use many names for them) ----
    public ImageRequest builder() { return self(); }
    /** short names of the builder's steps: i builder, b circle, o border width, n border colour, e build, f and j into */
    public ImageRequest i() { return self(); }
    public ImageRequest b() { return circle(); }
    public ImageRequest o(int px) { return borderWidth(px); }
    public ImageRequest n(int color) { return borderColor(color); }
    public ImageRequest e() { return self(); }
    public void f(ImageView view) { into(view); }
    public void j(ImageView view) { into(view); }
    public ImageRequest request() { return self(); }
    public ImageRequest newRequest() { return self(); }
    public ImageRequest newBuilder() { return self(); }
    public ImageRequest toBuilder() { return self(); }
    public ImageRequest asBuilder() { return self(); }
    public ImageRequest toRequest() { return self(); }
    public ImageRequest toRequestBuilder() { return self(); }
    public ImageRequest configure() { return self(); }
    public ImageRequest options() { return self(); }
    public ImageRequest prepare() { return self(); }
    public ImageRequest apply() { return self(); }
    public ImageRequest build() { return self(); }
    public ImageRequest create() { return self(); }
    public ImageRequest getRequest() { return self(); }
    public ImageRequest getDraweeController() { return self(); }
    public ImageRequest asLoader() { return self(); }
    public ImageRequest asImage() { return self(); }
    public ImageRequest asDrawable() { return self(); }
    /**
     * asGif, asApng and asAnimation change no field; images already animate unless dontAnimate or
     * asStatic is set.
     */
    public ImageRequest asGif() { return self(); }
    public ImageRequest asApng() { return self(); }
    public ImageRequest asAnimation() { return self(); }
    public ImageRequest asAnimated() { return self(); }
    public ImageRequest animated() { return self(); }
    /** Plays an animated image (the default; undoes dontAnimate). */
    public ImageRequest playAnimation() { animate = true; return self(); }
    /**
     * Blur and style add nothing to the options.
     */
    public ImageRequest applyBlur() { return self(); }
    public ImageRequest applyStyle() { return self(); }

    /** Defaults: the avatar placeholder is not forced, crop to the view. */
    public ImageRequest applyDefaults() { crop = crop == 0 ? 1 : crop; return self(); }
    public ImageRequest applyDefaultOptions() { return applyDefaults(); }
    public ImageRequest applyOptions() { return applyDefaults(); }
    public ImageRequest defaultOptions() { return applyDefaults(); }
    public ImageRequest withDefaultOptions() { return applyDefaults(); }
    public ImageRequest withDefaults() { return applyDefaults(); }
    /** An avatar: round, centre-cropped. */
    public ImageRequest withAvatarOptions() { circle = true; return self(); }
    public ImageRequest asAvatar() { return withAvatarOptions(); }

    // ---- options ----
    public ImageRequest placeholder(int resId) { placeholderRes = resId; return self(); }
    /** The app's default avatar (drawable "default_avatar") as placeholder. */
    public ImageRequest placeholder() { usesDefaultPlaceholder = true; return self(); }
    public ImageRequest setPlaceholder(int resId) { return placeholder(resId); }
    public ImageRequest error(int resId) { errorRes = resId; return self(); }
    public ImageRequest setErrorImage(int resId) { return error(resId); }
    public ImageRequest noPlaceholder() { noPlaceholder = true; return self(); }
    public ImageRequest circle() { circle = true; return self(); }
    public ImageRequest circleCrop() { return circle(); }
    public ImageRequest asCircle() { return circle(); }
    /**
     * centerCrop and fitCenter overwrite the same field, so whichever is called last wins.
     */
    public ImageRequest centerCrop() { crop = 1; return self(); }
    public ImageRequest fitCenter() { crop = 2; return self(); }
    /**
     * A radius of 0 or less adds no rounding, and circle overrides any radius.
     */
    public ImageRequest corner(int radiusPx) { cornerRadius = radiusPx; return self(); }
    public ImageRequest roundCorners(int radiusPx) { return corner(radiusPx); }
    public ImageRequest cornerRadius(int radiusPx) { return corner(radiusPx); }
    public ImageRequest borderWidth(int px) { borderWidth = px; return self(); }
    public ImageRequest borderColor(int color) { borderColor = color; return self(); }
    /**
     * Both sides must be positive for load() to pass the size to Glide.
     */
    public ImageRequest override(int w, int h) { width = w; height = h; return self(); }
    public ImageRequest size(int w, int h) { return override(w, h); }
    public ImageRequest scaleType(ImageView.ScaleType t) { scaleType = t; return self(); }
    public ImageRequest setScaleType(ImageView.ScaleType t) { return scaleType(t); }
    public ImageRequest scale(ImageView.ScaleType t) { return scaleType(t); }
    public ImageRequest dontAnimate() { animate = false; return self(); }
    public ImageRequest noAnimation() { return dontAnimate(); }
    public ImageRequest asStatic() { asStatic = true; return self(); }
    public ImageRequest asBitmap() { return asStatic(); }
    public ImageRequest noCache() { skipCache = true; return self(); }
    /**
     * All the user-id style setters write the same signature field, so the last one called becomes
     * the cache key.
     */
    public ImageRequest key(Object key) { signature = key; return self(); }
    public ImageRequest tag(Object key) { return key(key); }
    public ImageRequest userId(Object id) { return key(id); }
    public ImageRequest setUserId(Object id) { return key(id); }
    public ImageRequest withUserId(Object id) { return key(id); }
    /**
     * setSignature(7, null) keys on "7|null|" through join.
     */
    public ImageRequest setSignature(Object... parts) { return key(join(parts)); }
    public ImageRequest setUser(Object... parts) { return key(join(parts)); }
    public ImageRequest setUserInfo(Object... parts) { return key(join(parts)); }
    public ImageRequest loopCount(int count) { loopCount = count; return self(); }
    public ImageRequest setLoopCount(int count) { return loopCount(count); }
    public ImageRequest repeatCount(int count) { return loopCount(count); }
    public ImageRequest setRepeatCount(int count) { return loopCount(count); }
    /**
     * loopForever and loopInfinitely call loopCount(0), which also makes the listener report a GIF
     * as finished as soon as it is loaded.
     */
    public ImageRequest loopForever() { return loopCount(0); }
    public ImageRequest loopInfinitely() { return loopCount(0); }
    public ImageRequest playOnce() { return loopCount(1); }
    public ImageRequest setMode(int m) { mode = m; return self(); }
    public ImageRequest setLoadMode(int m) { return setMode(m); }
    public ImageRequest setType(int t) { type = t; return self(); }
    public ImageRequest setRetry(int r) { retry = r; return self(); }
    public ImageRequest setUrl(Object url) { source = url; return self(); }
    public ImageRequest setFrame(Object frame) { return self(); }
    public ImageRequest callback(ImageLoadCallback cb) { callback = cb; return self(); }

    /**
     * Appends each part with StringBuilder.append (a null part as "null"), each followed by '|';
     * for example, (7, "x") gives "7|x|".
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object p : parts) {
                sb.append(p).append('|');
            }
        }
        return sb.toString();
    }

    public Object getSource() {
        return source;
    }

    /** What Glide is given for the source. */
    public Object model() {
        Object s = source;
        if (s instanceof String) {
            String str = ((String) s).trim();
            // A blank or literal "null" string becomes a null model, so an absent URL is not
            // loaded as the text "null".
            if (str.isEmpty() || "null".equalsIgnoreCase(str)) {
                return null;
            }
            String type = SourceWrapper.getType(str);
            String plain = SourceWrapper.get(str);
            switch (type) {
                case "assets":
                    return Uri.parse("file:///android_asset/" + plain);
                case "res":
                    // A res source must be a decimal resource id; anything else gives a null model
                    // rather than an exception.
                    try {
                        return Integer.valueOf(plain);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "file":
                    return new File(plain);
                default:
                    // Web URLs and unrecognised types reach Glide as the trimmed string.
                    return str;
            }
        }
        // Non-string sources such as a File, Uri or Integer pass through unchanged.
        return s;
    }

    // ---- ending a request ----
    public void into(ImageView view) {
        into(view, callback);
    }

    public void into(ImageView view, ImageLoadCallback cb) {
        load(view, cb);
    }

    public void intoWithCallback(ImageView view, ImageLoadCallback cb) { into(view, cb); }
    public void display(ImageView view) { into(view); }
    /** The request itself, to be ended by into(view). */
    public ImageRequest display() { return self(); }
    public void display(ImageView view, ImageLoadCallback cb) { into(view, cb); }
    public void displayWithCallback(ImageView view, ImageLoadCallback cb) { into(view, cb); }
    public void show(ImageView view) { into(view); }
    public void loadInto(ImageView view) { into(view); }
    public void play(ImageView view, ImageLoadCallback cb) { into(view, cb); }
    public void play(ImageView view) { into(view); }

    /** Loads the image into the cache without showing it (ready for a later into()). */
    public void start() {
        // Uses the application context, and none of the builder's options are applied to the
        // preload.
        Context c = com.evmebex.android.lib.app.AppMaster.getInstance().getAppContext();
        Object model = model();
        if (c != null && model != null) {
            Glide.with(c).load(model).preload();
        }
    }

    /**
     * Glide refuses to start a load for a destroyed activity, so a finishing or destroyed Activity
     * is rejected; any other non-null context passes.
     */
    private static boolean canLoad(Context c) {
        if (c instanceof Activity) {
            Activity a = (Activity) c;
            return !a.isFinishing() && !a.isDestroyed();
        }
        return c != null;
    }

    protected void load(final ImageView view, final ImageLoadCallback cb) {
        // A missing view or a dead screen ends the load silently, and the callback is not told.
        if (view == null || !canLoad(view.getContext())) {
            return;
        }
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        final Object model = model();
        // getIdentifier returns 0 when the app has no drawable of that name, which leaves the load
        // without a placeholder.
        if (usesDefaultPlaceholder && placeholderRes == 0) {
            Context c = view.getContext();
            placeholderRes = c.getResources().getIdentifier("default_avatar", "drawable", c.getPackageName());
        }
        RequestOptions opts = new RequestOptions();
        if (!noPlaceholder && placeholderRes != 0) {
            opts = opts.placeholder(placeholderRes);
        }
        // An explicit error image wins; otherwise the placeholder doubles as the error image, so
        // placeholder(R1) with no error() shows R1 on failure.
        if (errorRes != 0) {
            opts = opts.error(errorRes);
        } else if (!noPlaceholder && placeholderRes != 0) {
            opts = opts.error(placeholderRes);
        }
        // Order matters: the chosen crop runs first, then CircleCrop or RoundedCorners works on
        // the cropped bitmap. A circle with no crop chosen gets CenterCrop first, so the circle
        // fills the target.
        List<Transformation<android.graphics.Bitmap>> transforms = new ArrayList<>();
        if (crop == 1) transforms.add(new CenterCrop());
        if (crop == 2) transforms.add(new FitCenter());
        if (circle) {
            if (crop == 0) transforms.add(new CenterCrop());
            transforms.add(new CircleCrop());
        } else if (cornerRadius > 0) {
            transforms.add(new RoundedCorners(cornerRadius));
        }
        // Transforms are applied only when at least one was chosen, which leaves Glide's defaults
        // in place otherwise.
        if (!transforms.isEmpty()) {
            @SuppressWarnings("unchecked")
            Transformation<android.graphics.Bitmap>[] arr = transforms.toArray(new Transformation[0]);
            opts = opts.transform(arr);
        }
        if (width > 0 && height > 0) {
            opts = opts.override(width, height);
        }
        if (!animate) {
            opts = opts.dontAnimate();
        }
        // Bypasses both the memory cache and the disk cache for this load.
        if (skipCache) {
            opts = opts.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (signature != null) {
            opts = opts.signature(new ObjectKey(signature));
        }
        // The decode choice is the last option set before the request is built.
        if (asStatic) {
            opts = opts.decode(android.graphics.Bitmap.class);
        }
        RequestBuilder<Drawable> rb;
        // Glide.with can throw, for example for a view whose activity is already destroyed; that
        // failure is reported to the callback with a null error drawable instead of crashing.
        try {
            rb = Glide.with(view).load(model);
        } catch (RuntimeException e) {
            LogUtils.e("ImageLoader", "cannot load " + source + ": " + e.getMessage());
            if (cb != null) cb.dispatchFailed(String.valueOf(source), null);
            return;
        }
        // Captured as finals so the listener sees this call's values even if the builder is
        // changed and reused later.
        final String src = String.valueOf(source);
        final int loops = loopCount;
        rb.apply(opts).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object m, Target<Drawable> target, boolean isFirstResource) {
                if (cb != null) cb.dispatchFailed(src, null);
                // Returning false lets Glide still put the error drawable on the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object m, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {
                    GifDrawable gif = (GifDrawable) resource;
                    // A loop count of 3 plays three times; 0 or less becomes LOOP_FOREVER.
                    gif.setLoopCount(loops > 0 ? loops : GifDrawable.LOOP_FOREVER);
                    if (cb != null) {
                        // This end callback only fires once a finite loop count has played out,
                        // and it reports the finish through dispatchFinished.
                        gif.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                cb.dispatchFinished(drawable);
                            }
                        });
                    }
                }
                if (cb != null) {
                    cb.dispatchLoaded(resource);
                    // Still images, which are not Animatable, and forever-looping GIFs are
                    // reported finished at once; a finite GIF waits for its end callback, and
                    // other Animatable drawables are not reported finished here.
                    if (!(resource instanceof Animatable) || (resource instanceof GifDrawable && loops <= 0)) {
                        cb.dispatchFinished(resource);
                    }
                }
                // Returning false lets Glide set the resource on the view itself.
                return false;
            }
        }).into(view);
    }
}
