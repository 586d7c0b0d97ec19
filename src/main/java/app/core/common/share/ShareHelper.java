package app.core.common.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.share.ShareSelectMemberActivity;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.share.entity.ShareEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Shares: the share sheet (the app's share screen, found by name) with its callback, and the
 * channels it offers: WeChat chats and moments (WeChat's SDK), other apps (the system's share),
 * in-app friends (the friend pickers), saving the picture, copying the link. QQ, Qzone and Weibo
 * have no app here: their shares go through the system's share with the same content (QQ's and
 * Qzone's for result, as the QQ SDK starts QQ).
 */
public final class ShareHelper {

    /** The share screen and the in-app friend pickers (other parts' screens, started by name). */
    static final String SHARE_ACTIVITY = "com.evmebex.android.share.ShareActivity";
    static final String SELECT_FRIEND_ACTIVITY = "com.evmebex.android.share.ShareSelectFriendActivity";

    /** Click types of picture shares (a local picture, not a link). */
    public static final int CLICK_TYPE_RN_IMAGE = 17;
    public static final int CLICK_TYPE_MATCH_IMAGE = 18;
    public static final int CLICK_TYPE_CARD_IMAGE = 19;

    private static ShareCallback lastCallback;

    private ShareHelper() {
    }

    // ---------------------------------------------------------------- kinds

    public static boolean isImageShare(int clickType) {
        return clickType == CLICK_TYPE_RN_IMAGE || clickType == CLICK_TYPE_MATCH_IMAGE || clickType == CLICK_TYPE_CARD_IMAGE;
    }

    public static boolean isLocalPicShare(int clickType) { return isImageShare(clickType); }
    public static boolean isPictureShare(int clickType) { return isImageShare(clickType); }
    public static boolean isPictureType(int clickType) { return isImageShare(clickType); }

    // ---------------------------------------------------------------- the share sheet

    /** Opens the share sheet for the entity; the callback hears the outcome. */
    public static void showShare(Context context, ShareEntity entity, ShareCallback callback) {
        showShare(context, entity, callback, null);
    }

    public static void share(Context context, ShareEntity entity, ShareCallback callback) {
        showShare(context, entity, callback);
    }

    /** The sheet of a user's page (with report / block of that user). */
    public static void showUserShare(Context context, ShareEntity entity, int clickType, Parcelable userInfo) {
        if (entity != null && clickType != 0) {
            entity.setClick_type(clickType);
        }
        showShare(context, entity, null, userInfo);
    }

    private static void showShare(Context context, ShareEntity entity, ShareCallback callback, Parcelable userInfo) {
        if (context == null || entity == null) {
            return;
        }
        lastCallback = callback;
        setSheetCallback(callback);
        Intent intent = new Intent().setClassName(context, SHARE_ACTIVITY);
        intent.putExtra("share_lyg_entity", entity);
        if (userInfo != null) {
            intent.putExtra("mV2UserInfoModel", userInfo);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Hands the callback to the share screen (its static setShareCallback). */
    private static void setSheetCallback(ShareCallback callback) {
        try {
            Class.forName(SHARE_ACTIVITY).getMethod("setShareCallback", ShareCallback.class).invoke(null, callback);
        } catch (ReflectiveOperationException | LinkageError e) {
            LogUtils.e("ShareHelper", "share screen not in this build: " + e);
        }
    }

    /** A picture share (the sheet offers save / chat channels for it). */
    public static void shareImage(Context context, String path, String title, String content, String imageUrl,
                                  String url, int clickType) {
        shareImage(context, path, title, content, imageUrl, url, clickType, null);
    }

    public static void shareImage(Context context, String path, String title, String content, String imageUrl,
                                  String url, int clickType, ShareCallback callback) {
        ShareEntity entity = new ShareEntity();
        entity.setLocalPicPath(path);
        entity.setFilePath(path);
        entity.setTitle(title);
        entity.setShare_content(content);
        entity.setImageurl(imageUrl);
        entity.setShare_url(url);
        entity.setClick_type(clickType);
        showShare(context, entity, callback);
    }

    /** Shares a link (the sheet, with the link as the share's address). */
    public static void openShare(Context context, String url) {
        ShareEntity entity = new ShareEntity();
        entity.setShare_url(url);
        showShare(context, entity, null);
    }

    /**
     * Shares straight to a channel: 1 WeChat moments, 2 WeChat chat, 3 Weibo, 4 QQ, 5 Qzone
     * (others: the system's share).
     */
    public static void share(Context context, ShareEntity entity, int channel, ShareCallback callback) {
        if (context == null || entity == null) return;
        entity.setType(String.valueOf(channel));
        if (channel == 1 || channel == 2) {
            shareToWechat(context, null, entity, channel, callback);
        } else {
            shareToApp(context, entity, callback);
        }
    }

    // ---------------------------------------------------------------- channels

    /** WeChat (scene 1 moments, 2 chat); the outcome comes back to the WeChat entry screen. */
    public static boolean shareToWechat(Context context, Handler handler, ShareEntity entity, int scene,
                                        ShareCallback callback) {
        if (context == null || entity == null) return false;
        String appId = AppMaster.getInstance().getWeChatAppID();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast("未安装微信");
            notifyResult(callback, entity, false);
            return false;
        }
        WXMediaMessage msg = new WXMediaMessage();
        boolean moments = scene == 1;
        String title = moments ? entity.getTitle() : firstNonEmpty(entity.getTitle_chat(), entity.getTitle());
        String text = moments ? entity.getShare_content() : firstNonEmpty(entity.getShare_content_chat(), entity.getShare_content());
        String url = moments ? entity.getShare_url() : firstNonEmpty(entity.getShare_url_chat(), entity.getShare_url());
        String picture = firstNonEmpty(entity.getLocalPicPath(), entity.getFilePath());
        if (isImageShare(entity.getClick_type()) && !StringUtils.isEmptyOrNullStr(picture)) {
            WXImageObject image = new WXImageObject();
            image.imagePath = picture;
            msg.mediaObject = image;
        } else if (!StringUtils.isEmptyOrNullStr(url)) {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = url;
            msg.mediaObject = page;
        } else {
            WXTextObject t = new WXTextObject();
            t.text = firstNonEmpty(text, title);
            msg.mediaObject = t;
        }
        msg.title = title;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = msg;
        req.scene = moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        lastCallback = callback;
        boolean sent = api.sendReq(req);
        if (!sent) {
            notifyResult(callback, entity, false);
        }
        return sent;
    }

    public static boolean shareToWeChat(Context context, Handler handler, ShareEntity entity, int scene,
                                        ShareCallback callback) {
        return shareToWechat(context, handler, entity, scene, callback);
    }

    /**
     * QQ friends (listener: the QQ SDK's listener of the calling screen). Started for result under the
     * QQ SDK's request code (10103 QQ, 10104 Qzone), which the calling screen hands to the SDK's
     * Tencent.onActivityResultData with its listener.
     */
    public static void shareToQQ(Context context, Handler handler, ShareEntity entity, Object listener) {
        shareToApp(context, entity, null, 10103);
    }

    public static void shareToQzone(Context context, Handler handler, ShareEntity entity, Object listener) {
        shareToApp(context, entity, null, 10104);
    }

    public static void shareToWeibo(Context context, ShareEntity entity, Object weiboApi) {
        shareToApp(context, entity, null);
    }

    /** Other apps: the system's share of the text and link (or the picture). */
    public static void shareToApp(Context context, ShareEntity entity, ShareCallback callback) {
        shareToApp(context, entity, callback, 0);
    }

    private static void shareToApp(Context context, ShareEntity entity, ShareCallback callback, int requestCode) {
        if (context == null || entity == null) return;
        Intent send = new Intent(Intent.ACTION_SEND);
        String picture = firstNonEmpty(entity.getLocalPicPath(), entity.getFilePath());
        if (isImageShare(entity.getClick_type()) && !StringUtils.isEmptyOrNullStr(picture)) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(picture)));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
            String text = firstNonEmpty(entity.getShare_content(), entity.getTitle());
            String url = entity.getShare_url();
            send.putExtra(Intent.EXTRA_SUBJECT, entity.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, StringUtils.isEmptyOrNullStr(url) ? text : (text == null ? url : text + " " + url));
        }
        Intent chooser = Intent.createChooser(send, entity.getTitle());
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(chooser, requestCode);
            return;
        }
        context.startActivity(chooser);
        notifyResult(callback, entity, true);
    }

    /** In-app friends: the friend picker with the share. */
    public static void shareInApp(Context context, ShareEntity entity, ShareCallback callback) {
        shareInAppToUser(context, entity, callback, null);
    }

    public static void shareInAppToUser(Context context, ShareEntity entity, ShareCallback callback, Parcelable userInfo) {
        if (context == null || entity == null) return;
        lastCallback = callback;
        if (userInfo == null) {
            // the member picker reads its share from IntentManager's data (share_info_key)
            IntentManager.get().setClass(context, ShareSelectMemberActivity.class).put("share_info_key", entity).startActivity(context);
            return;
        }
        Intent intent = new Intent().setClassName(context, SELECT_FRIEND_ACTIVITY);
        intent.putExtra("share_info_key", entity);
        if (userInfo != null) {
            intent.putExtra("mV2UserInfoModel", userInfo);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The sheet's custom button: opens its address. */
    public static void shareCustom(Context context, ShareEntity entity) {
        if (context == null || entity == null || StringUtils.isEmptyOrNullStr(entity.getCustomUrl())) return;
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getCustomUrl()));
        if (!(context instanceof Activity)) view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(view);
        } catch (RuntimeException e) {
            LogUtils.e("ShareHelper", "custom share: " + e.getMessage());
        }
    }

    /** Saves the share's picture into the gallery. */
    public static void savePicture(Context context, ShareEntity entity) {
        if (context == null || entity == null) return;
        String picture = firstNonEmpty(entity.getLocalPicPath(), entity.getFilePath());
        Bitmap bitmap = StringUtils.isEmptyOrNullStr(picture) ? null : BitmapFactory.decodeFile(picture);
        if (bitmap == null) {
            ToastUtil.showToast("保存失败");
            return;
        }
        String saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                firstNonEmpty(entity.getTitle(), "share"), entity.getShare_content());
        ToastUtil.showToast(saved != null ? "已保存到相册" : "保存失败");
    }

    /** Copies the share's link. */
    public static void copyLink(Context context, ShareEntity entity) {
        if (context == null || entity == null) return;
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("share", entity.getShare_url()));
            ToastUtil.showToast("链接已复制");
        }
    }

    // ---------------------------------------------------------------- outcome

    /** The WeChat entry screen hands the outcome here (success or not). */
    public static void onWechatResult(ShareEntity entity, boolean success) {
        notifyResult(lastCallback, entity, success);
    }

    private static void notifyResult(ShareCallback callback, ShareEntity entity, boolean success) {
        if (callback == null) return;
        if (entity != null) entity.setResult(success);
        callback.onShareCallback(entity == null ? "" : firstNonEmpty(entity.getJsParam(), ""), entity);
    }

    /** Forgets the callback of the last share (the share screen closed). */
    public static void release() {
        lastCallback = null;
    }

    public static void clear() {
        release();
    }

    private static String firstNonEmpty(String a, String b) {
        return StringUtils.isEmptyOrNullStr(a) ? b : a;
    }
}
