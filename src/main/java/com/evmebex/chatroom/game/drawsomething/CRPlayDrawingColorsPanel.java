/*
 * Pops up a 6-column grid of twelve fixed drawing colours above an anchor view and reports the
 * tapped colour. The constructor stores the starting colour first, because initViews builds the
 * list through buildColorList, which marks the bean matching that colour as selected. A tap goes
 * through onItemClick, which notifies the ColorSelectListener, moves the selected flag to the
 * tapped bean, redraws the grid and dismisses. ColorsAdapter paints each cell from its bean and
 * shows a ring overlay only on the selected one. showPopup measures the content first so it can
 * compute the window's offsets.
 */
package com.evmebex.chatroom.game.drawsomething;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.utils.DrawableUtil;

import app.base.widget.GridSpacingItemDecoration;
import app.core.util.ListUtils2;

import java.util.ArrayList;
import java.util.List;

public class CRPlayDrawingColorsPanel extends PopupWindow {

    public RecyclerView recyclerView;
    public ColorsAdapter adapter;
    public String selectedColor;
    public ColorSelectListener listener;
    public List<ColorBean> colorBeans;

    @SuppressLint("WrongConstant")
    public CRPlayDrawingColorsPanel(Context context, String color) {
        this.selectedColor = color;
        final View rootView = LayoutInflater.from(context).inflate(R.layout.popup_cr_play_drawing_colors_panel, null);
        this.initViews(rootView, context);
        setContentView(rootView);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A transparent background together with focusable and outside-touchable lets a tap
        // outside the panel close it.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each setSoftInputMode call replaces the previous value, so ADJUST_RESIZE is the mode in
        // effect.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position outside the adapter's range is ignored: no callback, no selection change, no
        // dismiss.
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        ColorBean clickItem = (ColorBean) adapter.getItem(position);
        // The listener hears the colour before the flags change. The selectedColor field is not
        // updated here, and updateSelection reads that field, so callers must set it themselves.
        if (clickItem != null && this.listener != null) {
            listener.onColorSelected(clickItem.color);
        }
        // Clearing every flag before setting the tapped one leaves exactly one selected cell after
        // a valid tap.
        for (ColorBean colorBean : (List<ColorBean>) adapter.getData()) {
            colorBean.setSelected(false);
        }
        if (clickItem != null) {
            clickItem.setSelected(true);
        }
        adapter.notifyDataSetChanged();
        this.dismiss();
    }

    /**
     * 选中颜色回调
     */
    public interface ColorSelectListener {
        void onColorSelected(@NonNull String color);
    }

