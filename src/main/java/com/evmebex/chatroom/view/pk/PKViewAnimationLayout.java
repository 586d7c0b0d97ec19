/*
 * Plays a one-off PK animation from a bundled APNG asset and, partway through, shows the first two
 * participants' avatars from a CMD9034 payload over it. updateAnimalLayout stores the payload and
 * tells the listener the animation started. It then hands the asset path, the animation view and a
 * callback to ApngLoader. The callback's d method shows or hides the avatars by loop index. Its a
 * and g methods both call ApngLoader.a on the asset path and then go to animationEndAnimal. That
 * method notifies the listener of the finish before destroyView hides everything.
 */
package com.evmebex.chatroom.view.pk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmebex.android.compare.CMD9034;
import com.evmebex.android.compare.PkInfo;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.apng.apngimageview.ApngImageView;
import com.evmebex.chatroom.R;

import app.common.apng.anim.ApngAnimation;
import j.u.e.x.ApngCallback;
import j.u.e.x.ApngLoader;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.List;

public class PKViewAnimationLayout extends RelativeLayout {

    /**
     * The latest payload. updateAnimalLayout sets it before playback starts, and
     * updateAnimalUserInfo reads it during playback.
     */
    private CMD9034 bean = null;
    private ApngImageView pk_anim_view;
    /**
     * Optional; every use of it is null-checked.
     */
    private OnPKCallbackListener onPKCallbackListenter = null;
    private ImageView pk_icon_up;
    private ImageView pk_icon_down;

    /**
     * Tells the listener first and then hides the views. It is reached from the callback's a and g
     * methods, and directly when pk_anim_view is missing.
     */
    private void animationEndAnimal() {

        if (onPKCallbackListenter != null) {
            onPKCallbackListenter.onAnimationFinished();
        }
        destroyView();
    }


    /**
     * Inflates with getContext() into this layout, so the animation view and both avatar views
     * become its children.
     */
    private void initContent(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.pk_dialog_fragment_layout, this);
        pk_anim_view = findViewById(R.id.pk_anim_view);
        pk_icon_up = findViewById(R.id.pk_icon_up);
        pk_icon_down = findViewById(R.id.pk_icon_down);
    }

    /**
     * With true, it needs at least two PkInfo entries; a null, empty or single-item list leaves
     * the avatars as they were. Entry 0 goes to pk_icon_up and entry 1 to pk_icon_down. Each goes
     * through the same ImageRequestBuilder chain with the value 3 and its own colour parsed by
     * Color.parseColor. With false, both avatars are hidden.
     */
    private void updateAnimalUserInfo(boolean isVisible) {
        if (isVisible) {
            List<PkInfo> list = bean.getPkInfos();
            if (list == null || list.isEmpty() || list.size() < 2) {
                return;
            }
            PkInfo info0 = list.get(0);
            PkInfo info1 = list.get(1);
            if (pk_icon_up != null) {
                pk_icon_up.setVisibility(VISIBLE);
                ImageRequestBuilder builder1 = ImageLoader2.k(info0.getUserAvatar()).i();
                builder1.b();
                builder1.o(3);
                builder1.n(Color.parseColor("#FFF56EC6"));
                builder1.e().f(pk_icon_up);
            }

            if (pk_icon_down != null) {
                pk_icon_down.setVisibility(VISIBLE);
                ImageRequestBuilder builder1 = ImageLoader2.k(info1.getUserAvatar()).i();
                builder1.b();
                builder1.o(3);
                builder1.n(Color.parseColor("#FF4AAEF3"));
                builder1.e().f(pk_icon_down);
            }
        } else {
            if (pk_icon_up != null) {
                pk_icon_up.setVisibility(GONE);
            }
            if (pk_icon_down != null) {
                pk_icon_down.setVisibility(GONE);
            }
        }

    }

    /**
     * Stops the APNG view, then hides it, both avatars and this layout. updateAnimalLayout makes
     * the layout and the animation view visible again; the avatars come back only through
     * updateAnimalUserInfo(true).
     */
    public void destroyView() {
        if (pk_anim_view != null) {
            pk_anim_view.stop();
            pk_anim_view.setVisibility(GONE);
        }
        if (pk_icon_up != null) {
            pk_icon_up.setVisibility(GONE);
        }
        if (pk_icon_down != null) {
            pk_icon_down.setVisibility(GONE);
        }
        setVisibility(GONE);
    }

    /**
     * onAnimationStarted fires when updateAnimalLayout receives a non-null payload;
     * onAnimationFinished fires from animationEndAnimal.
     */
    public interface OnPKCallbackListener {
        void onAnimationStarted();

        void onAnimationFinished();
    }

    public OnPKCallbackListener getOnPKCallbackListenter() {
        return onPKCallbackListenter;
    }

    public void setOnPKCallbackListenter(OnPKCallbackListener onPKCallbackListenter) {
        this.onPKCallbackListenter = onPKCallbackListenter;
    }

    /**
     * A null payload hides everything without notifying the listener. If the animation view is
     * missing, the listener gets the start and then the finish immediately.
     */
    public void updateAnimalLayout(CMD9034 data) {
        if (data == null) {
            destroyView();
            return;
        }
        this.bean = data;
        if (onPKCallbackListenter != null) {
            onPKCallbackListenter.onAnimationStarted();
        }

        if (pk_anim_view == null) {
            animationEndAnimal();
            return;
        }
        setVisibility(VISIBLE);
        pk_anim_view.setVisibility(VISIBLE);

        // Held in a final local so both finishing callback methods pass this same path to
        // ApngLoader.a.
        String assetPath = SourceWrapper.assets("compare_pk_animal.png");
        ApngLoader builder = ApngLoader.b();
        builder.k(assetPath);
        builder.h(1);
        builder.j(7);
        builder.e(pk_anim_view, new ApngCallback() {
            @Override
            public void a(ApngAnimation mApp) {
                ApngLoader.a(assetPath);
                animationEndAnimal();
            }

            @Override
            public void d(ApngAnimation mApp, int loopTime, int loopIndex) {
                super.d(mApp, loopTime, loopIndex);
                // Index 5 shows the avatars, and any index from 14 on hides them; indices 0 to 4
                // and 6 to 13 change nothing. For example, at index 9 the avatars shown at 5 stay
                // visible.
                if (loopIndex == 5) {
                    updateAnimalUserInfo(true);
                } else if (loopIndex >= 14) {
                    updateAnimalUserInfo(false);
                }
            }

            @Override
            public void g(ApngAnimation mApp) {
                ApngLoader.a(assetPath);
                animationEndAnimal();
            }
        });
    }


    public PKViewAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContent(context);
    }

    public PKViewAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContent(context);
    }

    public PKViewAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initContent(context);
    }


    public PKViewAnimationLayout(Context context) {
        super(context);
        initContent(context);
    }
}
