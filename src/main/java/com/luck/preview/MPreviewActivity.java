/*
 * Shows images full screen in a swipeable pager whose behaviour is picked by the integer mode from
 * the launching intent. Mode 0 lets the user delete pages and returns the remaining paths. Mode 1
 * saves the current image on long press when isSwitch is set. Mode 3 works as a picker, with a
 * checkbox capped at maxImgNum and a send button. readIntentExtras fills the shared fields
 * (imagePaths, imageItems, checkedMap, mode, placeholderRes) before PreviewAdapter is built, and
 * the page listener, click handlers and back handler all read and change those same fields. Saving
 * checks permissions, downloads through ImageManager, writes to the gallery, and posts the result
 * back to the main-thread handler, which shows a toast.
 */
package com.luck.preview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.dialog.CustomDialog;
import com.evmebex.android.lib.utils.DateUtils;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.luck.picture.lib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.util.storage.StorageUtils;
import app.core.media.MediaScanner;
import app.common.image.ImageManager;
import app.core.image.config.AppDirs;
import lib.core.image.save.ImageSaveCallback;
import app.core.image.loader.GlideManager;
import app.common.image.util.ImageFileUtils;
import lib.core.image.scan.MediaScanUtils;
import app.support.permission.PermissionChecker2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;

/**
 * immersive() and isOpenImmersive() override hooks of the base activity; implementing
 * OnClickListener lets the right-hand text and the checkbox share one onClick.
 */
public class MPreviewActivity extends MPreviewBaseActivity implements View.OnClickListener {

    public PhotoViewPager viewPager;
    /**
     * One entry per page, indexed by pager position; in mode 3 index i also matches imageItems
     * index i. After readIntentExtras it is never empty, because a lone "1" entry is put in its
     * place.
     */
    public ArrayList<String> imagePaths;
    /**
     * Optional per-page MIME strings; when non-empty they are read by page position in
     * instantiateItem, so the list must be at least as long as imagePaths.
     */
    public ArrayList<String> mimeTypes;
    /**
     * Current page index, seeded from the intent and updated by onPageSelected and by deletion.
     */
    public int position;
    public TextView numText;
    public TextView sendText;
    /**
     * Defaults to true; only together with mode 1 does it enable the long-press save dialog.
     */
    public boolean isSwitch;
    public PreviewAdapter adapter;
    /**
     * 0 deletes, 1 saves by long press, 3 selects; any other value leaves the right-hand text as
     * the layout defines it.
     */
    public int mode = 0;
    public String userId;
    public CustomDialog deleteDialog;
    public ImageView selectCheckbox;
    /**
     * Upper bound on checkedMap size in mode 3; defaults to 1 when the extra is absent.
     */
    public int maxImgNum;
    public int placeholderRes = 0;
    /**
     * Selected items keyed by image id; a LinkedHashMap when it is restored from JSON, so
     * iteration follows the stored order.
     */
    public HashMap<String, PhotoImageItem> checkedMap;
    public ArrayList<PhotoImageItem> imageItems;
    /**
     * Set once the JSON form of the selection has been parsed; onBackPressed then returns the map
     * as JSON instead of as a Serializable.
     */
    public boolean hasOrderedCache = false;

