/*
 * Hosts the game results panel: it inflates its layout into itself, wires the close button and
 * sets up a vertical list backed by CRPlayGameResultAdapter over the view's own list field. show
 * makes the panel visible and replaces the list contents. updateFollowState copies a follow flag
 * onto the matching entry and rebinds the rows. dismiss only hides the view. Avatar taps from the
 * adapter are mapped back to list entries and passed to the ResultClickListener set by the owner.
 */
package com.evmebex.chatroom.game.drawsomething;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomGameResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CRPlayGameResultView extends RelativeLayout {


    private RecyclerView recyclerView;
    private ImageView game_result_close;
    /**
     * Kept as one instance for the view's lifetime. show and updateFollowState change its contents
     * and hand it to the adapter again, and onItemChildClick reads entries from it by position.
     */
    private List<ChatRoomGameResult> list;
    private CRPlayGameResultAdapter mAdapter;

    private ResultClickListener resultDialogListener;

    /**
     * Every constructor starts with an empty list and builds the child views through initView, so
     * the panel works whether it is created in code or from XML.
     */
    public CRPlayGameResultView(Context context) {
        super(context);
        recyclerView = null;
        game_result_close = null;
        list = new ArrayList<>();
        initView(context);
    }

    public CRPlayGameResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = null;
        game_result_close = null;
        list = new ArrayList<>();
        initView(context);
    }

    public CRPlayGameResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = null;
        game_result_close = null;
        list = new ArrayList<>();
        initView(context);

    }

    public CRPlayGameResultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        recyclerView = null;
        game_result_close = null;
        list = new ArrayList<>();
        initView(context);

    }

    private void initView(Context context) {

        // Inflates with attachToRoot set to true, so the layout becomes a child of this
        // RelativeLayout and the findViewById calls search inside it.
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.play_game_result_dialog, this, true);

        game_result_close = parentView.findViewById(R.id.game_result_close);
        if (game_result_close != null) {
            game_result_close.setOnClickListener(v -> onCloseClick(v));
        }

        recyclerView = parentView.findViewById(R.id.game_result_recyclerview);

        mAdapter = new CRPlayGameResultAdapter();
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        // Receives the avatar child clicks registered in the adapter's convert.
        mAdapter.setOnItemChildClickListener((adapter, v, position) -> onItemChildClick(adapter, v, position));

        if(mAdapter != null){
            mAdapter.setNewData(list);
            mAdapter.notifyDataSetChanged();
        }
    }


    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position){

        if(view.getId() == R.id.game_result_avatar){
            // Positions at or beyond the list size are ignored, as are null entries and clicks
            // made when no listener is set.
            if(position < list.size()){
                ChatRoomGameResult item = list.get(position);
                if(item != null){
                    if(resultDialogListener != null){
                        resultDialogListener.onAvatarClick(item);
                    }
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void dismiss() {

        // Only hides the panel; the list and adapter keep their data for the next show.
        setVisibility(View.GONE);
    }

    public void setResultDialogListener(ResultClickListener resultDialogListener) {
        this.resultDialogListener = resultDialogListener;
    }

    public void show(List<ChatRoomGameResult> list) {
        setVisibility(View.VISIBLE);

        // A null or empty argument still makes the panel visible but leaves the previous results
        // in place.
        if (list != null && list.size() > 0) {
            this.list.clear();
            this.list.addAll(list);
            if(mAdapter != null){
                mAdapter.setNewData(this.list);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void updateFollowState(ChatRoomGameResult result){

        if(result == null){
            return;
        }
        // Only the first entry with a matching user id is updated. All rows are then rebound so
        // the follow button reflects the change.
        for(ChatRoomGameResult item : list){
            if(item.getUser_id().equals(result.getUser_id())){
                item.setIs_followed(result.getIs_followed());
                break;
            }

        }
        if(mAdapter != null){
            mAdapter.setNewData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    public interface ResultClickListener {
        void onAvatarClick(ChatRoomGameResult result);
    }

}
