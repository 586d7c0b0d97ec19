/*
 * Shows a transparent, undimmed full-screen dialog with one user's name, VIP and nobility icons
 * and avatar, using one of three pre-inflated layouts chosen by a style number. newInstance packs
 * the bean, style number, anchor location and content height into fragment arguments.
 * onViewCreated reads them back into fields, looks up all views and calls the one show method that
 * matches the style. onStart then sizes and places the dialog window from the same style number.
 * Every show method first hides all views through hiddenAllViews and then reveals only its own
 * parts, and a touch-down anywhere on the root dismisses the dialog.
 */
package com.evmebex.chatroom.jcdh.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.Rom;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.view.VIPAvatarImageView;

import app.core.vip.resource.BitmapUtils;

/**
 * The style1 views serve styles 1 and 4, the style2 views serve style 2, and the style3 views
 * serve styles 3 and 7. Only style1 and style3 have a nobility icon, and only style1 and style2
 * have an avatar.
 */
public class JCDHDialogView extends BasicDialogFragment {
    /**
     * Read from the arguments in onViewCreated. It may be null when the arguments lack it, and the
     * show methods check for that.
     */
    public ChatRoomIntoOutBean chatRoomBean;
    /**
     * Selects both the layout shown in onViewCreated and the window size in initDialogStyle.
     * Values 1, 2, 3, 4 and 7 are handled; any other value runs no show method and leaves the
     * window size unchanged.
     */
    public int styleType = 0;
    /**
     * Replaced by the array from the arguments, which is null if the key was never set. showStyle2
     * needs at least two entries, x then y, and skips positioning otherwise.
     */
    public int[] location = new int[2];
    /**
     * Used only by showStyle2, as the height of the style2 layout.
     */
    public int contentHeight = 0;

    public RelativeLayout style1Layout, style2Layout, style3Layout;
    public TextView style1NameView, style2NameView, style3NameView;
    public ImageView style1VipIcon, style2VipIcon, style3VipIcon, style1NobilityIcon, style3NobilityIcon;
    public VIPAvatarImageView style1Avatar, style2Avatar;

