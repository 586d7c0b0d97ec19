/*
 * Shows a paged list of search results for one banner, fed by a presenter and driven by a host
 * activity that also serves as the navigator. Arguments from newInstance are parsed in
 * onActivityCreated, and each onResume requests data using the navigator's fall metadata as
 * filters. Results arrive in onFallItemsLoaded, which replaces or appends rows depending on
 * whether pageCursor is still "0", then keeps the response's cursor for onLoadMoreRequested. Empty
 * or failed loads switch to an empty view whose clicks come back through EmptyViewListener.
 */
package com.evmebex.android.replay.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evmebex.android.common.entity.BannerEntity
import com.evmebex.android.homepage.adapter.SearchGameItemAdapter
import com.evmebex.android.homepage.entity.GodFallItemsEntity
import com.evmebex.android.homepage.entity.GodSkillEntity
import com.evmebex.android.lib.app.AppMaster
import com.evmebex.android.lib.factory.PHPValve
import com.evmebex.android.lib.mmkv.SPHelper
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.replay.contract.SearchGameContentPresenter
import com.evmebex.android.replay.contract.SearchGameContentView
import com.evmebex.android.replay.navigator.SearchGameNavigator
import com.evmebex.android.replay.presenter.SearchGameContentPresenterImpl
import com.evmebex.android.router.TargetRouter
import com.evmebex.base.fragment.BaseMvpFragment
import com.evmebex.empty.LygEmptyView2
import com.evmebex.empty.LygEmptyView3
import app.common.image.loader.ImageLoader2
import com.evmebex.oss.R

