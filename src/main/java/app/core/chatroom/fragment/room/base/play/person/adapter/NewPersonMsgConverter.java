/*
 * Turns one message bean into a text or an image and puts it into the row's root container,
 * reusing the view already there when the row is recycled. Each text entry point picks a text
 * builder (userText, sysText or notifyText) and a gravity, then hands both to bindText.
 * convertBigEmoji and convertEmpty handle the image rows and the blank rows. The text builders
 * fall back from one message field to the next and end on an empty string, so a row never gets
 * null text. A row whose item view is not a ViewGroup is left as it is.
 */
package app.core.chatroom.fragment.room.base.play.person.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.cmd.bean.ChatRoomUserMsgNotify;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;

import app.common.image.loader.ImageLoader2;

/**
 * Binds the message rows of a new-play room's message list: users' text (own messages on the right),
 * system notices (centred), notices about users, big emojis and empty rows. Each row layout is a
 * bare container; the converter puts the one text or image view a row shows into it.
 */
public final class NewPersonMsgConverter {

    private NewPersonMsgConverter() {
    }

    public static void convertReceiveText(BaseViewHolder holder, ChatRoomListMsgBean msg) {
        bindText(holder, userText(msg), Gravity.START);
    }

    public static void convertReceiveTextSelf(BaseViewHolder holder, ChatRoomListMsgBean msg) {
        bindText(holder, userText(msg), Gravity.END);
    }

    public static void convertSysNotify(BaseViewHolder holder, ChatRoomListMsgBean msg) {
        bindText(holder, sysText(msg), Gravity.CENTER_HORIZONTAL);
    }

    /**
     * The self variant lays out exactly like convertSysNotify, centred.
     */
    public static void convertSysNotifySelf(BaseViewHolder holder, ChatRoomListMsgBean msg) {
        bindText(holder, sysText(msg), Gravity.CENTER_HORIZONTAL);
    }

    /**
     * When self is true the notice goes to the end edge; otherwise it is centred.
     */
    public static void convertNotify(boolean self, BaseViewHolder holder, ChatRoomListMsgBean msg) {
        bindText(holder, notifyText(msg), self ? Gravity.END : Gravity.CENTER_HORIZONTAL);
    }

    public static void convertNotifySelf(boolean self, BaseViewHolder holder, ChatRoomListMsgBean msg) {
        convertNotify(self, holder, msg);
    }

    /**
     * Clears whatever a recycled row held, so an empty message shows nothing; msg is not read.
     */
    public static void convertEmpty(BaseViewHolder holder, ChatRoomListMsgBean msg) {
        ViewGroup root = root(holder);
        if (root != null) {
            root.removeAllViews();
        }
    }

    public static void convertBigEmoji(boolean self, BaseViewHolder holder, ChatRoomListMsgBean msg) {
        ViewGroup root = root(holder);
        if (root == null) {
            return;
        }
        // A recycled row that holds just one ImageView keeps it and only has its gravity updated;
        // any other content is cleared and replaced.
        ImageView image = root.getChildCount() == 1 && root.getChildAt(0) instanceof ImageView
                ? (ImageView) root.getChildAt(0) : null;
        if (image == null) {
            root.removeAllViews();
            image = new ImageView(root.getContext());
            // 80 dp in pixels: on a display with density 3.0 this is 240 px, so the emoji is a 240
            // by 240 square.
            int size = (int) (root.getResources().getDisplayMetrics().density * 80);
            root.addView(image, new FrameLayout.LayoutParams(size, size, self ? Gravity.END : Gravity.START));
        } else {
            ((FrameLayout.LayoutParams) image.getLayoutParams()).gravity = self ? Gravity.END : Gravity.START;
        }
        ChatRoomMsgBean bean = msg.getChatRoomMsgBean();
        // The static content is used as the image address first, then the content; a null bean
        // gives null, which clears the image.
        String url = bean == null ? null : !TextUtils.isEmpty(bean.getStaticContent()) ? bean.getStaticContent() : bean.getContent();
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.load(url).into(image);
        } else {
            // Clearing matters on reuse; without it a recycled row would keep showing the previous
            // message's emoji.
            image.setImageDrawable(null);
        }
    }

    private static String userText(ChatRoomListMsgBean msg) {
        ChatRoomMsgBean bean = msg.getChatRoomMsgBean();
        if (bean == null) {
            return "";
        }
        String content = bean.getContent() == null ? "" : bean.getContent();
        // For example, a name "A" and content "hi" give "A: hi"; an empty name gives just "hi",
        // and a null content counts as "".
        return TextUtils.isEmpty(bean.getUserName()) ? content : bean.getUserName() + ": " + content;
    }

    private static String sysText(ChatRoomListMsgBean msg) {
        // The system notice's own content comes first; without it the same fallback chain as user
        // notices applies.
        if (msg.getChatRoomSysNotify() != null && msg.getChatRoomSysNotify().getContent() != null) {
            return msg.getChatRoomSysNotify().getContent();
        }
        return notifyText(msg);
    }

    /**
     * Tried in order: the user notice (name, a space, then content), the system notice content,
     * then the message bean's notice content; "" when none of them is set.
     */
    private static String notifyText(ChatRoomListMsgBean msg) {
        ChatRoomUserMsgNotify notify = msg.getChatRoomUserMsgNotify();
        if (notify != null && notify.getContent() != null) {
            return TextUtils.isEmpty(notify.getUserName()) ? notify.getContent() : notify.getUserName() + " " + notify.getContent();
        }
        if (msg.getChatRoomSysNotify() != null && msg.getChatRoomSysNotify().getContent() != null) {
            return msg.getChatRoomSysNotify().getContent();
        }
        ChatRoomMsgBean bean = msg.getChatRoomMsgBean();
        return bean != null && bean.getNoticeContent() != null ? bean.getNoticeContent() : "";
    }

    private static ViewGroup root(BaseViewHolder holder) {
        View view = holder.itemView;
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    private static void bindText(BaseViewHolder holder, String text, int gravity) {
        ViewGroup root = root(holder);
        if (root == null) {
            return;
        }
        // A row is reused only when it holds exactly one TextView, which is what this method
        // leaves behind. The reused view was added here with FrameLayout params, so the cast below
        // holds.
        TextView textView = root.getChildCount() == 1 && root.getChildAt(0) instanceof TextView
                ? (TextView) root.getChildAt(0) : null;
        if (textView == null) {
            // Clears what another row type left behind, such as an ImageView or several children,
            // before the text view is added.
            root.removeAllViews();
            textView = new TextView(root.getContext());
            root.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        } else {
            ((FrameLayout.LayoutParams) textView.getLayoutParams()).gravity = gravity;
        }
        textView.setText(text);
    }
}
