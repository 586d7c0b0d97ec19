/*
 * Shows a dialog for a change in a pair's relation: two seat views for user_a and user_b and, when
 * an icon or level name exists, a row showing them. The dialog closes itself 3000 ms after the
 * views are bound. newInstance stores the LeaderGroup in the arguments as a Parcelable;
 * onViewCreated reads it back, finds the views and calls bindData, which fills them and posts
 * dismissRunnable to UIHandler. Both the runnable's path and onDestroy go through releaseViews,
 * which destroys the seat views and drops the group. onDestroy also removes the pending runnable.
 */
package com.evmebex.chatroom.view.mahjong;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.mahjong.MahJongUser;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.widgets.SeatView4Mahjong;

import app.common.image.loader.ImageLoader2;

public class MahjongRelationUpgradeDialogFragment extends BasicDialogFragment {

	public SeatView4Mahjong seatView1;
	public SeatView4Mahjong seatView2;

	public RelativeLayout layout;
	public ImageView icon;
	public TextView tagView;

	public MahjongDetail.LeaderGroup leaderGroup;

	/**
	 * Kept as one final instance so that removeCallbacks matches the exact runnable that was
	 * posted.
	 */
	private final Runnable dismissRunnable = this::dismissDialog;

	/**
	 * Releases the seat views before dismissing; dismissAllowingStateLoss lets the dialog close
	 * even after the host has saved its state.
	 */
	private void dismissDialog() {
		releaseViews();
		dismissAllowingStateLoss();
	}

	public static MahjongRelationUpgradeDialogFragment newInstance(MahjongDetail.LeaderGroup leaderGroup) {
		MahjongRelationUpgradeDialogFragment instance = new MahjongRelationUpgradeDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable("leaderGroup", leaderGroup);
		instance.setArguments(args);
		return instance;
	}

	/**
	 * Each field is nulled after release, so a second call, such as from dismissDialog followed by
	 * onDestroy, does nothing.
	 */
	public final void releaseViews() {
		if (null != leaderGroup) {
			leaderGroup = null;
		}
		if (null != seatView1) {
			seatView1.destory();
			seatView1 = null;
		}
		if (null != seatView2) {
			seatView2.destory();
			seatView2 = null;
		}
	}

	/**
	 * Both users go through the same steps: a Seat carrying id, name and avatar, plus a
	 * ChatRoomUserEntity whose id is the user id as a string. user_a goes to seatView1 as position
	 * 1 and user_b to seatView2 as position 2; a missing user leaves its seat view as inflated.
	 */
	public synchronized void bindData() {
		if (null != leaderGroup && null != leaderGroup.getUser_a()) {
			MahJongUser user_a = leaderGroup.getUser_a();
			Seat seat = new Seat();
			seat.setGuest(user_a.getUser_id());
			seat.setGuestNickName(user_a.getUser_name());
			seat.setAvatar(user_a.getUser_avatar());

			ChatRoomUserEntity user = new ChatRoomUserEntity();
			user.setId(user_a.getUser_id() + "");
			user.setNickName(user_a.getUser_name());
			user.setAvatar(user_a.getUser_avatar());
			seat.setUser(user);

			if (null != seatView1) {
				seatView1.bindData(1, seat);
			}
		}
		if (null != leaderGroup && null != leaderGroup.getUser_b()) {
			MahJongUser user_b = leaderGroup.getUser_b();

			Seat seat = new Seat();
			seat.setGuest(user_b.getUser_id());
			seat.setGuestNickName(user_b.getUser_name());
			seat.setAvatar(user_b.getUser_avatar());

			ChatRoomUserEntity user = new ChatRoomUserEntity();
			user.setId(user_b.getUser_id() + "");
			user.setNickName(user_b.getUser_name());
			user.setAvatar(user_b.getUser_avatar());
			seat.setUser(user);

			if (null != seatView2) {
				seatView2.bindData(2, seat);
			}
		}

		// The icon and tag row is hidden when tiron and lvup_name are both empty, and shown
		// otherwise. When relation_name is empty, the row keeps whatever visibility the layout
		// gave it.
		if (null != leaderGroup && !StringUtils.isEmptyOrNullStr(leaderGroup.getRelation_name())) {
			if (StringUtils.isEmptyOrNullStr(leaderGroup.getTiron())
					&& StringUtils.isEmptyOrNullStr(leaderGroup.getLvup_name())) {
				if (null != layout) {
					layout.setVisibility(View.GONE);
				}
			} else {
				if (null != layout) {
					layout.setVisibility(View.VISIBLE);
				}
				if (null != icon) {
					icon.setVisibility(View.VISIBLE);
					ImageLoader2.load(leaderGroup.getTiron())
							.withDefaultOptions()
							.prepare()
							.into(icon);
				}
				if (null != tagView) {
					tagView.setVisibility(View.VISIBLE);
					tagView.setText(leaderGroup.getLvup_name());
				}
			}
		}
		// Each call replaces any pending dismissal with one 3000 ms later.
		UIHandler.get().removeCallbacks(dismissRunnable);
		UIHandler.get().postDelayed(dismissRunnable, 3000);
	}

	@Override
	public String getFragmentTag() {
		return MahjongRelationUpgradeDialogFragment.class.getSimpleName();
	}

	@Override
	public int getResourceId() {
		// Returns 0; this dialog builds its view in onCreateView.
		return 0;
	}

	/**
	 * Centers the window, dims what lies behind it to 0.7, and lets the back key or an outside tap
	 * close it. It runs from onStart, when getDialog returns the created dialog.
	 */
	public final void initDialogStyle() {
		Dialog dialog = getDialog();
		if (null != dialog) {
			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.CENTER;
			params.dimAmount = 0.7f;
			window.setAttributes(params);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(BasicDialogFragment.STYLE_NO_TITLE, R.style.Dialog);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_mahjong_relation_upgrade, container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the runnable stops a pending auto-dismiss from running on a destroyed fragment.
		UIHandler.get().removeCallbacks(dismissRunnable);
		releaseViews();
		LogUtils.e("MahjongRelationUpgradeDialogFragment=========>destory");
	}

	@Override
	public void onStart() {
		super.onStart();
		initDialogStyle();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		if (null != args) {
			leaderGroup = args.getParcelable("leaderGroup");
		}
		seatView1 = view.findViewById(R.id.seat1);
		seatView2 = view.findViewById(R.id.seat2);

		layout = view.findViewById(R.id.mahjong_relation_layout);
		icon = view.findViewById(R.id.mahjong_relation_icon);
		tagView = view.findViewById(R.id.mahjong_relation_tag);
		bindData();
	}
}
