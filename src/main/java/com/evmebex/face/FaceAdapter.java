/*
 * Binds each UserInfoBean to one row of the item_face layout by loading its avatar into the row's
 * face_icon image through ImageLoader2, with FaceView supplying the list.
 */
package com.evmebex.face;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.widgets.R;

import app.common.image.loader.ImageLoader2;

public class FaceAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {


    public FaceAdapter() {
        super(R.layout.item_face);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, UserInfoBean info) {
        final ImageView face_icon = (ImageView) helper.getView(R.id.face_icon);
        // A null item leaves the recycled row's image as it was.
        if (info != null) {

            ImageLoader2.load(info.getAvatar()).into(face_icon);
        }
    }

}
