/*
 * Shows a full-width list dialog anchored to the bottom of the screen, with menu rows and a cancel
 * entry. Rows and context live in static fields: Builder's constructor stores the context and a
 * fresh list, addItem appends to it, and Builder.show creates and shows the dialog, whose onCreate
 * reads the static list and adds one row per non-null item. Each row is either the item's own view
 * or an inflated default row filled from the item's title, subtitle, colours and sizes. dismiss
 * clears both static fields, as does Builder.show when it cannot show, so only one list can be
 * prepared at a time.
 */
package com.evmebex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.common.R;

import java.util.ArrayList;
import java.util.List;

public class CommonDarkListDialog extends Dialog {

    public TextView cancelView;
    public LinearLayout contentLayout;
    /**
     * Shared by every instance and Builder; creating a second Builder before show replaces the
     * list the first one filled.
     */
    public static List<MenuItem> items;
    /**
     * Used both to create the dialog and to inflate default rows; cleared on dismiss.
     */
    public static Context appContext;
    public DismissListener dismissListener;

    /**
     * Only read in onCreate, so changing it after the dialog has been created does not restyle the
     * cancel entry.
     */
    public boolean boldCancel = false;

    public CommonDarkListDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    public void dismiss() {
        // Clearing the statics lets the next Builder start from an empty list and stops the dialog
        // keeping the context after it closes; rows already added in onCreate stay on screen until
        // then.
        items = null;
        appContext = null;
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Zero decor padding plus MATCH_PARENT width lets the rows span the whole screen width,
        // and BOTTOM gravity anchors the sheet to the screen's lower edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0f;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.listDialogWindowAnim);

        setContentView(R.layout.common_list_dark_dialog);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // A tap on the base content area dismisses without calling the DismissListener; only the
        // cancel entry below calls it.
        findViewById(R.id.menu_base_content).setOnClickListener( v -> {
            CommonDarkListDialog.this.dismiss();
        });
        cancelView = findViewById(R.id.menu_cancel);
        if(boldCancel){
            cancelView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // The listener runs before dismiss, while the static items and context are still set.
        cancelView.setOnClickListener( v -> {
            if(getDismissListener() != null){
                getDismissListener().onDismiss();
            }
            CommonDarkListDialog.this.dismiss();
        });
        contentLayout = findViewById(R.id.menu_content);
        // An empty or null list leaves only the cancel entry.
        if(items != null && items.size() > 0){
            for(int i = 0; i < items.size(); i++){
                MenuItem item = items.get(i);
                if(item == null)
                    continue;
                // An item with its own view is added as is; otherwise a default row is inflated
                // from appContext with its subtitle hidden until needed.
                View customView = item.getCustomView();
                if(customView == null){
                    customView = View.inflate(appContext, R.layout.common_list_dark_dialog_item, null);
                    TextView text2 = customView.findViewById(R.id.menu_button1);
                    text2.setVisibility(View.GONE);
                    TextView menuBtn =  customView.findViewById(R.id.menu_button);
                    menuBtn.setText(item.getTitle());
                    menuBtn.setTextColor(item.getTextColor());
                    // Padding is in pixels, 35 on each side; rows keep the layout's typeface
                    // unless the item is not bold.
                    menuBtn.setPadding(35, 0, 35,0);
                    menuBtn.setGravity(Gravity.CENTER);
                    if(!item.isBold()){
                        menuBtn.setPadding(35, 0, 35,0);
                        menuBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    // A size of 0 keeps the layout's size; any other value is taken in sp, so
                    // textSize 16 gives 16sp.
                    if(item.getTextSize() != 0)
                        menuBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
                    // The subtitle line appears only when the item has a non-empty subtitle, with
                    // its own colour and optional sp size.
                    if(!TextUtils.isEmpty(item.getSubTitle())){
                        text2.setVisibility(View.VISIBLE);
                        text2.setText(item.getSubTitle());
                        text2.setTextColor(item.getSubTextColor());
                        text2.setPadding(20, 0, 20, 0);
                        text2.setGravity(Gravity.CENTER);
                        if(item.getSubTextSize() != 0)
                            text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getSubTextSize());
                    }
                }

                // The listener covers the whole row; it is null for items built without one unless
                // setClickListener was called.
                customView.setOnClickListener(item.getClickListener());

                // Called before the row is attached, with the item's own view and its position in
                // the list; skipped nulls still count, so in [A, null, B] B gets index 2 although
                // it is the second row added.
                if(item.getItemListener() != null){
                    item.getItemListener().onItemRendered(item.getCustomView(), item, i);
                }
                contentLayout.addView(customView);
            }
        }
    }

    /**
     * Called once per row while onCreate builds the list, not when the row is tapped.
     */
    public interface ItemClickListener {
        void onItemRendered(View customView, MenuItem item, int index);
    }

    public interface DismissListener{
        void onDismiss();
    }

    /**
     * Describes one row. Constructors without a listener leave clickListener null; the view
     * constructor leaves title empty because its view replaces the default row.
     */
    public static class MenuItem {

        public MenuItem(String title, View.OnClickListener clickListener, int textColor) {
            this.title = title;
            this.clickListener = clickListener;
            this.textColor = textColor;
        }

        public MenuItem(String title, View.OnClickListener clickListener, int textColor, int textSize) {
            this.title = title;
            this.clickListener = clickListener;
            this.textColor = textColor;
            this.textSize = textSize;
        }

        public MenuItem(String title, int textColor, int textSize, String subTitle, int subTextColor, int subTextSize) {
            this.title = title;
            this.textColor = textColor;
            this.textSize = textSize;
            this.subTitle = subTitle;
            this.subTextColor = subTextColor;
            this.subTextSize = subTextSize;
        }

        public MenuItem(String title, int textColor, int textSize) {
            this.title = title;
            this.textColor = textColor;
            this.textSize = textSize;
        }

        public MenuItem(String title, View.OnClickListener clickListener) {
            this.title = title;
            this.clickListener = clickListener;
        }

        public MenuItem(View view, ItemClickListener listener){
            this.customView = view;
            this.itemListener = listener;
        }

        public String title;
        public String subTitle;
        /**
         * Defaults applied when a constructor takes no colour; textSize and subTextSize of 0 mean
         * the layout's own size.
         */
        public int textColor = Color.parseColor("#209E89");
        public int textSize = 0;
        public int subTextColor = Color.parseColor("#209E89");
        public int subTextSize = 0;
        /**
         * True keeps the default row's layout typeface; false switches it to normal weight.
         */
        public boolean bold = true;
        public View.OnClickListener clickListener;
        public View customView;
        public ItemClickListener itemListener;

        public View.OnClickListener getClickListener() {
            return this.clickListener;
        }

        public View getCustomView(){
            return customView;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public int getTextColor() {
            return textColor;
        }

        public boolean isBold() {
            return bold;
        }

        public int getTextSize() {
            return textSize;
        }

        public int getSubTextColor() {
            return subTextColor;
        }

        public int getSubTextSize() {
            return subTextSize;
        }

        public ItemClickListener getItemListener() {
            return itemListener;
        }

        public void setClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
        }
    }

    public static class Builder {

        /**
         * Replaces both statics, discarding any list a previous Builder had filled but not shown.
         */
        public Builder(Context cxt) {
            appContext = cxt;
            setItems(new ArrayList<MenuItem>());
        }

        public Builder addItem(MenuItem item) {
            getItems().add(item);
            return Builder.this;
        }

        public CommonDarkListDialog show() {
            // Shows only with a context that is not an Activity or is an Activity not finishing;
            // otherwise both statics are cleared and null is returned, so callers must check the
            // result.
            if(appContext != null && (!(appContext instanceof Activity) || !((Activity) appContext).isFinishing())){
                CommonDarkListDialog actionSheet = new CommonDarkListDialog(appContext);
                actionSheet.show();
                return actionSheet;
            }
            items = null;
            appContext = null;
            return null;
        }
    }

    public DismissListener getDismissListener() {
        return dismissListener;
    }

    /**
     * Returns the shared list, which is null before any Builder is created and after dismiss.
     */
    public static List<MenuItem> getItems() {
        return items;
    }

    /**
     * Replaces the shared list that the next onCreate will read.
     */
    public static List<MenuItem> setItems(List<MenuItem> list) {
        items = list;
        return items;
    }

}
