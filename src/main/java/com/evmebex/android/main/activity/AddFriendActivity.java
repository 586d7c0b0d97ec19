/*
 * Shows the add-friend screen with a search entry, the user's friend code and seven share buttons.
 * A single onClick handles every registered view by id: search opens SearchActivity, and each
 * share frame passes shareEntity and a numeric channel code to ShareHelper.share. shareEntity is
 * built in onCreate from the session's JSON, or from string resources when that is empty, and
 * ShareHelper.release runs in onDestroy.
 */
package com.evmebex.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.android.search.SearchActivity;
import com.evmebex.oss.R;
import com.evmebex.share.entity.ShareEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.common.share.ShareHelper;
import app.core.social.parser.ShareEntityParser;

/**
 * 添加好友页面
 *
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener {


    public View searchEntry;
    /**
     * Five numbered share frames plus a left and a right frame; the left and right frames reuse
     * the channel codes of the fourth and second frames.
     */
    public View shareEntryOne,shareEntryTwo,shareEntryThree,shareEntryFour,shareEntryFive,shareEntryLeft,shareEntryRight;
    public TextView friendCodeText;
    public ShareEntity shareEntity;

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        // 设置状态栏黑色
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }

    @Override
    public void initHeader() {
        titleBar = findViewById(com.evmebex.reactnative.R.id.fragment_container_TB);
        titleBar.setDarkStyle(true);
        super.setTitleBar(titleBar);
        setUpTitleBack(getString(R.string.a_0143), () -> {return false;});
        titleBar.setLineVisibility(View.VISIBLE);
    }

    @Override
    public void initWidgets() {
        searchEntry=findViewById(R.id.rl_search_frame);
        searchEntry.setOnClickListener(this);
        friendCodeText= (TextView) findViewById(R.id.tv_user_record_id);
        String code= UserSession.getFriendCode();
        // With no friend code the whole row is hidden, instead of showing the prefix alone.
        if (!StringUtils.isEmpty(code)){
            friendCodeText.setVisibility(View.VISIBLE);
            friendCodeText.setText(getResources().getString(R.string.a_0261)+code);
        }else{
            friendCodeText.setVisibility(View.GONE);
        }
        shareEntryLeft= findViewById(R.id.ll_left_share_frame);
        shareEntryLeft.setOnClickListener(this);
        shareEntryRight= findViewById(R.id.ll_right_share_frame);
        shareEntryRight.setOnClickListener(this);
        shareEntryFive= findViewById(R.id.rl_fifth_share_frame);
        shareEntryOne= findViewById(R.id.rl_first_share_frame);
        shareEntryFour= findViewById(R.id.rl_fourth_share_frame);
        shareEntryTwo= findViewById(R.id.rl_second_share_frame);
        shareEntryThree= findViewById(R.id.rl_third_share_frame);
        shareEntryFive.setOnClickListener(this);
        shareEntryOne.setOnClickListener(this);
        shareEntryFour.setOnClickListener(this);
        shareEntryTwo.setOnClickListener(this);
        shareEntryThree.setOnClickListener(this);
    }
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Numbered frames pass their own number as the channel code (first is 1, fifth is 5), the
        // left frame passes 4 and the right frame 2; an unmatched id does nothing but is still
        // tracked.
        switch (view.getId()){
            // This id, like the title bar lookup in initHeader, comes from the reactnative
            // package's R class rather than the one used elsewhere.
            case  com.evmebex.reactnative.R.id.iv_title_left:
                finish();
                break;
            case R.id.rl_search_frame://搜索按钮
                Intent intent = new Intent(AddFriendActivity.this, SearchActivity.class);
                intent.putExtra("search_type", 1);
                startActivity(intent);
                break;
            case R.id.rl_third_share_frame:
                ShareHelper.share(this,shareEntity,3,null);
                break;
            case R.id.rl_second_share_frame:
                ShareHelper.share(this,shareEntity,2,null);
                break;
            case R.id.rl_fifth_share_frame:
                ShareHelper.share(this,shareEntity,5,null);
                break;
            case R.id.rl_first_share_frame:
                ShareHelper.share(this,shareEntity,1,null);
                break;
            case R.id.rl_fourth_share_frame:
                ShareHelper.share(this,shareEntity,4,null);
                break;
            case R.id.ll_left_share_frame:
                ShareHelper.share(this,shareEntity,4,null);
                break;
            case R.id.ll_right_share_frame:
                ShareHelper.share(this,shareEntity,2,null);
                break;


        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // shareEntity is assigned once per instance and not on resume, so share JSON stored later
        // is only picked up by a new instance.
        loadShareEntity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ShareHelper is released after the base class has handled destruction.
        ShareHelper.release();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_add_friend;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void loadShareEntity(){
        String se= UserSession.getShareEntityJson();
        // When the stored JSON is empty, a default entity is filled from five string resources:
        // two image URLs, the title, the content and the share URL.
        if (!StringUtils.isEmpty(se)){
            shareEntity= ShareEntityParser.parse(se);
        }else{
            shareEntity= new ShareEntity();
            shareEntity.setImageurl(getResources().getString(R.string.a_0606));
            shareEntity.setImageurl_sina(getResources().getString(R.string.a_0607));
            shareEntity.setTitle(getResources().getString(R.string.a_0608));
            shareEntity.setShare_content(getResources().getString(R.string.a_0609));
            shareEntity.setShare_url(getResources().getString(R.string.a_0610));
        }
    }
}
