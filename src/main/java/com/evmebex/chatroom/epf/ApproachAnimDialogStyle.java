/*
 * Shows a full-width, non-focusable, transparent overlay dialog that presents a user's chat-room
 * entry in one of several layouts chosen by an integer style type. newInstance packs the entry
 * bean, an optional NobilitySeat and the style type into the fragment arguments. onViewCreated
 * reads them back into fields, binds the five views and calls updateStyleContent, which hides
 * every view and then reveals and fills only the ones the style needs. onStart later calls
 * initDialogStyle to size the window for the same styleType, so the two methods must agree on the
 * style numbers.
 */
package com.evmebex.chatroom.epf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.Rom;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.vip.NobilitySeat;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.cmd.bean.HighLight;
import com.evmebex.chatroom.view.VIPAvatarImageView;

import app.core.vip.resource.BitmapUtils;

import java.util.List;

public class ApproachAnimDialogStyle extends ApproachAnimDialog {

    public VIPAvatarImageView styleAvatar;
    public ImageView styleVip;
    public ImageView styleNobility;
    public TextView styleText ;
    public LinearLayout styleLayout;

    /**
     * Filled from the fragment arguments in onViewCreated. styleType stays 0 when no arguments are
     * set; 0 matches no branch in updateStyleContent and leaves the window at wrap-content height.
     */
    public ChatRoomIntoOutBean intoOutBean;
    public NobilitySeat nobilitySeat ;
    public int styleType = 0;

