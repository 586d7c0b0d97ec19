/*
 * Binds one team per row for the team match result, where each item is the list of that team's
 * players, up to two. The row position picks the team's flag drawable, label colour and label
 * text. The players fill two avatar-and-nickname slots.
 */
package com.valrodex.android.game.match;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.game.match.MatchUserList;
import com.valrodex.android.game.R;

import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.List;

/**
 * The item type is a whole team list rather than a single player.
 */
public class MatchResultQueueAdapter extends BaseQuickAdapter<List<MatchUserList>, BaseViewHolder> {

    public MatchResultQueueAdapter() {
        super(R.layout.match_model_2_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, List<MatchUserList> item) {
        ImageView ttIcon = helper.getView(R.id.mp_tticon);
        TextView ttText = helper.getView(R.id.mp_tt);


        // Positions follow the order of teams handed over by the dialog, which builds at most
        // three, so only positions 0 to 2 are styled; any other position keeps the flag and label
        // the view already had.
        int position = helper.getPosition();
        if (position == 0) {
            if (ttIcon != null)
                ttIcon.setImageResource(R.drawable.ic_bomb_cat_group_green_team_flag);
            if (ttText != null) {
                ttText.setTextColor(Color.parseColor("#14E291"));
                ttText.setText("队伍一");
            }
        } else if (position == 1) {
            if (ttIcon != null)
                ttIcon.setImageResource(R.drawable.ic_bomb_cat_group_yellow_team_flag);
            if (ttText != null) {
                ttText.setTextColor(Color.parseColor("#FFA80D"));
                ttText.setText("队伍二");
            }
        } else if (position == 2) {
            if (ttIcon != null)
                ttIcon.setImageResource(R.drawable.ic_bomb_cat_group_blue_team_flag);
            if (ttText != null) {
                ttText.setTextColor(Color.parseColor("#2CA5FF"));
                ttText.setText("队伍三");
            }
        }

        ImageView icon1 = helper.getView(R.id.mp_icon1);
        TextView nick1 = helper.getView(R.id.mp_nick1);
        // A team of one fills only the first slot, and the second slot is cleared.
        if (item.size() > 0) {
            MatchUserList firstUser = item.get(0);
            // The avatar loads as a circle, center-cropped, with a default avatar until it
            // arrives.
            ImageRequestBuilder firstBuilder = ImageLoader2.load(firstUser.getAvatar()).request();
            firstBuilder.asCircle();
            firstBuilder.centerCrop();
            firstBuilder.placeholder(R.drawable.default_avatar);
            firstBuilder.build().into(icon1);
            nick1.setText(TextUtils.isEmpty(firstUser.getNickname()) ? "" : firstUser.getNickname());
        }

        ImageView icon2 = helper.getView(R.id.mp_icon2);
        TextView nick2 = helper.getView(R.id.mp_nick2);
        if (item.size() > 1) {
            MatchUserList secondUser = item.get(1);
            ImageRequestBuilder secondBuilder = ImageLoader2.load(secondUser.getAvatar()).request();
            secondBuilder.asCircle();
            secondBuilder.centerCrop();
            secondBuilder.placeholder(R.drawable.default_avatar);
            secondBuilder.build().into(icon2);
            nick2.setText(TextUtils.isEmpty(secondUser.getNickname()) ? "" : secondUser.getNickname());
        } else {
            // Rows are recycled, so without this a one-player team could show the second player
            // from an earlier bind.
            icon2.setImageDrawable(null);
            nick2.setText("");
        }
    }
}
