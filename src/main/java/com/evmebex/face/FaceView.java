/*
 * Shows a horizontal, overlapping row of user avatars. Each constructor inflates layout_face into
 * this layout and wires up a RecyclerView with a horizontal LinearLayoutManager, a negative-offset
 * item decoration and one FaceAdapter. Callers push data through updateFaceUI. The adapter is
 * removed from the RecyclerView on window detach and set back on attach, while the same
 * FaceAdapter instance keeps its data throughout.
 */
package com.evmebex.face;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.widgets.R;

import java.util.List;

public class FaceView extends RelativeLayout {
    // 头像的RecyclerView
    private RecyclerView face_recyclerview;

    private FaceAdapter faceAdapter = null;

    public FaceView(Context context) {
        super(context);
        initUI(context);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public FaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public FaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    private void initUI(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_face, this, true);
        face_recyclerview = (RecyclerView) view.findViewById(R.id.face_recyclerview);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // Stacking from the end anchors the row to the trailing edge when the avatars do not fill
        // the width, and shows the last items when they overflow.
        linearLayoutManager.setStackFromEnd(true);
        face_recyclerview.setLayoutManager(linearLayoutManager);
        face_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item but the first is shifted left by the pixel value of 6dp from
                // DensityUtil.dip2px, so each avatar overlaps its left neighbour.
                if (parent.getChildPosition(view) != 0) {
                    outRect.left = -DensityUtil.dip2px(6.0F);
                }
            }
        });
        faceAdapter = new  FaceAdapter();
        face_recyclerview.setAdapter(faceAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter is restored only if it was cleared on detach, so a first attach does not set
        // it again after the constructor already did.
        if (face_recyclerview != null && faceAdapter != null && face_recyclerview.getAdapter() == null) {
            face_recyclerview.setAdapter(faceAdapter);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (face_recyclerview != null) {
            // Dropping the adapter lets the RecyclerView release its rows. faceAdapter is kept
            // so it can be set again when the view is attached again.
            face_recyclerview.setAdapter(null);
        }
    }

    public void updateFaceUI(List<UserInfoBean> userInfoBeans) {
        // Calls after detach update the kept adapter, which is shown again on reattach.
        if(faceAdapter != null) {
            faceAdapter.setNewData(userInfoBeans);
        }
    }
}
