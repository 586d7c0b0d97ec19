/*
 * Shows a centered consent dialog that cannot be cancelled, builds its body text in code with
 * tappable green document titles, and records whether the user agrees or refuses. The constructor
 * runs initView, which inflates the layout, sizes the window, labels the buttons and attaches the
 * link spans. showPrivacy stores a PrivacyCallback and shows the dialog. Link taps call the
 * callback's show methods, and both buttons go through onUserChoice, which saves the choice with
 * FeatureSwitch before it notifies the callback and closes the dialog. The static isAgreed reads
 * that saved flag back without needing a dialog instance.
 */
package com.evmebex.privacy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.common.R;

import app.privacy.consent.FeatureSwitch;
import app.privacy.consent.PrivacyCallback;

public class PrivacyDialog extends Dialog {

    /**
     * Receives link taps and the final choice. It may be null: every use checks for null first, so
     * with no callback the links do nothing and a button press still saves the choice and closes
     * the dialog.
     */
    public PrivacyCallback callback = null;

    public TextView titleContent;
    public TextView refuseButton;
    public TextView agreeButton;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Builds the dialog's content, and the constructor calls it once. Any field lookup that finds
     * no view returns null, so later code that uses titleContent checks for null first.
     */
    public final void initView(Context context){
        View rootView = View.inflate(context, R.layout.privacy_dialog_layout, null);
        setContentView(rootView);
        // Neither taps outside the dialog nor the back key close it, so the notice stays up until
        // a button records the user's choice.
        setCancelable(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Full width and content height, so the dialog spans the screen horizontally and grows
        // only as tall as the text and buttons need.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A ColorDrawable of 0 is fully transparent, which hides the default dialog frame and
        // leaves the inflated layout's own background as the only visible one.
        window.setBackgroundDrawable(new ColorDrawable(0));
        titleContent = (TextView) findViewById(R.id.title_content);
        refuseButton = (TextView) findViewById(R.id.protol_leave);
        if(refuseButton != null){
            // The refuse label depends on the same isKuaiShou flag that later decides whether the
            // third-party list title appears in the text. When the flag is true the label is the
            // shorter of the two strings.
            refuseButton.setText(AppMaster.getInstance().isKuaiShou() ? "拒绝" : "拒绝并退出");
        }
        refuseButton.setOnClickListener(v -> onUserChoice(false));
        agreeButton = (TextView) findViewById(R.id.protol_ok);
        agreeButton.setOnClickListener(v -> onUserChoice(true));
        String contentText;

        // hightlinkstart holds the index just found, and hightlinkend holds where the previous
        // match ended. Each later search begins at hightlinkend, so titles are matched in text
        // order and a repeated title moves to its next occurrence.
        int hightlinkstart = 0;
        int hightlinkend = 0;
        String channel = AppMaster.getInstance().getChannel();
        if (!StringUtils.isEmptyOrNullStr(channel) && !channel.equals("125") && !channel.equals("109")) {
            channel.equals("126");
        }
        // Every title that is made clickable below must appear in this text exactly as searched,
        // in the same order the searches run. Changing a title's wording or order here can stop
        // its link from being created.
        contentText = "偷星猫是由示例娱乐集团（以下简称“我们”）研发和运营的在线娱乐互动平台。我们非常重视用户的隐私和个人信息保护。我们深知个人信息对您的重要性，并会尽力保护您的个人信息的安全。\n" +
                "我们依据监管要求更新了偷星猫的《用户协议》和《隐私政策》，特此向您说明如下：\n" +
                "1.为了帮助您发现更多有趣好玩的内容，您在使用我们的产品或服务时，我们可能会收集和使用您的下列相关信息：\n" +
                "存储-用于缓存图片、视频数据，上传头像、发布动态、进行聊天对话时访问相册，但不会主动读取您的存储数据；\n" +
                "电话-用于获取IMEI、MAC地址等设备识别符以判断用户身份、保障您的账号安全；\n" +
                "通话状态信息—用于获取通话状态信息来判断是否您是否有电话来电，以停止音频采集。\n" +
                "录音-用于获取麦克风录制权限进行语音直播、聊天对话语音输入、资质认证及资质资料修改语音录制但不会主动读取您的存储数据；\n" +
                "位置信息-用于帮助您查找附近的群组、附近的人，以及提供基于地理位置的推送服务。\n" +
                "应用列表-为了向您提供个性化推荐、展示或推送服务等更完善、优质、安全的产品和服务，我们的某些服务将由授权合作伙伴提供或使用第三方SDK相关技术为您提供服务。具体包括：安全监测与风险防范。为了保障您的账号安全，避免您遭受欺诈、网络病毒、网络攻击等风险，为我们提供安全保障的合作伙伴会通过SDK方式收集与您有关的必要设备信息，以及您的使用习惯和常用软件信息应用列表等来综合判断您的账号及交易风险，预防安全事件的发生。支付功能。支付功能由与我们合作的第三方支付机构向您提供服务，支付宝、微信、银联会通过SDK方式收集您的应用列表、当前运行进程/获取运行中进程信息、保证充值、消费、支付功能的正常使用。消息推送功能。为与您使用的终端机型适配消息推送功能，华为、小米、魅族、Vivo、OPPO等技术与终端设备制造商会通过SDK方式收集您的手机型号、当前运行进程/获取运行中进程信息、获取设备信息、应用列表、版本及相关设备信息。人脸识别。阿里云通过SDK方式收集您的证件信息、设备标识信息、应用列表、传感器信息等第三方获取的面部特征信息用于人脸核验，我们只获得核验结果，不保存您的面部特征信息。语音视频服务。声网语音会通过SDK收集您的当前运行进程/获取运行中进程信息、应用列表、获取设备信息、传感器信息、用于聊天室内和IM音视频通话，推流等相关功能。\n" +
                "蓝牙-用于获取蓝牙连接权限，连接相关设备进行语音直播、音频、视频播放、聊天对话语音输入，兼容部分手机机型连接蓝牙后音频切换至耳机模式。\n" +
                "设备信息-设备型号、设备标识符、Android Id、MAC地址、IMSI、IMEI、应用列表、OAID、传感器信息方便我们统计使用我们产品的设备数量并进行设备机型数据分析与设备适配性分析。另设备信息还将作为我们识别真实用户而不是外挂软件、机器的重要依据。\n" +
                "2.在使用我们的产品或服务时，您有权访问、更正、删除您的个人信息，您也可以更改您的授权范围，或注销账号。\n" +
                "3.偷星猫仅为实现《隐私政策》中约定的用途而向您获取并收集您的个人信息，未经您同意，我们不会向任何第三方共享您的个人信息。\n" +
                "关于偷星猫如何收集与使用您的个人信息，您可以通过阅读完整《偷星猫用户协议》" + (AppMaster.getInstance().isKuaiShou() ? "、《第三方信息共享清单》" : "") + "和《隐私协议》了解详细信息。\n" +
                "如您需继续使用偷星猫APP提供的服务，请您详阅《偷星猫用户协议》和《隐私协议》并遵守相关规定。如您同意，请点击“同意”开始接受我们的服务。\n";

        SpannableString spannableString = new SpannableString(contentText);
        // The first search starts at index 0. Because this text contains the user-agreement title
        // only once, in the second paragraph, this match sets the starting point for the rest of
        // the chain.
        hightlinkstart = contentText.indexOf("《用户协议》");
        if(hightlinkstart >= 0){
            // The span length is the title's length in chars: 《用户协议》 is 6 chars including both
            // brackets. The same length appears in both setSpan calls and must match if the title
            // changes.
            hightlinkend = hightlinkstart + 6;
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#16C27E")), hightlinkstart, hightlinkstart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A ClickableSpan responds only when the TextView has LinkMovementMethod, which is set
            // at the end of initView.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if(null != callback){
                        callback.showUserAgreement();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#16C27E"));
                    ds.setUnderlineText(false);
                }
            }, hightlinkstart, hightlinkstart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // indexOf returns -1 when the title is missing, and -1 is always below hightlinkend, which
        // is at least 0. The check therefore skips a missing title and leaves hightlinkend
        // unchanged for the next search.
        hightlinkstart = contentText.indexOf("《隐私政策》", hightlinkend);
        if(hightlinkstart >= hightlinkend){
            hightlinkend = hightlinkstart + 6;
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#16C27E")), hightlinkstart, hightlinkstart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if(null != callback){
                        callback.showPrivacyPolicy();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#16C27E"));
                    ds.setUnderlineText(false);
                }
            }, hightlinkstart, hightlinkstart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // This is the same title searched again from past the first match. In this text it finds
        // the second occurrence, inside item 3, so both occurrences become links.
        hightlinkstart = contentText.indexOf("《隐私政策》", hightlinkend);
        if(hightlinkstart >= hightlinkend){
            hightlinkend = hightlinkstart + 6;
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#16C27E")), hightlinkstart, hightlinkstart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if(null != callback){
                        callback.showPrivacyPolicy();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#16C27E"));
                    ds.setUnderlineText(false);
                }
            }, hightlinkstart, hightlinkstart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 《偷星猫用户协议》 is 9 chars, so this block uses +9 where the others use +6. It matches the
        // occurrence in the "关于" sentence, which comes after both privacy-policy matches.
        hightlinkstart = contentText.indexOf("《偷星猫用户协议》", hightlinkend);
        if(hightlinkstart >= hightlinkend){
            hightlinkend = hightlinkstart + 9;
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#16C27E")), hightlinkstart, hightlinkstart + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if(null != callback){
                        callback.showUserAgreement();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#16C27E"));
                    ds.setUnderlineText(false);
                }
            }, hightlinkstart, hightlinkstart + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 《隐私协议》 is first found in the same "关于" sentence, after the user-agreement title matched
        // just above.
        hightlinkstart = contentText.indexOf("《隐私协议》", hightlinkend);
        if(hightlinkstart >= hightlinkend){
            hightlinkend = hightlinkstart + 6;
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#16C27E")), hightlinkstart, hightlinkstart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if(null != callback){
                        callback.showPrivacyPolicy();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#16C27E"));
                    ds.setUnderlineText(false);
                }
            }, hightlinkstart, hightlinkstart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // This second search for the full user-agreement title finds it in the closing sentence.
        hightlinkstart = contentText.indexOf("《偷星猫用户协议》", hightlinkend);
        if(hightlinkstart >= hightlinkend){
            hightlinkend = hightlinkstart + 9;
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#16C27E")), hightlinkstart, hightlinkstart + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if(null != callback){
                        callback.showUserAgreement();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#16C27E"));
                    ds.setUnderlineText(false);
                }
            }, hightlinkstart, hightlinkstart + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // This is the last step of the chain, so hightlinkend is not advanced after the match.
        hightlinkstart = contentText.indexOf("《隐私协议》", hightlinkend);
        if(hightlinkstart >= hightlinkend){
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#16C27E")), hightlinkstart, hightlinkstart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if(null != callback){
                        callback.showPrivacyPolicy();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#16C27E"));
                    ds.setUnderlineText(false);
                }
            }, hightlinkstart, hightlinkstart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The third-party title is inserted into the text under the same isKuaiShou condition, so
        // this search runs only when the title can exist. It starts at 0 and does not use
        // hightlinkend, so it does not depend on the chain above.
        if(AppMaster.getInstance().isKuaiShou()){
            hightlinkstart = contentText.indexOf("《第三方信息共享清单》");
            if(hightlinkstart >= 0){
                // 《第三方信息共享清单》 is 11 chars including the brackets.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#16C27E")), hightlinkstart, hightlinkstart + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if(null != callback){
                            callback.showThirdPartyList();
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#16C27E"));
                        ds.setUnderlineText(false);
                    }
                }, hightlinkstart, hightlinkstart + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (titleContent != null) {
            // The movement method is set before the text so the ClickableSpans receive touches;
            // without it, taps on the titles would do nothing.
            titleContent.setMovementMethod(LinkMovementMethod.getInstance());
            titleContent.setText(spannableString);
        }
    }

    /**
     * Both buttons call this method. The choice is saved before the callback runs, so isAgreed
     * already returns the new value inside onAgree or cancel. The dialog closes last, after the
     * callback returns.
     */
    public void onUserChoice(boolean agree){
        FeatureSwitch.setPrivacyAgreed(agree);
        if(null != callback){//通知结果
            if(agree){
                callback.onAgree();
            }else{
                callback.cancel();
            }
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the dialog is already showing, so a second call cannot replace the
     * callback in use. The callback is stored before show so the first tap already reaches it.
     * Exceptions from show are printed and not rethrown.
     */
    public void showPrivacy(PrivacyCallback callback){
        if(isShowing()) return ;
        this.callback = callback;
        try {
            show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so callers can read the stored consent without creating or showing a dialog.
     */
    public static boolean isAgreed(){
        return FeatureSwitch.isPrivacyAgreed();
    }

}
