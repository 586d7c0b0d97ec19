/*
 * Shows a dialog whose layout holds a paging banner of four fixed guide images and a close
 * control. onCreate inflates the layout, builds the list of drawable ids and hands it to the
 * banner. With it goes a creator that makes one BannerImageHolder per page, and each holder turns
 * an id into a center-cropped ImageView. The close control dismisses the dialog and then reports
 * the click to analytics.
 */
package com.evmebex.android.replay.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.evmebex.play.R;
import com.evmebex.widgets.banner.ConvenientBanner;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.ui.banner.BannerHolder;
import app.core.ui.banner.BannerHolderCreator;

import java.util.ArrayList;
import java.util.List;

public class PlayGuideDialog extends AlertDialog {
    public PlayGuideDialog(@NonNull Context context) {
        super(context);
    }

    public PlayGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_play_guide);

        ConvenientBanner banner = findViewById(R.id.banner);
        // Pages follow insertion order, so guide1 comes first; adding or removing an id here
        // changes the number of pages the banner gets.
        List<Integer> ids = new ArrayList<>();
        ids.add(R.drawable.icon_play_guide1);
        ids.add(R.drawable.icon_play_guide2);
        ids.add(R.drawable.icon_play_guide3);
        ids.add(R.drawable.icon_play_guide4);

        // The two drawables for the page dots are passed as unselected then selected, and the dots
        // are centered horizontally.
        banner.
            setPages(new BannerHolderCreator<BannerImageHolder>() {
                @Override
                public BannerImageHolder createHolder() {
                    return new BannerImageHolder();
                }
            }, ids)
            .setPageIndicator(new int[]{R.drawable.unselected_radius, R.drawable.selected_radius})
            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        findViewById(R.id.view_play_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Each holder keeps the ImageView it built in createView, so createView has to run before
     * updateView or imageView is still null when the resource is set.
     */
    public class BannerImageHolder implements BannerHolder<Integer> {
        public ImageView imageView;

        @Override
        public void updateView(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }

        @Override
        public View createView(Context context, Integer data) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }
    }
}
