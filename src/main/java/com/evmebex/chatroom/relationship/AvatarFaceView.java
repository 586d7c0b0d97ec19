/*
 * Shows a horizontal strip of round avatar images, one RecyclerView item per UserInfoBean. initUI
 * inflates the layout and sets the layout manager, the overlap decoration and the adapter. The
 * adapter is dropped on detach and rebuilt on the next attach. updateFaceUI pushes each new list
 * into whichever adapter exists at that moment.
 */
package com.evmebex.chatroom.relationship;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chatroom.R;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.widgets.imageview.CircleImageView;

import app.common.image.loader.ImageLoader2;

import java.util.List;

public class AvatarFaceView extends RelativeLayout {

    private RecyclerView face_recyclerview;

    /**
     * Null only between a detach and the next attach. Every method that uses it checks for null
     * first.
     */
    private AvatarFaceAdapter faceAdapter = null;

    public AvatarFaceView(Context context) {
        super(context);
        initUI(context);
    }

    public AvatarFaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public AvatarFaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public AvatarFaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    /**
     * Called from each constructor. Inflating with attachToRoot true returns this view itself, so
     * contentView and this are the same layout.
     */
    private void initUI(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View contentView = layoutInflater.inflate(R.layout.layout_face_avatar, this, true);
        face_recyclerview = contentView.findViewById(R.id.face_avatar_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // Stacking from the end keeps a short list aligned to the end of the strip instead of its
        // start.
        linearLayoutManager.setStackFromEnd(true);
        face_recyclerview.setLayoutManager(linearLayoutManager);
        // Every item after the first gets a negative left offset of 6dp, so it is drawn over the
        // right edge of its neighbour. With two avatars, the second starts 6dp inside the first.
        // Item 0 keeps a zero offset, so the first avatar is not pulled outside the list.
        face_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildPosition(view);
                if (position != 0) {
                    outRect.left = - DensityUtil.dip2px(6f);
                }
            }
        });
        faceAdapter = new AvatarFaceAdapter();
        face_recyclerview.setAdapter(faceAdapter);
    }

    /**
     * Only rebuilds the adapter after onDetachedFromWindow has cleared it; on the first attach the
     * adapter from initUI is still set. The new adapter starts empty, so a list passed before the
     * detach must be passed to updateFaceUI again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (faceAdapter == null && face_recyclerview != null) {
            faceAdapter = new AvatarFaceAdapter();
            face_recyclerview.setAdapter(faceAdapter);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The adapter is released on detach and created again on the next attach. While the
        // view is detached, updateFaceUI does nothing.
        if (face_recyclerview != null) {
            face_recyclerview.setAdapter(null);
        }
        if (faceAdapter != null) {
            faceAdapter = null;
        }
    }

    /**
     * Replaces the whole list. It is ignored while the view is detached.
     */
    public void updateFaceUI(List<UserInfoBean> userInfoBeans) {
        if (faceAdapter != null) {
            faceAdapter.setNewData(userInfoBeans);
        }
    }

    public static class AvatarFaceAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {
        public AvatarFaceAdapter() {
            super(R.layout.layout_face_avatar_item);
        }

        /**
         * Loads each user's avatar into the item's circular image. Null entries get no image load.
         */
        @Override
        public void convert(@NonNull BaseViewHolder helper, UserInfoBean item) {
            CircleImageView circleImageView = helper.getView(R.id.face_avatar_icon);
            if (item != null) {
                ImageLoader2.load(item.getAvatar()).into(circleImageView);
            }
        }
    }
}
