/*
 * Binds a list of system messages into a RecyclerView through a multi-type adapter. Each message's
 * item type picks a layout and a branch in convert, which parses the message's JSON extra string
 * into a type-specific bean and fills the title, time and detail views. Invite and default rows
 * report button taps to a SysMsgActionListener, while link-style rows open URLs through the app
 * navigator. For play messages, updateActionButton styles the action button from the error code
 * and text stored on the message. onRemoteResult writes a new code back through MessageStore2 and
 * then refreshes the list and restyles that button. News rows of types 2012 and 2013 are drawn by
 * bindSingleNews and bindMultiNews, which size a headline image from the screen width.
 */
package com.evmebex.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.common.entity.PublicMsgEntity;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.main.systemmsg.InviteMsg;
import com.evmebex.android.receiver.extras.JPushUnforbidExtras;
import com.evmebex.message.R;
import com.evmebex.message.bean.PlayMessageBean;
import com.evmebex.message.bean.PushFocusonBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import lib.common.message.db.MessageStore2;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.List;

import org.json.JSONObject;

public class SysMsgCycleListAdapter extends BaseMultiItemQuickAdapter<SystemMessage, BaseViewHolder> {

    /**
     * Used to inflate the secondary news rows and handed to the navigator's tryOpenLocal when a
     * row is tapped.
     */
    public Context context;
    /**
     * The same list reference that was handed to the base adapter; setMessages keeps the two in
     * step.
     */
    public List<SystemMessage> messages;
    /**
     * May stay null. Every call site reads and checks it at tap time, so a listener set after
     * binding still reaches rows that are already on screen.
     */
    public SysMsgActionListener listener;

    /**
     * Replaces the adapter's data and the field together, so the field never points at a list the
     * adapter no longer shows.
     */
    public void setMessages(List<SystemMessage> messages) {
        this.setNewData(messages);
        this.messages = messages;
    }

    public void setListener(SysMsgActionListener listener) {
        this.listener = listener;
    }

    public SysMsgCycleListAdapter(Context context, List<SystemMessage> messages) {
        super(messages);
        this.context = context;
        this.messages = messages;
        // Eight of the ten registered types share msg_common, so convert has to set the visibility
        // of pass_button, look_detail, msg_padding and ivMore for each type rather than rely on
        // the layout's defaults.
        addItemType(-1, R.layout.msg_common);
        addItemType(1001, R.layout.msg_common);
        addItemType(1000, R.layout.msg_common);
        addItemType(2000, R.layout.msg_common);
        addItemType(2001, R.layout.msg_common);
        addItemType(1003, R.layout.msg_common);
        addItemType(2010, R.layout.msg_common);
        addItemType(2011, R.layout.msg_common);
        addItemType(2012, R.layout.one_news_item);
        addItemType(2013, R.layout.more_news_item);
    }

