package com.evmebex.android.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.android.share.ShareSelectFollowActivity;
import com.evmebex.oss.R;

/**
 * Where to share to: the user picks the people they follow (type 0) or their fans (type 1); the
 * chosen list (ShareSelectFollowActivity) gets this screen's share extras, and its result is this
 * screen's result. A share sent from the list closes this screen too.
 */
public class ShareSelectActivity extends BaseActivity {
    public static final int REQUEST_SELECT = 401;

    @Override
    public int getResourceId() {
        return R.layout.act_share_select;
    }

    @Override
    public void initWidgets() {
        TextView follow = (TextView) findViewById(R.id.share_select_follow);
        TextView fans = (TextView) findViewById(R.id.share_select_fans);
        follow.setOnClickListener(v -> openList(0));
        fans.setOnClickListener(v -> openList(1));
        View back = findViewById(R.id.share_select_back);
        back.setOnClickListener(v -> finish());
    }

    private void openList(int type) {
        Intent intent = new Intent(this, ShareSelectFollowActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("type", type);
        startActivityForResult(intent, REQUEST_SELECT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
