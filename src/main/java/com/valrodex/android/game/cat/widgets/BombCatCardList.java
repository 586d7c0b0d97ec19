/*
 * A RelativeLayout widget that shows the local player's hand in a horizontally paged RecyclerView
 * and reports card taps to a CatCardListListener. updateCardList copies the gamer's cards into
 * catCardList, re-centres the list with initLayout, pushes the cards to the adapter and picks a
 * display mode through updateGameStatus. A tap on a card's rl_card child marks it selected in the
 * adapter; then, if the card is clickable and a listener is set, the listener is notified and the
 * card's window position is stored. getSelcectLocation and getLastSelectLoc return window
 * coordinates, falling back to fristLocation, which is captured whenever the hand holds exactly
 * one card.
 */
package com.valrodex.android.game.cat.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.game.cat.CatCard;
import com.evmebex.android.game.cat.CatGamer;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.valrodex.android.game.R;
import com.valrodex.android.game.cat.adapter.BombCatCardListAdapter;
import com.valrodex.android.game.cat.widgets.page.HorizontalPageLayoutManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import game.widget.base.api.cat.listener.CatCardListListener;

import java.util.ArrayList;
import java.util.List;

/**
 *  玩家手牌列表
 */
public class BombCatCardList extends RelativeLayout implements
        BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    private static final String TAG = BombCatCardList.class.getSimpleName();

    /**
     * Player whose cards are shown, set by setCatGamer or updateCardList; the location methods
     * read its card count, not catCardList.
     */
    private CatGamer catGamer = null;
    private ImageView iv_card_status;
    private RecyclerView rvCardList;
    private View selectView;
    private LinearLayout ll_card;

    private HorizontalPageLayoutManager horizontalPageLayoutManager;
    private BombCatCardListAdapter mBombCatCardAdapter;
    private CatCardListListener catCardListListener = null;
    /**
     * Window position of the last tapped card; while null, getSelcectLocation computes it once and
     * then keeps returning the same array until setSelectLocation replaces it.
     */
    private int[] location;
    /**
     * Position captured while the hand held exactly one card, used as the fallback when no card
     * view can be measured.
     */
    private int[] fristLocation;
    private int[] lastLocation;
    /**
     * Mirrors the adapter data; onItemChildClick indexes it by adapter position, so it must be
     * replaced together with the adapter contents.
     */
    public List<CatCard> catCardList = new ArrayList<>();
    /***
     * 根据牌数设置列表左边距:
     *        1、当只拥有一张牌的时候，按单张牌宽度居中
     *        2、当拥有牌数大于1且小于8时，按牌数居中
     *        3、其余情况左边距为0
     * 列表宽度设为屏幕宽度
     **/
    private void initLayout(int size) {
        ViewGroup.LayoutParams layoutParams = rvCardList.getLayoutParams();
        // The cast requires rvCardList's parent to be a LinearLayout; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) layoutParams;
        if (size == 1) {
            // Centres one card of width widget_size_90; with a 1080 px screen and a 270 px card,
            // (1080 - 270) >> 1 gives 405.
            l.leftMargin = (DeviceUtils.getScreenWidth() - ResUtil.getDimens(R.dimen.widget_size_90)) >> 1;
        } else if (size > 1 && size < 8) {
            // For 2 to 7 cards each is counted at widget_size_45; with a 1080 px screen, 135 px
            // per card and 4 cards, (1080 - 540) >> 1 gives 270.
            l.leftMargin = (DeviceUtils.getScreenWidth() - ResUtil.getDimens(R.dimen.widget_size_45) * size) >> 1;
        } else {
            l.leftMargin = 0;
        }
        // Width is always the full screen width, whatever the margin.
        l.width = DeviceUtils.getScreenWidth();
        rvCardList.setLayoutParams(l);
    }
    public BombCatCardList(Context context) {
        super(context);
        initView(context);
    }

    public BombCatCardList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BombCatCardList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BombCatCardList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as root, so the findViewById lookups below only work after this
        // call.
        LayoutInflater.from(getContext()).inflate(R.layout.chat_room_bomb_cat_list_layout, this);
        rvCardList = (RecyclerView) findViewById(R.id.rv_card_list);
        ll_card = (LinearLayout) findViewById(R.id.ll_card);
        horizontalPageLayoutManager = new HorizontalPageLayoutManager(5, 8);
        mBombCatCardAdapter = new BombCatCardListAdapter(getContext(),R.layout.bomb_cat_card_item);
        rvCardList.setAdapter(mBombCatCardAdapter);
        rvCardList.setLayoutManager(horizontalPageLayoutManager);
        rvCardList.setOnClickListener(this);
        // Card taps arrive as child clicks, so only views the adapter registers as clickable
        // children reach onItemChildClick.
        mBombCatCardAdapter.setOnItemChildClickListener(this);

        iv_card_status = (ImageView) findViewById(R.id.iv_card_status);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reports the click to the analytics tracker; no game logic runs here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.e(TAG, "点击");
        //处理卡片选择气泡的位置
        if (view.getId() == R.id.rl_card) {
            if (mBombCatCardAdapter != null) {
                mBombCatCardAdapter.selectCard(position);
            }else{
                return;
            }
        }else{
            //若触发点击的位置不符合，直接return掉
            return;
        }
        //0.0 确保卡片列表合理的前提下拿到用户点击的卡片
        if (position < 0 || position >= catCardList.size()) {
            return;
        }
        CatCard catCard = catCardList.get(position);
        if (catCard == null) {
            return;
        }
        //准备工作完毕，开始执行点击事件详情逻辑
        //1.0 判断是否点击在可点击区域
        if (!catCard.isClick()) {
            return;
        }

        //2.0 监听器触发
        if (catCardListListener != null) {
            catCardListListener.onCardClick(catCard, position);
            //3.0 记录选定这张牌的位置
            setSelectLocation(view, position);
        }
    }

    /**
     * 获取选牌的坐标
     */
    public int[] getSelcectLocation() {
        if (location == null) {
            location = new int[2];
            // Measures the first card at adapter position 0; if it isn't laid out, viewByPosition
            // is null and location stays {0, 0}.
            if (mBombCatCardAdapter != null && catGamer != null && catGamer.getMyCards() != null && catGamer.getMyCards().size() > 0) {
                View viewByPosition = mBombCatCardAdapter.getViewByPosition(rvCardList, 0, R.id.rl_card);
                if (viewByPosition != null) {
                    viewByPosition.getLocationInWindow(location);
                    if (catGamer.getMyCards().size()==1) {
                        if (fristLocation == null) {
                            fristLocation = new int[2];
                        }
                        fristLocation[0] = location[0];
                        fristLocation[1] = location[1];
                    }
                }
            } else {
                // With no cards, the single-card position saved earlier is copied in; if none was
                // saved, {0, 0} is returned and cached.
                if (fristLocation != null) {
                    location[0] = fristLocation[0];
                    location[1] = fristLocation[1];
                }
            }
        }
        return  location;
    }

    /**
     * 获取最后一张牌的坐标
     */
    public int[] getLastSelectLoc() {
        // A new array is built on every call, unlike getSelcectLocation, so the result always
        // reflects the current layout.
        lastLocation = new int[2];
        if (mBombCatCardAdapter != null && catGamer != null && catGamer.getMyCards() != null && catGamer.getMyCards().size() > 0) {
            // The last index comes from catGamer's card count, so it must match the adapter's item
            // count or the lookup returns a different card or null.
            View viewByPosition = mBombCatCardAdapter.getViewByPosition(rvCardList, catGamer.getMyCards().size() - 1, R.id.rl_card);
            if (viewByPosition != null) {
                viewByPosition.getLocationInWindow(lastLocation);
                if (catGamer.getMyCards().size()==1) {
                    if (fristLocation == null) {
                        fristLocation = new int[2];
                    }
                    fristLocation[0] = lastLocation[0];
                    fristLocation[1] = lastLocation[1];
                }
                // When the card count is not a multiple of 8, x is moved right by widget_size_70
                // (5 cards: 5 % 8 = 5). When it is (8 or 16 cards), x is set to widget_size_35 and
                // y is moved down by the same amount.
                if (catGamer.getMyCards().size()%8 != 0) {
                    if (catGamer.getMyCards().size()%8 != 0) {
                        lastLocation[0] = lastLocation[0] + ResUtil.getDimens(R.dimen.widget_size_70);

                    }
                } else {
                    lastLocation[0] = ResUtil.getDimens(R.dimen.widget_size_35);
                    lastLocation[1] = lastLocation[1]+ResUtil.getDimens(R.dimen.widget_size_35);
                }
            }
        } else {
            if (fristLocation != null) {
                lastLocation[0] = fristLocation[0];
                lastLocation[1] = fristLocation[1];
            }
        }
        return  lastLocation;
    }

    /**
     * 设置选牌的坐标
     *
     * @param view the view
     */
    private void setSelectLocation(View view, int position) {
        selectView = view;
        location = new int[2];
        selectView.getLocationInWindow(location);
        // Keeps a one-card hand's position as the fallback used when the hand later becomes empty.
        if (catGamer != null && catGamer.getMyCards() != null && catGamer.getMyCards().size() == 1) {
            fristLocation = new int[2];
            selectView.getLocationInWindow(fristLocation);
        }
        LogUtils.e(TAG, "location=" + location[0] + "=====" + location[1]);
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Only delegates to the superclass; no extra handling.
        super.onWindowFocusChanged(hasWindowFocus);
    }



    /***  手牌监听  ***/

    /**
     * 设置卡片监听
     */
    public void setCatCardListListener(CatCardListListener catCardListListener) {
        this.catCardListListener = catCardListListener;
    }


    /**
     * 获取玩家信息.
     */
    public CatGamer getCatGamer() {
        return catGamer;
    }

    /**
     * 设置玩家信息.
     */
    public void setCatGamer(CatGamer catGamer) {
        this.catGamer = catGamer;
    }

    /**
     * 更新数据
     */
    public void updateCardList(CatGamer gamer) {
        // Stored before the null check, so passing null also clears the stored player.
        this.catGamer = gamer;
        if (gamer != null) {
            // Both a positive card count and a non-null list are required; otherwise the hand is
            // emptied and mode 3 is shown.
            if (gamer.getCardNum() > 0 && gamer.getMyCards() != null) {
                catCardList.clear();
                // Copies the card references, so later changes to the gamer's list appear only
                // after the next call.
                catCardList.addAll(gamer.getMyCards());
                //加载布局
                if (ll_card != null) {
                    initLayout(catCardList.size());
                }
                if (mBombCatCardAdapter != null) {
                    mBombCatCardAdapter.replaceData(catCardList);
                }
                updateGameStatus(4);
            } else {//没有手牌了,但是还有角色
                if (mBombCatCardAdapter != null) {
                    catCardList.clear();
                    mBombCatCardAdapter.replaceData(catCardList);
                }
                updateGameStatus(3);
            }
        } else {
            // A null gamer empties the list but leaves the current status image and visibility
            // unchanged.
            catCardList.clear();
            if (mBombCatCardAdapter != null) {
                mBombCatCardAdapter.replaceData(catCardList);
            }
        }
    }

    /**
     * 更新游戏状态.
     */
    public void updateGameStatus(int mode) {
        //默认显示这个控件
        setVisibility(View.VISIBLE);
        // Modes 1 to 3 hide the list and show a status image (viewer, out, no cards). Mode 4 shows
        // the list and re-centres it for the current card count. Any other value only makes the
        // widget visible.
        if (mode==1) {//为观战模式
            if (rvCardList != null) {rvCardList.setVisibility(View.GONE);}
            if (iv_card_status != null) {
                iv_card_status.setVisibility(View.VISIBLE);
                iv_card_status.setBackgroundResource(R.drawable.game_viewer);
            }
        } else if (mode==2) {//已出局
            if (rvCardList != null) {rvCardList.setVisibility(View.GONE);}
            if (iv_card_status != null) {
                iv_card_status.setVisibility(View.VISIBLE);
                iv_card_status.setBackgroundResource(R.drawable.game_out);
            }
        } else if (mode==3) {//没有手牌
            if (rvCardList != null) {rvCardList.setVisibility(View.GONE);}
            if (iv_card_status != null) {
                iv_card_status.setVisibility(View.VISIBLE);
                iv_card_status.setBackgroundResource(R.drawable.card_out);
            }
        } else if (mode==4) {//正常出牌模式
            if (iv_card_status != null) {iv_card_status.setVisibility(View.GONE);}
            if (rvCardList != null) {
                rvCardList.setVisibility(View.VISIBLE);
                if (ll_card != null) {
                    initLayout(catCardList.size());
                }
            }
        }
    }

    /**
     * Toggles enabled, clickable and focusable together on the RecyclerView itself; the adapter
     * and its child click listener are not touched.
     */
    public void updateRVClick(boolean clickable) {
        if (rvCardList != null) {
            rvCardList.setEnabled(clickable);
            rvCardList.setClickable(clickable);
            rvCardList.setFocusable(clickable);
        }
    }

}
