/*
 * A full-screen filter popup lists selectable types in a RecyclerView and, on confirm, reports the
 * chosen type id and a comma-joined list of selected ids. The constructor inflates the layout and
 * calls initViews, which fills the view and adapter fields, before it configures the window.
 * showAsDropDown restores the adapter's selection and fits the window below the anchor. Confirm
 * saves the choice through SPHelper, then notifies the OnFiltrateListener; tapping the root or the
 * content closes the window.
 */
package com.evmebex.android.homepage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.homepage.adapter.ScreeningItemAdapter;
import com.evmebex.android.homepage.entity.ScreeTypeInfoEntity;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.play.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ScreeningPopupWindow extends PopupWindow implements View.OnClickListener {

    public Context context;
    public View contentView;
    public RelativeLayout rootLayout;
    public RecyclerView folderList;
    public ScreeningItemAdapter adapter;
    public TextView okButton;
    /**
     * The owner sets this. While it is null, confirm only closes the window, without saving or
     * reporting anything.
     */
    public OnFiltrateListener listener;

    @Deprecated
    public ScreeningPopupWindow() {
    }

    @SuppressLint("WrongConstant")
    public ScreeningPopupWindow(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_window_folder, null);
        // This must run after the layout is inflated, because it reads views from contentView and
        // creates the adapter that onClick and showAsDropDown use.
        initViews();
        setContentView(contentView);
        // -1 is MATCH_PARENT, so the window covers the screen until showAsDropDown sets a smaller
        // height on API 24 and above.
        setHeight(-1);
        setWidth(-1);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public final void dismissDelayed() {
        // This calls super.dismiss directly. Calling the overridden dismiss would post again on
        // API 16 and below and never close. The post runs after the current message on the
        // creating thread's looper.
        new Handler().post(() -> super.dismiss());
    }

    public void initViews() {
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.id_ll_root);
        folderList = (RecyclerView) contentView.findViewById(R.id.folder_list);
        okButton = (TextView) contentView.findViewById(R.id.tvbOK);

        adapter = new ScreeningItemAdapter();

        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        folderList.setLayoutManager(layoutManager);
        folderList.setAdapter(adapter);

        rootLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // On API 16 and below the close is deferred through dismissDelayed; newer versions close
        // at once.
        if (Build.VERSION.SDK_INT <= 16) {
            dismissDelayed();
        } else {
            super.dismiss();
        }
    }


    /**
     * 存储筛选信息
     */
    public final void saveFiltrate(@NonNull FiltrateObject filtrateObject) {
        // The filter is stored as a JSON string next to a flag that marks a saved filter as
        // present. Any exception is printed and swallowed, so onClick still notifies the listener
        // after a failed save.
        try {
            String dataStr = GSON.create().json(filtrateObject);
            SPHelper.write("FILTRATE_USE_KEY", true);
            SPHelper.write("FILTRATE_OBJECT_KEY", dataStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.id_ll_root) {
            this.dismiss();
        } else if (view.getId() == R.id.tvbOK) {
            if (listener != null) {
                int gender = adapter.getSelectedTypeId();
                List<ScreeTypeInfoEntity> games = adapter.getSelectedList();
                String tempGames;
                StringBuffer stringBuffer = new StringBuffer();
                // Each selected type id is appended with a trailing comma; for example, ids 3 and
                // 5 give "3,5,", which is trimmed below to "3,5".
                for (int i = 0, j = games.size(); i < j; i++) {
                    stringBuffer.append(games.get(i).getTypeId())
                            .append(",");
                }
                tempGames = stringBuffer.toString();
                // An empty selection passes on "". Otherwise only the final comma is cut off.
                if (StringUtils.isEmptyOrNullStr(tempGames)) {
                    tempGames = "";
                } else {
                    if (tempGames.lastIndexOf(",") != -1) {
                        tempGames = tempGames.substring(0, tempGames.lastIndexOf(","));
                    }
                }
                FiltrateObject filtrateObject = new FiltrateObject(gender, tempGames);
                // The filter is saved before the listener runs, so the stored filter already
                // matches what the listener receives.
                saveFiltrate(filtrateObject);
                listener.onFiltrate(gender, tempGames);
            }
            this.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void showAsDropDown(View anchor) {
        try {
            if (adapter != null) {
                // The adapter restores its selection each time before the popup appears; this is
                // skipped when no adapter exists.
                adapter.restoreSelection();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                // On API 24 and above, height is the screen height minus the anchor's bottom edge.
                // For example, a 2000 px screen with the anchor bottom at 300 gives 1700, so the
                // popup fills only the area under the anchor.
                setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
            }
            super.showAsDropDown(anchor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 筛选监听事件
     */
    public interface OnFiltrateListener {
        public void onFiltrate(int gender, String games);
    }

    /**
     * 筛选实体对象
     */
    public static class FiltrateObject implements Parcelable {
        /**
         * gender holds the adapter's selected type id and games the comma-joined selected ids. The
         * same object is written as JSON by saveFiltrate and travels through parcels.
         */
        private int gender;
        private String games;

        public FiltrateObject(int gender, String games) {
            this.gender = gender;
            this.games = games;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // gender is written before games, and the Parcel constructor must read them in that
            // same order.
            dest.writeInt(this.gender);
            dest.writeString(this.games);
        }

        public FiltrateObject(Parcel in) {
            this.gender = in.readInt();
            this.games = in.readString();
        }

        public static final Creator<FiltrateObject> CREATOR = new Creator<FiltrateObject>() {
            @Override
            public FiltrateObject createFromParcel(Parcel source) {
                return new FiltrateObject(source);
            }

            @Override
            public FiltrateObject[] newArray(int size) {
                return new FiltrateObject[size];
            }
        };
    }

}
