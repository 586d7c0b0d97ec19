/*
 * Runs the recommended-follow screen. It loads a sectioned list into a three-column grid, lets the
 * user toggle items, and submits the selected ids through FocusRepository. onViewCreated fixes the
 * call order: initViews builds the adapter over the shared sections list, then initObservers
 * creates the lateinit observers, and only then does loadFocusList run. "Change batch" reloads the
 * list, "skip" goes straight to the main screen, and "follow" commits the selection. After a
 * commit, success and failure both route to main and finish the host activity.
 */
package com.evmebex.android.relogins.recommend

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.mmkv.SPHelper
import com.evmebex.android.lib.retrofit.RichHttpResult
import com.evmebex.android.mvpbase.BaseFragment
import com.evmebex.reactnative.R

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import app.core.common.login.helper.ActivityRouter
import app.common.feature.network.repository.FocusRepository
import app.core.track.EventTracker

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class RecommendFocusFragment  : BaseFragment(){
    private var recyclerView:RecyclerView?=null
    private lateinit var mAdapter: RecommendFocusAdapter
    /**
     * One list is shared by the adapter, the span lookup, item toggling and submitSelection; every
     * successful load replaces it.
     */
    private var sections: List<RecommendFocusSection> = mutableListOf()

    /**
     * Assigned in initObservers, which has to run before loadFocusList or submitSelection uses
     * them.
     */
    private lateinit var reqFocusListObserver: Observer<List<RecommendFocusSection>>
    private lateinit var reqCommitObserver: Observer<RichHttpResult>

    /**
     * Despite the tracked label, this sends only the sections whose isSelect is true.
     */
    private fun onFollowAllClicked(view: View) {
      EventTracker().apply {
          event("newSignupButton")
          put("ButtonName1","一键关注")
          track()
      }
       submitSelection()
    }

    /**
     * Leaves without committing anything.
     */
    private fun onSkipClicked(view: View) {
        EventTracker().apply {
            event("newSignupButton")
            put("ButtonName1","跳过")
            track()
        }
        this@RecommendFocusFragment.getBaseFragmentActivity()?.dismissLoadingDialog()
        ActivityRouter.goToMain(this@RecommendFocusFragment.getActivity())
        this@RecommendFocusFragment.getBaseFragmentActivity()?.finish()
    }

    private fun onChangeBatchClicked(view: View) {
         EventTracker().apply {
             event("newSignupButton")
             put("ButtonName1","换一批")
             track()
         }
         loadFocusList()
    }

    /**
     * i is the adapter position, which counts header rows as well, so it indexes the same sections
     * list that backs the adapter.
     */
    private fun onItemClicked(adapter: RecommendFocusAdapter, baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        this.sections.get(i).isSelect = !sections.get(i).isSelect
        adapter.notifyItemChanged(i)
    }

    fun initObservers() {
        reqFocusListObserver = object : Observer<List<RecommendFocusSection>> {
            override fun onSubscribe(disposable: Disposable) {
            }

            override fun onNext(mRichHttpData: List<RecommendFocusSection>) {
                dismissLoadingDialog2()
                // sections is replaced before setNewData, so the span lookup and submitSelection
                // read the list the adapter now shows.
                sections = mRichHttpData
                mAdapter.setNewData(sections)
                mAdapter.isUseEmpty(true);
            }

            // On failure the previous list stays in place and only the loading dialog is hidden.
            override fun onError(throwable: Throwable) {
                dismissLoadingDialog2()

            }

            override fun onComplete() {
            }
        }

        reqCommitObserver = object : Observer<RichHttpResult> {
            override fun onSubscribe(disposable: Disposable) {
            }

            override fun onNext(resp: RichHttpResult) {
                dismissLoadingDialog2()
                ActivityRouter.goToMain(this@RecommendFocusFragment.getActivity())
                this@RecommendFocusFragment.getBaseFragmentActivity()?.finish()

            }

            // A failed commit still routes to main, so the user never stays on this screen after
            // pressing follow.
            override fun onError(throwable: Throwable) {
                this@RecommendFocusFragment.getBaseFragmentActivity()?.dismissLoadingDialog()
                ActivityRouter.goToMain(this@RecommendFocusFragment.getActivity())
                this@RecommendFocusFragment.getBaseFragmentActivity()?.finish()
            }

            override fun onComplete() {
            }
        }
    }

    fun initViews() {
        recyclerView = findViewById(R.id.rcvData) as RecyclerView?
        (findViewById(R.id.tvFollowAll) as TextView?)?.setOnClickListener {
           onFollowAllClicked(it)
        }

        (findViewById(R.id.tvSkip) as TextView?)?.setOnClickListener {
            onSkipClicked(it)
        }
        (findViewById(R.id.tvChange) as TextView?)?.setOnClickListener {
            onChangeBatchClicked(it)
        }

        mAdapter=  RecommendFocusAdapter(sections)

        mAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            onItemClicked(mAdapter,baseQuickAdapter,view,i)
        }

        this.recyclerView?.let {
            it.setHasFixedSize(true)
            // Headers fill all 3 spans while items take 1, so items sit three to a row under each
            // full-width header.
            val layoutManager:GridLayoutManager = GridLayoutManager(it.context,3)
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (sections[position].isHeader) {
                        layoutManager.spanCount
                    } else {
                        1
                    }
                }
            })
            it.setLayoutManager(layoutManager)
            it.setAdapter(this.mAdapter)
        }

    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_recommend_focus, viewGroup,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must come first so mAdapter exists before reqFocusListObserver can call
        // setNewData.
        initViews()
        initObservers()
        loadFocusList()

    }

    override fun getFragmentTag(): String = "RecommendFocusFragment"


    /**
     * Builds one comma-separated id string per item type. For example, selected god items 7 and 9
     * first give "7,9,", and the trim below turns that into "7,9". Types other than the three
     * listed are ignored.
     */
    fun submitSelection(){
        showDefaultLoadingDialog(activity)
        var params = RecommendFocusParams()
        for (section:RecommendFocusSection in this.sections){
            if(section.isSelect) {
                when (section.t.type) {
                    "god_params" -> params.godParams += section.t?.id + ","
                    "room_params" -> params.roomParams += section.t?.id + ","
                    "comm_params" -> params.commParams += section.t?.id+","

                }
            }

        }
        // Removes the trailing comma, but only when something was added, which avoids substring(0,
        // -1) on an empty string.
        if(params.godParams.isNotEmpty()) {
            params.godParams = params.godParams.substring(0,params.godParams.length-1);
        }
        if(params.roomParams.isNotEmpty()){
            params.roomParams = params.roomParams.substring(0,params.roomParams.length-1);
        }
        // The stored history_tab_type is 3 when any comm_params item was chosen and 0 otherwise.
        if(params.commParams.isNotEmpty()) {
            params.commParams = params.commParams.substring(0,params.commParams.length-1);
            SPHelper.write("history_tab_type", 3)
        }
        else{
            SPHelper.write("history_tab_type", 0)
        }

        // The outcome is delivered to reqCommitObserver.
        FocusRepository.getInstance().commitFocus(this, params.toRequestBody(), reqCommitObserver)

    }

    @SuppressLint("CheckResult")
    fun loadFocusList(){
        showDefaultLoadingDialog(activity)
        FocusRepository.getInstance().getFocusList(this,reqFocusListObserver)
    }

    /**
     * Gson serializes these fields under their snake_case names; a type with no selection is sent
     * as an empty string.
     */
    public class RecommendFocusParams{
        @SerializedName("god_params")
        var godParams: String = ""

        @SerializedName("room_params")
        var roomParams: String = ""

        @SerializedName("comm_params")
        var commParams: String = ""

        /**
         * Produces a JSON body such as {"god_params":"7,9","room_params":"","comm_params":""}.
         */
        fun toRequestBody(): RequestBody = RequestBody.create("application/json".toMediaTypeOrNull(), Gson().toJson(this))
    }
}
