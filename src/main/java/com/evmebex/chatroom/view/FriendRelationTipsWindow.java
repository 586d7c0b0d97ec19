/*
 * Shows a popup of the form "nickname + relation text", with the nickname coloured, placed just
 * above a target view. showRelationTips builds the styled text and measures the content so its
 * height is known. It then offsets showAsDropDown to lift the popup over the anchor.
 */
package com.evmebex.chatroom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmebex.android.chatroom.SeatRelation;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionRelationBean;

public class FriendRelationTipsWindow extends PopupWindow {
    public View popupView;
    public TextView contentText;

    @SuppressLint("WrongConstant")
    public FriendRelationTipsWindow(Context context) {
        View conentView = LayoutInflater.from(context).inflate(R.layout.popup_friend_relation_tips, null);
        bindViews(conentView, context);
        setContentView(conentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public final void bindViews(View view, Context context) {
        this.popupView = view;
        this.contentText = view.findViewById(R.id.content);
    }

    /**
     * Turns a layout param into a MeasureSpec: WRAP_CONTENT gives mode 0 (UNSPECIFIED), and any
     * other value gives EXACTLY at that size.
     */
    public final int toMeasureSpec(int lp) {
        int spec = 0;//父布局不限制view的大小，view需要多大就多大
        if (lp != ViewGroup.LayoutParams.WRAP_CONTENT) {
            spec = View.MeasureSpec.EXACTLY;//父布局决定view的确切大小
        }
        int size = View.MeasureSpec.getSize(lp);
        return View.MeasureSpec.makeMeasureSpec(size, spec);
    }

    public void show(View targetView, SeatRelation relation) {
        showRelationTips(targetView, relation);
    }

    public void showRelationTips(View targetView, SeatRelation relation) {
        // Dismissing first lets a second call re-place the popup for a new target.
        if (isShowing()) {
            dismiss();
        }
        String nickname = relation.getNickname();
        AuctionRelationBean data = AuctionRelationBean.getRelationByRelType(relation.getRelationType());
        // An unknown relation type gives empty relation text, and only the nickname part stays
        // meaningful.
        String relTypeText = data != null ? data.getRelTypeText() : "";
        String contentTextStr = ResUtil.getString(R.string.chat_room_friend_relation_placeholder, nickname, relTypeText);
        SpannableStringBuilder textBuild = new SpannableStringBuilder();
        textBuild.append(contentTextStr);
        // Only the first occurrence of the nickname is coloured.
        int index = contentTextStr.indexOf(nickname);
        if (index >= 0) {
            int textColor = StringUtils.formatColorWithString("#14E291", 0);
            ForegroundColorSpan textForegroundColorSpan = new ForegroundColorSpan(textColor);
            textBuild.setSpan(textForegroundColorSpan, index, index + nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        StringUtils.fillSafeContent(contentText, textBuild);
        View contentView = getContentView();
        // Width and height are both WRAP_CONTENT from the constructor, so the measurement is
        // unconstrained and yields the natural content height.
        contentView.measure(toMeasureSpec(FriendRelationTipsWindow.this.getWidth()),
                toMeasureSpec(FriendRelationTipsWindow.this.getHeight()));
        // The popup is shifted left by 14 dp from the anchor's horizontal middle. The Y offset
        // lifts it by its own height plus the anchor height plus 8 dp, so its bottom sits 8 dp
        // above the anchor's top. Example: anchor 60 px, popup 40 px, 8 dp as 24 px gives -124.
        showAsDropDown(targetView, -DensityUtil.dip2px(14) + targetView.getMeasuredWidth() / 2, -(contentView.getMeasuredHeight() + targetView.getHeight() + DensityUtil.dip2px(8)), Gravity.START);
    }

}
