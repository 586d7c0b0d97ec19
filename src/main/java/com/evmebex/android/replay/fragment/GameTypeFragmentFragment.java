/*
 * Shows a paged two-column grid of items for one category, named by the "cId" and "c_title"
 * arguments. onCreateView binds the views and creates the backing list, and onActivityCreated then
 * builds the adapter over that list, so that order must hold. onLazyLoad either asks the presenter
 * for the first page or, when offline, shows the last first page saved in DataCache. Presenter
 * results arrive in onFallItemsLoaded, which appends items, saves a first page for offline use and
 * stores the cursor that onLoadMoreRequested sends back. An empty result shows an empty view whose
 * retry runs onLazyLoad again.
 */
package com.evmebex.android.replay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.commondb.JsonStr;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.mvpbase.BaseLazyMvpFragment;
import com.evmebex.android.replay.adapter.WaterFallMultipleItemAdapter;
import com.evmebex.android.replay.entity.FallItemsEntity;
import com.evmebex.android.replay.entity.FallsListEntity;
import com.evmebex.empty.LygEmptyView2;
import com.evmebex.empty.LygEmptyView3;
import com.evmebex.manager.WrapContentGridLayoutManager;
import com.evmebex.oss.R;

import app.base.voice.PendingDataManager;
import app.core.feature.util.NetworkChecker;
import app.core.feature.gametype.contract.GameTypePresenter;
import app.core.feature.gametype.contract.GameTypeView;
import app.core.feature.gametype.presenter.GameTypePresenterImpl;
import app.core.feature.gametype.cache.DataCache;
import app.core.route.RouteHelper;
import app.core.user.UserSession;
import app.common.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameTypeFragmentFragment extends BaseLazyMvpFragment<GameTypeView, GameTypePresenter>
        implements GameTypeView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    public static final String TAG = GameTypeFragmentFragment.class.getSimpleName();
    /**
     * The page size is sent to the presenter as a string.
     */
    public String pageSize = "30";
    public WaterFallMultipleItemAdapter fallAdapter;
    public NestedScrollView scrollContainer;
    public LygEmptyView3 noDataView;
    public LygEmptyView2 emptyView;
    public String categoryId;
    public String categoryTitle;
    public double longitude;
    public double latitude;
    public String filterKey;
    public String sortKey;
    public List<FallsListEntity> fallItems;
    /**
     * Paging cursor: "0" marks a first-page request, and after each result it holds
     * result.getText() for the next page.
     */
    public String pageCursor = "0";
    public GridLayoutManager gridLayoutManager;
    public RecyclerView recyclerView;

    @Override
    public GameTypePresenter createPresenter() {
        return new GameTypePresenterImpl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_game_type_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Builds a two-column grid with item animations turned off. The adapter is created over
     * fallItems, so bindViews must run first, and it reports load-more through onLoadMoreRequested
     * and taps through onItemClick.
     */
    public final void initRecycler() {
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(gridLayoutManager);
        fallAdapter = new WaterFallMultipleItemAdapter(getContext(), fallItems, false);
        recyclerView.setAdapter(fallAdapter);
        fallAdapter.setOnLoadMoreListener(this, recyclerView);
        fallAdapter.setOnItemClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses while the list scrolls and resumes once it settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader2.resume();
                } else {
                    ImageLoader2.pause();
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof WrapContentGridLayoutManager) {
                    WrapContentGridLayoutManager gridLayoutManager = (WrapContentGridLayoutManager) layoutManager;
                    int[] visible = gridLayoutManager.findLastVisibleItemPositions(computeVisiblePositions(gridLayoutManager));
                    int first = visible[0];
                    int last = visible[1];
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public final void bindViews(View rootView) {
        // Created here, before initRecycler in onActivityCreated passes it to the adapter.
        fallItems = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.rv);
        emptyView = rootView.findViewById(R.id.empty_view);
        scrollContainer = rootView.findViewById(R.id.scroll_container);
        noDataView = rootView.findViewById(R.id.no_data_view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecycler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments default to empty strings, so the later equals checks never see a null
        // category.
        categoryId = getArguments().getString("cId", "");
        categoryTitle = getArguments().getString("c_title", "");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // With a network, only the "people_nearby" category reloads on resume, and its empty
        // containers are hidden first.
        if (NetworkChecker.isAvailable(getContext())) {
            if (categoryId.equals("people_nearby")) {
                scrollContainer.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                loadNearbyList();
            }
        }
    }

    @Override
    public void onLazyLoad() {
        if (DeviceUtils.isNetWorkConnected(getContext())) {
            if (presenter != null) {
                // A fresh load resets the cursor, so onFallItemsLoaded treats the answer as the
                // first page. Coordinates are sent as strings; for example, an unset 0.0 becomes
                // "0.0".
                pageCursor = "0";
                if (categoryId.equals("people_nearby")) {
                    loadNearbyList();
                } else {
                    presenter.loadFallList(categoryId, pageSize, pageCursor, longitude + "", latitude + "", filterKey, sortKey, "");
                }
            }
        } else {
            // Offline, the last saved first page is shown instead.
            loadFromCache();
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    public final void loadFromCache() {
        RxUtils.newThread(null, new RxUtils.RxSimpleTask<Object>() {
            @NonNull
            @Override
            public Object doSth(Object... params) {
                // The key matches the one onFallItemsLoaded saves: the user id followed by the
                // category id, under type 2. When nothing is saved, an empty entity is returned,
                // so onNext falls through to the empty state.
                JsonStr jsonStr = DataCache.read(2, UserSession.getUserId() + categoryId);

                FallItemsEntity entity;
                if (jsonStr != null) {
                    entity = GSON.create().data(jsonStr.getJsonStr()).callbackInUI().getSync(FallItemsEntity.class);
                } else {
                    entity = new FallItemsEntity();
                }
                return entity;
            }

            @Override
            public void onNext(Object result) {
                FallItemsEntity cached = (FallItemsEntity) result;

                // Cached items are appended and load-more is ended, because the cache only ever
                // holds a first page.
                if (cached != null && cached.getItems() != null && cached.getItems().size() > 0) {
                    fallAdapter.loadMoreComplete();
                    if (cached.getItems() != null && cached.getItems().size() > 0) {
                        fallAdapter.addData(cached.getItems());
                        fallAdapter.notifyItemRangeInserted(fallAdapter.getData().size() - cached.getItems().size(), fallAdapter.getData().size());
                        fallAdapter.loadMoreComplete();
                        fallAdapter.loadMoreEnd();
                    }
                } else {
                    showEmptyState(true);
                }
            }
        });
    }

    /**
     * Handles a page from the presenter. Null items on the first page show the empty state, clear
     * the adapter and return without moving the cursor. Null items on a later page end load-more.
     * A first page with items clears fallItems and saves the whole result as JSON for offline use.
     */
    @Override
    public void onFallItemsLoaded(FallItemsEntity result) {
        // Any result hides the placeholder views.
        if (scrollContainer != null) {
            scrollContainer.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
        fallAdapter.loadMoreComplete();
        if (result.getItems() == null && pageCursor.equals("0")) {
            showEmptyState(true);
            fallAdapter.getData().clear();
            fallAdapter.notifyDataSetChanged();
            return;
        } else if (result.getItems() == null) {
            fallAdapter.loadMoreEnd();
        } else if (pageCursor.equals("0")) {
            if (fallItems != null && fallItems.size() > 0) {
                fallItems.clear();
            }

            String jsonStr = GSON.create().json(result);
            DataCache.save(jsonStr, UserSession.getUserId() + categoryId, 2);
        }

        // A non-empty page is appended, and an empty list ends load-more.
        if (result.getItems() != null && result.getItems().size() > 0) {
            fallAdapter.addData(result.getItems());
        } else {
            fallAdapter.loadMoreComplete();
            fallAdapter.loadMoreEnd();
        }


        // The server's next cursor, which onLoadMoreRequested sends back.
        pageCursor = result.getText();
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void onLoadMoreComplete() {
        fallAdapter.loadMoreComplete();
    }

    @Override
    public void showLoading() {
        if (isAdded()) {
            showDefaultLoadingDialog(getActivity());
        }
    }

    @Override
    public void dismissLoading() {
        if (isAdded()) {
            dismissLoadingDialog2();
        }
    }

    @Override
    public void showError(String msg) {
    }


    @Override
    public void onLoadMoreError(String error) {
        ToastUtil.show(error);
        fallAdapter.loadMoreComplete();
    }

    /**
     * Returns two values: the first visible position of the first column, and the largest last
     * visible position across all columns after sorting. For example, two columns whose last
     * visible items are 9 and 8 sort to {8, 9}, which gives 9. Any exception leaves both values at
     * 0.
     */
    public final int[] computeVisiblePositions(WrapContentGridLayoutManager layoutManager) {
        int[] firstVisibleItemPositions = new int[2];
        try {
            int spanCount = layoutManager.getSpanCount();
            int[] into = new int[spanCount];
            layoutManager.findFirstVisibleItemPositions(into);
            int columnCount = layoutManager.getSpanCount();
            int[] lastVisibleItems = new int[columnCount];
            layoutManager.findLastVisibleItemPositions(lastVisibleItems);
            firstVisibleItemPositions[0] = into[0];
            Arrays.sort(lastVisibleItems);
            firstVisibleItemPositions[1] = lastVisibleItems[columnCount - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstVisibleItemPositions;
    }

    public final void loadNearbyList() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes the adapter data are FallsListEntity items. The item's target opens
        // with a source label built from a fixed prefix and the category title.
        FallsListEntity item = (FallsListEntity) adapter.getData().get(position);
        if (item != null) {
            RouteHelper.open(getContext(), item.getTarget(), "首页达人列表(" + categoryTitle + ")", null);
        }
    }


    public final void showEmptyState(boolean isNoData) {
        // Shows the empty view inside the scroll container. Retry makes the list visible again and
        // reruns onLazyLoad, which resets the cursor.
        if (isNoData) {
            if (emptyView != null) {
                scrollContainer.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The empty view's height is the screen height minus 600 px; for example, a 2000
                // px screen gives 1400 px.
                lp.height = (DeviceUtils.getScreenHeight(getContext()) - 600);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setTextAndImage(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.s_0102), ResUtil.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.icon_data_null));
                emptyView.getRefreshBtn().setText("");
                emptyView.setLayoutParams(lp);
                emptyView.setOnCusClickListener(new LygEmptyView2.OnCusClickListener() {
                    @Override
                    public void onRetryClick() {
                        recyclerView.setVisibility(View.VISIBLE);
                        onLazyLoad();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });

            }
        } else {
            // The false branch hides the empty state and shows the list.
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
                scrollContainer.setVisibility(View.GONE);
            }

            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 清除适配器中的数据
     */
    public void clearAdapterData() {
        if (fallAdapter != null) {
            fallAdapter.clearItems();
            fallAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the shared PendingDataManager and empties the adapter together with the view.
        PendingDataManager.getInstance().release();
        clearAdapterData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Sends the cursor stored from the previous result, so pages arrive in order; without a
        // presenter, nothing is requested.
        if (presenter != null) {
            presenter.loadFallList(categoryId, pageSize, pageCursor, longitude + "", latitude + "", filterKey, sortKey, "");
        }
    }


}
