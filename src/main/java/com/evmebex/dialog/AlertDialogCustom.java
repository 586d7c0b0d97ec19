/*
 * Reads its intent extras once in onCreate to fill the layout. It hides the title, picture or
 * cancel view when their extra is empty, absent or false. onClick then sets the result and
 * finishes. The result reaches only a caller that started this activity for a result.
 */
package com.evmebex.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evmebex.oss.R;

import app.common.image.loader.ImageLoader2;

/**
 * A confirmation shown as a dialog screen: a title, optionally a picture (extra "imageUrl", animated
 * when "isGif"), confirm and (with extra "cancel") cancel. Confirm ends it with RESULT_OK and the
 * picture's address in the result ("imageUrl"); cancel or back end it with RESULT_CANCELED.
 */
public class AlertDialogCustom extends AppCompatActivity implements View.OnClickListener {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_IMAGE_URL = "imageUrl";
    public static final String EXTRA_IS_GIF = "isGif";
    public static final String EXTRA_CANCEL = "cancel";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_custom);
        // A touch outside the window does not finish the activity, so only the buttons or back end
        // it.
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        TextView title = findViewById(R.id.alert_title);
        String text = intent.getStringExtra(EXTRA_TITLE);
        title.setText(text == null ? "" : text);
        // A null or an empty title both hide the view, so no blank gap is left.
        title.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

        ImageView image = findViewById(R.id.alert_image);
        String url = intent.getStringExtra(EXTRA_IMAGE_URL);
        if (TextUtils.isEmpty(url)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            // isGif defaults to false, so the picture takes the plain load unless the extra is set
            // to true.
            if (intent.getBooleanExtra(EXTRA_IS_GIF, false)) {
                ImageLoader2.load(url).asGif().into(image);
            } else {
                ImageLoader2.load(url).into(image);
            }
        }

        View cancel = findViewById(R.id.alert_cancel);
        // The cancel view is hidden unless the extra is true, yet it still gets the click
        // listener.
        cancel.setVisibility(intent.getBooleanExtra(EXTRA_CANCEL, false) ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(this);
        findViewById(R.id.alert_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than confirm counts as cancel.
        if (v.getId() == R.id.alert_confirm) {
            Intent result = new Intent();
            // Echoes the address the activity was started with. With no imageUrl extra, the result
            // holds null under that key.
            result.putExtra(EXTRA_IMAGE_URL, getIntent().getStringExtra(EXTRA_IMAGE_URL));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