    /**
     * The views must be looked up before readIntentExtras, because that method writes the counter
     * and button text; the adapter needs imagePaths, which that method fills.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        viewPager = findViewById(R.id.viewPager);
        numText = findViewById(R.id.tv_preview_num);
        sendText = findViewById(R.id.tv_preview_right);
        selectCheckbox = findViewById(R.id.select_checkbox);
        sendText.setOnClickListener(this);
        selectCheckbox.setOnClickListener(this);

        readIntentExtras();

        adapter = new PreviewAdapter(imagePaths);
        viewPager.setAdapter(adapter);
        // Opens at the page index from the intent; the pager clamps an index past the end to the
        // last page.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: selecting index 2 of 5 pages formats the values 3 and 5.
                numText.setText(getString(R.string.app_preview_image_num, position + 1, imagePaths.size()));
                viewPager.setCurrentItem(position);
                MPreviewActivity.this.position = position;
                if (mode == 3) {
                    updateCheckbox(MPreviewActivity.this.position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page listener is added after setCurrentItem, so it never fires for the starting
        // page; the checkbox state for that page is set here instead.
        if (mode == 3) {
            updateCheckbox(position);
        }
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(MPreviewActivity.this,
                ContextCompat.getColor(this, R.color.transparent), Color.BLACK, false);
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    /**
     * Drops the cached page views and any save messages still queued, so the handler does not run
     * toasts or MediaStore work after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clear();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reads every launch extra into fields and configures the header for the chosen mode. The
     * "position", "mode", "isSwitch" and "maxImgNum" extras fall back to 0, 0, true and 1.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        isSwitch = intent.getBooleanExtra("isSwitch", true);
        mode = intent.getIntExtra("mode", 0);
        userId = intent.getStringExtra("userId");
        position = intent.getIntExtra("position", 0);
        intent.getIntExtra("type", 0);
        maxImgNum = intent.getIntExtra("maxImgNum", 1);

        // In mode 3 the "imagePaths" extra carries Parcelable PhotoImageItem objects rather than
        // plain strings.
        if (mode == 3) {
            imageItems = intent.getParcelableArrayListExtra("imagePaths");
            if (intent.getStringExtra("orderedCheckedMap") != null) {
                String orderedCheckedMapJson = intent.getStringExtra("orderedCheckedMap");
                // The JSON string is parsed inside an RxUtils.io task, and both checkedMap and
                // hasOrderedCache are assigned from that task. The LinkedHashMap type token keeps
                // the stored entry order.
                RxUtils.io(null, new RxUtils.RxSimpleTask() {
                    @NonNull
                    @Override
                    public Object doSth(Object... objects) {
                        checkedMap = new Gson().fromJson(orderedCheckedMapJson, new TypeToken<LinkedHashMap<String, PhotoImageItem>>() {
                        }.getType());
                        hasOrderedCache = true;
                        return super.doSth(objects);
                    }
                });
            } else {
                // Without the JSON extra, the selection arrives as a Serializable map.
                checkedMap = (HashMap<String, PhotoImageItem>) intent.getSerializableExtra("checkedMap");
            }

            // Guarantees a non-null map, so the checkbox and send code can call containsKey and
            // size without null checks.
            if (checkedMap == null) {
                checkedMap = new HashMap<>();
            }

            // Builds the path list from the items in the same order, which keeps page index,
            // imagePaths index and imageItems index aligned.
            if (imageItems != null) {
                imagePaths = new ArrayList<>();
                for (int i = 0; i < imageItems.size(); i++) {
                    PhotoImageItem imageItem = imageItems.get(i);
                    imagePaths.add(imageItem.getPath());
                }
            }
        } else {
            imagePaths = intent.getStringArrayListExtra("imagePaths");
        }

        mimeTypes = intent.getStringArrayListExtra("mimeType");

        // A missing or empty list becomes the single entry "1" so the pager still has one page.
        // saveCurrentPicture treats that entry as a case for saving the placeholder.
        if (imagePaths == null || imagePaths.size() == 0) {
            imagePaths = new ArrayList<>();
            imagePaths.add("1");
        }
        numText.setText(getString(R.string.app_preview_image_num, position + 1, imagePaths.size()));
        // The checkbox starts hidden and is shown only in the mode 3 branch.
        selectCheckbox.setVisibility(View.GONE);
        switch (mode) {
            case 0:
                sendText.setText(getString(R.string.app_preview_delete));
                sendText.setVisibility(View.VISIBLE);
                break;
            case 1:
                sendText.setText(getString(R.string.app_preview_save));
                // INVISIBLE keeps the label's layout space while hiding it; in this mode saving is
                // reached through long press.
                sendText.setVisibility(View.INVISIBLE);
                break;
            case 3:
                sendText.setText(getString(R.string.app_preview_send));
                sendText.setVisibility(View.VISIBLE);
                selectCheckbox.setVisibility(View.VISIBLE);
                // Replaces the plain send label with the count label when items are already
                // selected.
                updateSendText();
                break;
            default:
                break;
        }
        // The placeholder comes from ImageManager per user, with a default drawable otherwise. It
        // is used as the Glide placeholder and error image, and it is the bitmap that
        // saveImageLocally writes.
        if (!TextUtils.isEmpty(userId)) {
            placeholderRes = ImageManager.getInstance().getPlaceholderRes(userId);
        } else {
            placeholderRes = R.drawable.img_ketai_default;
        }
    }

    /**
     * With two entries in checkedMap in mode 3, this formats the count string with 2; with none,
     * or outside mode 3, it shows the plain send text.
     */
    public final void updateSendText() {
        if (mode == 3 && checkedMap != null && checkedMap.size() > 0) {
            sendText.setText(ResUtil.getString(R.string.app_preview_num_send, checkedMap.size()));
        } else {
            sendText.setText(getResources().getString(R.string.app_preview_send));
        }
    }