    /**
     * Branches on the row's view type, which the multi-item base adapter takes from the item's
     * item type. On this BaseViewHolder, setGone(id, true) shows a view and setGone(id, false)
     * removes it from layout, as the title handling in the 2010 branch shows. Rows are recycled,
     * so most branches first hide the shared action views and then show only what their type
     * needs. When parsing yields no bean, the text views keep what the recycled row displayed
     * before.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, SystemMessage item) {
        switch (helper.getItemViewType()) {
            case -1:
                helper.setGone(R.id.pass_button, false);
                helper.setGone(R.id.look_detail, false);
                helper.setGone(R.id.msg_padding, false);
                helper.setGone(R.id.ivMore, false);
                // Type -1 uses the message's own default title and content instead of parsed
                // extras, and its button taps report to onDefaultAction.
                helper.setText(R.id.msg_title, item.getDefault_title());
                helper.setText(R.id.msg_time, StringUtils.convertTimestampToMMDDHHmm(item.getReceiveTime()));
                helper.setText(R.id.msg_detail, item.getDefault_content());
                TextView btn = (TextView) helper.getView(R.id.pass_button);
                btn.setText(R.string.a_0039);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onDefaultAction();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 1000:
                helper.setGone(R.id.pass_button, false);
                helper.setGone(R.id.look_detail, false);
                helper.setGone(R.id.msg_padding, false);
                helper.setGone(R.id.ivMore, false);
                // Types 1000 and 1001 parse the same extras class: 1000 shows the reason as its
                // detail, while 1001 shows the tips. Text is written only when both the parsed
                // object and its ext part exist.
                JPushUnforbidExtras jPushUnforbidExtras = JSON.parseObject(item.getExtStr(), JPushUnforbidExtras.class);
                if(jPushUnforbidExtras != null && jPushUnforbidExtras.getExt() != null){
                    String title = jPushUnforbidExtras.getExt().getTitle();
                    helper.setText(R.id.msg_title, title);
                    helper.setText(R.id.msg_time, StringUtils.convertTimestampToMMDDHHmm(item.getReceiveTime()));
                    helper.setText(R.id.msg_detail, jPushUnforbidExtras.getExt().getReason());
                }

                break;
            case 1001:
                helper.setGone(R.id.pass_button, false);
                helper.setGone(R.id.msg_padding, false);
                helper.setGone(R.id.look_detail, false);
                helper.setGone(R.id.ivMore, false);
                JPushUnforbidExtras unforbidExtras = JSON.parseObject(item.getExtStr(), JPushUnforbidExtras.class);
                if(unforbidExtras != null && unforbidExtras.getExt() != null){
                    helper.setText(R.id.msg_title, unforbidExtras.getExt().getTitle());
                    helper.setText(R.id.msg_time, StringUtils.convertTimestampToMMDDHHmm(item.getReceiveTime()));
                    helper.setText(R.id.msg_detail, unforbidExtras.getExt().getTips());
                }
                break;
            case 2000:
                helper.setGone(R.id.pass_button, false);
                helper.setGone(R.id.look_detail, false);
                helper.setGone(R.id.msg_padding, false);
                helper.setGone(R.id.ivMore, false);
                if (item.getExtStr() != null) {
                    InviteMsg invite = JSON.parseObject(item.getExtStr(), InviteMsg.class);
                    // A null parse result leaves the whole switch through this break, so no text
                    // or button handler is set.
                    if (invite == null) break;
                    helper.setText(R.id.msg_title, invite.getNickname());
                    // Unlike the other types, the time shown here is the invite's own creation
                    // time, not the message's receive time.
                    helper.setText(R.id.msg_time, StringUtils.convertTimestampToMMDDHHmm(invite.getCreatetime()));
                    helper.setText(R.id.msg_detail, invite.getReason());
                    TextView bt = (TextView) helper.getView(R.id.pass_button);
                    bt.setText(R.string.a_0939);
                    bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // One tap fires both callbacks, accept first and then the nickname,
                            // and each call checks the listener separately.
                            if (listener != null) {
                                listener.onInviteAccept(invite, item);
                            }
                            if (listener != null) {
                                listener.onUserNameClick(invite.getNickname());
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                break;
            // Type 2001 sets only the three text views and changes no visibility at all.
            case 2001:
                if (item.getExtStr() != null) {
                    InviteMsg invite1 = JSON.parseObject(item.getExtStr(), InviteMsg.class);
                    if (invite1 != null) {
                        helper.setText(R.id.msg_title, invite1.getNickname());
                        helper.setText(R.id.msg_time, StringUtils.convertTimestampToMMDDHHmm(item.getReceiveTime()));
                        helper.setText(R.id.msg_detail, invite1.getReason());
                    }
                }
                break;
            case 2010:
                helper.setGone(R.id.pass_button, false);
                if (item.getExtStr() != null) {
                    PlayMessageBean bean = JSON.parseObject(item.getExtStr(), PlayMessageBean.class);
                    if (bean != null) {
                        // 有标题就显示标题，没有就隐藏标题
                        if (bean.getTitle() != null && !bean.getTitle().isEmpty()) {
                            helper.setGone(R.id.msg_title, true);
                            helper.setText(R.id.msg_title, bean.getTitle());
                        } else {
                            helper.setGone(R.id.msg_title, false);
                        }
                        helper.setText(R.id.msg_time, StringUtils.convertTimestampToMMDDHHmm(item.getReceiveTime()));
                        helper.setText(R.id.msg_detail, bean.getContent());
                    }
                    // The action area depends on j_text. When no bean was parsed or j_text is
                    // empty, all action views are hidden. Otherwise look_detail gets j_text as its
                    // label, and updateActionButton decides which button becomes the tap target.
                    TextView bt1 = (TextView) helper.getView(R.id.look_detail);
                    if (bean == null || TextUtils.isEmpty(bean.getJ_text())) {
                        helper.setGone(R.id.msg_padding, false);
                        helper.setGone(R.id.look_detail, false);
                        helper.setGone(R.id.ivMore, false);
                    } else {
                        bt1.setText(bean.getJ_text());
                        // showToast is false so that binding or rebinding a row never shows a
                        // toast; only onRemoteResult passes true.
                        updateActionButton(helper, item, bean, false);
                    }
                }
                break;
            case 2011:
                // Type 2011 hides every action view and shows only the title, time and content
                // from the bean.
                helper.setGone(R.id.pass_button, false);
                helper.setGone(R.id.look_detail, false);
                helper.setGone(R.id.msg_padding, false);
                helper.setGone(R.id.ivMore, false);
                if (item.getExtStr() != null) {
                    PushFocusonBean bean = JSON.parseObject(item.getExtStr(), PushFocusonBean.class);
                    if (bean != null) {
                        // 有标题就显示标题，没有就隐藏标题
                        if (bean.getTitle() != null && !bean.getTitle().isEmpty()) {
                            helper.setGone(R.id.msg_title, true);
                            helper.setText(R.id.msg_title, bean.getTitle());
                        } else {
                            helper.setGone(R.id.msg_title, false);
                        }
                        helper.setText(R.id.msg_time, StringUtils.convertTimestampToMMDDHHmm(item.getReceiveTime()));
                        helper.setText(R.id.msg_detail, bean.getContent());

                    }

                }
                break;
            case 2012:
                // Both news types ignore the extras string and read the PublicMsgEntity attached
                // to the message.
                bindSingleNews(helper, item.getPublicMsgEntity(), helper.getAdapterPosition());
                break;
            case 2013:
                bindMultiNews(helper, item.getPublicMsgEntity(), helper.getAdapterPosition());
                break;
            case 1003:
                helper.setGone(R.id.pass_button, false);
                if (item.getExtStr() != null) {
                    InviteMsg invite = JSON.parseObject(item.getExtStr(), InviteMsg.class);
                    if (invite != null) {
                        // The title falls back in order: the invite title, then the message
                        // content, then the default title. For example, an empty invite title with
                        // content "Hello" shows "Hello".
                        String title = "";
                        if (!TextUtils.isEmpty(invite.getTitle())) {
                            title = invite.getTitle();
                        } else if (!TextUtils.isEmpty(item.getContent())) {
                            title = item.getContent();
                        } else {
                            title = item.getDefault_title();
                        }
                        helper.setText(R.id.msg_title, title);
                        helper.setText(R.id.msg_time, StringUtils.convertTimestampToMMDDHHmm(item.getReceiveTime()));
                        // The detail prefers the invite's reason and falls back to the invite's
                        // content when the reason is empty.
                        if (!TextUtils.isEmpty(invite.getReason())) {
                            helper.setText(R.id.msg_detail, invite.getReason());
                        } else {
                            helper.setText(R.id.msg_detail, invite.getContent());
                        }
                        TextView bt1 = (TextView) helper.getView(R.id.look_detail);

                        // The link group of msg_padding, look_detail and ivMore is shown only when
                        // the invite carries a URL.
                        if (StringUtils.isEmpty(invite.getUrl())) {
                            helper.setGone(R.id.msg_padding, false);
                            helper.setGone(R.id.look_detail, false);
                            helper.setGone(R.id.ivMore, false);
                        } else {
                            helper.setGone(R.id.msg_padding, true);
                            helper.setGone(R.id.look_detail, true);
                            helper.setGone(R.id.ivMore, true);
                        }
                        // The handler is attached whether or not look_detail is visible. It reads
                        // the invite URL at tap time and does nothing when AppManager2 has no
                        // navigator.
                        bt1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                ChatRoomNavigator skipManager = AppManager2.getInstance().getNavigator();
                                if (skipManager != null) {
                                    skipManager.open(invite.getUrl());
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Tap callbacks: onDefaultAction comes from type -1 rows, and onInviteAccept followed by
     * onUserNameClick comes from the pass_button of type 2000 rows.
     */
    public interface SysMsgActionListener {
        void onInviteAccept(InviteMsg invite, SystemMessage message);

