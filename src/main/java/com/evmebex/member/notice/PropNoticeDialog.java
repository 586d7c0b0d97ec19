/*
 * Shows the props a user has received, picking a layout by how many there are. onViewCreated reads
 * the notice from the arguments, wires the backdrop, close and scheme buttons, and sizes the
 * background by item count. It then calls refreshContent, which sets the title from the notice
 * type and calls showProps. showProps shows one of four layouts after a 150 ms post: a one-item
 * view, a reused two- or three-item view, or a scrolling list for any other count. Tapping the
 * scheme link either sends a result over the React bridge or opens the scheme, then dismisses;
 * onDismissCleanup drops the layouts and stops the list's scrolling.
 */
package com.evmebex.member.notice;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.vip.VipPropNoticeBean;
import com.evmebex.android.vip.VipPropScheme;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.image.loader.ImageLoader2;
import app.core.service.AppManager2;
import app.common.vip.prop.PropNoticeManager;

public class PropNoticeDialog extends NoticeDialog{

    public RelativeLayout container;
    public ImageView bgImage;
    public ImageView closeButton;
    public TextView checkButton;
    public TextView titleView;
    /**
     * Number of props in the notice's list, set in onViewCreated. Counts above 3 pick the long
     * background, and counts other than 1, 2 and 3 pick the list layout.
     */
    public int itemCount;

    public PropNumberTwo propTwo;       //道具数量为2时的布局
    public PropNumberThree propThree;   //道具数量为3时的布局
    public PropNumberList propList;     //道具数量为其他值时的列表布局

    /**
     * 初始化数量为1时的布局
     */
    private void showPropOne() {
        // This runs from a delayed post, so the fragment may have no context by then; in that case
        // nothing is shown.
        if (getContext() != null){
            // A new view is built on each call; showProps clears the container before posting this
            // call.
            final PropNumberOne one = new PropNumberOne(getContext());
            container.addView(one);
            one.setData(notice);
            one.play();
        }
    }

    private void playPropTwo(){
        // Null when onDismissCleanup ran before the delayed post fired; in that case nothing
        // plays.
        if (propTwo != null){
            propTwo.play();
        }
    }

    private void playPropThree(){
        if (propThree != null){
            propThree.play();
        }
    }


    /**
     * 初始化道具列表布局
     */
    private void showPropList() {
        if (getContext() == null) {
            return;
        }
        // Clears whatever layout was shown before, so the list replaces it rather than stacking on
        // top of it.
        removeContainerViews();
        propList = new PropNumberList(getContext());
        container.addView(propList);
        propList.bindData(notice);
    }