    /**
     * Inflates each page lazily, chooses a loader by path type, and keeps inflated views in
     * viewCache by position, so a revisited page reuses a view that already holds its image.
     */
    public class PreviewAdapter extends PagerAdapter {

        public ArrayList<String> paths;

        /**
         * Cached page views keyed by pager position; positions shift when a page is deleted, so
         * onDeleteConfirmed clears this before refreshing.
         */
        public SparseArray<View> viewCache;

        public PreviewAdapter(ArrayList<String> paths) {
            this.paths = paths;
            viewCache = new SparseArray<>();
        }

        /**
         * Nulls the cache after clearing it; it is called only from onDestroy, after which no page
         * may be instantiated.
         */
        public void clear() {
            if (viewCache != null) {
                viewCache.clear();
                viewCache = null;
            }
        }

        @Override
        public int getCount() {
            return paths != null ? paths.size() : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Returning POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages,
         * which is what lets a deletion show the shifted list.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * A page leaves the cache only while more than 10 views are cached. For example, with 8
         * cached views a destroyed page stays cached and is re-added as-is when it comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (viewCache.size() > 10) {
                viewCache.remove(position);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A cached view skips inflation and loading and goes straight to addView below.
            View view = viewCache.get(position);
            if (view == null) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_photo_layout, container, false);

                PhotoView photoView = view.findViewById(R.id.photoView);
                SubsamplingScaleImageView imageView = view.findViewById(R.id.iv_long_image);
                ProgressBar loadingBar = view.findViewById(R.id.loading);

                String path = paths.get(position);
                String mimeType = "";
                if (mimeTypes != null && mimeTypes.size() > 0) {
                    // The MIME list is read by page position only when it is non-empty.
                    mimeType = mimeTypes.get(position);
                }
                // A page counts as GIF either by its path or by a ".gif" MIME entry.
                boolean isGif = ImageFileUtils.isGif(path) || ".gif".equals(mimeType);

                if (isGif) {
                    // GIFs load straight into PhotoView. The listener only hides the spinner, and
                    // returning false lets Glide set the result on the target.
                    GlideManager.with(container.getContext()).load(path)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    loadingBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    loadingBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(photoView);
                } else if (!StringUtils.isEmptyOrNullStr(path) && path.startsWith(StorageUtils.getStoragePath(MPreviewActivity.this))) {
                    loadingBar.setVisibility(View.VISIBLE);
                    BaseRequestOptions<RequestOptions> options = new RequestOptions();
                    options.placeholder(placeholderRes);
                    options.error(placeholderRes);
                    GlideManager.with(container.getContext()).load(path)
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    loadingBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Sets the drawable directly as well as returning false, which
                                    // still lets Glide deliver it to photoView.
                                    photoView.setImageDrawable(resource);
                                    loadingBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(photoView);
                } else {
                    // Other paths, typically remote ones, get no placeholder. They are checked
                    // after loading for a tall aspect ratio.
                    GlideManager.with(container.getContext()).load(path)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                    loadingBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                    loadingBar.setVisibility(View.GONE);
                                    // A page counts as long when its minimum height exceeds three
                                    // times its minimum width. For example, 300x1000 is long
                                    // because 1000 > 900, while 300x900 is not.
                                    boolean isLongImage = resource.getMinimumHeight() > resource.getMinimumWidth() * 3;
                                    photoView.setVisibility(isLongImage ? View.GONE : View.VISIBLE);
                                    imageView.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
                                    // A long image is handed to SubsamplingScaleImageView as a
                                    // bitmap, which lets a very tall image be zoomed in tiles
                                    // while PhotoView is hidden.
                                    if (isLongImage) {
                                        if (resource instanceof BitmapDrawable) {
                                            BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                                            if (bitmapDrawable != null) {
                                                Bitmap bitmap = bitmapDrawable.getBitmap();
                                                if (bitmap != null) {
                                                    imageView.setImage(ImageSource.bitmap(bitmap));
                                                }
                                            }
                                        }
                                    } else {
                                        photoView.setImageDrawable(resource);
                                    }
                                    return false;
                                }
                            })
                            .into(photoView);
                }

                // A single tap on either view closes the preview through onBackPressed, so tapping
                // returns the same result as the back key.
                photoView.setOnPhotoTapListener((view1, v, v1) -> onPhotoTap(view1, v, v1));
                imageView.setOnClickListener(view1 -> onImageClick(view1));

                // Long-press saving is wired only in mode 1 and only when isSwitch is true.
                if (mode == 1 && isSwitch) {
                    photoView.setOnLongClickListener(view1 -> onPhotoLongClick(view1));
                    imageView.setOnLongClickListener(view1 -> onLongImageLongClick(view1));
                }
                // Only newly inflated views are stored here; reused ones are already in the cache.
                viewCache.put(position, view);
            }
            container.addView(view, 0);
            return view;
        }

        /**
         * Ignores the tap coordinates and always leaves the preview.
         */
        private void onPhotoTap(ImageView view, float v, float v1) {
            onBackPressed();
        }

        /**
         * Closes the preview and then reports the click to the analytics auto-track helper.
         */
        @SensorsDataInstrumented
        private void onImageClick(View view) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /** 长按保存图片 */
        private boolean onPhotoLongClick(View v) {
            // Returning true consumes the long press, so no click follows it. The dialog is shown
            // only while the fragment manager is not destroyed.
            SaveImageBottomDialog bottomDialog = SaveImageBottomDialog.newInstance();
            bottomDialog.setOnSaveListener(() -> savePhotoAfterPermission());
            FragmentManager fragmentManager = MPreviewActivity.this.getSupportFragmentManager();
            if (fragmentManager != null && !fragmentManager.isDestroyed()) {
                bottomDialog.show(fragmentManager, "SaveImageBottomDialog");
            }
            return true;
        }

        /**
         * Same dialog flow as onPhotoLongClick, but bound to the long-image view.
         */
        private boolean onLongImageLongClick(View v) {
            SaveImageBottomDialog bottomDialog = SaveImageBottomDialog.newInstance();
            bottomDialog.setOnSaveListener(() -> saveLongImageAfterPermission());
            FragmentManager fragmentManager = MPreviewActivity.this.getSupportFragmentManager();
            if (fragmentManager != null && !fragmentManager.isDestroyed()) {
                bottomDialog.show(fragmentManager, "SaveImageBottomDialog");
            }
            return true;
        }

        /**
         * Saves right away only when both the read and write storage permissions are held.
         * Otherwise it requests both and saves only if the callback reports them granted; a denial
         * does nothing.
         */
        private void savePhotoAfterPermission() {
            if (PermissionChecker2.hasPermission(
                    MPreviewActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionChecker2.hasPermission(
                    MPreviewActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveCurrentPicture();
            } else {
                PermissionHelper.requestPermissions(new PermissionCallback() {
                    @Override
                    public void onPermissionGranted(boolean granted) {
                        if (granted) {
                            saveCurrentPicture();
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        /**
         * Reached from the long-image view, with the same permission flow as
         * savePhotoAfterPermission; it also saves the current page through saveCurrentPicture.
         */
        private void saveLongImageAfterPermission() {
            if (PermissionChecker2.hasPermission(
                    MPreviewActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionChecker2.hasPermission(
                    MPreviewActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveCurrentPicture();
            } else {
                PermissionHelper.requestPermissions(new PermissionCallback() {
                    @Override
                    public void onPermissionGranted(boolean granted) {
                        if (granted) {
                            saveCurrentPicture();
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Mode 0 returns the remaining paths, after any deletions, under "multi_images" with
     * RESULT_OK. Mode 3 returns the selection under "select_album_cache_key" with result code 101,
     * as JSON when it came in as JSON and as a Serializable map otherwise. Mode 1 sets no result.
     * The exit uses a custom animation and no enter animation.
     */
    @Override
    public void onBackPressed() {
        if (mode == 0) {
            Intent intent = new Intent();
            intent.putExtra("multi_images", imagePaths);
            setResult(RESULT_OK, intent);
        } else if (mode == 3) {
            if (checkedMap == null) {
                checkedMap = new HashMap<>();
            }
            Intent resultIntent = new Intent();
            if (hasOrderedCache) {
                resultIntent.putExtra("select_album_cache_key", new Gson().toJson(checkedMap));
            } else {
                resultIntent.putExtra("select_album_cache_key", checkedMap);
            }
            setResult(101, resultIntent);
        }
        finish();
        overridePendingTransition(0, R.anim.aa_out);
    }

    /**
     * One handler for both header controls; the analytics click report at the end runs for every
     * click, whichever branch was taken.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_preview_right) {
            if (mode == 0) {
                // Dismisses a dialog still showing before a new one replaces the reference, so the
                // old one is not left on screen.
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
                // The dialog is three quarters of the screen width, for example 810 px on a 1080
                // px screen; -2 matches the platform's WRAP_CONTENT value for the height.
                deleteDialog = new CustomDialog(this, DeviceUtils.getScreenWidth(AppMaster.getInstance().getAppContext()) * 3 / 4, -2,
                        R.layout.dialog_layout_confim, R.style.Theme_dialog);
                TextView content = deleteDialog.findViewById(R.id.dialog_content_message);
                content.setText(getString(R.string.app_mp_del_photo_msg));
                deleteDialog.findViewById(R.id.dialog_left_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (deleteDialog != null) {
                            deleteDialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                deleteDialog.findViewById(R.id.dialog_right_button).setOnClickListener(v1 -> {
                    onDeleteConfirmed(v1);
                });
                deleteDialog.show();
            }

            else if (mode == 3) {
                // Send returns the image paths of the checked items, in map iteration order, with
                // RESULT_OK. That distinguishes it from the back result, which uses code 101 under
                // the same key.
                if (checkedMap != null && checkedMap.size() > 0) {
                    ArrayList<String> paths = new ArrayList<>();
                    for (PhotoImageItem item : checkedMap.values()) {
                        paths.add(item.getImagePath());
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("select_album_cache_key", paths);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.s(ResUtil.getString(R.string.app_mp_photo_error));
                }
            }
        } else if (i == R.id.select_checkbox) {
            int position = viewPager.getCurrentItem();
            if (position >= 0 && position < adapter.getCount()) {
                if (imageItems != null && imageItems.size() == adapter.getCount()) {
                    PhotoImageItem imageItem = imageItems.get(position);
                    // A selected item is removed. An unselected one is added unless the map is
                    // already at maxImgNum. For example, with maxImgNum 1 and one item already
                    // checked, tapping another shows the limit toast and leaves the icon
                    // unselected.
                    if (checkedMap.containsKey(imageItem.getImageId())) {
                        selectCheckbox.setImageResource(R.drawable.icon_mp_no_selected);
                        checkedMap.remove(imageItem.getImageId());
                    } else {
                        if (checkedMap.size() >= maxImgNum) {
                            selectCheckbox.setImageResource(R.drawable.icon_mp_no_selected);
                            ToastUtil.s(String.format(ResUtil.getString(R.string.app_mp_photo_max_num), maxImgNum + ""));
                        } else {
                            selectCheckbox.setImageResource(R.drawable.icon_mp_selected);
                            checkedMap.put(imageItem.getImageId(), imageItem);
                        }
                    }
                }
            }
            // The send label is refreshed after every checkbox tap, whether or not the selection
            // changed.
            updateSendText();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Removes the current page from imagePaths, which is the list returned in mode 0. Removing the
     * last remaining page leaves the preview with an empty list as its result.
     */
    @SensorsDataInstrumented
    private void onDeleteConfirmed(View v) {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        if (imagePaths != null && imagePaths.size() > 0) {
            int position = viewPager.getCurrentItem();
            imagePaths.remove(position);
            // Cached views are keyed by the old positions, so they would show the wrong images
            // after the shift; clearing forces every page to be rebuilt.
            adapter.viewCache.clear();
            if (imagePaths.size() == 0) {
                adapter.notifyDataSetChanged();
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The counter keeps the same index against the shorter list: deleting index 2 of 5
            // shows 3 of 4, and that page now holds the image that followed.
            numText.setText(getString(R.string.app_preview_image_num, position + 1, imagePaths.size()));
            this.position = position;
            adapter.notifyDataSetChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Message codes for the save handler: a success message carries the saved file path in obj,
     * and an error message carries nothing.
     */
    public static final int SAVE_IMAGE_SUCCESS = 0;
    public static final int SAVE_IMAGE_ERROR = -1;

    /**
     * The handler is built as a field during activity construction on the main thread, so
     * background save code uses it to get back to the UI thread for toasts and gallery updates.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SAVE_IMAGE_SUCCESS:
                    String path = (String) msg.obj;
                    if (!TextUtils.isEmpty(path)) {
                        // Below API 29 the file is added with insertImage. Then the newest
                        // Pictures row added within the last 10 seconds, if any, is deleted, and
                        // the original file is scanned. On API 29 and above the row was already
                        // written through MediaStore, so only the toast remains. An empty path
                        // shows no toast.
                        if (Build.VERSION.SDK_INT < 29) {
                            File file = new File(path);
                            try {
                                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                                int id = queryLastPictureId();
                                if (id != -1) {
                                    deleteMediaById(id);
                                }
                                new MediaScanner(MPreviewActivity.this, file.getAbsolutePath());
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        ToastUtil.s(ResUtil.getString(R.string.app_save_image_success));
                    }
                    break;
                case SAVE_IMAGE_ERROR:
                    ToastUtil.s(ResUtil.getString(R.string.app_save_image_error));
                    break;
            }
        }
    };

    /**
     * Returns the _ID of the newest image whose DATA contains the public Pictures directory path,
     * but only if DateUtils.dateDiffer on its DATE_ADDED gives at most 10. It returns -1 when
     * there are no rows, the row is older, or the query throws.
     */
    public int queryLastPictureId() {
        int result = -1;
        Cursor cursor = null;
        //最近10s内，拍摄的照片
        try {
            // The pattern becomes "%<Pictures path>%" with LIKE, so it matches that folder and
            // everything beneath it; sorting by _ID DESC puts the newest row first.
            String picturesDirPattern = "%" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String selection = MediaStore.Images.Media.DATA + " like ?";
            String[] selectionArgs = {picturesDirPattern + "%"};
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, MediaStore.Images.Media._ID + " DESC");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int lastId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                long imageDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                int second = DateUtils.dateDiffer(imageDate);
                cursor.close();
                if (second <= 10) {
                    result = lastId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes one MediaStore image row by id; any failure is printed and swallowed.
     */
    public void deleteMediaById(int id) {
        try {
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{Long.toString(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 通过 MediaStore 将图片保存到相册 */
    public final void savePictureAlbumAndroidQ(Uri inputUri) {
        // The MediaStore row is inserted on the calling thread with a generated IMG_ name, the
        // current time in milliseconds as DATE_TAKEN, and a JPEG MIME type. A null insert result
        // posts the error message and stops.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, DateUtils.getCreateFileName("IMG_"));
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, ValueOf.toString(System.currentTimeMillis()));
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (uri == null) {
            handler.sendEmptyMessage(SAVE_IMAGE_ERROR);
            return;
        }
        // The byte copy runs on AsyncTask.SERIAL_EXECUTOR, so saves happen off the main thread and
        // one at a time.
        Executor executor = AsyncTask.SERIAL_EXECUTOR;
        executor.execute(() -> {
            saveBitmapToUri(uri, inputUri);
        });
    }


    /**
     * Decodes the source through a read-only file descriptor and writes it into the new row as
     * JPEG at quality 100. The success message carries the path that FileUtils resolves for the
     * row.
     */
    private void saveBitmapToUri(Uri uri, Uri inputUri) {
        OutputStream outputStream = null;
        ParcelFileDescriptor inputDescriptor = null;
        try {
            outputStream = getContentResolver().openOutputStream(uri);
            inputDescriptor = getContentResolver().openFileDescriptor(inputUri, "r");
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(inputDescriptor.getFileDescriptor());
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();

                String path = FileUtils.getPath(MPreviewActivity.this, uri);
                Message message = handler.obtainMessage();
                message.what = SAVE_IMAGE_SUCCESS;
                message.obj = path;
                handler.sendMessage(message);
            } else {
                // An undecodable source, or any exception, deletes the row inserted earlier so no
                // empty gallery entry remains, then posts the error message.
                deleteInsertedRow(uri);
                handler.sendEmptyMessage(SAVE_IMAGE_ERROR);
            }
        } catch (Exception e) {
            deleteInsertedRow(uri);
            handler.sendEmptyMessage(SAVE_IMAGE_ERROR);
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputDescriptor != null) {
                try {
                    inputDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the given MediaStore row; failures are printed and not rethrown.
     */
    private void deleteInsertedRow(Uri uri) {
        try {
            getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 下载当前图片并保存到相册 */
    public final void saveCurrentPicture() {
        // Uses the page the pager currently shows, not the position field, and resolves it through
        // ImageManager before downloading.
        String imgpath = imagePaths.get(viewPager.getCurrentItem());
        String path = ImageManager.resolveUrl(imgpath);
        ImageManager.getInstance().downloadImage(this, path, new ImageSaveCallback.OnSaveListener() {
            @Override
            public void onFailure() {
                // When the download fails on a single-page preview that is the dummy "1" entry or
                // a local storage file, the placeholder drawable is saved instead. Otherwise, only
                // an error toast is shown.
                if ((imagePaths != null) && (imagePaths.size() == 1)) {
                    try {
                        String pic = imagePaths.get(0);
                        if (!StringUtils.isEmptyOrNullStr(pic) &&
                                (pic.equals("1") ||
                                        pic.startsWith(StorageUtils.getStoragePath(MPreviewActivity.this)))
                        ) {
                            saveImageLocally();
                        } else {
                            ToastUtil.s(getResources().getString(R.string.a_0045));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.s(getResources().getString(R.string.a_0045));
                }
            }

            @Override
            public void onSuccess(File file) {
                // A missing or absent file shows a toast. API 29 and above writes through
                // MediaStore; older versions copy the file into the camera folder.
                if (file != null && file.exists()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        savePictureAlbumAndroidQ(Uri.fromFile(file));
                    } else {
                        copyFileToAlbum(file);
                    }
                } else {
                    ToastUtil.s(getResources().getString(R.string.a_0954));
                }
            }
        });
    }

    public final void saveImageLocally() {
        // The file name takes its uniqueness from the current millisecond. The placeholder bitmap
        // is written at quality 100 and then handed to the media scanner.
        String filepath = AppDirs.IMAGE_DIR + "acme_" + System.currentTimeMillis() + ".jpg";
        Bitmap bitmap = decodeResourceBitmap(placeholderRes);
        ImageFileUtils.saveBitmap(bitmap, filepath, 100);
        MediaScanUtils.scanFile(filepath, MPreviewActivity.this);
        ToastUtil.s(getResources().getString(R.string.app_preview_save_success));
    }

    /**
     * Decodes a drawable resource, such as placeholderRes, into a bitmap.
     */
    public Bitmap decodeResourceBitmap(int placeholderRes) {
        return BitmapFactory.decodeResource(getResources(), placeholderRes);
    }

    /** Android 设备将下载好的单张图片复制到系统文件夹 */
    public final void copyFileToAlbum(File file) {
        // With external storage mounted, the target is DCIM/Camera; otherwise it is the
        // app-specific Pictures directory itself, with no Camera subfolder.
        String state = Environment.getExternalStorageState();
        File rootDir;
        File cameraDir;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            rootDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }

        // Both levels are created when missing, before the file name is built.
        if (rootDir != null && !rootDir.exists()) {
            rootDir.mkdirs();
        }
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            cameraDir = new File(rootDir.getAbsolutePath());
        } else {
            cameraDir = new File(rootDir.getAbsolutePath() + File.separator + "Camera" + File.separator);
        }
        if (!cameraDir.exists()) cameraDir.mkdirs();

        // The name is generated by DateUtils with the IMG_ prefix and a .jpeg extension.
        String fileName = DateUtils.getCreateFileName("IMG_") + ".jpeg";
        File newFile = new File(cameraDir, fileName);

        /** 拷贝文件到相册 */
        FileUtils.copyfile(file, newFile, true);

        /** 通知系统扫描新添加的图片 */
        Message message = handler.obtainMessage();
        // The copied path goes to the handler, which on these pre-API 29 devices adds it to
        // MediaStore and shows the success toast.
        message.what = SAVE_IMAGE_SUCCESS;
        message.obj = newFile.getAbsolutePath();
        handler.sendMessage(message);
    }

    /**
     * Handles only request code 1 and looks only at the first grant result. A grant saves the
     * current page; anything else shows the settings message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveCurrentPicture();
            } else {
                ToastUtil.s(ResUtil.getString(R.string.app_setting_msg));
            }
        }
    }

    /**
     * Shows the checkbox as selected when the page's item id is in checkedMap. It returns without
     * changing the icon for an out-of-range page, missing items, or an item with an empty id or
     * path.
     */
    public final void updateCheckbox(int position) {
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        if (imageItems == null) return;
        PhotoImageItem item = imageItems.get(position);
        if (item == null || StringUtils.isEmpty(item.getImageId()) || StringUtils.isEmpty(item.getImagePath())) {
            return;
        }
        if (checkedMap.containsKey(item.getImageId())) {
            selectCheckbox.setImageResource(R.drawable.icon_mp_selected);
        } else {
            selectCheckbox.setImageResource(R.drawable.icon_mp_no_selected);
        }
    }
}
