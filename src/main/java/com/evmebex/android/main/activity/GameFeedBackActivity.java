/*
 * Collects a feedback message, optional contact text and up to four local images, then submits
 * them. On submit the images are uploaded first through OssAsyncService; the returned URLs become
 * a JSON array that sendFeedback posts with the typed text, the contact and the URL-decoded
 * "feed_from" extra. Success shows a toast and closes the screen. The exit button can instead
 * fetch a user profile, store it as a stranger, seed a local incoming message and open an IM chat
 * with that user. selectedImages is shared with ImageAdapter, and handler2 carries word counts
 * (what 2) and toasts (what 1) to the main thread.
 */
package com.evmebex.android.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.MD5Util;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.main.entity.SysConfigEntity;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.greendao.model.StrangerEntity;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.greendao.model.UserMarkInfoModel;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.constant.PayloadType;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;
import com.evmebex.oss.R;
import com.evmebex.oss.http.IOSSCompletedCallback;
import com.evmebex.oss.http.OssAsyncService;
import com.evmebex.oss.oss.OssUploadManager;
import com.evmebex.user.bean.V2UserInfoAndGameInfoListModle;
import com.evmebex.widgets.AlbumGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import appcore.base.account.AccountStore;
import appcore.base.biz.api.request.FeedbackRequestSender;
import appcore.base.biz.api.request.RequestClient;
import appcore.base.biz.config.manager.SysConfigManager;
import appcore.base.biz.config.subscriber.SysConfigSubscriber;
import modules.app.main.helper.OrderNotifier;
import modules.app.main.helper.UserInfoStore;
import app.common.image.ImageManager;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.base.http.HttpCallbacks;
import appcore.ext.preview.ImagePreviewer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 *游戏反馈-意见反馈界面
 */