class SearchGameContentFragment : BaseMvpFragment<SearchGameContentView, SearchGameContentPresenter>(),
    SearchGameContentView, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * These helpers let EmptyViewListener reach the navigator and the private first-page request.
     */
    companion object {
        private const val KEY_EXTRA_GAME_ID: String = "KEY_EXTRA_GAME_ID"
        private const val KEY_EXTRA_GAME_NAME: String = "KEY_EXTRA_GAME_NAME"
        private const val KEY_EXTRA_BANNER_TYPE: String = "KEY_EXTRA_BANNER_TYPE"

        fun getNavigatorFrom(fragment: SearchGameContentFragment): SearchGameNavigator {
            return fragment.navigator
        }

        fun refreshFirstPage(fragment: SearchGameContentFragment, force: Boolean) {
            fragment.requestFirstPage(force)
        }

        /**
         * The bundle must carry a non-null name and banner, or parseArguments fails and the host
         * activity is finished; the game ID reads back as 0 if absent.
         */
        fun newInstance(gameID: Long, gameName: String, bannerType: BannerEntity): SearchGameContentFragment {
            val fragment = SearchGameContentFragment()
            val arguments = Bundle()
            arguments.putLong(KEY_EXTRA_GAME_ID, gameID)
            arguments.putString(KEY_EXTRA_GAME_NAME, gameName)
            arguments.putParcelable(KEY_EXTRA_BANNER_TYPE, bannerType)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Resolved on first use by casting the host activity, so that activity must implement
     * SearchGameNavigator and be attached when this is first read, or the cast throws.
     */
    val navigator: SearchGameNavigator by lazy {
        activity as SearchGameNavigator
    }

    private lateinit var gameItemAdapter: SearchGameItemAdapter

    private lateinit var nestedScrollView: NestedScrollView

    private lateinit var emptyView: LygEmptyView2

    private lateinit var bannerType: BannerEntity

    /**
     * Cursor sent with each request; "0" marks the first page, and onFallItemsLoaded replaces it
     * with the response's text for the next call.
     */
    private var pageCursor: String = "0"

    /**
     * A null bound is sent as an empty string; a value such as 50.0 is sent as "50.0".
     */
    private var maxPrice: Double? = null

    private var minPrice: Double? = null

    private var sortField: String? = null

    private var sortOrder: String? = null


    override fun getFragmentTag(): String {
        return SearchGameContentFragment::class.java.simpleName
    }

    override fun initWidgets() {
        super.initWidgets()

        val recyclerView = findViewById<RecyclerView>(R.id.shimmerRecycler)
        nestedScrollView = findViewById(R.id.nestedView)
        emptyView = findViewById(R.id.emptyView2)
        val emptyView2: LygEmptyView3 = findViewById(R.id.emptyView3)
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = linearLayoutManager

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // If the divider drawable cannot be loaded, the exception is swallowed and the list is
        // shown without a divider.
        try {
            val dividerDrawable = ContextCompat.getDrawable(context!!, R.drawable.bg_recycler_divider_inset)
            dividerItemDecoration.setDrawable(dividerDrawable!!)
            recyclerView.addItemDecoration(dividerItemDecoration)
        } catch (exception: Exception) {

        }

        gameItemAdapter = SearchGameItemAdapter(context)
        recyclerView.adapter = gameItemAdapter
        // The adapter calls onLoadMoreRequested as the list nears its end and routes taps to
        // onItemClick.
        gameItemAdapter.setOnLoadMoreListener(this, recyclerView)
        gameItemAdapter.setOnItemClickListener(this)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Image loading is paused while the list moves and resumed once it comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader2.resume()
                } else {
                    ImageLoader2.pause()
                }
                val lastVisibleItem: Int
                val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // On any scroll-state change with position 20 or later visible, that is the
                    // 21st row or beyond, the navigator is asked to show the back-to-top control.
                    if (lastVisibleItem >= 20) {
                        getNavigatorFrom(this@SearchGameContentFragment).showBackToTop()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        })
    }

    override fun createPresenter(): SearchGameContentPresenter {
        return SearchGameContentPresenterImpl()
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_search_game_content
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // When arguments are missing, the host activity is closed and bannerType stays unset; it
        // must be set before onResume's requestData reads it.
        if (!parseArguments()) {
            activity?.finish()
            return
        }
    }

    override fun onResume() {
        super.onResume()

        // Requests data again on every resume, so for banners that are not nearby the list
        // restarts from the first page.
        requestData(false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()

        // Resets the adapter's play status and redraws; the rows themselves are not removed here.
        clearAdapter()

        SPHelper.write("isCloseGuide", false);
    }

    /**
     * Ends the load-more footer and the host's loading indicator without changing any rows.
     */
    override fun onLoadComplete() {
        gameItemAdapter.loadMoreComplete()
        navigator.hideLoading()
    }

    override fun onFallItemsLoaded(fallItemsEntity: GodFallItemsEntity) {
        navigator.hideLoading()
        gameItemAdapter.loadMoreComplete()

        // An empty first page clears old rows and shows the no-data view; pageCursor stays "0", so
        // the next load still counts as a first page.
        if (fallItemsEntity.items.isNullOrEmpty() && pageCursor == "0") {
            showEmptyState(true)
            gameItemAdapter.data.clear()
            gameItemAdapter.notifyDataSetChanged()
            return
        }

        // An empty later page marks the end of paging, while a non-empty first page wipes the old
        // rows before the new ones are appended.
        if (fallItemsEntity.items.isNullOrEmpty()) {
            gameItemAdapter.loadMoreEnd()
        } else if (pageCursor == "0") {
            gameItemAdapter.data.clear()
            gameItemAdapter.notifyDataSetChanged()
        }

        val godSkillList = fallItemsEntity.items
        if (godSkillList != null && godSkillList.size > 0) {
            showEmptyState(false)
            gameItemAdapter.data.addAll(godSkillList)
            // The insert position counts headers plus the rows before this batch: with no header,
            // 10 existing rows and 10 new ones, the range starts at 0 + 20 - 10 = 10 and covers 10
            // items.
            gameItemAdapter.notifyItemRangeInserted(gameItemAdapter.headerLayoutCount + gameItemAdapter.data.size - godSkillList.size, godSkillList.size)
        } else {
            gameItemAdapter.loadMoreComplete()
            gameItemAdapter.loadMoreEnd()
        }

        // Reached for every non-empty result and for empty later pages; the next load-more sends
        // this cursor.
        pageCursor = fallItemsEntity.text
    }

    /**
     * A failure, whether on the first page or during load-more, switches to the network-error
     * empty view with a refresh button, and the toast shows the presenter's message.
     */
    override fun onLoadFailed(errMsg: String) {
        navigator.hideLoading()
        gameItemAdapter.loadMoreComplete()
        ToastUtil.s(errMsg)
        showEmptyState(true, true)
    }

    @SuppressLint("CheckResult")
    private fun requestNearby() {
    }

    /**
     * Returns false if the bundle, the name or the banner is missing; of these, only the banner is
     * kept.
     */
    private fun parseArguments(): Boolean {
        val arguments = arguments ?: return false

        val gameId = arguments.getLong(KEY_EXTRA_GAME_ID)
        val gameName = arguments.getString(KEY_EXTRA_GAME_NAME)
        val bundle = arguments.getParcelable<BannerEntity?>(KEY_EXTRA_BANNER_TYPE)
        return when {
            gameName == null -> false
            bundle == null -> false
            else -> {
                this.bannerType = bundle
                true
            }
        }
    }

    /**
     * 需要拉新调这个方法普通的分页逻辑自动调用
     */
    private fun requestFirstPage(force: Boolean) {
        // Stops without a request if the presenter or the navigator's fall metadata is not yet
        // available.
        val presenter = presenter ?: return
        val banner = this.bannerType
        val meta = navigator.getFallMeta() ?: return
        // Reset before the request, because onFallItemsLoaded reads pageCursor to decide between
        // replacing and appending rows.
        pageCursor = "0"
        presenter.loadFallItems(
                pageCursor,
                banner,
                meta.filters,
                this.sortField,
                this.sortOrder,
                (if (minPrice != null) {
                    minPrice.toString()
                } else ""),
                (if (maxPrice != null) {
                    maxPrice.toString()
                } else ""))
    }

    /**
     * The listener is rebuilt on each show so its clicks match the current mode. With networkError
     * it offers refresh and network help; otherwise it shows only a no-data message, with the
     * refresh button hidden.
     */
    private fun showEmptyState(show: Boolean, networkError: Boolean = false) {
        if (show) {
            nestedScrollView.visibility = View.VISIBLE
            emptyView.visibility = View.VISIBLE
            val tips: String?
            val imgDrawable: Drawable?
            if (networkError) {
                tips = ResUtil.getString(AppMaster.getInstance().appContext, R.string.s_0100)
                imgDrawable = ResUtil.getDrawable(AppMaster.getInstance().appContext!!, R.drawable.icon_network_fail)
                emptyView.setTextAndImage(tips, imgDrawable)
                emptyView.refreshBtn.visibility = View.VISIBLE
                emptyView.refreshBtn.setText(R.string.s_0101)
            } else {
                tips = ResUtil.getString(AppMaster.getInstance().appContext, R.string.s_0102)
                imgDrawable = ResUtil.getDrawable(AppMaster.getInstance().appContext!!, R.drawable.icon_data_null)
                emptyView.setTextAndImage(tips, imgDrawable)
                emptyView.refreshBtn.visibility = View.GONE
            }

            emptyView.setOnCusClickListener(EmptyViewListener(emptyView, nestedScrollView, networkError, this@SearchGameContentFragment));
        } else {
            nestedScrollView.visibility = View.GONE
            emptyView.visibility = View.GONE
        }
    }

    private fun clearAdapter() {
        gameItemAdapter.resetPlayStatus()
        gameItemAdapter.notifyDataSetChanged()
    }

    private fun requestData(force: Boolean) {
        // Banners whose nearby value maps to PHPValve.PLUS go to requestNearby; all others load
        // the first page.
        if (PHPValve.ZERO.fromValue(bannerType.nearby) == PHPValve.PLUS) {
            requestNearby()
        } else {
            requestFirstPage(force)
        }
    }

    override fun onLoadMoreRequested() {
        // When offline, the adapter is told the load failed and no request is sent.
        if (!DeviceUtils.isNetWorkConnected(context)) {
            gameItemAdapter.loadMoreFail()
            return
        }
        val banner = this.bannerType
        // Reuses the cursor stored from the previous result, so each page follows on from the last
        // response.
        val meta = navigator.getFallMeta() ?: return
        val presenter = this.presenter ?: return

        presenter.loadFallItems(
                pageCursor,
                banner,
                meta.filters,
                this.sortField,
                this.sortOrder,
                (if (minPrice != null) {
                    minPrice.toString()
                } else ""),
                (if (maxPrice != null) {
                    maxPrice.toString()
                } else ""))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Casts the tapped row to GodSkillEntity and hands its target to TargetRouter to open.
        val entry = adapter.data[position] as GodSkillEntity
        TargetRouter.open(context, entry.target)
    }
}