    /**
     * The keys here must match the ones read in onViewCreated. Either parcelable may be null: a
     * null bean makes the dialog show nothing, and nobilitySeat is read only for style 1000.
     */
    public static ApproachAnimDialogStyle newInstance(int styleType,ChatRoomIntoOutBean chatRoomIntoOutBean, NobilitySeat nobilitySeat) {
        Bundle args = new Bundle();
        args.putParcelable("ChatRoomIntoOutBean",chatRoomIntoOutBean);
        args.putParcelable("nobilitySeat",nobilitySeat);
        args.putInt("stype",styleType);
        ApproachAnimDialogStyle fragment = new ApproachAnimDialogStyle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dismisses only when the fragment is added or showing. The state-loss variant lets this run
     * even after the host has saved its instance state, where a plain dismiss would throw.
     */
    public void destory(){
        if (isAdded() || isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate; it
        // applies the full-screen theme with no title bar.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Puts the window on the ordinary application layer and clears its background before the
        // base class builds the view, so only the layout's own content is visible.
        getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            intoOutBean = bundle.getParcelable("ChatRoomIntoOutBean");
            styleType = bundle.getInt("stype",0);
            nobilitySeat  = bundle.getParcelable("nobilitySeat");
        }
        styleLayout  = view.findViewById(R.id.style_layout);
        styleAvatar = view.findViewById(R.id.style_avatar);
        styleVip = view.findViewById(R.id.style_vip);
        styleNobility = view.findViewById(R.id.style_nobility);
        styleText  = view.findViewById(R.id.style_text);
        // Needs both the argument fields and the view references set above, so it must stay after
        // them.
        updateStyleContent();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_approach_style;
    }

    /**
     * Runs from onStart each time the dialog starts. The window height comes from styleType: 1 and
     * 8 get 75dp, 2 and 3 get 95dp, 5 gets 92dp, 4 and 7 use DensityUtil.getJHDHHeight(), 1000
     * uses DensityUtil.getLGTXHeight(), and any other value, such as 6 or 0, wraps its content.
     * The width always fills the parent.
     */
    public final void initDialogStyle(){
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Neither the back key nor a touch outside closes the dialog, so closing it is left to
            // code such as destory.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            final Window window = dialog.getWindow();
            if(window != null){
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams lp = window.getAttributes();
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                if(styleType == 1 || styleType == 8){
                    height = DensityUtil.dip2px(75);
                }else if(styleType == 2 || styleType == 3){
                    height = DensityUtil.dip2px(95);
                }else if(styleType == 5){
                    height = DensityUtil.dip2px(92);
                }else if(styleType == 4 || styleType == 7){
                    height = DensityUtil.getJHDHHeight();
                }else if(styleType == 1000) {
                    height = DensityUtil.getLGTXHeight();
                }
                window.setLayout(width, height);
                window.setGravity(Gravity.CENTER);
                // The window gets no dim. Because flags is assigned rather than OR-ed,
                // FLAG_NOT_FOCUSABLE becomes the only flag: the window takes no focus, and key
                // input stays with the activity beneath.
                lp.dimAmount = 0f;
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                window.setAttributes(lp);
            }
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public String getFragmentTag() {
        return ApproachAnimDialogStyle.class.getSimpleName();
    }


    /**
     * Wraps content and colors each highlight title, scanning from left to right. Each search
     * starts where the previous match ended, so titles must appear in content in list order.
     * Entries with an empty title or color are skipped, and a title that is not found leaves the
     * search point unchanged. Example: "Ann sent Rose" with [Ann,#FF0000] then [Rose,#00FF00]
     * colors 0..3, then searches from 3 and colors 9..13. Reversing the list colors only Rose,
     * because Ann lies before index 13.
     */
    public final SpannableStringBuilder buildHighlightText(String content , List<HighLight> list){
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if(list == null || list.isEmpty()){
            return builder;
        }
        int start = 0 , end = 0 ;
        for (int i=0;i<list.size();i++){
            HighLight highLight = list.get(i);
            String title = highLight.getTitle();
            String color = highLight.getColor();
            if(StringUtils.isEmptyOrNullStr(title) || StringUtils.isEmptyOrNullStr(color)){
                continue;
            }
            start = content.indexOf(title,end);
            if(start >= 0){
                end = start + title.length();
                // Opaque white 0xFFFFFFFF is passed as the second argument when the color string
                // is converted.
                builder.setSpan(new ForegroundColorSpan(StringUtils.formatColorWithString(color,0xFFFFFFFF)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Returns, in pixels, the distance from the parent bottom used for the style-1000 banner. It
     * adds the status bar height, a base of 315dp on MIUI at density scale 2.625 or above, 310dp
     * on MIUI below that, or 290dp elsewhere, and half the navigation bar height when one is
     * present. Example: off MIUI, with a 72px status bar, a 126px navigation bar and dip2px(290)
     * giving 870, the result is 72 + 870 + 63 = 1005.
     */
    public int getTopPadding(){
        int padding = 0;
        LogUtils.e("====getTopPading===" + DensityUtil.scale());
        int  statusHeight = DeviceUtils.getStatusBarHeight(AppMaster.getInstance().getAppContext());
        int nabhigh =  DeviceUtils.getNavigationBarHeightIfRoom(getContext());
        if(Rom.isMiui()){
            if(DensityUtil.scale() >= 2.625 || DensityUtil.scale() >= 3.5){
                if(nabhigh > 0){
                    padding = statusHeight + DensityUtil.dp2px(315) +nabhigh/2;
                }else{
                    padding = statusHeight + DensityUtil.dp2px(315);
                }
            }else{
                if(nabhigh > 0){
                    padding = statusHeight + DensityUtil.dp2px(310) +nabhigh/2;
                }else{
                    padding = statusHeight + DensityUtil.dp2px(310);
                }
            }
        }else{
            if(nabhigh > 0){
                padding = statusHeight + DensityUtil.dip2px(290) +nabhigh/2;
            }else{
                padding = statusHeight + DensityUtil.dip2px(290);
            }
        }
        return padding;
    }

    /**
     * Bottom margin in pixels for the style-7 banner: 190dp on MIUI at density scale 2.625 or
     * above, 180dp on MIUI below that, and 175dp on other ROMs.
     */
    public int getBottomMargin(){
        int  bottomMargin = 0  ;
        if(Rom.isMiui()){
            if(DensityUtil.scale() >= 2.625 ){
                bottomMargin = DensityUtil.dp2px(190);
            }else{
                bottomMargin = DensityUtil.dp2px(180);
            }
        }else{
            bottomMargin = DensityUtil.dip2px(175);

        }
        return bottomMargin ;
    }

    /**
     * Sets every bound view to GONE so that each updateStyleContent call starts from a blank
     * state; views that were never bound are skipped.
     */
    public final void hideAllViews(){
        if(styleLayout != null)
            styleLayout.setVisibility(View.GONE);
        if(styleAvatar != null){
            styleAvatar.setVisibility(View.GONE);
        }
        if(styleVip != null){
            styleVip.setVisibility(View.GONE);
        }
        if(styleNobility != null){
            styleNobility.setVisibility(View.GONE);
        }
        if(styleText != null){
            styleText.setVisibility(View.GONE);
        }

    }

    /**
     * Hides everything, then reveals and fills the views the current styleType needs. A null bean
     * returns right after hiding. Any style with no branch here, such as 0 or 4, also leaves
     * everything hidden, even though initDialogStyle still sizes the window for 4. The layout
     * params are cast to RelativeLayout.LayoutParams, so style_layout must be a direct child of a
     * RelativeLayout.
     */
    public final void updateStyleContent(){
        hideAllViews();
        RelativeLayout.LayoutParams layoutParams = null;
        if(intoOutBean == null){
            return;
        }
        switch (styleType){
            // Styles 1 and 5 show the name plus VIP and nobility badges, indented 30dp. A badge
            // appears only when decorate info exists and its icon id is non-zero. The avatar stays
            // hidden even though the badge loader receives it.
            case 1:
            case 5:
            {
                if(styleLayout != null){
                    styleLayout.setVisibility(View.VISIBLE);
                    layoutParams = (RelativeLayout.LayoutParams) styleLayout.getLayoutParams();
                    layoutParams.leftMargin = DensityUtil.dip2px(30);
                    styleLayout.setLayoutParams(layoutParams);
                }
                if(styleText != null && intoOutBean != null){
                    styleText.setVisibility(View.VISIBLE);
                    styleText.setText(intoOutBean.getUsername());
                }
                if(styleVip != null){
                    if(intoOutBean == null
                            || intoOutBean.getDecorateInfo() == null
                            || intoOutBean.getDecorateInfo().getVipIconId() == 0){
                        styleVip.setVisibility(View.GONE);
                    }else{
                        styleVip.setVisibility(View.VISIBLE);
                        BitmapUtils.loadIconWithAvatar(styleAvatar,styleVip,intoOutBean.getDecorateInfo().getVipIconId(), ValueOf.toString(intoOutBean.getUserId()));
                    }
                }
                if(styleNobility != null){
                    if(intoOutBean == null
                            || intoOutBean.getDecorateInfo() == null
                            || intoOutBean.getDecorateInfo().getNobilityIconId() == 0){
                        styleNobility.setVisibility(View.GONE);
                    }else{
                        styleNobility.setVisibility(View.VISIBLE);
                        BitmapUtils.loadIconWithAvatar(styleAvatar,styleNobility,intoOutBean.getDecorateInfo().getNobilityIconId(),ValueOf.toString(intoOutBean.getUserId()));
                    }
                }
                if(styleAvatar != null){
                    styleAvatar.setVisibility(View.GONE);
                }
            }
            break;
            // Style 8 shows a custom text line indented 90dp, capped at 10 ems wide and colored
            // through buildHighlightText. When the content is empty, the text view is shown
            // without any text being set, so it keeps whatever text it already holds.
            case 8:
            {
                if(styleLayout != null){
                    styleLayout.setVisibility(View.VISIBLE);
                    layoutParams = (RelativeLayout.LayoutParams) styleLayout.getLayoutParams();
                    layoutParams.leftMargin = DensityUtil.dip2px(90);
                    styleLayout.setLayoutParams(layoutParams);
                }
                if(styleText != null){
                    styleText.setMaxEms(10);
                    styleText.setVisibility(View.VISIBLE);
                    String content = intoOutBean.getExtJctxContent();
                    if(!StringUtils.isEmptyOrNullStr(content)){
                        SpannableStringBuilder builder  = buildHighlightText(content,intoOutBean.getExtJctxHighlight());
                        styleText.setText(builder);
                    }
                }
            }
            break;
            // Styles 2 and 3 show the same name and badges as 1 and 5, but indented 20dp and with
            // the avatar shown.
            case 2:
            case 3:
            {
                if(styleLayout != null){
                    styleLayout.setVisibility(View.VISIBLE);
                    layoutParams = (RelativeLayout.LayoutParams) styleLayout.getLayoutParams();
                    layoutParams.leftMargin = DensityUtil.dip2px(20);
                    styleLayout.setLayoutParams(layoutParams);
                }
                if(styleText != null && intoOutBean != null){
                    styleText.setVisibility(View.VISIBLE);
                    styleText.setText(intoOutBean.getUsername());
                }
                if(styleVip != null){
                    if(intoOutBean == null
                            || intoOutBean.getDecorateInfo() == null
                            || intoOutBean.getDecorateInfo().getVipIconId() == 0){
                        styleVip.setVisibility(View.GONE);
                    }else{
                        styleVip.setVisibility(View.VISIBLE);
                        BitmapUtils.loadIconWithAvatar(styleAvatar,styleVip,intoOutBean.getDecorateInfo().getVipIconId(),ValueOf.toString(intoOutBean.getUserId()));
                    }
                }
                if(styleNobility != null){
                    if(intoOutBean == null
                            || intoOutBean.getDecorateInfo() == null
                            || intoOutBean.getDecorateInfo().getNobilityIconId() == 0){
                        styleNobility.setVisibility(View.GONE);
                    }else{
                        styleNobility.setVisibility(View.VISIBLE);
                        BitmapUtils.loadIconWithAvatar(styleAvatar,styleNobility,intoOutBean.getDecorateInfo().getNobilityIconId(),ValueOf.toString(intoOutBean.getUserId()));
                    }
                }
                if(styleAvatar != null && intoOutBean != null){
                    styleAvatar.setVisibility(View.VISIBLE);
                    // The frame id falls back to 0 when the bean has no decorate info; the last
                    // two arguments to show are fixed at 0L and 1.
                    long frameid = 0 ;
                    if(intoOutBean.getDecorateInfo() != null){
                        frameid = intoOutBean.getDecorateInfo().getAvatarFrameId();
                    }
                    styleAvatar.show(intoOutBean.getUserId(),intoOutBean.getAvatar(),frameid,0L,1);
                }
            }
            break;
            // Style 6 only makes the nobility view visible. The layout keeps the GONE it got from
            // hideAllViews, and no text or icon is loaded.
            case 6:
            {
                styleNobility.setVisibility(View.VISIBLE);
            }
            break;
            case 7:
            {
                if(styleLayout != null){
                    styleLayout.setVisibility(View.VISIBLE);
                    layoutParams = (RelativeLayout.LayoutParams) styleLayout.getLayoutParams();
                    // Removing and then re-adding the same two rules ensures the layout is
                    // anchored to the parent bottom and centred horizontally. Its height above the
                    // bottom comes from getBottomMargin.
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.bottomMargin = getBottomMargin();
                    styleLayout.setLayoutParams(layoutParams);
                }
                if(styleText != null){
                    styleText.setVisibility(View.VISIBLE);
                    String username = intoOutBean.getUsername();
                    String content = "" ;
                    // When isOpenNoble is 1, the text is the username, a space, one of two strings
                    // picked by openType (1 or anything else) and the bean's desc. Otherwise it is
                    // the username, a space and a third string. A null username appears as "null"
                    // through string concatenation.
                    if(intoOutBean.getIsOpenNoble() == 1){
                        StringBuilder builder = new StringBuilder();
                        if(intoOutBean.getOpenType() == 1){
                            builder.append(ResUtil.getString(R.string.a_3000047));
                        }else{
                            builder.append(ResUtil.getString(R.string.a_3000045));
                        }
                        builder.append(intoOutBean.getDesc());
                        content = username + " "+ builder.toString();
                    }else{
                        content = username + " "+ ResUtil.getString(R.string.a_3000046);
                    }

                    styleText.setText(content);
                }
                // When isOpenNoble is 1, both badges stay hidden. Otherwise they load through
                // loadIcon, which, unlike the loader in styles 1, 2, 3 and 5, is given no avatar
                // view.
                if(styleVip != null){
                    if(intoOutBean == null
                            || intoOutBean.getIsOpenNoble() == 1
                            || intoOutBean.getDecorateInfo() == null
                            || intoOutBean.getDecorateInfo().getVipIconId() == 0){
                        styleVip.setVisibility(View.GONE);
                    }else{
                        styleVip.setVisibility(View.VISIBLE);
                        BitmapUtils.loadIcon(styleVip,intoOutBean.getDecorateInfo().getVipIconId(),ValueOf.toString(intoOutBean.getUserId()));
                    }
                }
                if(styleNobility != null){
                    if(intoOutBean == null
                            || intoOutBean.getIsOpenNoble() == 1
                            || intoOutBean.getDecorateInfo() == null
                            || intoOutBean.getDecorateInfo().getNobilityIconId() == 0){
                        styleNobility.setVisibility(View.GONE);
                    }else{
                        styleNobility.setVisibility(View.VISIBLE);
                        BitmapUtils.loadIcon(styleNobility,intoOutBean.getDecorateInfo().getNobilityIconId(),ValueOf.toString(intoOutBean.getUserId()));
                    }
                }
            }
            break;
            // Style 1000 fills a template from nobilitySeat. With no seat, or with an empty vnt
            // template, the method returns with every view still hidden.
            case 1000:
            {
                if(nobilitySeat == null || StringUtils.isEmptyOrNullStr(nobilitySeat.getVnt())){
                    return ;
                }
                if(styleLayout != null){
                    styleLayout.setVisibility(View.VISIBLE);
                    layoutParams = (RelativeLayout.LayoutParams) styleLayout.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.bottomMargin = getTopPadding();
                    styleLayout.setLayoutParams(layoutParams);
                }
                String vnt = nobilitySeat.getVnt();
                if(!StringUtils.isEmptyOrNullStr(vnt)){
                    // Each literal "{username}" in the template is replaced. With an empty
                    // username the placeholder stays in the text and no span is added.
                    String username = intoOutBean.getUsername();
                    if(!StringUtils.isEmptyOrNullStr(username)){
                        vnt = vnt.replace("{username}",username);
                    }
                    SpannableStringBuilder  ssb = new SpannableStringBuilder(vnt);
                    // Only the first occurrence of the username is colored, using vnc through
                    // Color.parseColor. That call accepts forms such as #RRGGBB or #AARRGGBB and
                    // throws IllegalArgumentException on anything else. Example: the template
                    // "{username} has arrived" with username Bob gives "Bob has arrived" and
                    // colors indexes 0 to 3.
                    if(!StringUtils.isEmptyOrNullStr(nobilitySeat.getVnc()) && !StringUtils.isEmptyOrNullStr(username)){
                        int start = vnt.indexOf(username),end = 0;
                        end = start + username.length();
                        if(start >= 0){
                            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(nobilitySeat.getVnc())), start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    if(styleText != null){
                        styleText.setVisibility(View.VISIBLE);
                        styleText.setText(ssb);
                    }
                }
            }
            break;
        }
    }
}
