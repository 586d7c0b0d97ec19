/*
 * Runs a topic-selection screen: it clears any stored selection, loads topic themes from
 * RecommendTopicRepository into a list shared with the adapter, and lets the user pick one. The
 * choice is kept in SPHelper under "selected_tid" rather than in a field, so the skip button's
 * click reads it back from there. Submitting sends that value through selectTopic, and both
 * outcomes, success and error, end in completeAndExit. completeAndExit clears the key, fires
 * tracking and events, and routes into the app.
 */
package com.evmebex.android.relogins.recommend

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evmebex.android.events.EventProfileNeedBindGame
import com.evmebex.android.lib.mmkv.SPHelper
import com.evmebex.android.lib.utils.AppManager
import com.evmebex.android.lib.utils.LightStatusBarUtils
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.android.mvpbase.BaseFragment
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity
import com.evmebex.oss.R
import com.evmebex.reactnative.utils.NativeCallRn

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import app.core.common.login.helper.ActivityRouter
import app.core.module.data.recommend.RecommendTopicRepository
import app.core.track.EventTracker

import org.greenrobot.eventbus.EventBus

/**
 * 选择兴趣主题
 */
class RecommendTopicFragment : BaseFragment() {

    /**
     * Bound in initViews; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var topicRecyclerView: RecyclerView
    /**
     * Built over topicThemes, so the adapter and the fragment share the one list instance that
     * loadTopics refills.
     */
    private lateinit var topicAdapter: RecommendTopicAdapter
    /**
     * Despite its name, this button submits the stored selection; its background shows whether a
     * selection has been made.
     */
    lateinit var skipButton: Button


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recommand_topic, container, false)
    }

    /**
     * initViews must run before loadTopics, because loadTopics' callback writes into topicAdapter,
     * which initViews creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置深色字体，白色状态栏
        LightStatusBarUtils.setLightStatusBarAboveAPI23(activity, false, true, true, false)
        initViews(view)
        loadTopics()
    }

    override fun getFragmentTag(): String? {
        return "RecommendTopicFragment"
    }

    /**
     * Shared backing list: the click listener indexes it by position, and loadTopics clears and
     * refills it in place.
     */
    private val topicThemes = mutableListOf<RecommendtTopicTheme.TopicTheme>()

    private fun initViews(view: View) {
        // Drops any selection left from an earlier visit, so the button requires a fresh pick on
        // this screen.
        SPHelper.delete("selected_tid")
        skipButton = view.findViewById(R.id.tvSkip)
        updateSkipButtonBackground(false);
        skipButton.setOnClickListener {
            // An empty or absent value means no item has been clicked since the key was cleared
            // above.
            val selectedTid = SPHelper.readString("selected_tid")
            if (StringUtils.isEmptyOrNullStr(selectedTid)) {
                ToastUtil.s("请先完成上面的选择哦~")
            } else {
                submitSelectedTopic(selectedTid)
            }
        }
        topicRecyclerView = view.findViewById(R.id.topic_recyclerView)
        topicAdapter = RecommendTopicAdapter(topicThemes).apply {
            // position indexes topicThemes directly, which holds because the adapter was built on
            // this same list.
            setOnItemClickListener { _, _, position ->
                val theme: RecommendtTopicTheme.TopicTheme? = topicThemes[position]
                val tracker = EventTracker()
                tracker.setEventName("f_n_t")
                tracker.putProperty("articleOperation", theme?.name)
                tracker.track()
                // Records tab type 2 and the clicked theme's tid for readers elsewhere in the app.
                SPHelper.write("history_tab_type", 2)
                SPHelper.write("guide_tab_tid", ValueOf.toString(theme?.tid))
                // The theme's name, not its tid, is the value the skip button later submits. A
                // null name leaves any earlier value in place.
                theme?.name?.let {
                    SPHelper.apply("selected_tid", it)
                }

                topicAdapter.notifyDataSetChanged()
                updateSkipButtonBackground(true)

            }
        }
        topicRecyclerView.layoutManager = LinearLayoutManager(context)
        topicRecyclerView.adapter = topicAdapter
    }

    @SuppressLint("CheckResult")
    private fun loadTopics() {
        // Dismissed only in onError or onNext; onComplete and onSubscribe do nothing.
        showDefaultLoadingDialog(this.activity)
        RecommendTopicRepository.getInstance().loadTopicThemes(
            this,
            object : Observer<RecommendtTopicTheme> {

                override fun onError(t: Throwable) {
                    dismissLoadingDialog2()
                }

                override fun onNext(t: RecommendtTopicTheme) {
                    dismissLoadingDialog2()
                    // Clearing before addAll makes a repeated emission replace the themes instead
                    // of appending to them.
                    topicThemes.clear()
                    topicThemes.addAll(t.theme)
                    topicAdapter.setNewData(topicThemes)
                    topicAdapter.isUseEmpty(true)
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }
            })

    }

    /**
     * Called with true after any item click and with false only at setup; nothing later resets it
     * to false.
     */
    private fun updateSkipButtonBackground(isSelected: Boolean) {
        if (isSelected) {
            skipButton.setBackgroundResource(R.drawable.login_recommend_enter_selected);
        } else {
            skipButton.setBackgroundResource(R.drawable.login_recommend_enter);
        }
    }

    /**
     * selectedTid is whatever the click listener stored. Both callbacks end in completeAndExit, so
     * a failed request still leaves this screen and enters the app.
     */
    fun submitSelectedTopic(selectedTid: String) {
        showDefaultLoadingDialog(this.activity)
        RecommendTopicRepository.getInstance().selectTopic(
                this,
                selectedTid,
                object : Observer<SeletThemeBean> {
                    override fun onError(e: Throwable) {
                        dismissLoadingDialog2()
                        completeAndExit()
                    }

                    override fun onNext(t: SeletThemeBean) {
                        dismissLoadingDialog2()
                        // Saves the returned schema under new_person_recommand_scheme before
                        // leaving.
                        SPHelper.apply("new_person_recommand_scheme", ValueOf.toString(t.schema))
                        completeAndExit()
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                }
        )
    }

    /**
     * Order matters here. The key is cleared and events are posted first. Every activity except
     * RegisterAndLoginActivity is then finished, and enterApp uses this fragment's activity. The
     * host activity is finished last.
     */
    private fun completeAndExit() {
        SPHelper.delete("selected_tid")
        val baseFragmentActivity = getBaseFragmentActivity()
        baseFragmentActivity?.dismissLoadingDialog()
        val tracker = EventTracker()
        tracker.setEventName("f_n_t")
        tracker.putProperty("articleOperation", "进入偷星猫")
        tracker.track()
        EventBus.getDefault().post(EventProfileNeedBindGame())
        NativeCallRn.event("EventLoginLogout", "1")
        AppManager.getAppManager().finishActivitysExceptAssign(RegisterAndLoginActivity::class.java)
        ActivityRouter.enterApp(activity)
        // Looked up again rather than reusing baseFragmentActivity; a null result skips the
        // finish.
        val getBaseActivity = getBaseFragmentActivity()
        if (getBaseActivity != null) {
            getBaseActivity.finish()
        }
    }
}
