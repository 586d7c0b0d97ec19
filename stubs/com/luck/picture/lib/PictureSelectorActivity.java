// Stand-in for PictureSelector 2.x's picker screen (com.luck.picture.lib, served only by JitPack):
// a plain list of the device's images or videos (MediaStore) to tick, with Cancel and Done; in
// camera mode it asks the system camera for a photo and returns that. The result goes back as
// the activity result (PictureSelector.obtainMultipleResult) or, for a run started with a
// listener, to that listener.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.LocalMediaLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {

    /** Receives the result of a run started with a listener instead of a request code. */
    public interface ResultReceiver {
        void onResult(List<LocalMedia> result);

        void onCancel();
    }

    private static final int REQUEST_CAMERA = 1;
    private static ResultReceiver sPendingReceiver;

    private PictureSelectionConfig config;
    private ResultReceiver receiver;
    private final List<LocalMedia> media = new ArrayList<>();
    private ListView listView;
    private Button done;
    private boolean delivered;

    /** Starts a run whose result goes to the receiver. */
    public static void start(Activity activity, PictureSelectionConfig config, ResultReceiver receiver) {
        sPendingReceiver = receiver;
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureConfig.EXTRA_CONFIG, config);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = getIntent().getParcelableExtra(PictureConfig.EXTRA_CONFIG);
        if (config == null) config = new PictureSelectionConfig();
        receiver = sPendingReceiver;
        sPendingReceiver = null;
        if (config.camera) {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (capture.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(capture, REQUEST_CAMERA);
            } else {
                cancel();
            }
            return;
        }
        // This stub shows a plain list built from the first, all-media folder only. isCamera is
        // never read, so there is no camera entry, and there is no way to switch folders. The
        // library's picker grid offers both.
        buildList();
        boolean video = config.mimeType == PictureMimeType.ofVideo();
        loadMedia(video);
    }

    private void loadMedia(boolean video) {
        new Thread(() -> {
            List<LocalMediaFolder> folders = LocalMediaLoader.query(getContentResolver(), video,
                    0, config.videoMaxSecond);
            runOnUiThread(() -> {
                media.clear();
                if (!folders.isEmpty()) {
                    for (LocalMedia m : folders.get(0).getImages()) {
                        if (!config.isGif && PictureMimeType.isGif(m.getPictureType())) continue;
                        if (config.maxFileSize > 0 && m.getSize() > config.maxFileSize) continue;
                        media.add(m);
                    }
                }
                List<String> names = new ArrayList<>();
                for (LocalMedia m : media) names.add(m.getPath() == null ? "" : new File(m.getPath()).getName());
                listView.setAdapter(new ArrayAdapter<>(this,
                        single() ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_multiple_choice, names));
                updateDone();
            });
        }, "PictureSelectorLoad").start();
    }

    private boolean single() {
        return config.selectionMode == PictureConfig.SINGLE;
    }

    private void buildList() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(config.mimeType == PictureMimeType.ofVideo() ? "Videos" : "Pictures");
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        listView = new ListView(this);
        listView.setChoiceMode(single() ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (single()) {
                List<LocalMedia> one = new ArrayList<>();
                one.add(media.get(position));
                deliver(one);
                return;
            }
            // Going past maxSelectNum just unticks the item again with no message, whereas the
            // library shows a warning.
            if (checkedCount() > config.maxSelectNum && config.maxSelectNum > 0) {
                listView.setItemChecked(position, false);
            }
            updateDone();
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> cancel());
        done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> deliver(checked()));
        bar.addView(cancel);
        bar.addView(done);
        done.setVisibility(single() ? View.GONE : View.VISIBLE);
        root.addView(bar);
        setContentView(root);
    }

    private int checkedCount() {
        return listView.getCheckedItemCount();
    }

    private List<LocalMedia> checked() {
        List<LocalMedia> out = new ArrayList<>();
        for (int i = 0; i < media.size(); i++) {
            if (listView.isItemChecked(i)) out.add(media.get(i));
        }
        return out;
    }

    private void updateDone() {
        if (done != null) done.setEnabled(checkedCount() >= Math.max(1, config.minSelectNum));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) return;
        // The capture intent carries no output file, so this stub keeps only the small thumbnail
        // bitmap from the data extra. The library has the camera write the full-size photo to a
        // file.
        Bitmap bitmap = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (bitmap == null) {
            cancel();
            return;
        }
        File out = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            cancel();
            return;
        }
        LocalMedia photo = new LocalMedia();
        photo.setPath(out.getAbsolutePath());
        photo.setPictureType("image/jpeg");
        photo.setWidth(bitmap.getWidth());
        photo.setHeight(bitmap.getHeight());
        photo.setSize(out.length());
        List<LocalMedia> one = new ArrayList<>();
        one.add(photo);
        deliver(one);
    }

    private void deliver(List<LocalMedia> result) {
        delivered = true;
        for (LocalMedia m : result) {
            PictureEditor.process(this, m, config);
        }
        if (receiver != null) {
            receiver.onResult(result);
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(result));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void cancel() {
        delivered = true;
        if (receiver != null) {
            receiver.onCancel();
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!delivered && receiver != null) receiver.onCancel();
    }
}
