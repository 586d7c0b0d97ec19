/*
 * A holder for two alternate couple scenes, each showing a left and a right avatar from a
 * SyncResult.Valentine record. showValentineView1 shows scene one and showValentineView2 shows
 * scene two; each hides the other scene, so at most one is visible. A null record, or a call to
 * hiddenValentineView, hides the whole view and both scenes. Avatars load through ImageLoader2
 * with the user id, turned into a string, as the key.
 */
package com.evmebex.chatroom.view.valentineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.base.SyncResult;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;

public class ValentineView extends RelativeLayout {

    private RelativeLayout scence_one;
    private ImageView val_left_icon;
    private ImageView val_right_icon;

    private RelativeLayout scence_two;
    private ImageView scence_two_icon1;
    private ImageView scence_two_icon2;

    public ValentineView(Context context) {
        super(context);
        initUI(context);
    }

    public ValentineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public ValentineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public ValentineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    private void initUI(Context context) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.valentine_view_layout, this);
        scence_one = inflate.findViewById(R.id.scence_one);
        val_left_icon = inflate.findViewById(R.id.val_left_icon);
        val_right_icon = inflate.findViewById(R.id.val_right_icon);
        scence_two = inflate.findViewById(R.id.scence_two);
        scence_two_icon1 = inflate.findViewById(R.id.scence_two_icon1);
        scence_two_icon2 = inflate.findViewById(R.id.scence_two_icon2);
    }

    /**
     * Hides the container and both scenes, so a later show call only has to reveal the one it
     * needs.
     */
    public void hiddenValentineView() {
        setVisibility(GONE);
        if (scence_one != null) {
            scence_one.setVisibility(GONE);
        }
        if (scence_two != null) {
            scence_two.setVisibility(GONE);
        }
    }

    /**
     * Fills scene one, putting the left user's avatar in val_left_icon and the right user's avatar
     * in val_right_icon.
     */
    public void showValentineView1(SyncResult.Valentine valentine) {

        if (valentine == null) {
            hiddenValentineView();
            return;
        }
        // The other scene is hidden first so the two scenes never show together.
        if (scence_two != null) {
            scence_two.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
        if (scence_one != null) {
            scence_one.setVisibility(VISIBLE);
        }

        if (val_left_icon != null) {
            SyncResult.Valentine.ValentineUser left = valentine.getLeft();
            // When a user is missing or has no avatar, nothing is loaded and the image view keeps
            // whatever it showed before.
            if (left != null && !StringUtils.isEmptyOrNullStr(left.getAvatar())) {
                ImageLoader2.loadWithKey(left.getAvatar(), left.getUser_id() + "").into(val_left_icon);
            }
        }
        if (val_right_icon != null) {
            SyncResult.Valentine.ValentineUser right = valentine.getRight();
            if (right != null && !StringUtils.isEmptyOrNullStr(right.getAvatar())) {
                ImageLoader2.loadWithKey(right.getAvatar(), right.getUser_id() + "").into(val_right_icon);
            }
        }
    }

    /**
     * Same flow as showValentineView1, but fills scene two: icon1 gets the left user and icon2 the
     * right user, and scene one is hidden.
     */
    public void showValentineView2(SyncResult.Valentine valentine) {

        if (valentine == null) {
            hiddenValentineView();
            return;
        }
        if (scence_one != null) {
            scence_one.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
        if (scence_two != null) {
            scence_two.setVisibility(VISIBLE);
        }


        if (scence_two_icon1 != null) {
            SyncResult.Valentine.ValentineUser left = valentine.getLeft();
            if (left != null && !StringUtils.isEmptyOrNullStr(left.getAvatar())) {
                ImageLoader2.loadWithKey(left.getAvatar(), left.getUser_id() + "").into(scence_two_icon1);
            }
        }

        if (scence_two_icon2 != null) {
            SyncResult.Valentine.ValentineUser right = valentine.getRight();
            if (right != null && !StringUtils.isEmptyOrNullStr(right.getAvatar())) {
                ImageLoader2.loadWithKey(right.getAvatar(), right.getUser_id() + "").into(scence_two_icon2);
            }
        }
    }
}
