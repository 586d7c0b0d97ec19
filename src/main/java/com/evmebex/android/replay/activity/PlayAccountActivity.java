/*
 * Collects a game account and password for an order and submits them DES-encoded through the
 * presenter. onCreate reads the order and chat details from the intent and pre-fills both fields
 * from values saved under a key built from gameId and the current user id. The activity watches
 * both fields and turns the button style on only while both hold text. Once onAccountSubmitted
 * runs, it sends an order notice and a chat message through the CallController, saves the entered
 * pair under the same keys and closes the screen.
 */
package com.evmebex.android.replay.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DESUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.bean.PlayExt;
import com.evmebex.android.replay.entity.LastAccount;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.play.R;
import com.evmebex.widgets.TitleBarWhite;
import com.evmebex.widgets.ViewShadow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.modules.play.replay.contract.PlayAccountPresenter;
import app.modules.play.replay.contract.PlayAccountView;
import app.modules.play.replay.presenter.PlayAccountPresenterImpl;
import app.core.module.AppManager;
import app.core.service.CallController;
import app.core.user.UserSession;

import java.util.HashMap;
import java.util.Map;

public class PlayAccountActivity extends BaseMvpActivity<PlayAccountView,PlayAccountPresenter> implements TextWatcher,PlayAccountView {

    public TitleBarWhite title_bar;
    public EditText et_account;
    public EditText et_password;
    public ViewShadow btn_view;
    public TextView btn_view_tv;
    /**
     * Read from the launching intent in onCreate. Together with the user id it forms the storage
     * key prefix, e.g. gameId "g1" and user "42" give "g1:42:account" and "g1:42:password".
     */
    public String gameId;
    public String orderId;
    /**
     * Chat target and name are used only for the custom message sent in onAccountSubmitted.
     */
    public String chatTarget;
    public String chatName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_bar = findViewById(R.id.fragment_container_TB);
        et_account=findViewById(R.id.et_account);
        et_password=findViewById(R.id.et_password);
        btn_view =findViewById(R.id.view_shadow);
        gameId=getIntent().getStringExtra("game_id");
        title_bar.setTitleBarWithLeftImage(getString(R.string.a_2000));
        orderId=getIntent().getStringExtra("orderId");
        chatTarget=getIntent().getStringExtra("ChatTarget");
        chatName=getIntent().getStringExtra("ChatName");
        // The click listener goes on the shadow view's inner text view, with this activity as
        // handler.
        btn_view_tv=btn_view.getTextView();
        btn_view_tv.setText(getString(R.string.a_2028));
        btn_view_tv.setTextSize(15);
        btn_view_tv.setOnClickListener(this);

        //初始化按钮颜色
        btn_view.setTextViewGrayShadowBackground(false);
        //初始化按钮填充
        btn_view.setPaddingLeftAndRight(R.dimen.lyg_padding_15
                , R.dimen.lyg_padding_15);
        // Both fields share this watcher, so afterTextChanged re-checks both fields whichever one
        // changed.
        et_account.addTextChangedListener(this);
        et_password.addTextChangedListener(this);
        String account= SPHelper.readString(gameId+":"+ UserSession.getUserId()+":account","");
        String password= SPHelper.readString(gameId+":"+ UserSession.getUserId()+":password","");
        // Fields are pre-filled only when both stored values exist, so a lone saved account stays
        // hidden. Each cursor is then placed at the end of its restored text.
        if(!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(password)){
            account=DESUtils.decode("DES_KEY_PLACEHOLDER",account);
            password=DESUtils.decode("DES_KEY_PLACEHOLDER",password);
            et_account.setText(account);
            et_account.setSelection(account.length());
            et_password.setText(password);
            et_password.setSelection(password.length());
        }

    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ContextCompat.getColor(getContext(), R.color.lyg_colorPrimary), ContextCompat.getColor(getContext(), R.color.colorNavigation), true);
    }

    @Override
    public PlayAccountPresenter createPresenter() {
        return new PlayAccountPresenterImpl();
    }
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtil.showToast(this,errorMsg);
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_play_account;
    }

    @Override
    public void onAccountSubmitted() {
        CallController c= AppManager.getInstance().getCallController();
        // Without a CallController, nothing is sent or saved, and the screen stays open.
        if(c==null){
            return;
        }
        c.sendOrderNotice(this,orderId,R.string.a_2061,R.string.a_2063,1);
        // Saving comes after the notice and reads the fields again, trimmed. They are encoded with
        // the same key onCreate decodes with, so the next visit for this game and user restores
        // them.
        SPHelper.write(gameId+":"+ UserSession.getUserId()+":account",DESUtils.encode("DES_KEY_PLACEHOLDER",et_account.getText().toString().trim()));
        SPHelper.write(gameId+":"+ UserSession.getUserId()+":password",DESUtils.encode("DES_KEY_PLACEHOLDER",et_password.getText().toString().trim()));
        PlayExt playExt=new PlayExt();
        playExt.setTitle(getString(R.string.a_2060));
        playExt.setOrder_id(orderId);
        // The chat message carries the order id and a fixed title in PlayExt, under message type
        // "6002".
        c.sendCustomMessage(getContext(),true,chatTarget,chatName,"6002",0L,playExt ,false);
        finish();
    }

    @Override
    public void onLastAccountLoaded(LastAccount account) {
        // A null account leaves the fields as they are. Unlike onCreate, this path does not move
        // the cursors to the end.
        if(account!=null){
            String accountS=account.getUser_name();
            String password=account.getUser_password();
            accountS= DESUtils.decode("DES_KEY_PLACEHOLDER",accountS);
            et_account.setText(accountS);

            password=DESUtils.decode("DES_KEY_PLACEHOLDER",password);
            et_password.setText(password);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // Lengths are checked untrimmed, so spaces alone count as text here, though onClick trims
        // before encoding.
        if(et_account.getText().length()>0&&et_password.getText().length()>0){
            btn_view.setTextViewGrayShadowBackground(true);
        }else {
            btn_view.setTextViewGrayShadowBackground(false);
        }
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.btn_view){
            // The values are trimmed, encoded with the shared DES key, and then put with the order
            // id into a JSON object with keys order_id, account and password.
            String account=et_account.getText().toString().trim();
            String password=et_password.getText().toString().trim();
            Map<String,Object> map=new HashMap<String,Object>();
            //拿到游戏账号密码 进行加密 加密成功之后和订单号一起上传
            account= DESUtils.encode("DES_KEY_PLACEHOLDER",account);
            password=DESUtils.encode("DES_KEY_PLACEHOLDER",password);
            map.put("order_id",orderId);
            map.put("account",account);
            map.put("password",password);
            mPresenter.submitAccount(JSON.toJSONString(map));

        }
        // Every click is reported to the analytics helper, whatever view was pressed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
