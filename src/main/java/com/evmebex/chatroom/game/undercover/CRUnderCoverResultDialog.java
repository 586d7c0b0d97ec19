/*
 * Game-over dialog for the undercover game. It marks the winning side with an image, shows each
 * side's word, lays out two result sub-views, and lets the player rate the round's word as good or
 * bad once. showResult is the entry point: it shows the dialog, which builds the views in onCreate
 * on the first show, then stores the result and fills the views. initViews wires the close button,
 * two of the four sub-views and both word buttons to click handlers. updateResultViews picks which
 * pair of sub-views is visible from the winning side.
 */
package com.evmebex.chatroom.game.undercover;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.UnderCoverResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.chatroom.util.ViewSizeHelper;
import app.base.chatroom.game.manager.MessageStore2;

public class CRUnderCoverResultDialog extends Dialog {

    public ImageView closeButton;

    public ImageView resultImage;

    public UnderCoverResultSubView spyView1;

    public UnderCoverResultSubView spyView2;

    public UnderCoverResultSubView farmerView1;

    public UnderCoverResultSubView farmerView2;

    public TextView farmerTitle;

    public TextView spyTitle;

    public TextView goodWordTitle;

    public TextView badWordTitle;

    public LinearLayout badWordLayout;

    public LinearLayout goodWordLayout;

    public UnderCoverResult result;

    /**
     * Applied only inside showResult, so a change made after that call has no effect until the
     * next showResult.
     */
    public boolean cancelableOnTouchOutside = false;

    public CRUnderCoverResultDialog(Context context) {
        super(context, R.style.common_dialog);
    }

   @Override
   public void dismiss() {
        super.dismiss();
   }

