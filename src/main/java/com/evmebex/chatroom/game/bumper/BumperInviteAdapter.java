/*
 * Binds room search results into rows of the PK invite list. Each row shows the room avatar with
 * rounded corners, the room title, and the room id after "ID:". The invite button is registered as
 * a child-click target, so the hosting dialog's item-child listener receives taps on it.
 */
package com.evmebex.chatroom.game.bumper;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.sudgame.SudPKInviteSearch;
import com.evmebex.chatroom.R;

import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class BumperInviteAdapter extends BaseQuickAdapter<SudPKInviteSearch.SearchRoom,BaseViewHolder> {


    public BumperInviteAdapter(){
        super(R.layout.bumper_invite_item_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SudPKInviteSearch.SearchRoom item) {
        // Registering the child click is what routes invite-button taps to
        // setOnItemChildClickListener; without it that listener never fires for this view.
        helper.addOnClickListener(R.id.pk_invite_btn);

        ImageView avater = helper.getView(R.id.pk_left_avatar);
        // The view and the item are checked together, so a missing view or a null item only skips
        // that one field and the row still binds.
        if(avater!=null && item!=null){
            ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(item.getRoom_avatar()).builder();
            imageRequestBuilder.cornerRadius(10);
            imageRequestBuilder.build().into(avater);
        }

        TextView nick = helper.getView(R.id.pk_invite_nickname);
        if(nick!=null && item!=null){
            nick.setText(item.getRoom_title());
        }

        TextView pkid = helper.getView(R.id.pk_invite_id);
        if(pkid!=null && item!=null){
            pkid.setText("ID:"+item.getRoom_id());
        }
    }
}