        void onUserNameClick(String nickname);

        void onDefaultAction();
    }


    /**
     * Updates the action button from the message's layout and error state.
     */
    public final void updateActionButton(final BaseViewHolder helper,
                                    final SystemMessage message, final PlayMessageBean playBean, boolean showToast) {
        // The error code and message stored on the message drive the button state. onRemoteResult
        // overwrites both, so calling this again afterwards draws the new state. Layout 1 uses
        // pass_button and hides the look_detail group, while any other layout shows look_detail as
        // a link with a transparent background.
        int action_state = message.getErrorCode();
        String description = message.getErrorMsg();
        View btnView = null;
        switch (playBean.getLayout()) {
            case 1:
                helper.setGone(R.id.look_detail, false);
                helper.setGone(R.id.msg_padding, false);
                helper.setGone(R.id.ivMore, false);
                helper.setGone(R.id.pass_button, true);
                btnView = helper.getView(R.id.pass_button);
                // Code -1 gives an enabled green button and 0 a disabled grey one with a fixed
                // label. Codes 2, 3 and 6 give a disabled grey button labelled with the stored
                // message, and 1 or any other code an enabled green one. For example, code 3 with
                // message "Full" gives a grey disabled button reading "Full".
                switch (action_state) {
                    case -1: {
                        ((TextView) helper.getView(R.id.pass_button)).setBackgroundResource(R.drawable.btn_white_green_selector);
                        ((TextView) helper.getView(R.id.pass_button)).setTextColor(ResUtil.getColor(R.color.common_text_pressed));
                        ((TextView) helper.getView(R.id.pass_button)).setEnabled(true);
                        break;
                    }
                    case 0: {
                        ((TextView) helper.getView(R.id.pass_button)).setBackgroundResource(R.drawable.btn_round_corner_gray);
                        ((TextView) helper.getView(R.id.pass_button)).setTextColor(0xff999999);
                        ((TextView) helper.getView(R.id.pass_button)).setText(ResUtil.getString(R.string.a_1047));
                        ((TextView) helper.getView(R.id.pass_button)).setEnabled(false);
                        break;
                    }
                    case 1: {
                        ((TextView) helper.getView(R.id.pass_button)).setBackgroundResource(R.drawable.btn_white_green_selector);
                        ((TextView) helper.getView(R.id.pass_button)).setTextColor(ResUtil.getColor(R.color.common_text_pressed));
                        ((TextView) helper.getView(R.id.pass_button)).setEnabled(true);
                        // Toasts appear only when showToast is true. Codes 1, 2, 3, 6 and any
                        // other code not -1 or 0 then toast the stored message.
                        if (showToast) {
                            ToastUtil.s(description);
                        }
                        break;
                    }
                    default: {
                        if (action_state == 2 || action_state == 3 || action_state == 6) {
                            ((TextView) helper.getView(R.id.pass_button)).setBackgroundResource(R.drawable.btn_round_corner_gray);
                            ((TextView) helper.getView(R.id.pass_button)).setTextColor(0xff999999);
                            ((TextView) helper.getView(R.id.pass_button)).setEnabled(false);
                            ((TextView) helper.getView(R.id.pass_button)).setText(description);
                            if (showToast) {
                                ToastUtil.s(description);
                            }
                        } else {
                            ((TextView) helper.getView(R.id.pass_button)).setBackgroundResource(R.drawable.btn_white_green_selector);
                            ((TextView) helper.getView(R.id.pass_button)).setTextColor(ResUtil.getColor(R.color.common_text_pressed));
                            ((TextView) helper.getView(R.id.pass_button)).setEnabled(true);
                            if (showToast) {
                                ToastUtil.s(description);
                            }
                        }
                        break;
                    }
                }
                break;
            default:
                // Covers every layout value except 1; look_detail becomes the tap target, and its
                // text was already set from j_text by convert.
                helper.setGone(R.id.look_detail, true);
                helper.setGone(R.id.msg_padding, true);
                helper.setGone(R.id.ivMore, true);
                (helper.getView(R.id.look_detail)).setBackgroundResource(R.drawable.trans_1px);
                ((TextView) helper.getView(R.id.look_detail)).setTextColor(ResUtil.getColor(R.color.common_text_pressed));
                btnView = helper.getView(R.id.look_detail);
                break;
        }
        // Whichever view was picked gets the tap handler; a later bind replaces the earlier
        // handler on that view.
        btnView.setOnClickListener(v -> onJumpClick(playBean, message, helper, v));
    }

