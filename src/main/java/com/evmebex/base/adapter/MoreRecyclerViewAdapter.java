/*
 * Extends a list adapter with an optional footer row that starts and shows paged loading.
 * getItemCount adds one slot after getTatolCount when loading is enabled and more data remains.
 * getItemViewType and onCreateViewHolder send that slot to a LoadMoreHolder, and every other
 * position goes to the abstract onBindItem and createItemHolder. Binding a row near the end, or
 * tapping the footer, calls loadMore, which marks the state as loading, refreshes the footer and
 * calls the listener. The caller must clear loadingMore and set moreLoadState when the page
 * arrives, or no further load can start.
 */
package com.evmebex.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.adapter.BaseRecyclerViewAdapter;
import com.evmebex.common.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 *
 * @param <T> Item Model
 * @param <VH> Item Holder
 */
public abstract class MoreRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerViewAdapter<T,VH> {


    /**
     * Master switch: when false the footer slot is not counted and canLoadMore refuses every
     * request.
     */
    public boolean loadMoreEnabled = false;
    /**
     * Together with loadMoreEnabled this decides whether the footer slot exists; setting it false
     * removes the extra row from getItemCount.
     */
    public boolean hasMoreData = true;//是否有更多数据
    public OnLoadMoreListener loadMoreListener;
    /**
     * Picks which footer look bindLoadMoreHolder shows; loadMore sets it to ING, and while it is
     * ING or NODATA canLoadMore returns false.
     */
    public MoreLoadState moreLoadState = MoreLoadState.MORELOAD_STATE_DEFAULT;//load state
    public static final String TAG = MoreRecyclerViewAdapter.class.getSimpleName();
    public RecyclerView            recyclerView;

    /**
     * Extra veto the caller can raise to stop canLoadMore from allowing a load without touching
     * the state.
     */
    public boolean loadBlocked = false;
    /**
     * Set true by loadMore; nothing in this class sets it back, so it keeps blocking canLoadMore
     * until the caller calls setLoadingMore(false).
     */
    public boolean loadingMore = false;


    public enum MoreLoadState{
        MORELOAD_STATE_DEFAULT,MORELOAD_STATE_ING,MORELOAD_STATE_DONE,MORELOAD_STATE_NODATA
    }

    public MoreRecyclerViewAdapter(Context context) {
        super(context);
    }
    public void setLoadingMore(boolean loadingMore){
        this.loadingMore = loadingMore;
    }

    /**
     * Index of the footer row, which is always the last slot, or -1 when no footer is shown.
     * Example: 10 items plus the footer give a count of 11 and a footer position of 10.
     */
    public final int getLoadMorePosition(){
        return hasLoadMoreItem()?getItemCount() - 1:-1;

    }


    public final boolean hasLoadMoreItem() {
        return loadMoreEnabled && hasMoreData;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer uses view type 0x123, which onCreateViewHolder checks for, so data item types
        // must not use that value or they would be inflated as footers.
        return isLoadMorePosition(position) ? 0x123 : getBaseItemViewType(position);
    }



    @Override
    public int getItemCount() {
        // Example: 20 items with more data to load give 21 rows; with hasMoreData false they give
        // 20.
        return hasLoadMoreItem() ? getTatolCount()+1 : getTatolCount();
    }

    public final boolean isLoadMorePosition(int position) {
        return hasLoadMoreItem() && position == (getItemCount() - 1);
    }
    public int getBaseItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // Runs before either branch, so binding a row near the end starts the next page while the
        // user scrolls.
        maybeLoadMore(position);
        if (isLoadMorePosition(position)) {
            if(null==holder){
                return;
            }
            bindLoadMoreHolder((LoadMoreHolder) holder);
        } else {
            onBindItem(holder, position);
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (0x123 == viewType) {
            // The layout must contain load_more_layout, load_more_progress and load_more_text,
            // because the LoadMoreHolder constructor sets a click listener on the first one
            // straight away.
            View view = mInflater.inflate(R.layout.recyclerview_loadmore, parent, false);
            return (VH) new LoadMoreHolder(view);
        }
        return createItemHolder(parent, viewType);
    }

    public final void maybeLoadMore(int position) {

        // Position 0 never starts a load, so binding only the first row of a list requests nothing
        // more.
        if (position <= 0) {
            return;
        }

        if (!canLoadMore()) {
            return;
        }
        final int tatolCount = getTatolCount();
        // Fires when one of the last two data rows is bound. Example: with 20 items, binding
        // position 18 or 19 calls loadMore, while the footer at 20 is excluded.
        if (position >= tatolCount - 2 &&!isLoadMorePosition(position)) {
            loadMore();
        }
    }


