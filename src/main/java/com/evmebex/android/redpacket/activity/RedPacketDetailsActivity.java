/*
 * Shows who received a chat red packet and what the current user got, using a presenter to load
 * the data. onCreate reads the room id, packet id, mold and display type from the Intent.
 * initWidgets styles the title bar by type, builds the list with an inflated header and then asks
 * the presenter for details. The presenter answers through onReceiveListLoaded, which fills the
 * header via bindPacketInfo and replaces the list rows. Type 2 changes colours, header art, result
 * text and counter format across immersive, initWidgets, bindHeader and bindPacketInfo, so all of
 * them need type to be set first.
 */
package com.evmebex.android.redpacket.activity;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.RedPacketInfoBean;
import com.evmebex.android.redpacket.adapter.RedPacketDetailsListAdapter;
import com.evmebex.android.redpacket.bean.RedPacketReceiveItemBean;
import com.evmebex.android.redpacket.bean.RedPacketReceiveNetBean;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.widgets.TitleBarWhite;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.chat.redpacket.contract.RedPacketDetailsPresenter;
import app.common.chat.redpacket.contract.RedPacketDetailsView;
import app.common.chat.redpacket.presenter.RedPacketDetailsPresenterImpl;
import app.common.ui.TrackEvent;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.List;

public class RedPacketDetailsActivity extends BaseMvpActivity<RedPacketDetailsView, RedPacketDetailsPresenter> implements RedPacketDetailsView {

    public RecyclerView recyclerView;
    public RedPacketDetailsListAdapter adapter;
    public String chatRoomId;
    /**
     * Parsed from a string extra in onCreate and passed unchanged to the presenter along with the
     * room and packet ids.
     */
    public int mold;
    public String redPackageId;
    // 1: 普通红包, 2: 火箭红包
    public int type;

    public TitleBarWhite titleBar;
    public CircleImageView userAvatar;
    public ImageView headerBg;
    public TextView username;
    public TextView tipsText;


    /**
     * Amount line, shown when receive status is 1 on a non-rocket packet. The End view is shown
     * and hidden together with it.
     */
    public TextView myReceiveDogFood;
    public TextView myReceiveDogFoodEnd;

    /**
     * Result text, shown when receive status is not 1, and for status 1 on rocket packets.
     */
    public TextView result;