    public void showResult(UnderCoverResult result) {
        // show() must come first because the views are looked up in onCreate during the first
        // show. Filling them earlier would find every view field still null and skip them all.
        super.show();
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        this.result = result;
        updateResultViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_undercover_result_view);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // -2 is WRAP_CONTENT, so the window sizes itself to the layout instead of to the theme's
        // default width.
        lp.width = -2;
        lp.height = -2;
        getWindow().setAttributes(lp);
    }

    private void onSpySubViewClick(){
        dismiss();
    }

    private void onFarmerSubViewClick(){
        dismiss();
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v){
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onGoodWordClick(View v){
        // A tap judged too soon after the previous one is still reported to analytics but sends no
        // rating.
        if(DoubleClickCheck.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(result != null && result.getWords() != null) {
            UnderCoverResult.UnderCoverResultWord words = result.getWords();
            if(words != null) {
                // Both buttons are greyed and made unclickable before the request, so no second
                // rating, good or bad, can be sent from this dialog.
                disableWordButtons();
                // 1 rates the word as good, and onBadWordClick sends 2 for bad. No callback is
                // passed, so this dialog never learns the outcome.
                MessageStore2.evaluateWord(getContext(),words.getwId(),1,null);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBadWordClick(View v){
        if(DoubleClickCheck.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(result != null && result.getWords() != null) {
            UnderCoverResult.UnderCoverResultWord words = result.getWords();
            if(words != null) {
                disableWordButtons();
                MessageStore2.evaluateWord(getContext(),words.getwId(),2,null);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public final void initViews() {
        RelativeLayout game_undercover_result_bg = findViewById(R.id.game_undercover_result_bg);
        // Only spyView1 and farmerView2 get a sub-view listener. A tap on either one closes the
        // dialog.
        spyView1 = findViewById(R.id.relativeLayout_wodi_148);
        if(spyView1 != null) {
            spyView1.setResultSubListener(()->onSpySubViewClick());
        }
        spyView2 = findViewById(R.id.relativeLayout_wodi_120);

        farmerView1 = findViewById(R.id.relativeLayout_pinmin_208);
        farmerView2 = findViewById(R.id.relativeLayout_pinmin_257);

        if(farmerView2 != null) {
            farmerView2.setResultSubListener(()->onFarmerSubViewClick());
        }

        resultImage = findViewById(R.id.game_undercover_imageView);
        closeButton = findViewById(R.id.game_undercover_result_close);
        if(closeButton != null) {
            closeButton.setOnClickListener(v->onCloseClick(v));
        }
        farmerTitle = findViewById(R.id.game_undercover_result_pinmin_title);
        spyTitle = findViewById(R.id.game_undercover_result_wodi_title);
        goodWordTitle = findViewById(R.id.undercover_good_word_title);
        badWordTitle =  findViewById(R.id.undercover_bad_word_title);

        badWordLayout = findViewById(R.id.game_undercover_bad_word);
        goodWordLayout = findViewById(R.id.game_undercover_good_word);

        goodWordLayout.setOnClickListener(v->onGoodWordClick(v));
        badWordLayout.setOnClickListener(v->onBadWordClick(v));
        refreshLayout();
    }

    public final void refreshLayout(){
        LogUtils.e("refreshLayout");
        if(resultImage != null) {
            // Both sizes are passed as -2, the same WRAP_CONTENT value the window uses in onStart.
            ViewSizeHelper.resize(getContext(),resultImage,-2,-2);
        }
    }

    /**
     * Greys both titles with a fixed light colour and stops both word layouts from taking clicks.
     * Nothing in this class makes them clickable again, so they stay disabled while the same
     * dialog is shown again.
     */
    public final void disableWordButtons(){
        if(goodWordTitle != null) {
            goodWordTitle.setTextColor(Color.parseColor("#cecece"));
        }
        if(badWordTitle != null) {
            badWordTitle.setTextColor(Color.parseColor("#cecece"));
        }
        if(goodWordLayout != null) {
            goodWordLayout.setClickable(false);
        }
        if(badWordLayout != null) {
            badWordLayout.setClickable(false);
        }
    }

    public final void updateResultViews() {
        // Without a result there is nothing to show, so the dialog closes itself.
        if(result == null) {
            dismiss();
            return;
        }
        UnderCoverResult.UnderCoverResultWord words = result.getWords();
        if(words != null) {
            // A title is replaced only by a non-empty word. Otherwise it keeps the layout's text
            // or the text from a previous result.
            if(!StringUtils.isEmptyOrNullStr(words.getFarmer())) {
                if(farmerTitle != null) {
                    farmerTitle.setText(words.getFarmer());
                }
            }
            if(!StringUtils.isEmptyOrNullStr(words.getSpy())) {
                if(spyTitle != null) {
                    spyTitle.setText(words.getSpy());
                }
            }
        }
        // Any win side other than "farmer" takes the second branch. Each branch hides the pair of
        // sub-views meant for the other outcome. It passes 1 to the winning side's view and 0 to
        // the losing side's view. For example, a farmer win shows farmerView2 with (1, "farmer")
        // and spyView2 with (0, "spy").
        if(result.getWin_side().equals("farmer")) {
            if(resultImage != null) {
                resultImage.setImageResource(R.drawable.game_undercover_result_pinmin_icon);
            }
            if(farmerView1 != null) {
                farmerView1.setVisibility(View.GONE);
            }
            if(spyView1 != null) {
                spyView1.setVisibility(View.GONE);
            }
            if(farmerView2 != null) {
                farmerView2.setVisibility(View.VISIBLE);
                farmerView2.updateLayoutView(result,1,"farmer");
            }
            if(spyView2 != null) {
                spyView2.setVisibility(View.VISIBLE);
                spyView2.updateLayoutView(result,0,"spy");
            }
        }else{
            if(resultImage != null) {
                resultImage.setImageResource(R.drawable.game_undercover_result_wodi_icon);
            }
            if(farmerView2 != null) {
                farmerView2.setVisibility(View.GONE);
            }
            if(spyView2 != null) {
                spyView2.setVisibility(View.GONE);
            }
            if(spyView1 != null) {
                spyView1.setVisibility(View.VISIBLE);
                spyView1.updateLayoutView(result,1,"spy");
            }
            if(farmerView1 != null) {
                farmerView1.setVisibility(View.VISIBLE);
                farmerView1.updateLayoutView(result,0,"farmer");
            }
        }
    }
}