    /**
     * Acts only when the navigator exists and j_url is not empty. tryOpenLocal gets a callback
     * that routes its response into onRemoteResult for this same row. When tryOpenLocal returns
     * false, the URL is opened with open instead. The tap is reported to the tracking helper after
     * either path.
     */
    @SensorsDataInstrumented
    private void onJumpClick(final PlayMessageBean playBean, final SystemMessage message, final BaseViewHolder helper, View view) {
        ChatRoomNavigator skipManager = AppManager2.getInstance().getNavigator();
        if (skipManager != null && !StringUtils.isEmptyOrNullStr(playBean.getJ_url())) {
            if (!skipManager.tryOpenLocal(context, playBean.getJ_url(), o -> onRemoteResult(message, helper, playBean, o))
                    && playBean != null && !StringUtils.isEmptyOrNullStr(playBean.getJ_url())) {
                skipManager.open(playBean.getJ_url());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Turns the navigator's response into a string. An empty result only shows the a_1472 toast
     * and leaves the stored state and the button untouched.
     */
    private void onRemoteResult(final SystemMessage message, final BaseViewHolder helper, final PlayMessageBean playBean, Object response) {
        final String result = ValueOf.toString(response);
        if (StringUtils.isEmptyOrNullStr(result)) {
            ToastUtil.s(R.string.a_1472);
            return;
        }
        try {
            // errmsg and errcode are read with the opt methods, so missing keys become "" and 0.
            // Any parse error lands in the empty catch, which leaves storage and the button
            // unchanged and shows no toast.
            JSONObject object = new JSONObject(result);
            String errormsg = object.optString("errmsg");
            int errorcode = object.optInt("errcode");
            RxUtils.io(null, new RxUtils.RxSimpleTask() {
                @Override
                public Object doSth(Object... params) {
                    // The result is stored only when errmsg is non-empty and errcode is not -1.
                    // For example, {"errcode":2,"errmsg":"Done"} is stored and later renders a
                    // grey disabled button reading "Done". {"errmsg":"x"} stores code 0 and
                    // renders the fixed a_1047 label, while an errcode of -1 writes nothing.
                    if (!StringUtils.isEmptyOrNullStr(errormsg)
                            && errorcode != -1) {
                        message.setErrorMsg(errormsg);
                        message.setErrorCode(errorcode);
                        MessageStore2.updateMessage(message);
                    }
                    return "";
                }

                @Override
                public void onNext(Object o) {
                    // Refreshes every row and then restyles the captured holder with showToast
                    // true, even when nothing was stored, so the previously stored state is
                    // redrawn in that case.
                    notifyDataSetChanged();
                    updateActionButton(helper, message, playBean, true);
                }
            });
        } catch (Exception e) {
        }
    }

    // Opens the url through the navigator unless it was already opened as a local page.
    public final void openUrl(Context context, @Nullable String url, boolean isLocalPage) {
        // Skips empty URLs and URLs that tryOpenLocal reported as handled. Exceptions from the
        // navigator lookup or from open, including a null navigator, are caught and printed.
        if (!StringUtils.isEmptyOrNullStr(url) && !isLocalPage) {
            try {
                AppManager2.getInstance().getNavigator().open(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one secondary row for a multi-news message and appends it to layout. The caller must
     * clear the layout first, as bindMultiNews does, or rows pile up across rebinds.
     */
    public final void addOtherNewsItem(LinearLayout layout, final PublicMsgEntity.Ext ext) {
        View otherNewsItem = View.inflate(context, R.layout.row_tag_more_news_item, null);
        ImageView otherNewsImage = (ImageView) otherNewsItem.findViewById(R.id.other_news_image);
        TextView otherNewsContent = (TextView) otherNewsItem.findViewById(R.id.other_news_content);
        // With an image URL, the default news drawable is the placeholder while loading; with
        // none, that drawable is set directly.
        if (!StringUtils.isEmpty(ext.getImg())) {
            ImageRequestBuilder builder = ImageLoader2.load(ext.getImg()).request();
            builder.placeholder(R.drawable.img_default_news);
            builder.build().into(otherNewsImage);
        } else {
            otherNewsImage.setImageDrawable(ResUtil.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.img_default_news));
        }
        otherNewsContent.setText(ext.getTitle());
        // A tap calls tryOpenLocal without a callback, and openUrl then opens href through the
        // navigator only if that call returned false.
        otherNewsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (ext != null) {
                    if (!StringUtils.isEmpty(ext.getHref())) {
                        ChatRoomNavigator skipManager = AppManager2.getInstance().getNavigator();
                        if (skipManager != null) {
                            boolean isLocalPage = skipManager.tryOpenLocal(context, ext.getHref(), null);
                            openUrl(context, ext.getHref(), isLocalPage);
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        layout.addView(otherNewsItem);
    }

    /**
     * Shows only the first Ext. It returns early when the entity, its list or the first element is
     * missing, which leaves the recycled row's views as they were.
     */
    public final void bindSingleNews(BaseViewHolder helper, final PublicMsgEntity entity, int postion) {
        if (entity == null || entity.getExtList() == null || entity.getExtList().isEmpty() || entity.getExtList().get(0) == null) {
            return;
        }
        final PublicMsgEntity.Ext ext = entity.getExtList().get(0);
        // A non-empty time must parse as a decimal long, since Long.valueOf throws
        // NumberFormatException otherwise. An empty time uses INVISIBLE, which keeps the row's
        // spacing, unlike GONE.
        if (!StringUtils.isEmpty(entity.getTime())) {
            helper.getView(R.id.split_time).setVisibility(View.VISIBLE);
            TextView textView = helper.getView(R.id.split_time);
            textView.setText(DateUtil.getDateString(Long.valueOf(entity.getTime()).longValue(), 3).trim());
        } else {
            helper.getView(R.id.split_time).setVisibility(View.INVISIBLE);
        }
        // The cast requires news_image to sit in a LinearLayout; fresh params are created only
        // when the view has none yet.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getView(R.id.news_image).getLayoutParams();
        if (params == null){
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The image height is 56.3% of the screen width minus 30dp. For example, a 1080 px screen
        // where dip2px gives 90 px leaves a width of 990, and 990 × 0.563 = 557.37, which ceil
        // rounds up to 558 px.
        int officePadding = DeviceUtils.dip2px(AppMaster.getInstance().getAppContext(), 30);
        int width = DeviceUtils.getScreenWidth(AppMaster.getInstance().getAppContext()) - officePadding;
        params.height = (int) Math.ceil(width * 0.563);
        helper.getView(R.id.news_image).setLayoutParams(params);
        if (!StringUtils.isEmpty(ext.getImg())) {
            ImageRequestBuilder builder = ImageLoader2.load(ext.getImg()).request();
            builder.placeholder(R.drawable.img_default_news);
            builder.build().into((ImageView)helper.getView(R.id.news_image));
        } else {
            ((ImageView)helper.getView(R.id.news_image)).setImageDrawable(ResUtil.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.img_default_news));
        }
        ((TextView)helper.getView(R.id.news_title)).setText(ext.getTitle());
        // The subtitle line is removed with GONE when empty, so the title moves up in its place.
        if (!StringUtils.isEmpty(ext.getSubtitle())) {
            ((TextView)helper.getView(R.id.news_content)).setVisibility(View.VISIBLE);
            ((TextView)helper.getView(R.id.news_content)).setText(ext.getSubtitle());
        } else {
            ((TextView)helper.getView(R.id.news_content)).setVisibility(View.GONE);
        }
        // The whole information block is the tap target. It uses the same two-step open as the
        // other news rows: first tryOpenLocal, then openUrl.
        helper.getView(R.id.news_information_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (entity != null) {
                    if (!StringUtils.isEmpty(ext.getHref())) {
                        ChatRoomNavigator skipManager = AppManager2.getInstance().getNavigator();
                        if (skipManager != null) {
                            boolean isLocalPage = skipManager.tryOpenLocal(context, ext.getHref(), null);
                            openUrl(context, ext.getHref(), isLocalPage);
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The first Ext fills the headline views, and each later non-null Ext becomes a secondary row.
     * For example, four entries give one headline and three rows. The method returns early for a
     * null or empty list.
     */
    public final void bindMultiNews(BaseViewHolder holder, final PublicMsgEntity entity, int postion) {
        if (entity == null || entity.getExtList() == null || entity.getExtList().isEmpty()) {
            return;
        }
        if (!StringUtils.isEmpty(entity.getTime())) {
            holder.getView(R.id.split_time).setVisibility(View.VISIBLE);
            TextView textView = holder.getView(R.id.split_time);
            textView.setText(DateUtil.getDateString(Long.valueOf(entity.getTime()).longValue(), 3).trim());
        } else {
            holder.getView(R.id.split_time).setVisibility(View.INVISIBLE);
        }
        ViewGroup containerView = holder.getView(R.id.other_news_container);
        // The container is cleared before appending because a recycled holder still contains the
        // rows added for the previous message.
        containerView.removeAllViews();
        int count = entity.getExtList().size();
        for (int i = 0; i < count; i++) {
            final PublicMsgEntity.Ext ext = entity.getExtList().get(i);
            if (ext != null) {
                if (i == 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.first_news_image).getLayoutParams();
                    if (params == null){
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    int officePadding = DeviceUtils.dip2px(AppMaster.getInstance().getAppContext(), 30);
                    int width = DeviceUtils.getScreenWidth(AppMaster.getInstance().getAppContext()) - officePadding;
                    // Uses the same height rule as bindSingleNews, but the headline image sits in
                    // a RelativeLayout, so those params are used.
                    params.height = (int) Math.ceil(width * 0.563);
                    holder.getView(R.id.first_news_image).setLayoutParams(params);
                    if (!StringUtils.isEmpty(ext.getImg())) {
                        // String.replace changes every ".webp" substring to ".jpg" before loading,
                        // so "a.webp" loads as "a.jpg".
                        ImageRequestBuilder builder = ImageLoader2.load(ext.getImg().replace(".webp", ".jpg")).request();
                        builder.placeholder(R.drawable.img_default_news);
                        builder.build().into((ImageView)holder.getView(R.id.first_news_image));
                    } else {
                        ((ImageView)holder.getView(R.id.first_news_image)).setImageDrawable(ResUtil.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.img_default_news));
                    }
                    ((TextView)holder.getView(R.id.first_news_title)).setText(ext.getTitle());
                    holder.getView(R.id.first_news_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (ext != null) {
                                if (!StringUtils.isEmpty(ext.getHref())) {
                                    ChatRoomNavigator skipManager = AppManager2.getInstance().getNavigator();
                                    if (skipManager != null) {
                                        boolean isLocalPage = skipManager.tryOpenLocal(context, ext.getHref(), null);
                                        openUrl(context, ext.getHref(), isLocalPage);
                                    }
                                }
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    // Passes the container that was just cleared, so rows appear in list order
                    // after the headline.
                    addOtherNewsItem((LinearLayout) holder.getView(R.id.other_news_container), ext);
                }
            }
        }
    }
}