    public final void bindLoadMoreHolder(LoadMoreHolder moreHolder) {

        if(null==moreHolder){
            return;
        }
        // The state chooses the footer look; DEFAULT, DONE and any other value share one branch.
        switch (getMoreLoadState2()) {
            case MORELOAD_STATE_ING://加载中
                moreHolder.layout.setVisibility(View.VISIBLE);
                moreHolder.progressBar.setVisibility(View.VISIBLE);
                moreHolder.textView.setText(R.string.a_0350);
                break;
            case MORELOAD_STATE_DEFAULT://load default
            case MORELOAD_STATE_DONE://load done
            default:
                if(getTatolCount()>0){
                    moreHolder.layout.setVisibility(View.VISIBLE);
                    moreHolder.progressBar.setVisibility(View.GONE);
                    moreHolder.textView.setText(R.string.a_0037);
                }else{
                    // With no data rows the footer is made INVISIBLE rather than GONE, so it keeps
                    // its space but shows nothing.
                    moreHolder.layout.setVisibility(View.INVISIBLE);
                }

                break;
            case MORELOAD_STATE_NODATA:
                moreHolder.layout.setVisibility(View.VISIBLE);
                moreHolder.progressBar.setVisibility(View.GONE);
                moreHolder.textView.setText(R.string.a_2542);
                break;
        }
    }

    abstract public void onBindItem(final VH holder, int position);

    abstract public VH createItemHolder(ViewGroup parent, int viewType) ;

    /**
     * Allows a load only when loading is enabled, no load is running by state or by flag, the
     * caller has not blocked it, the state is not NODATA, and there is at least one data item.
     * hasMoreData is not checked here.
     */
    public final boolean canLoadMore() {
        if (!loadMoreEnabled) {
            return false;
        }
        return !(getMoreLoadState2() == MoreLoadState.MORELOAD_STATE_NODATA
                || (getMoreLoadState2() == MoreLoadState.MORELOAD_STATE_ING)
                || loadBlocked || loadingMore)
                && getTatolCount() > 0;
    }

    public void loadMore() {

        if (loadMoreListener == null) {
            return;
        }
        // The state and flag are set before the listener runs, so rebinds in the meantime see
        // canLoadMore as false and do not start a second load.
        moreLoadState = MoreLoadState.MORELOAD_STATE_ING;
        setLoadingMore(true);
        notifyLoadMoreItemChanged();
        // With a RecyclerView the listener runs later from its message queue, outside the current
        // bind or layout pass; without one it runs at once on the calling thread.
        if( getRecyclerView() != null){
            //post在一个Runnable内部执行，表示把Runnable加入消息队列，处于队列末尾
            getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                }
            });
        }else{
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * An inner, non-static class, so the click handler can reach the enclosing adapter's
     * canLoadMore and loadMore.
     */
    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public ProgressBar progressBar;
        public TextView textView;

        public LoadMoreHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.load_more_layout);
            progressBar = (ProgressBar) view.findViewById(R.id.load_more_progress);
            textView = (TextView) view.findViewById(R.id.load_more_text);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    // Tapping the footer retries a load only when canLoadMore allows it, and then
                    // reports the click to the Sensors Data auto-track helper.
                    if (canLoadMore()) {
                        loadMore();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Refreshes only the footer row. With a RecyclerView the refresh is posted, so it does not run
     * inside the layout pass that called loadMore. Positions 0 and -1 are skipped, which covers
     * both no footer and a footer with no data rows above it.
     */
    public final void notifyLoadMoreItemChanged() {
        if(null!=getRecyclerView()){
            getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    boolean notScrolling = getRecyclerView().getScrollState()
                            == RecyclerView.SCROLL_STATE_IDLE;
                    if(notScrolling || !getRecyclerView().isComputingLayout()) {
                        int position = getLoadMorePosition();
                        if (position > 0) {
                            notifyItemChanged(position);
                        }
                    }
                }
            });
        }else{
            int position = getLoadMorePosition();
            if (position > 0) {
                notifyItemChanged(position);
            }
        }
    }



    public MoreLoadState getMoreLoadState2() {
        return moreLoadState;
    }


}