public class GameFeedBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Image upload in progress; each submit cancels and replaces the previous one, and onDestroy
     * cancels it.
     */
    public OssAsyncService uploadService;
    /**
     * Local paths of the chosen images. The adapter is handed this same list, so gallery additions
     * appended here show in the grid; a preview result replaces the whole list.
     */
    public ArrayList<String> selectedImages;
    public AlbumGridView albumGrid;
    public EditText contentInput;
    public EditText contactInput;
    public LinearLayout exitLayout;
    public TextView wordCountText;
    public TextView imageCountText;
    public ImageAdapter adapter;
    /**
     * Created in onCreate and nulled in onDestroy, so every sender checks it for null before
     * posting.
     */
    public Handler handler2;
    public CommonDialog dialog;
    /**
     * Kept in a field so a new submit or onDestroy can cancel the request still in flight.
     */
    public ApiRequest feedbackRequest;
    public ApiRequest userInfoRequest;
    /**
     * Time of the last accepted submit tap, used for the 4000 ms throttle in validateAndSubmit.
     */
    public long lastSubmitTime = 0L;
    /**
     * Read by the content watcher to keep the submit label highlighted; finish() resets it to
     * false.
     */
    public boolean pendingFinish = false;
    /**
     * Raw "feed_from" extra; it is URL-decoded only when sendFeedback runs.
     */
    public String feedFrom = null;

    @Override
    public int getResourceId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }

    @Override
    public void initHeader() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setLineVisibility(View.VISIBLE);
        titleBar.setDarkStyle(true);
        setTitleBar(titleBar);
        // The right-hand title text triggers submission through onSubmitClick.
        setUpTitleWithRight(getString(R.string.a_1348), getString(R.string.a_1049), () -> false, v -> {
            onSubmitClick(v);
        });
    }

    @Override
    public void initWidgets() {
        contentInput = (EditText) findViewById(R.id.feed_back_content_input_view);
        wordCountText = (TextView) findViewById(R.id.feedback_word_count_text_view);
        // The counters start empty; 200 matches the suffix handler2 writes, and 4 matches the
        // adapter's cell limit.
        wordCountText.setText("0/200");
        albumGrid = (AlbumGridView) findViewById(R.id.feed_back_album_image_view);
        imageCountText = (TextView) findViewById(R.id.feedback_image_count);
        imageCountText.setText("0/4");
        exitLayout = (LinearLayout) findViewById(R.id.feed_back_exit_button);
        exitLayout.setOnClickListener(this);
        contactInput = (EditText) findViewById(R.id.feed_back_contact_input_view);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty text, or pendingFinish, colours the submit label as active and posts
                // the length as a string. For example, typing "hello" posts "5", which the handler
                // shows as "5/200". Empty text only greys the label and does not post a count.
                if ((s != null && !StringUtils.isEmpty(s.toString())) || pendingFinish) {
                    String text = s.toString();
                    titleBar.setRightTextColor(Color.parseColor("#00cca8"));
                    if (text != null && handler2 != null) {
                        handler2.obtainMessage(2, (text.length() + "")).sendToTarget();
                    }
                } else {
                    titleBar.setRightTextColor(ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.button_text_unavaiable));
                }
            }
        });

        // With null images, getCount returns 1, so the grid starts with only the add tile.
        adapter = new ImageAdapter(this, null);
        albumGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * The handler is built in onCreate on the main thread, so its callback runs there. Message 2
     * updates the word counter and message 1 shows msg.obj as a toast. A null obj is ignored for
     * both.
     */
    private void initFeedbackHandler() {
        handler2 = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg == null) return false;
                if (msg.what == 2) {
                    if (msg.obj != null) {
                        wordCountText.setText(msg.obj.toString() + "/200");
                    }
                } else if (msg.what == 1) {
                    if (msg.obj != null) {
                        ToastUtil.showToast(GameFeedBackActivity.this, msg.obj.toString());
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Users who are not logged in are sent to login and the screen closes at once.
        // selectedImages and handler2 are then never set.
        if (!UserInfoStore.isLoggedIn()) {
            UserInfoStore.startLogin(this);
            finish();
            return;
        }
        feedFrom = getIntent().getStringExtra("feed_from");
        selectedImages = new ArrayList<>();
        initFeedbackHandler();
    }

    /**
     * Runs after the submit success callback, which calls finish().
     */
    @Override
    public void finish() {
        super.finish();

        pendingFinish = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4: image preview result, 5: gallery pick result
        if (requestCode != 4 && requestCode != 5) {
            initWidgets();
        } else if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                Bundle extras = data.getExtras();
                if (extras != null) {

                    // The preview hands back its possibly edited list under "multi_images" and
                    // replaces selectedImages outright. getStringArrayList returns null when the
                    // key is absent.
                    selectedImages = extras.getStringArrayList("multi_images");
                }
            } else {
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                if (localMediaList != null && !localMediaList.isEmpty()) {
                    for (LocalMedia localMedia : localMediaList) {
                        // The gallery is opened with compress(true), so the compressed path is
                        // preferred when one exists. New paths are appended after any already
                        // chosen.
                        selectedImages.add(localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath());
                    }
                }

            }

            // The adapter gets the same list reference, then the grid and counter refresh on the
            // UI thread; for example, three paths show "3/4".
            adapter.setImages(selectedImages);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    if (selectedImages != null) {
                        imageCountText.setText(selectedImages.size() + "/4");
                    } else {
                        imageCountText.setText("0/4");
                    }
                }
            });


        }
    }

    private void onSubmitClick(View view) {
        validateAndSubmit();
    }

    /**
     * Checks run in a fixed order: a length of at least 10, isContentValid, then the throttle,
     * which drops taps within 4000 ms of the last accepted one. The throttle time is recorded
     * before the network check, so a tap refused for lack of network still blocks the next 4 s.
     * Next the loading dialog shows, any earlier upload is cancelled, and either the images upload
     * or the text is sent at once with an empty imageJson.
     */
    public final void validateAndSubmit() {
        if (contentInput.getText().length() < 10) {
            ToastUtil.showToast(GameFeedBackActivity.this, getString(R.string.a_1354));
            return;
        }
        if (!isContentValid()) return;
        long now = System.currentTimeMillis();
        if (now - lastSubmitTime < 4000) return;
        lastSubmitTime = now;
        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            ToastUtil.showToast(GameFeedBackActivity.this, getResources().getString(R.string.a_0210));
            return;
        }
        showLoadingDialog();

        if (uploadService != null) {
            uploadService.cancle();
            uploadService = null;
        }
        if (selectedImages != null && selectedImages.size() > 0) {

            uploadService = new OssAsyncService(AppMaster.getInstance().getAppContext());
            uploadService.setUploadManger(OssUploadManager.getOssUploadManager());
            // The two literals are passed to the upload service unchanged, together with the local
            // paths.
            uploadService.setParams("evmebex-img", "feed", selectedImages);
            uploadService.setCompletedCallback(new IOSSCompletedCallback() {
                @Override
                public void onSuccess(String responseBody) {

                }

                @Override
                public void onSuccess(ArrayList<String> imgUrls) {
                    // The URLs keep their returned order in the JSON array, and a null or empty
                    // list gives an empty array. The text and contact are read from the inputs
                    // now, after the upload, not at the moment of the tap.
                    JSONArray array = new JSONArray();
                    if (imgUrls != null && imgUrls.size() > 0) {
                        for (int i = 0, len = imgUrls.size(); i < len; i++) {
                            array.put(imgUrls.get(i));
                        }
                    }
                    sendFeedback(contentInput.getText().toString(), contactInput.getText().toString(), GSON.create().json(array), feedFrom);
                }

                @Override
                public void onFailure(String clientExcepion, String serviceException, String requestId) {
                    dismissLoadingDialog();
                    if (handler2 != null)
                        handler2.obtainMessage(1, getString(R.string.a_0004)).sendToTarget();

                }
            });
            uploadService.start();
        } else {
            sendFeedback(contentInput.getText().toString(), contactInput.getText().toString(), "", feedFrom);
        }

    }

    /**
     * Needs the push token, because its string becomes the content of the seeded message. When the
     * token is empty, the system config is loaded and the token is read again in onNext; the
     * message is saved only if a token has appeared by then. The chat opens and the dialog closes
     * in both branches.
     */
    public void startChatWithStranger(final StrangerEntity strangerEntity, final List<UserMarkInfoModel> userMarkInfoModels) {
        String pushToken = MyApplication.getInstance().getPushToken();
        if (StringUtils.isEmptyOrNullStr(pushToken)) {
            SysConfigManager.getInstance().loadSysConfig(new SysConfigSubscriber() {
                @Override
                public void onNext(SysConfigEntity sysConfigEntity) {
                    super.onNext(sysConfigEntity);
                    if (!StringUtils.isEmptyOrNullStr(MyApplication.getInstance().getPushToken()))
                        saveStrangerMessage(strangerEntity, userMarkInfoModels, MyApplication.getInstance().getPushToken());
                    IMChatActivity.startChat(GameFeedBackActivity.this, strangerEntity.getUserId(), ChatConsts.ChatType.Stranger);
                    dismissLoadingDialog();
                }

            });
        } else {
            saveStrangerMessage(strangerEntity, userMarkInfoModels, pushToken);
            IMChatActivity.startChat(this, strangerEntity.getUserId(), ChatConsts.ChatType.Stranger);
            dismissLoadingDialog();
        }
    }

    /**
     * The profile request is built once and then reused; later calls cancel the request in flight
     * and send the same object again. The loading dialog is shown only if it isn't already up.
     */
    public final void openStrangerChat() {
        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            ToastUtil.showToast(GameFeedBackActivity.this, getResources().getString(R.string.a_0210));
            return;
        }
        if (!isLoadingDialogShowing()) {
            showLoadingDialog();
        }
        if (userInfoRequest == null) {
            userInfoRequest = new ApiRequest<V2UserInfoAndGameInfoListModle>(null, new HttpCallbacks.ApiSuccessCallback<V2UserInfoAndGameInfoListModle>() {

                @Override
                public void onSuccess(V2UserInfoAndGameInfoListModle v2UserInfoAndGameInfoListModle) {


                    if (v2UserInfoAndGameInfoListModle != null) {
                        // Only the id, the username as nickname and update_time are copied into
                        // the stranger, with an empty tag. The entity is saved and announced
                        // before the chat flow continues with the user's marks.
                        final UserInfoBean userInfos = v2UserInfoAndGameInfoListModle.getUserinfo();
                        StrangerEntity strangerEntity = new StrangerEntity();
                        strangerEntity.setUserId(userInfos.getUserId());
                        strangerEntity.setNickName(userInfos.getUsername());

                        strangerEntity.setUpdate_time(userInfos.getUpdate_time());
                        List<UserMarkInfoModel> userTags = userInfos.getMark();

                        strangerEntity.setTag("");
                        AccountStore.getInstance().saveStranger(strangerEntity);
                        OrderNotifier.notifyStrangerUpdated(strangerEntity);
                        startChatWithStranger(strangerEntity, userTags);

                    } else {
                        // A null body gives no toast; the dialog simply closes.
                        dismissLoadingDialog();

                    }
                }
            }, new HttpCallbacks.ApiErrorCallback() {
                @Override
                public void onError(ApiException e) {
                    dismissLoadingDialog();
                    // Falls back to a generic message when no exception object arrives.
                    ToastUtil.showToast(GameFeedBackActivity.this, e != null ? e.getErrorMsg() : getString(R.string.a_0004));
                }
            });

        } else {
            userInfoRequest.cancel();
        }

        // The third argument is a fixed string literal sent as given, alongside the session id and
        // token.
        RequestClient.getInstance().getUserInfo(
                UserSession.getUserId(),
                UserSession.getToken(),
                "1992031", userInfoRequest);

    }


    /**
     * Returns false only when the text is empty and no images are chosen. For example, empty text
     * with one image returns true.
     */
    public final boolean isContentValid() {
        if (StringUtils.isEmpty(contentInput.getText() == null ? null : contentInput.getText().toString())) {
            if (selectedImages == null || selectedImages.size() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * feedFrom is URL-decoded as UTF-8, so "a%20b" becomes "a b" and "+" also becomes a space. If
     * the charset is unsupported, the raw value is kept.
     */
    public final void sendFeedback(String string, String contact, String imageJson, String feedFrom) {
        try {
            feedFrom = URLDecoder.decode(feedFrom, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // Only one feedback request lives at a time; an older one is cancelled so its callbacks
        // cannot also finish the screen.
        if (feedbackRequest != null) {
            feedbackRequest.cancel();
            feedbackRequest = null;
        }
        feedbackRequest = new ApiRequest<Object>(null, new HttpCallbacks.ApiSuccessCallback<Object>() {
            @Override
            public void onSuccess(Object r) {
                // On success the thanks toast goes through handler2 and the screen closes without
                // an explicit dialog dismiss.
                if (handler2 != null)
                    handler2.obtainMessage(1, getResources().getString(R.string.a_0307)).sendToTarget();
                finish();
            }
        }, new HttpCallbacks.ApiErrorCallback() {
            @Override
            public void onError(ApiException exception) {
                dismissLoadingDialog();
                // An error with an empty message still hides the dialog but shows no toast.
                if (!StringUtils.isEmptyOrNullStr(exception.getErrorMsg()))
                    ToastUtil.showToast(GameFeedBackActivity.this, exception.getErrorMsg());
            }
        });
        new FeedbackRequestSender().submitFeedback(
                UserSession.getUserId(),
                UserSession.getToken(), string, contact, imageJson, feedFrom,

                feedbackRequest);
    }

    /**
     * Builds and stores a private message that looks received from the stranger: the sender is the
     * stranger and the receiver is the current user, with status Unacked. Both user ids must parse
     * as longs. An empty message stores nothing.
     */
    public void saveStrangerMessage(StrangerEntity userInfoBean, List<UserMarkInfoModel> markList, String message) {
        if (StringUtils.isEmptyOrNullStr(message)) {
            return;
        }
        // The ext payload carries the stranger's display fields, the marks as a list and the
        // offline push title.
        Map mediaMap = new HashMap();
        mediaMap.put("gouhao", userInfoBean.getGouhao());
        mediaMap.put("game_icons", userInfoBean.getGame_icons());
        JSONArray array = buildMarkArray(markList);
        mediaMap.put("marks", IMUtil.jsonArrayToList(array));
        mediaMap.put("username", userInfoBean.getNickName());
        mediaMap.put("ut", userInfoBean.getUpdate_time());
        String pushTitle = userInfoBean.getNickName() + ":" + message;
        // Keeps the title at most 80 characters. For example, a 90-character "name:message"
        // becomes its first 77 characters plus "...".
        if (pushTitle.length() > 77) {
            pushTitle = pushTitle.substring(0, 77) + "...";
        }
        try {
            //离线推送标题
            Map<String, String> apns = new HashMap<>(1);
            apns.put("em_push_title", pushTitle);
            mediaMap.put("em_apns_ext", apns);
        } catch (Throwable e) {

        }
        long timestamp = System.currentTimeMillis();
        // The uuid is the MD5 of "timestamp-type:me:them-message". Its middle part is the same
        // string used as the conversation id below, so messages in the same conversation with the
        // same text differ only by timestamp.
        String uuid = MD5Util.getMD5String(((timestamp + "-" + MessageType.Private.getValue() + ":" + UserSession.getUserId() + ":" + userInfoBean.getUserId()) + "-" + message));
        ChatContentMessage chatContentMessage = new ChatContentMessage();
        chatContentMessage.setContent(message);
        chatContentMessage.setContentType(1);
        chatContentMessage.setStatus(ChatContentMessage.ChatMessageStatus.Unacked);
        chatContentMessage.setDirect(ChatContentMessage.ChatMessageDirect.Receive);
        chatContentMessage.setExt(GSON.create().json(mediaMap));
        chatContentMessage.setUuid(uuid);
        String conversationId = MessageType.Private.getValue() + ":" + UserSession.getUserId() + ":" + userInfoBean.getUserId();
        chatContentMessage.setConversationId(conversationId);
        chatContentMessage.setMessageType(MessageType.Private);
        chatContentMessage.setPayloadType(PayloadType.JSON);
        chatContentMessage.setReceiverId(Long.parseLong(UserSession.getUserId()));
        chatContentMessage.setTimestamp(timestamp);
        chatContentMessage.setSenderId(Long.valueOf(userInfoBean.getUserId()));
        MessageStore.saveContentMessage(chatContentMessage, true);


    }

    /**
     * Turns each mark into "color::text"; for example, color "#f00" and text "VIP" give
     * "#f00::VIP". Null entries and marks missing either field are skipped, and a null or empty
     * list yields an empty array.
     */
    public static JSONArray buildMarkArray(List<UserMarkInfoModel> userMarkInfoModels) {
        JSONArray mark = new JSONArray();
        if (userMarkInfoModels != null && userMarkInfoModels.size() > 0) {
            for (int i = 0, len = userMarkInfoModels.size(); i < len; i++) {
                if (userMarkInfoModels.get(i) != null) {
                    final String color = userMarkInfoModels.get(i).getColor();
                    final String text = userMarkInfoModels.get(i).getText();
                    if (!StringUtils.isEmpty(color) && !StringUtils.isEmpty(text)) {
                        mark.put(color + "::" + text);
                    }
                }
            }
        }
        return mark;
    }

    /**
     * Shows the chosen images plus a trailing add tile in the album grid. Its list is normally the
     * activity's selectedImages reference.
     */
    public class ImageAdapter extends BaseAdapter {

        public ArrayList<String> images;


        public ImageAdapter(GameFeedBackActivity activity, ArrayList<String> images) {
            this.images = images;
        }


        public void setImages(ArrayList<String> images) {
            this.images = images;
        }

        /**
         * Below four images there is one extra cell for the add tile, so 2 images give 3 cells and
         * null gives 1. At four or more, exactly 4 cells show and the add tile disappears.
         */
        @Override
        public int getCount() {
            if (images != null) {
                if (images.size() >= 4) {
                    return 4;
                }
                return images.size() + 1;
            }
            return 1;
        }

        @Override
        public Object getItem(int position) {
            // Any position past the list returns "", and getView treats that as the add tile.
            if (images != null && position < images.size()) {
                return images.get(position);
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new view is inflated on every call; convertView is not reused.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = new ViewHolder();

            final String imagePath = getItem(position) != null ? getItem(position).toString() : "";
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_child_item_add_image, null);

            holder.imageView = (ImageView) view.findViewById(com.mobile.auth.R.id.image);
            view.setTag(holder);
            if (StringUtils.isEmpty(imagePath)) {
                holder.imageView.setImageResource(R.drawable.icon_add_image_customer);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lets the user pick only the remaining slots: with one image chosen, up
                        // to 3 more. Picks are compressed to about 100 KB and return under request
                        // code 5.
                        PictureSelector.create(GameFeedBackActivity.this).openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(4 - selectedImages.size()).compress(true).compressMaxKB(100)
                                .selectionMode(2).forResult(5);
                    }
                });
            } else {

                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the adapter's list at the tapped position and returns under
                        // request code 4, which onActivityResult reads back as "multi_images".
                        ImagePreviewer previewer = ImagePreviewer.create(GameFeedBackActivity.this);
                        previewer.setMode(0);
                        previewer.setImages(images, position);
                        previewer.startForResult(4);
                    }
                });

                ImageManager.getInstance().loadImage(imagePath, holder.imageView, 120);
            }
            return view;
        }

        public class ViewHolder {
            public ImageView imageView;
        }

    }

    @Override
    public void onDestroy() {
        // Clearing queued messages and nulling handler2 makes late upload or request callbacks
        // skip their toasts. The upload and both requests are cancelled before the base class
        // tears down.
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
            handler2 = null;
        }
        if (uploadService != null) {
            uploadService.cancle();
            uploadService = null;
        }

        if (feedbackRequest != null) {
            feedbackRequest.cancel();
            feedbackRequest = null;
        }
        if (userInfoRequest != null) {
            userInfoRequest.cancel();
            userInfoRequest = null;
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_back_exit_button:
                showExitConfirm();
                break;
            case com.evmebex.reactnative.R.id.iv_title_left:
                finish();
                break;
            // Shares the same validation path as the title bar's right-hand action.
            case R.id.btn_title_right:
                validateAndSubmit();
                break;
            default:
                break;

        }
    }

    /**
     * A form with no text, no contact and no images goes straight to the chat with no prompt.
     * Otherwise a dialog asks first: the negative button dismisses it and opens the chat, and the
     * positive button only dismisses it. The form is not cleared in either case.
     */
    public final void showExitConfirm() {
        if (contentInput.getText().length() == 0 && contactInput.getText().length() == 0) {
            if (selectedImages == null || selectedImages.isEmpty()) {
                openStrangerChat();
                return;
            }
        }
        CommonDialog.Builder mCommonDialogBuilder = new CommonDialog.Builder(this);
        mCommonDialogBuilder.setDarkTheme(true);
        mCommonDialogBuilder.setContent(this.getResources().getString(R.string.a_1367));
        mCommonDialogBuilder.setNegativeButton(this.getResources().getString(R.string.a_1366), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                openStrangerChat();

            }
        });
        mCommonDialogBuilder.setPositiveButton(this.getResources().getString(R.string.a_0160), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Stored so both button handlers can dismiss the dialog that is showing.
        dialog = mCommonDialogBuilder.show();
    }

}
