package app.module.chatroom.binder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;

/**
 * Fills the common views of a room message row (ids civAvatar, tv_name, tv_content, iv_gift,
 * tv_gift_num): a view the row lacks is skipped, an empty value hides its view.
 */
final class MsgRow {
    private MsgRow() {
    }

    static void avatar(BaseViewHolder holder, String url) {
        ImageView view = holder.getView(R.id.civAvatar);
        // a long press on the avatar @-mentions its user (the room's item child long click)
        holder.addOnLongClickListener(R.id.civAvatar);
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.unlogin_avatar);
        } else {
            ImageLoader2.load(url).into(view);
        }
    }

    static void name(BaseViewHolder holder, CharSequence name) {
        text(holder, R.id.tv_name, name);
    }

    static void content(BaseViewHolder holder, CharSequence content) {
        text(holder, R.id.tv_content, content);
    }

    static void gift(BaseViewHolder holder, String iconUrl, CharSequence num) {
        ImageView view = holder.getView(R.id.iv_gift);
        if (view != null) {
            if (TextUtils.isEmpty(iconUrl)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                ImageLoader2.load(iconUrl).into(view);
            }
        }
        text(holder, R.id.tv_gift_num, num);
    }

    static void text(BaseViewHolder holder, int id, CharSequence value) {
        TextView view = holder.getView(id);
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            view.setText("");
            view.setVisibility(View.GONE);
        } else {
            view.setText(value);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** "a" + " " + "b", skipping empty parts. */
    static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (!TextUtils.isEmpty(p)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(p);
            }
        }
        return sb.toString();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