    /**
     * Stores every input in the fragment's arguments Bundle rather than in fields, so the values
     * survive the fragment being recreated. The keys must match those read in onViewCreated, and
     * the bean is stored as a Parcelable.
     */
    public static JCDHDialogView newInstance(ChatRoomIntoOutBean chatRoomBean, int styleType, int[] location, int height) {
        JCDHDialogView fragment = new JCDHDialogView();
        Bundle args = new Bundle();
        args.putParcelable("ChatRoomIntoOutBean", chatRoomBean);
        args.putInt("stype", styleType);
        args.putInt("cheight", height);
        args.putIntArray("location", location);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return JCDHDialogView.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_jcdh_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style with no title is set in onCreate, before the dialog is built, so
        // that it applies to the dialog window.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The window type and a transparent background are set before the layout is inflated, so
        // the dialog's own frame does not show behind the style layouts.
        getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onStart() {
        // The window is sized here rather than in onCreateView because initDialogStyle needs both
        // the dialog window and styleType. onViewCreated has already read styleType from the
        // arguments by the time onStart runs.
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults, styleType stays 0, and no show method
        // runs.
        if (bundle != null) {
            chatRoomBean = bundle.getParcelable("ChatRoomIntoOutBean");
            styleType = bundle.getInt("stype", 0);
            contentHeight = bundle.getInt("cheight", 0);
            location = bundle.getIntArray("location");
        }
        // Every view is looked up whatever the styleType, because hiddenAllViews and the show
        // methods touch views of all three layouts. Views missing from the layout stay null and
        // are skipped by the null checks.
        style1Layout = view.findViewById(R.id.style1_jcdh_layout);
        style2Layout = view.findViewById(R.id.style2_jcdh_layout);
        style3Layout = view.findViewById(R.id.style3_jcdh_layout);

        style1NameView = (TextView) findViewById(R.id.style1_jcdh_name);
        style2NameView = (TextView) findViewById(R.id.style2_jcdh_name);
        style3NameView = (TextView) findViewById(R.id.style3_jcdh_name);

        style1VipIcon = (ImageView) findViewById(R.id.style1_jcdh_vip);
        style2VipIcon = (ImageView) findViewById(R.id.style2_jcdh_vip);
        style3VipIcon = (ImageView) findViewById(R.id.style3_jcdh_vip);

        style1NobilityIcon = (ImageView) findViewById(R.id.style1_jcdh_nobility);
        style3NobilityIcon = (ImageView) findViewById(R.id.style3_jcdh_nobility);

        style1Avatar = (VIPAvatarImageView) findViewById(R.id.style1_jcdh_avatar);
        style2Avatar = (VIPAvatarImageView) findViewById(R.id.style2_jcdh_avatar);

        // Style 3 is shown with TYPE_ENTER, so the name gets the nobility suffix. Style 4 reuses
        // the style1 layout, and style 7 reuses the style3 layout at a different position.
        if (styleType == 1) {
            showStyle1(this.chatRoomBean);
        } else if (styleType == 2) {
            showStyle2(this.chatRoomBean);
        } else if (styleType == 3) {
            showStyle3(this.chatRoomBean, TYPE_ENTER);
        } else if (styleType == 4) {
            showStyle4(this.chatRoomBean);
        } else if (styleType == 7) {
            showStyle7(this.chatRoomBean);
        }

        if (view != null) {
            try {
                // The listener is set on the root view, so a touch anywhere inside the dialog
                // content dismisses it.
                view.setOnTouchListener(this::onTouchDismiss);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only on ACTION_DOWN and returns false, so the event is not consumed and other handlers
     * still see it. Views are hidden before dismissAllowingStateLoss, which is allowed even after
     * the host has saved its state.
     */
    private boolean onTouchDismiss(View view, MotionEvent motionEvent) {
        LogUtils.e(JCDHDialogView.class.getSimpleName() + "==============>onDestroyView");
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                hiddenAllViews();
                dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Places the style3 layout at the bottom centre, lifted by getDialogHeight, and always appends
     * the nobility text to the name, as showStyle3 does with TYPE_ENTER. With a null bean the
     * layout is still shown, but the name stays hidden and both icons are set to GONE.
     */
    public final void showStyle7(ChatRoomIntoOutBean bean) {
        hiddenAllViews();
        if (style3Layout != null) {
            style3Layout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) style3Layout.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The bottom margin comes from getDialogHeight; for example, a non-MIUI device lifts
            // the layout 165dp above the bottom.
            layoutParams.bottomMargin = getDialogHeight();
            style3Layout.setLayoutParams(layoutParams);
        }

        if (style3NameView != null && bean != null) {
            style3NameView.setVisibility(View.VISIBLE);
            String name = bean.getUsername();
            // Example: with isOpenNoble 1 and openType 1, the text becomes the name, a space, the
            // type-one string and then the bean's desc. With isOpenNoble other than 1, it becomes
            // the name, a space and the not-noble string.
            if (bean.getIsOpenNoble() == 1) {
                StringBuilder stringBuffer = new StringBuilder();
                if (bean.getOpenType() == 1) {
                    stringBuffer.append(ResUtil.getString(R.string.jcdh_noble_open_type_one));
                } else {
                    stringBuffer.append(ResUtil.getString(R.string.jcdh_noble_open_other));
                }
                stringBuffer.append(bean.getDesc());
                name = name + " " + stringBuffer.toString();
            } else {
                name = name + " " + ResUtil.getString(R.string.jcdh_not_noble);
            }
            style3NameView.setText(name);
        }
        if (style3VipIcon != null) {
            // An icon id of 0 is treated as no icon, so the view is set to GONE instead of loading
            // anything.
            if (bean != null && bean.getDecorateInfo() != null && bean.getDecorateInfo().getVipIconId() != 0) {
                style3VipIcon.setVisibility(View.VISIBLE);
                BitmapUtils.loadDecorateIcon(style3VipIcon, bean.getDecorateInfo().getVipIconId(), ValueOf.toString(bean.getUserId()));
            } else {
                style3VipIcon.setVisibility(View.GONE);
            }
        }
        if (style3NobilityIcon != null) {
            if (bean != null && bean.getDecorateInfo() != null && bean.getDecorateInfo().getNobilityIconId() != 0) {
                style3NobilityIcon.setVisibility(View.VISIBLE);
                BitmapUtils.loadDecorateIcon(style3NobilityIcon, bean.getDecorateInfo().getNobilityIconId(), ValueOf.toString(bean.getUserId()));
            } else {
                style3NobilityIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works like showStyle1 but pins the style1 layout to the parent top using getStyle1TopMargin.
     * A null bean clears and dismisses the dialog through destory, so the later bean != null
     * checks always pass here.
     */
    public final void showStyle4(ChatRoomIntoOutBean bean) {
        hiddenAllViews();
        if (bean == null) {
            destory();
            return;
        }
        if (style1Layout != null) {
            style1Layout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) style1Layout.getLayoutParams();
            // ALIGN_PARENT_TOP is added, and the margin from getStyle1TopMargin (for example, 68dp
            // on a non-MIUI device) sets the distance from the top.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = getStyle1TopMargin();
            style1Layout.setLayoutParams(layoutParams);
        }
        if (style1NameView != null && bean != null) {
            style1NameView.setVisibility(View.VISIBLE);
            style1NameView.setText(bean.getUsername());
        }
        if (style1VipIcon != null) {
            if (bean != null && bean.getDecorateInfo() != null && bean.getDecorateInfo().getVipIconId() != 0) {
                style1VipIcon.setVisibility(View.VISIBLE);
                BitmapUtils.loadAvatarDecorateIcon(style1Avatar, style1VipIcon, bean.getDecorateInfo().getVipIconId(), ValueOf.toString(bean.getUserId()));
            } else {
                style1VipIcon.setVisibility(View.GONE);
            }
        }
        if (style1NobilityIcon != null) {
            if (bean != null && bean.getDecorateInfo() != null && bean.getDecorateInfo().getNobilityIconId() != 0) {
                style1NobilityIcon.setVisibility(View.VISIBLE);
                BitmapUtils.loadAvatarDecorateIcon(style1Avatar, style1NobilityIcon, bean.getDecorateInfo().getNobilityIconId(), ValueOf.toString(bean.getUserId()));
            } else {
                style1NobilityIcon.setVisibility(View.GONE);
            }
        }
        if (style1Avatar != null && bean != null) {
            style1Avatar.setVisibility(View.VISIBLE);
            // Missing decorate info gives a frame id of 0.
            long frameId = bean.getDecorateInfo() == null ? 0 : bean.getDecorateInfo().getAvatarFrameId();
            style1Avatar.show(bean.getUserId(), bean.getAvatar(), frameId, 0, 1);
        }
    }

    /**
     * Positions the style2 layout at the location passed to newInstance and sizes its avatar by
     * the style from getJinChangTeXiao. Style 4 clears and dismisses the dialog. Styles 2 and 3
     * show the avatar at 35dp or 44dp. Style 5 shows no avatar and shifts the layout 60dp right.
     * Any other style keeps the 10dp margin and shows no avatar. A null bean passes the first
     * check, so the layout is still placed, with no name and hidden icons.
     */
    public final void showStyle2(ChatRoomIntoOutBean bean) {
        hiddenAllViews();
        if (bean != null && bean.getJinChangTeXiao().getStyle() == 4) {
            destory();
            return;
        }
        // These defaults apply when the style is none of 2, 3 or 5, or when the bean is null.
        int marginLeft = DensityUtil.dip2px(10);
        int avatarWidth = DensityUtil.dp2px(35);
        int avatarHeight = DensityUtil.dp2px(35);
        int parentWidth = DensityUtil.dp2px(47);
        int parentHeight = DensityUtil.dp2px(49);
        if (bean != null && bean.getJinChangTeXiao().getStyle() == 2) {
            marginLeft = DensityUtil.dip2px(10);
            avatarWidth = DensityUtil.dp2px(35);
            avatarHeight = DensityUtil.dp2px(35);
            parentWidth = DensityUtil.dp2px(47);
            parentHeight = DensityUtil.dp2px(49);
            if (bean != null && style2Avatar != null) {
                style2Avatar.getLayoutParams().width = avatarWidth;
                style2Avatar.getLayoutParams().height = avatarHeight;
                style2Avatar.setVisibility(View.VISIBLE);
                long frameId = bean.getDecorateInfo() != null ? bean.getDecorateInfo().getAvatarFrameId() : 0L;
                style2Avatar.show(bean.getUserId(), bean.getAvatar(), frameId, 0, 1);
            }
        } else if (bean != null && bean.getJinChangTeXiao().getStyle() == 3) {
            marginLeft = DensityUtil.dip2px(10);
            avatarWidth = DensityUtil.dp2px(44);
            avatarHeight = DensityUtil.dp2px(44);
            parentWidth = DensityUtil.dp2px(60);
            parentHeight = DensityUtil.dp2px(62);
            if (bean != null && style2Avatar != null) {
                style2Avatar.getLayoutParams().width = avatarWidth;
                style2Avatar.getLayoutParams().height = avatarHeight;
                style2Avatar.setVisibility(View.VISIBLE);
                long frameId = bean.getDecorateInfo() != null ? bean.getDecorateInfo().getAvatarFrameId() : 0L;
                style2Avatar.show(bean.getUserId(), bean.getAvatar(), frameId, 0, 1);
            }
        } else if (bean != null && bean.getJinChangTeXiao().getStyle() == 5) {
            marginLeft = DensityUtil.dip2px(60);
        }
        // Example: location {0, 300} with a status bar of 72 px gives leftMargin 0 plus 10dp and
        // topMargin 228. The layout therefore sits at the anchor's y, measured below the status
        // bar. The width is fixed at 375dp, matching the window width that initDialogStyle sets
        // for style 2.
        if (location != null && location.length > 1) {
            if (style2Layout != null) {
                style2Layout.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) style2Layout.getLayoutParams()).width = DensityUtil.dp2px(375);
                ((RelativeLayout.LayoutParams) style2Layout.getLayoutParams()).height = contentHeight;
                ((RelativeLayout.LayoutParams) style2Layout.getLayoutParams()).leftMargin = location[0] + marginLeft;
                int statusBarHeight = DeviceUtils.getStatusBarHeight(AppMaster.getInstance().getAppContext());
                ((RelativeLayout.LayoutParams) style2Layout.getLayoutParams()).topMargin = location[1] - statusBarHeight;
            }
        }

        if (style2NameView != null && bean != null) {
            style2NameView.setVisibility(View.VISIBLE);
            style2NameView.setText(bean.getUsername());
        }
        if (style2VipIcon != null) {
            if (bean != null && bean.getDecorateInfo() != null && bean.getDecorateInfo().getVipIconId() != 0) {
                style2VipIcon.setVisibility(View.VISIBLE);
                BitmapUtils.loadDecorateIcon(style2VipIcon, bean.getDecorateInfo().getVipIconId(), ValueOf.toString(bean.getUserId()));
            } else {
                style2VipIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Values for the type argument of showStyle3; onViewCreated only passes TYPE_ENTER.
     */
    private static final int TYPE_ENTER = 1;
    private static final int TYPE = 2;

    /**
     * type == TYPE 时靠左显示在底部上方，否则贴底显示；
     * type == TYPE_ENTER 时在名字后追加贵族信息
     */
    public final void showStyle3(ChatRoomIntoOutBean bean, int type) {
        hiddenAllViews();
        if (style3Layout != null) {
            style3Layout.setVisibility(View.VISIBLE);
            // With TYPE the layout goes to the left with a leftMargin of 20. Layout margins are in
            // pixels, so this value is not converted from dp. The bottom margin is 240dp when
            // getNavigationBarHeightIfRoom is above 0 and 254dp otherwise.
            if (type == TYPE) {
                ((RelativeLayout.LayoutParams) style3Layout.getLayoutParams()).leftMargin = 20;
                ((RelativeLayout.LayoutParams) style3Layout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                if (DeviceUtils.getNavigationBarHeightIfRoom(getContext()) > 0) {
                    ((RelativeLayout.LayoutParams) style3Layout.getLayoutParams()).bottomMargin = DensityUtil.dip2px(240);
                } else {
                    ((RelativeLayout.LayoutParams) style3Layout.getLayoutParams()).bottomMargin = DensityUtil.dip2px(254);
                }
            } else {
                ((RelativeLayout.LayoutParams) style3Layout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        }

        // A null bean leaves the name view hidden by hiddenAllViews, while the layout itself is
        // still shown.
        if (bean != null) {
            String name = bean.getUsername();
            if (type == TYPE_ENTER) {
                if (bean.getIsOpenNoble() == 1) {
                    StringBuilder stringBuffer = new StringBuilder();
                    if (bean.getOpenType() == 1) {
                        stringBuffer.append(ResUtil.getString(R.string.jcdh_noble_open_type_one));
                    } else {
                        stringBuffer.append(ResUtil.getString(R.string.jcdh_noble_open_other));
                    }
                    stringBuffer.append(bean.getDesc());
                    name = name + " " + stringBuffer.toString();
                } else {
                    name = name + " " + ResUtil.getString(R.string.jcdh_not_noble);
                }
            }

            if (style3NameView != null) {
                style3NameView.setVisibility(View.VISIBLE);
                style3NameView.setText(name);
            }
        }

        if (style3VipIcon != null) {
            if (bean != null && bean.getDecorateInfo() != null && bean.getDecorateInfo().getVipIconId() != 0) {
                style3VipIcon.setVisibility(View.VISIBLE);
                BitmapUtils.loadDecorateIcon(style3VipIcon, bean.getDecorateInfo().getVipIconId(), ValueOf.toString(bean.getUserId()));
            } else {
                style3VipIcon.setVisibility(View.GONE);
            }
        }
        if (style3NobilityIcon != null) {
            if (bean != null && bean.getDecorateInfo() != null && bean.getDecorateInfo().getNobilityIconId() != 0) {
                style3NobilityIcon.setVisibility(View.VISIBLE);
                BitmapUtils.loadDecorateIcon(style3NobilityIcon, bean.getDecorateInfo().getNobilityIconId(), ValueOf.toString(bean.getUserId()));
            } else {
                style3NobilityIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the style1 layout with name, icons and avatar, and picks the top margin from the
     * navigation bar height. A null bean instead clears and dismisses the dialog through destory.
     */
    public final void showStyle1(ChatRoomIntoOutBean bean) {
        hiddenAllViews();
        if (bean == null) {
            destory();
            return;
        }
        if (style1Layout != null) {
            style1Layout.setVisibility(View.VISIBLE);
            // Example: a value of 48 falls in the 46 to 60 band and gives 64dp; 30 gives 40dp; 80
            // gives 48dp; and no navigation bar (0) gives 64dp. The value is used exactly as
            // getNavigationBarHeightIfRoom returns it.
            int n = DeviceUtils.getNavigationBarHeightIfRoom(getContext());
            if (n > 0) {
                if (n <= 45) {
                    ((RelativeLayout.LayoutParams) style1Layout.getLayoutParams()).topMargin = DensityUtil.dip2px(40);
                } else if (n > 45 && n <= 60) {
                    ((RelativeLayout.LayoutParams) style1Layout.getLayoutParams()).topMargin = DensityUtil.dip2px(64);
                } else {
                    ((RelativeLayout.LayoutParams) style1Layout.getLayoutParams()).topMargin = DensityUtil.dip2px(48);
                }
            } else {
                ((RelativeLayout.LayoutParams) style1Layout.getLayoutParams()).topMargin = DensityUtil.dip2px(64);
            }
        }
        if (style1NameView != null && bean != null) {
            style1NameView.setVisibility(View.VISIBLE);
            style1NameView.setText(bean.getUsername());
        }
        if (style1VipIcon != null) {
            if (bean != null && bean.getDecorateInfo() != null && bean.getDecorateInfo().getVipIconId() != 0) {
                style1VipIcon.setVisibility(View.VISIBLE);
                BitmapUtils.loadAvatarDecorateIcon(style1Avatar, style1VipIcon, bean.getDecorateInfo().getVipIconId(), ValueOf.toString(bean.getUserId()));
            } else {
                style1VipIcon.setVisibility(View.GONE);
            }
        }
        if (style1NobilityIcon != null) {
            if (bean != null && bean.getDecorateInfo() != null && bean.getDecorateInfo().getNobilityIconId() != 0) {
                style1NobilityIcon.setVisibility(View.VISIBLE);
                BitmapUtils.loadAvatarDecorateIcon(style1Avatar, style1NobilityIcon, bean.getDecorateInfo().getNobilityIconId(), ValueOf.toString(bean.getUserId()));
            } else {
                style1NobilityIcon.setVisibility(View.GONE);
            }
        }
        if (style1Avatar != null && bean != null) {
            style1Avatar.setVisibility(View.VISIBLE);
            long frameId = bean.getDecorateInfo() == null ? 0 : bean.getDecorateInfo().getAvatarFrameId();
            style1Avatar.show(bean.getUserId(), bean.getAvatar(), frameId, 0, 1);
        }

    }

    /**
     * Bottom offset for the style7 layout. On MIUI, a scale of exactly 2.625 or of 3.5 and above
     * gives 190dp, and any other scale gives 180dp (for example, 3.0 gives 180dp). Other systems
     * get 165dp. The scale is compared with double equality, so only that exact value takes the
     * first branch.
     */
    public int getDialogHeight() {
        if (Rom.isMiui()) {
            if (DensityUtil.scale() == 2.625){
                return DensityUtil.dp2px(190);
            }
            if (DensityUtil.scale() >= 3.5) {
                return DensityUtil.dp2px(190);
            } else {
                return DensityUtil.dp2px(180);
            }
        } else {
            return DensityUtil.dip2px(165);
        }
    }

    /**
     * Top offset for the style4 layout, chosen the same way as getDialogHeight. On MIUI it is 82dp
     * at a scale of exactly 2.625 or of 3.5 and above, and 75dp otherwise. Other systems get 68dp.
     */
    public int getStyle1TopMargin() {
        if (Rom.isMiui()) {
            if (DensityUtil.scale() == 2.625){
                return DensityUtil.dp2px(82);
            }
            if (DensityUtil.scale() >= 3.5) {
                return DensityUtil.dp2px(82);
            } else {
                return DensityUtil.dp2px(75);
            }
        } else {
            return DensityUtil.dip2px(68);
        }

    }

    /**
     * Runs from onStart on each start. Makes the dialog cancelable by back and by touches outside,
     * then sizes and places the window by styleType. Style 1 is full width by 400dp, centred.
     * Style 2 is 375dp wide at the top with wrapped height. Style 3 is full width by 286dp,
     * centred. Styles 4 and 7 are full width by getJHDHHeight, centred.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                if (styleType == 1) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(400));
                    window.setGravity(Gravity.CENTER);
                } else if (styleType == 2) {
                    window.setLayout(DensityUtil.dip2px(375), ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.TOP);
                } else if (styleType == 3) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(286));
                    window.setGravity(Gravity.CENTER);
                } else if (styleType == 4 || styleType == 7) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getJHDHHeight());
                    window.setGravity(Gravity.CENTER);
                }
                // The background is set transparent again here, and dimAmount 0 stops the area
                // behind the dialog from being darkened. The attributes must be written back with
                // setAttributes to take effect.
                window.setBackgroundDrawableResource(android.R.color.transparent);

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.dimAmount = 0f;
                window.setAttributes(lp);
            }
        }
    }

    /**
     * Removes every child from the three layouts, so a later show call on this instance has no
     * child views to reveal. It then hides the views and dismisses only when the fragment is added
     * or showing, so an unattached instance is only cleared.
     */
    public void destory() {
        if (style1Layout != null) {
            style1Layout.removeAllViews();
        }
        if (style2Layout != null) {
            style2Layout.removeAllViews();
        }
        if (style3Layout != null) {
            style3Layout.removeAllViews();
        }
        hiddenAllViews();
        if (isAdded() || isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Sets each layout, name, VIP icon, nobility icon and avatar to GONE, skipping any that are
     * null. Each show method calls it first so that views from a previously shown style never stay
     * visible.
     */
    public final void hiddenAllViews() {
        if (style1Layout != null) {
            style1Layout.setVisibility(View.GONE);
        }
        if (style2Layout != null) {
            style2Layout.setVisibility(View.GONE);
        }
        if (style3Layout != null) {
            style3Layout.setVisibility(View.GONE);
        }
        if (style1NameView != null) {
            style1NameView.setVisibility(View.GONE);
        }
        if (style2NameView != null) {
            style2NameView.setVisibility(View.GONE);
        }
        if (style3NameView != null) {
            style3NameView.setVisibility(View.GONE);
        }
        if (style1VipIcon != null) {
            style1VipIcon.setVisibility(View.GONE);
        }
        if (style2VipIcon != null) {
            style2VipIcon.setVisibility(View.GONE);
        }
        if (style3VipIcon != null) {
            style3VipIcon.setVisibility(View.GONE);
        }
        if (style1NobilityIcon != null) {
            style1NobilityIcon.setVisibility(View.GONE);
        }
        if (style3NobilityIcon != null) {
            style3NobilityIcon.setVisibility(View.GONE);
        }
        if (style1Avatar != null) {
            style1Avatar.setVisibility(View.GONE);
        }
        if (style2Avatar != null) {
            style2Avatar.setVisibility(View.GONE);
        }
    }

}
