/*
 * Shows a horizontal list of card groups. When a group's card list is tapped, the view submits
 * that group's card ids for the current round through StareNetworkApi.outCards. setData fills the
 * list, makes the view visible and records the round id that later taps send. Whatever the server
 * answers, the view hides itself; only failure code 102003 also shows the returned message as a
 * toast.
 */
package com.evmebex.chatroom.game.stare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.game.stare.StareBean;
import com.evmebex.android.game.stare.StarePokerDeck;
import com.evmebex.android.game.stare.StarePokers;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;

import core.game.stare.logic.net.callback.StareActionCallback;
import lib.games.card.core.stare.StareNetworkApi;

import java.util.ArrayList;
import java.util.List;

public class StareOutcardPokerSelect extends LinearLayout {
    private StareOutcardPokerSelectAdapter stareOutcardPokerSelectAdapter;
    /**
     * Round id from the last setData call; it is 0 until then, and that is what a tap before
     * setData would send.
     */
    private int curRound;
    public StareOutcardPokerSelect(Context context) {
        super(context);
        initView(context);
    }

    public StareOutcardPokerSelect(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StareOutcardPokerSelect(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StareOutcardPokerSelect(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.outcard_poker_select,
                this, true);
        RecyclerView recyclerView=parent.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setAdapter(stareOutcardPokerSelectAdapter=new StareOutcardPokerSelectAdapter());
        // Listens to item child clicks rather than whole-item clicks; onCardItemClick then filters
        // them by view id.
        stareOutcardPokerSelectAdapter.setOnItemChildClickListener((adapter, view, position) -> onCardItemClick(adapter,view,position));
    }



    /**
     * Replaces the whole list and shows the view; the round id is stored for the next outCards
     * request.
     */
    public void setData(List<StarePokerDeck> data,int roundId){
        setVisibility(VISIBLE);
        stareOutcardPokerSelectAdapter.setNewData(data);
        curRound=roundId;
    }

    private void onCardItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks on any other child view are ignored.
        if(view.getId()==R.id.ll_cardList){
             StarePokerDeck deck= stareOutcardPokerSelectAdapter.getItem(position);
             List<StarePokers>pokersList=deck.getPokers();
             // A null pokers list sends no request and the view stays visible. An empty list sends
             // an empty id list.
             if(pokersList!=null){
                 List<Integer>cardIds=new ArrayList<>();
                 for (StarePokers starePokers:pokersList) {
                     // The ids follow the deck's card order.
                     cardIds.add(starePokers.getId());
                 }
                StareNetworkApi.getInstance().outCards(curRound
                        ,cardIds,
                        new StareActionCallback(){
                            @Override
                            public void onSuccess(StareBean bean) {
                                StareOutcardPokerSelect.this.setVisibility(GONE);
                            }

                            @Override
                            public void onFailure(long code, String msg) {
                                StareOutcardPokerSelect.this.setVisibility(GONE);
                                // Any other failure code hides the view without a message.
                                if(code==102003L){
                                    ToastUtil.showToast(msg);
                                }
                            }
                        });

             }
        }
    }
}
