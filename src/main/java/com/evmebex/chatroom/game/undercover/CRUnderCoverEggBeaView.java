/*
 * Shows who is describing and offers an egg and a bean to throw at them. updateLayout tracks the
 * describer from each sync and re-enables both buttons when it changes. throwProp sends one prop
 * through MessageStore2 and disables its button. clearUIAndData forgets the describer.
 */
package com.evmebex.chatroom.game.undercover;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;

import app.base.chatroom.game.manager.MessageStore2;

/**
 * The "who is undercover" panel of a player waiting while another describes: who is describing,
 * and an egg and a bean to throw at them (each once per describing turn).
 */
public class CRUnderCoverEggBeaView extends CRUnderCoverBaseView {
    /**
     * Prop types passed on to MessageStore2.throwProp.
     */
    public static final int TYPE_EGG = 1;
    public static final int TYPE_BEAN = 2;

    private final TextView speakerText;
    private final Button eggButton;
    private final Button beanButton;
    /**
     * Describer of the last sync: compared with the next one to spot a new turn, and used as the
     * prop's target.
     */
    private String speakerId;

    public CRUnderCoverEggBeaView(Context context) {
        this(context, null);
    }

    public CRUnderCoverEggBeaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        speakerText = new TextView(context);
        speakerText.setTextColor(Color.WHITE);
        box.addView(speakerText);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        eggButton = new Button(context);
        eggButton.setText("Egg");
        beanButton = new Button(context);
        beanButton.setText("Bean");
        buttons.addView(eggButton);
        buttons.addView(beanButton);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil.dip2px(8);
        box.addView(buttons, lp);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        eggButton.setOnClickListener(v -> throwProp(TYPE_EGG));
        beanButton.setOnClickListener(v -> throwProp(TYPE_BEAN));
    }

    @Override
    public void updateLayout(ChatRoomUnderCoverSyncBean bean) {
        String speaker = bean == null ? null : bean.getSpeakUserId();
        // A new describer, or a sync without one, re-enables both buttons; repeated syncs for the
        // same describer keep a used button disabled. After clearUIAndData sets speakerId to null,
        // the next describer counts as new.
        if (speaker == null || !speaker.equals(speakerId)) {
            eggButton.setEnabled(true);
            beanButton.setEnabled(true);
        }
        speakerId = speaker;
        // A null or empty describer blanks the line rather than showing "Player null".
        speakerText.setText(StringUtils.isEmptyOrNullStr(speaker) ? "" : "Player " + speaker + " is describing");
    }

    private void throwProp(int type) {
        // With no describer there is no target, so a tap sends nothing and the button stays
        // enabled.
        if (StringUtils.isEmptyOrNullStr(speakerId)) {
            return;
        }
        (type == TYPE_EGG ? eggButton : beanButton).setEnabled(false);
        MessageStore2.throwProp(getContext(), speakerId, type, null);
    }

    @Override
    public void clearUIAndData() {
        speakerId = null;
        speakerText.setText("");
    }
}