    public TextView receivedNum;
    public TextView food;
    public TextView unit;

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_red_packet_details;
    }

    @Override
    public void immersive() {
        // The status bar colour matches the title bar background that initWidgets picks for the
        // same type.
        if(type == 2){
            ImmersiveModeUtils.immersiveAboveAPI23(this, ContextCompat.getColor(getContext(), R.color.color_f7ac45), ContextCompat.getColor(getContext(), R.color.color_231F32), false);
        }else{
            ImmersiveModeUtils.immersiveAboveAPI23(this, ContextCompat.getColor(getContext(), R.color.red_picket_bg), ContextCompat.getColor(getContext(), R.color.color_231F32), false);
        }

    }

	@Override
	public void initWidgets() {
        super.initWidgets();
		titleBar = (TitleBarWhite) findViewById(R.id.titleBar);
        titleBar.setLeftImage(ResUtil.getDrawable(R.drawable.btn_title_white_back));
        if(type == 2) {
            titleBar.setTitle(ResUtil.getString(getApplication(), R.string.red_packet_title_rocket));
            titleBar.setTitleBarBackground(ResUtil.getColor(R.color.color_f7ac45));
        }else{
            titleBar.setTitle(ResUtil.getString(getApplication(), R.string.red_packet_title));
            titleBar.setTitleBarBackground(ResUtil.getColor(R.color.red_picket_bg));
        }
        titleBar.setTitleColor(ResUtil.getColor(R.color.white));

        titleBar.setLeftOnClickListener(view -> {
            onBackClick(view);
        });

        recyclerView = findViewById(R.id.recyclerList);
        adapter = new RedPacketDetailsListAdapter();
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Stable ids, together with turning off change animations on the default item animator (a
        // SimpleItemAnimator), keep rows from flickering when setNewData rebinds them.
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if(parent==null){
                    return;
                }
                int mHalfHeight = ResUtil.getDimens(getContext(), R.dimen.horizontalspit_view_height);
                // Each row gets mHalfHeight above and below, except the top of the first row and
                // the bottom of the last. Neighbours therefore sit 2 × mHalfHeight apart: with 5
                // px, three rows get two 10 px gaps and no outer padding.
                if(parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = 0;
                }else {
                    outRect.top = mHalfHeight;
                }
                if(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() -1) {
                    outRect.bottom = 0;
                }else {
                    outRect.bottom = mHalfHeight;
                }

            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // The colour has zero alpha, so this draws nothing over the list background.
                c.drawColor(0x00FF0000);
            }
        });
        // With a null parent, the header root's layout parameters from XML are not applied. Its
        // views are bound here, before any response, because bindPacketInfo writes into them.
        View mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.red_packet_list_header, null);
        adapter.addHeaderView(mHeaderView);
        bindHeader(mHeaderView);
        adapter.setDisplayType(type);
        recyclerView.setAdapter(adapter);
        // Requested last, once the adapter and header views exist, so the response callback can
        // use them.
        requestDetails();

	}


	@Override
	public boolean isAlived() {
		return !isFinishing();
	}

    @Override
    public RedPacketDetailsPresenter createPresenter() {
        return new RedPacketDetailsPresenterImpl();
    }

    /**
     * Looks up every header view into fields and sets the background art by type. bindPacketInfo
     * relies on these fields being set before any response arrives.
     */
    public final void bindHeader(@NonNull View mHeaderView) {
        userAvatar  = mHeaderView.findViewById(R.id.iv_user_avatar);
        headerBg = mHeaderView.findViewById(R.id.iv_header_bg);
        username = mHeaderView.findViewById(R.id.tv_username);
        tipsText = mHeaderView.findViewById(R.id.tv_red_packet_tips);
        myReceiveDogFood = mHeaderView.findViewById(R.id.tv_my_receive_dog_food);
        myReceiveDogFoodEnd = mHeaderView.findViewById(R.id.tv_my_receive_dog_food_end);
        result = mHeaderView.findViewById(R.id.tv_result);
        receivedNum = mHeaderView.findViewById(R.id.tv_received_num);
        food = mHeaderView.findViewById(R.id.tv_food);
        unit = mHeaderView.findViewById(R.id.tv_unit);

        if(type == 2) {
            headerBg.setImageResource(R.drawable.red_packet_header_rocket_bg);
        }else{
            headerBg.setImageResource(R.drawable.red_packet_header_bg);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that type and the ids already hold their values
        // if the base onCreate calls immersive or initWidgets, both of which read type.
        chatRoomId = getIntent().getStringExtra("chatRoomId");
        redPackageId = getIntent().getStringExtra("redPackageId");
        mold = ValueOf.toInt(getIntent().getStringExtra("mold"));
        type = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);
    }

    public final void requestDetails() {
        // chatRoomId is converted to a long here. The presenter reports back through
        // onReceiveListLoaded.
        mPresenter.loadRedPacketDetails(ValueOf.toLong(chatRoomId), mold, redPackageId);
    }
    @Override
	public void hideLoading() {

	}

	@Override
	public void onReceiveListLoaded(RedPacketReceiveNetBean receiveNetBean) {
		// A null response leaves the header and list untouched. Otherwise the header data is bound
		// first, then the list is replaced with the receive list.
		if(receiveNetBean != null) {
			bindPacketInfo(receiveNetBean.getRed_package());
			List<RedPacketReceiveItemBean> itemBeans = receiveNetBean.getReceive_list();
            adapter.setNewData(itemBeans);
		}
	}

    public final void bindPacketInfo(RedPacketInfoBean redPackageInfo) {
    	// Null info leaves the header as it is.
    	if(redPackageInfo == null) {
    	    return;
        }
        UserInfoBean userInfoBean = redPackageInfo.getUser_info();
    	if(userInfoBean != null) {
            // The fallback avatar is chosen from the sender's user id and is used both while
            // loading and on failure.
            int defaultResourceId = TrackEvent.getInstance().getUserDefaultAvatarRes(userInfoBean.getUserId());
            ImageRequestBuilder builder = ImageLoader2.with(userInfoBean.getAvatar()).options();
    	    builder.placeholder(defaultResourceId);
    	    builder.error(defaultResourceId);
    	    builder.build().into(userAvatar);
            username.setText(userInfoBean.getUsername());
        }
    	tipsText.setText(redPackageInfo.getDesc());

        // Status 1 on a rocket packet shows the result text in red, and status 1 otherwise shows
        // the amount line. Any other status hides the amount line and shows the result text in its
        // layout colour.
        if(redPackageInfo.getReceive_status() == 1) {


			if(type == 2) {
                myReceiveDogFood.setVisibility(View.GONE);
                myReceiveDogFoodEnd.setVisibility(View.GONE);
                result.setText(redPackageInfo.getReceive_result());
                result.setVisibility(View.VISIBLE);
                result.setTextColor(ResUtil.getColor(R.color.color_ff6767));

			}else{
                myReceiveDogFood.setText(ValueOf.toString(redPackageInfo.getReceive_dog_food()));
                result.setVisibility(View.GONE);
                myReceiveDogFood.setVisibility(View.VISIBLE);
                myReceiveDogFoodEnd.setVisibility(View.VISIBLE);

			}
        }else{
            myReceiveDogFood.setVisibility(View.GONE);
            myReceiveDogFoodEnd.setVisibility(View.GONE);
            result.setText(redPackageInfo.getReceive_result());
            result.setVisibility(View.VISIBLE);
        }
        food.setText(ValueOf.toString(redPackageInfo.getDog_food()));

		// Rocket packets show the receive count alone with the package unit. Type 1 shows received
		// over total, so 3 of 10 reads "3/10". Any other type leaves the count and unit as laid
		// out.
		if(type == 2) {
			receivedNum.setText(ValueOf.toString(redPackageInfo.getReceive()));
			unit.setText(ResUtil.getString(R.string.red_packet_unit_package));
		}else if(type == 1) {
            receivedNum.setText(redPackageInfo.getReceive() + "/" + redPackageInfo.getNumber());
            unit.setText(ResUtil.getString(R.string.red_packet_unit_gl));
        }
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }
}
