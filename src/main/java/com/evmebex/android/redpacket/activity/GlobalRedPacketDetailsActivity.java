/*
 * Shows a read-only result screen for a global red packet passed in the launching Intent under
 * "redPackage". initWidgets reads that extra and closes the screen when it is absent. Otherwise it
 * binds the views and then calls initData, which picks the gift display from the packet's type
 * string and fills the sender row. The activity creates no presenter, so everything shown comes
 * from the Intent extra. initData relies on initWidgets having set both the packet and the view
 * fields first.
 */
package com.evmebex.android.redpacket.activity;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.bean.GlobalRedPackageDetail;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.empty.LygEmptyView;
import com.evmebex.widgets.TitleBarWhite;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.gift.store.UserState;
import app.common.ui.TrackEvent;
import app.core.image.loader.ImageRequestBuilder;
import app.common.ui.image.ImageRequestFactory;

public class GlobalRedPacketDetailsActivity extends BaseMvpActivity {

    /**
     * Set only from the Intent in initWidgets. initData reads it without a null check, which is
     * why initWidgets returns before initData when the extra is missing.
     */
    public GlobalRedPackageDetail redPackage;

    public TitleBarWhite titleBar;
    public CircleImageView giftAvatar;
    public TextView giftName;
    public TextView userName;
    public LygEmptyView emptyView;
    public CircleImageView userAvatar;

    /**
     * Closes the screen, then reports the click on the tapped view to the analytics helper.
     */
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_global_red_packet_details;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ContextCompat.getColor(getContext(), R.color.red_picket_bg), ContextCompat.getColor(getContext(), R.color.color_231F32), false);
    }

    public final void initData() {
        // Type "1" shows a fixed coin icon with the raw value as its text. "2" treats the value as
        // a gift id, and "0" treats it as the message for the empty view. Any other type leaves
        // the gift views as the layout defines them.
        String giftType = redPackage.getType();
        if("1".equals(giftType)) {
            // 游币
            giftAvatar.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_red_package_coni_def));
            giftName.setText(redPackage.getValue());
        }else if("2".equals(giftType)){
            // The value is parsed to a long and looked up among the user's gifts. When no gift
            // matches, only the default icon is set and the name text keeps its layout value.
            GiftEntity giftEntity = UserState.getInstance().getGiftById(ValueOf.toLong(redPackage.getValue()));
            if(giftEntity != null) {
                ImageRequestFactory factory = ImageRequestFactory.create();
                factory.url(giftEntity.getSl_https());
                ImageRequestBuilder builder  = factory.options();
                int defId = R.drawable.icon_gift_default;
                builder.placeholder(defId);
                builder.error(defId);
                builder.build().into(giftAvatar);
                giftName.setText(giftEntity.getName());
            }else{
                giftAvatar.setImageResource(R.drawable.icon_gift_default);
            }
        }else if("0".equals(giftType)){
            findViewById(R.id.tv_gift_succ).setVisibility(View.GONE);
            giftAvatar.setVisibility(View.GONE);
            giftName.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Colour 0 is ARGB with zero alpha, so the empty view's background becomes transparent
            // over the page colour.
            emptyView.getEmptyLayout().setBackgroundColor(0);
            emptyView.setTextAndImage(redPackage.getValue(), ResUtil.getDrawable(AppMaster.getInstance().getAppContext(),R.drawable.icon_no_data));
        }
        // The sender row is filled only when both the avatar URL and the nickname are non-empty.
        // If either is empty, the name and avatar stay as laid out.
        if(!StringUtils.isEmpty(redPackage.getHeaderURL())&&!StringUtils.isEmpty(redPackage.getNickName())){
            userName.setText(redPackage.getNickName());
            int defaultHeaderId = TrackEvent.getInstance().getDefaultAvatarRes("0");
            ImageRequestFactory headerFactory = ImageRequestFactory.create();
            headerFactory.url(redPackage.getHeaderURL());
            ImageRequestBuilder headerBuilder  = headerFactory.options();
            headerBuilder.placeholder(defaultHeaderId);
            headerBuilder.error(defaultHeaderId);
            headerBuilder.build().into(userAvatar);
        }
    }

    @Override
    public void initHeader() {
        super.initHeader();
		titleBar = (TitleBarWhite) findViewById(R.id.titleBar);
        titleBar.setTitle(ResUtil.getString(R.string.global_red_packet_title));
        titleBar.setTitleColor(ResUtil.getColor(R.color.white));
		titleBar.setLeftImage(ResUtil.getDrawable(R.drawable.btn_title_white_back));
        titleBar.setTitleBarBackground(ResUtil.getColor(R.color.red_picket_bg));

        titleBar.setLeftOnClickListener(view -> {
            onBackClick(view);
        });
    }

	@Override
	public void initWidgets() {
		super.initWidgets();
		// A missing extra finishes the activity and skips the view lookups and initData, so
		// nothing reads fields of a null packet.
		redPackage = getIntent().getParcelableExtra("redPackage");
		if(redPackage == null) {
			finish();
			return;
		}
		giftAvatar =  (CircleImageView) findViewById(R.id.iv_gift_avatar);
		giftName = (TextView) findViewById(R.id.tv_gift_name);
		emptyView = (LygEmptyView) findViewById(R.id.empty_view);
		userAvatar = (CircleImageView) findViewById(R.id.iv_user_avatar);
		userName = (TextView) findViewById(R.id.tv_user_name);
		initData();
	}


	@Override
	public boolean isAlived() {
		return !isFinishing();
	}

    /**
     * No presenter is used, because all data arrives with the Intent.
     */
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }
}
