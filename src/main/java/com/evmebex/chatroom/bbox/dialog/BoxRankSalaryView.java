/*
 * A layout that shows a horizontal row of reward items for a box ranking. Every constructor
 * inflates box_rank_salary_view into itself and connects a horizontal RecyclerView to a
 * BoxRankSalaryAdapter, so the view works whether built in code or from XML. Callers switch it
 * between showView, which makes it visible and replaces the adapter's data, and hiddenView.
 */
package com.evmebex.chatroom.bbox.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.chatroom.R;
import com.evmebex.chatroom.bbox.entity.ChatRoomBoxRankInfo;

import java.util.List;

public class BoxRankSalaryView extends RelativeLayout {
    private BoxRankSalaryAdapter boxRankSalaryAdapter;
    private RecyclerView rank_salary_recycleview;

    public BoxRankSalaryView(Context context) {
        super(context);
        initUI(context);
    }

    public BoxRankSalaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public BoxRankSalaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public BoxRankSalaryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    private void initUI(Context context) {
        // Inflating with this view as root attaches the layout's children directly, so
        // findViewById below can find the list.
        LayoutInflater.from(context).inflate(R.layout.box_rank_salary_view, this);
        rank_salary_recycleview = findViewById(R.id.rank_salary_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rank_salary_recycleview.setLayoutManager(layoutManager);
        boxRankSalaryAdapter = new BoxRankSalaryAdapter();
        rank_salary_recycleview.setAdapter(boxRankSalaryAdapter);
    }

    /**
     * GONE removes the view from layout entirely; the adapter keeps its last data until showView
     * replaces it.
     */
    public void hiddenView() {
        setVisibility(GONE);
    }

    /**
     * Each call replaces the whole reward list rather than adding to it.
     */
    public void showView(List<ChatRoomBoxRankInfo.Rewards> rewards) {
        setVisibility(VISIBLE);
        boxRankSalaryAdapter.setNewData(rewards);
    }

}
