package com.evmebex.chatroom.view.radio;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;

import com.evmebex.chatroom.entity.radio.FansTeamEntity;

import java.util.List;

/**
 * The fan team of a room with seat order (radio on-line): as the off-line one, and the join also
 * names the fans seat the user asked for (seatType) and where the dialog was opened from.
 */
public class FansTeamApplyOnlineView extends FansTeamApplyOfflineView {
    private int seatType;

    public FansTeamApplyOnlineView(Context context) {
        super(context);
    }

    public FansTeamApplyOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSourceData(FragmentManager fragmentManager, String rule, List<FansTeamEntity.Option> options,
                              int seatType, String source) {
        this.seatType = seatType;
        this.source = source;
        setSourceData(fragmentManager, rule, options);
    }

    @Override
    protected int seatType() {
        return seatType;
    }
}