    public void setOnColorSelectListener(@NonNull ColorSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 颜色列表
     */
    public final List<ColorBean> buildColorList() {
        // Builds the twelve beans in a fixed order, which fills two rows of the 6-column grid. A
        // bean is selected when its hex string equals selectedColor exactly, case included, so
        // "#ffa200" selects nothing. The list is kept in colorBeans for updateSelection.
        String selectedColor = this.selectedColor;
        List<ColorBean> colorBeans = new ArrayList<>();
        colorBeans.add(new ColorBean("#000000", selectedColor));
        colorBeans.add(new ColorBean("#FFA200", selectedColor));
        colorBeans.add(new ColorBean("#FF203C", selectedColor));
        colorBeans.add(new ColorBean("#2293FF", selectedColor));
        colorBeans.add(new ColorBean("#71C408", selectedColor));
        colorBeans.add(new ColorBean("#D959F2", selectedColor));
        colorBeans.add(new ColorBean("#B3B4B5", selectedColor));
        colorBeans.add(new ColorBean("#FEDB2A", selectedColor));
        colorBeans.add(new ColorBean("#FFC5DA", selectedColor));
        colorBeans.add(new ColorBean("#75D0FF", selectedColor));
        colorBeans.add(new ColorBean("#3DDFD2", selectedColor));
        colorBeans.add(new ColorBean("#B077FE", selectedColor));
        this.colorBeans = colorBeans;
        return colorBeans;
    }

    public final void initViews(View rootView, Context ctx) {
        this.recyclerView = rootView.findViewById(R.id.recycler_colors);
        ColorsAdapter adapter = new ColorsAdapter(buildColorList());
        // The span count of 6 here matches the one given to GridSpacingItemDecoration, which
        // spaces the cells 20dp apart.
        recyclerView.setLayoutManager(new GridLayoutManager(ctx, 6));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(6, DensityUtil.dip2px(20), false));
        recyclerView.setAdapter(adapter);
        this.adapter = adapter;
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            CRPlayDrawingColorsPanel.this.onItemClick(baseQuickAdapter, view, i);
        });
    }

    /**
     * 将一个int值表示的尺寸转为MeasureSpec
     */
    public final int makeMeasureSpec(int measureSpec) {
        // WRAP_CONTENT becomes UNSPECIFIED, so the content measures to its natural size; any other
        // value is measured EXACTLY at its own size. The constructor sets both dimensions to
        // WRAP_CONTENT, so showPopup measures without limits.
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    public void updateSelection() {
        // Re-marks the beans from selectedColor, redraws and dismisses. selectedColor must be
        // non-null whenever the list is non-empty, because equals is called on it.
        List<ColorBean> colors = this.colorBeans;
        if (ListUtils2.isNotEmpty(colors)) {
            String color = this.selectedColor;
            for (ColorBean colorBean : colors) {
                if (color.equals(colorBean.color)) {
                    colorBean.setSelected(true);
                } else {
                    colorBean.setSelected(false);
                }
            }
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        this.dismiss();
    }

    public void showPopup(View anchor) {
        // An open panel is closed first so it reopens against the new anchor.
        if (this.isShowing()) {
            this.dismiss();
        }
        View contentView = this.getContentView();
        // The window is not laid out yet, so measuring here supplies the content sizes the offsets
        // need.
        contentView.measure(makeMeasureSpec(this.getWidth()), makeMeasureSpec(this.getHeight()));
        // If 1dp is 3px, with a 1080px-wide anchor and 600x300px content: x = 1080-600-42 = 438,
        // putting the panel's right edge 42px inside the anchor's right edge. y = -(300+150+12) =
        // -462, putting the panel's bottom 162px above the anchor's bottom.
        this.showAsDropDown(anchor,
                anchor.getMeasuredWidth() - contentView.getMeasuredWidth() - DensityUtil.dip2px(14f),
                -(contentView.getMeasuredHeight() + DensityUtil.dip2px(50) + DensityUtil.dip2px(4)),
                Gravity.START);
    }

    public static class ColorsAdapter extends BaseQuickAdapter<ColorBean, BaseViewHolder> {

        public ColorsAdapter(@Nullable List<ColorBean> data) {
            super(R.layout.item_cr_play_drawing_color_layout, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, ColorBean colorBean) {
            // Every cell gets a background built from its colour with a 10.5dp radius. The
            // selected cell also gets the bg_white_ring shape, filled with that colour, as its
            // image at full alpha. An unselected cell sets the image alpha to 0, which hides any
            // ring a recycled holder still carries.
            ImageView viewColor = baseViewHolder.getView(R.id.view_color);
            if (viewColor != null) {
                int colorInt = Color.parseColor(colorBean.getColor());
                viewColor.setBackground(DrawableUtil.createBorderedDrawable(colorInt, colorInt, DensityUtil.dip2px(10.5f)));
                if (colorBean.isSelected()) {
                    GradientDrawable shape = (GradientDrawable) ResUtil.getDrawable(R.drawable.bg_white_ring);
                    // The ring shape is recoloured with setColor before each use, so it always
                    // matches the cell it is drawn in.
                    if (shape != null) {
                        shape.setColor(colorInt);
                        viewColor.setImageDrawable(shape);
                        viewColor.setImageAlpha(0xFF);
                    }
                } else {
                    viewColor.setImageAlpha(0);
                }
            }
        }
    }

    public static class ColorBean implements Parcelable {
        /**
         * Only color is written to and read from a parcel. selected is not written, so a bean
         * recreated from a parcel starts unselected.
         */
        private String color;
        private boolean selected;

        public ColorBean() {
        }

        public ColorBean(Parcel in) {
            this.color = in.readString();
        }

        public static final Creator<ColorBean> CREATOR = new Creator<ColorBean>() {
            @Override
            public ColorBean createFromParcel(Parcel in) {
                return new ColorBean(in);
            }

            @Override
            public ColorBean[] newArray(int size) {
                return new ColorBean[size];
            }
        };

        public String getColor() {
            return color;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public ColorBean(String color, String selectedColor) {
            this.color = color;
            // TextUtils.equals accepts nulls, so a null selectedColor leaves every bean unselected
            // instead of throwing.
            this.selected = TextUtils.equals(color, selectedColor);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.color);
        }
    }
}