    @SensorsDataInstrumented
    private void onBackgroundClick(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A link that is empty or lacks the app's own scheme prefix only closes the dialog. It skips
     * both the navigation and the handled call to PropNoticeManager.
     */
    @SensorsDataInstrumented
    private void onSchemeClick(final VipPropScheme scheme, View view) {
        final String temp = scheme.getjUrl();
        if (StringUtils.isEmptyOrNullStr(temp) || !temp.startsWith("evmebex://")) {
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // With no notice type nothing is opened, but the notice still counts as handled and the
        // dialog closes.
        if (notice != null && !StringUtils.isEmptyOrNullStr(notice.getType())) {
            switch (notice.getType()) {
                case "mall":
                    //商城类型：截取链接里面“result=”后面的参数，传给RN
                    String str = "result=";
                    String resList = temp.substring(temp.lastIndexOf(str) + str.length());
                    AppManager2.getInstance().getReactBridge().sendEvent("nativeToRNEvent", resList);

                    break;
                // "gouliang" and any unlisted type open the link as a scheme through the app
                // navigator.
                case "gouliang":
                default:
                    AppManager2.getInstance().getNavigator().openScheme(getContext(), temp);
                    break;
            }
        }
        // Reported only after a scheme link is taken, not when the backdrop or the close button
        // closes the dialog.
        PropNoticeManager.getInstance().onNoticeHandled();
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static PropNoticeDialog newInstance(VipPropNoticeBean notice) {
        PropNoticeDialog dialog = new PropNoticeDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("propNotice", notice);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Dropping the two- and three-item layouts makes a later showProps build them again.
     * Destroying the list removes its pending scroll callbacks.
     */
    @Override
    public void onDismissCleanup() {
        super.onDismissCleanup();
        if (propTwo != null){
            propTwo = null;
        }
        if (propThree != null){
            propThree = null;
        }

        if (propList != null){
            propList.destroy();
            propList = null;
        }
    }

    /**
     * 根据道具数量展示对应的布局
     *
     * @param count 道具数量
     */
    public void showProps(int count) {
        if (getContext() == null) {
            return;
        }
        // Each branch posts its work 150 ms later on the UI handler. For example, count 2 builds a
        // PropNumberTwo only once, stretches it across the container with 25 dp side margins, and
        // on later calls just replays it. A count of 0, or 4 and up, falls to the list, whose
        // bindData returns early on an empty list.
        switch (count) {
            case 1:
                removeContainerViews();
                UIHandler.create().postDelayed(()->showPropOne(),150);
                break;
            case 2:
                if(propTwo == null){
                    removeContainerViews();
                    propTwo = new PropNumberTwo(getContext());
                    container.addView(propTwo);
                    propTwo.setData(notice);
                    // Only RelativeLayout params are adjusted, in place on the params the view
                    // received from addView.
                    if(propTwo.getLayoutParams() != null && propTwo.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)propTwo.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.leftMargin = DensityUtil.dip2px(25.0F);
                        params.rightMargin = DensityUtil.dip2px(25.0F);
                    }
                }
                if(null != propTwo){
                    UIHandler.create().postDelayed(()->playPropTwo(),150);
                }
                break;
            case 3:
                if(propThree == null){
                    removeContainerViews();
                    propThree = new PropNumberThree(getContext());
                    container.addView(propThree);
                    propThree.setData(notice);
                    if(propThree.getLayoutParams()!=null && propThree.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)propThree.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.leftMargin = DensityUtil.dip2px(25.0F);
                        params.rightMargin = DensityUtil.dip2px(25.0F);
                    }
                }
                if(null != propThree){
                    UIHandler.create().postDelayed(()->playPropThree(),150);
                }
                break;
            default:
                try {
                    UIHandler.create().postDelayed(()->showPropList(),150);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_dialog_member_notice;
    }

    /**
     * Called before a new layout is added so layouts never stack. A null container, as before
     * onViewCreated, is ignored.
     */
    public void removeContainerViews() {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
    }

    @Override
    public String getFragmentTag() {
        return "PropNoticeDialog";
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = (RelativeLayout) view.findViewById(R.id.container);
        bgImage = (ImageView) view.findViewById(R.id.img_bg);
        closeButton = (ImageView) view.findViewById(R.id.img_close);
        checkButton = (TextView) view.findViewById(R.id.tvCheckNow);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        // A missing notice or a null list dismisses the dialog before any listener or view is set
        // up.
        notice = getArguments().getParcelable("propNotice");
        if (notice == null || notice.getList() == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Tapping the translucent backdrop closes the dialog, just like the close button.
        view.findViewById(R.id.vTranslucentBg).setOnClickListener(v -> onBackgroundClick(v));
        itemCount = notice.getList() != null ? notice.getList().size() : 0;
        // Without a scheme the check button keeps its layout text and gets no listener.
        if (notice.getScheme() != null) {
            final VipPropScheme scheme = notice.getScheme();
            checkButton.setText(scheme.getContent());
            checkButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            checkButton.setOnClickListener(v -> onSchemeClick(scheme, v));
        }
        closeButton.setOnClickListener(v -> onCloseClick(v));
        // More than 3 items use the long dimension, so 4 items get the long height and 3 get the
        // short one. refreshContent applies the same test to pick the background drawable.
        bgImage.getLayoutParams().height = ResUtil.getDimens(itemCount > 3 ? R.dimen.lyg_member_notice_long_dp : R.dimen.lyg_member_notice_short_dp);
        refreshContent();
    }

    /**
     * The title follows the notice type. "mall" and "gouliang" each have their own text; no type,
     * or any other type, falls back to the generic prop title.
     */
    public final void refreshContent() {
        if (notice == null || StringUtils.isEmpty(notice.getType())) {
            titleView.setText("获得道具");
        } else {
            switch (notice.getType()) {
                case "mall":
                    titleView.setText("购买成功");
                    break;
                case "gouliang":
                    titleView.setText("获得狗粮");
                    break;
                default:
                    titleView.setText("获得道具");
                    break;
            }
        }
        ImageLoader2.loadResource(itemCount > 3 ? R.drawable.bg_dialog_fragment_prop_long : R.drawable.bg_dialog_fragment_prop_short).into(bgImage);
        showProps(itemCount);
    }
}
