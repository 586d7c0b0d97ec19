/*
 * Shows a screen of privacy switches and keeps them in step with the server. onCreate finds and
 * labels the switch rows, then loadPrivacy fetches a PrivacyEntity; onPrivacyLoaded stores it in
 * the privacy field and refreshSwitches draws each row from an integer value, where 1 draws the
 * switch on. A tap on the room or rank row goes through the presenter, whose results come back
 * through applyRoomSetting and applyRankSetting. A tap on any other row flips one value in the
 * stored entity, and submitPrivacy then sends all six values together, so those rows change
 * nothing until an entity has loaded.
 */
package com.evmebex.android.main.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.evmebex.android.api.service.PrivacyService
import com.evmebex.android.common.entity.PrivacyEntity
import com.evmebex.android.lib.app.AppMaster
import com.evmebex.android.lib.retrofit.ApiException
import com.evmebex.android.lib.retrofit.BaseHttpResult
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.ImmersiveModeUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.android.main.entity.PrivateSetting
import com.evmebex.android.mvpbase.BaseMvpActivity
import com.evmebex.android.setting.contract.PrivacyPresenter
import com.evmebex.android.setting.contract.PrivacyView
import com.evmebex.android.setting.presenter.PrivacyPresenterImpl
import com.evmebex.base.UserSession
import com.evmebex.base.net.model.BaseModel
import com.evmebex.base.net.service.ServiceHolder
import com.evmebex.base.observer.AbsLoadingObserver
import com.evmebex.base.observer.ApiRequest
import com.evmebex.base.observer.LoadingObserver
import com.evmebex.oss.R
import com.evmebex.widgets.CommonSwitchLayout
import com.evmebex.widgets.TitleBarWhite
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Serves both as the presenter's view and as the click listener of every switch row, so all switch
 * taps arrive in onSwitchClicked.
 */
class PrivateSettingActivity : BaseMvpActivity<PrivacyView, PrivacyPresenter>(), CommonSwitchLayout.OnClickSwitchListener, PrivacyView {
    /**
     * Gives the generated setter the JVM name setTitleBarView instead of the default setTitleBar.
     */
    @set:JvmName("setTitleBarView")
    lateinit var titleBar: TitleBarWhite
    /**
     * These rows are assigned only in initView; touching any of them earlier throws
     * UninitializedPropertyAccessException, which is why onCreate calls initView before
     * loadPrivacy.
     */
    lateinit var room: CommonSwitchLayout
    lateinit var rank: CommonSwitchLayout
    lateinit var inChatroomPrivate: CommonSwitchLayout
    lateinit var distancePrivate: CommonSwitchLayout
    lateinit var nearbyPrivate: CommonSwitchLayout
    lateinit var guardRankPrivate: CommonSwitchLayout
    lateinit var recommendPrivate: CommonSwitchLayout
    lateinit var gongxianbangPrivate: CommonSwitchLayout

    /**
     * Holds the settings last loaded from the server and is edited in place by onSwitchClicked; it
     * stays null until a load returns data.
     */
    private var privacy: PrivacyEntity? = null

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is nullable here, so cancellation is skipped when there is none.
        presenter?.cancelRequestOnDestroy()
    }

    override fun getResourceId(): Int {
        return 2131492972
    }

    override fun initViews() {

    }


    fun initView() {
        titleBar = findViewById(R.id.fragment_container_TB)
        titleBar.setDarkStyle(true)
        titleBar.setLineVisibility(View.VISIBLE)
        room = findViewById(R.id.room_private)
        room.setPaddingLineShow(false)
        rank = findViewById(R.id.rank_private)
        rank.setPaddingLineShow(false)
        gongxianbangPrivate = findViewById(R.id.gongxianbang_private)
        gongxianbangPrivate.setPaddingLineShow(false)
        inChatroomPrivate = findViewById(R.id.in_chatroom_private)
        inChatroomPrivate.setPaddingLineShow(false)
        distancePrivate = findViewById(R.id.distance_private)
        distancePrivate.setPaddingLineShow(false)
        nearbyPrivate = findViewById(R.id.nearby_private)
        nearbyPrivate.setPaddingLineShow(false)
        guardRankPrivate = findViewById(R.id.guard_rank_private)
        guardRankPrivate.setPaddingLineShow(false)
        recommendPrivate = findViewById(R.id.recommend_private)
        recommendPrivate.setPaddingLineShow(false)

        titleBar.setTitleBarWithLeftImage(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.s_0105
        )) { isBackDisabled() }

        // Room and rank rows appear only when the session allows hiding them, and their switch
        // state comes from the session flags rather than from the entity; for example,
        // isRankHidden returning true draws switch_on.
        if (UserSession.canHideRank()) {
            rank.visibility = View.VISIBLE
            rank.refreshLayout(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.s_0107
            ), getString(R.string.privacy_rank_desc))
            rank.setOnClickSwitch(this)
            rank.setShowSwitch(if (UserSession.isRankHidden()) R.drawable.switch_on else R.drawable.switch_off)
        } else {
            rank.visibility = View.GONE
        }

        if (UserSession.canHideRoom()) {
            room.visibility = View.VISIBLE
            room.refreshLayout(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.s_0106
            ), getString(R.string.privacy_room_desc))
            room.setOnClickSwitch(this)
            room.setShowSwitch(if (UserSession.isRoomHidden()) R.drawable.switch_on else R.drawable.switch_off)
        } else {
            room.visibility = View.GONE
        }

        // The six entity-backed rows are labelled and drawn off here; refreshSwitches redraws them
        // once the entity arrives.
        gongxianbangPrivate.refreshLayout(getString(R.string.privacy_gongxianbang_title),
                getString(R.string.privacy_gongxianbang_desc))

        inChatroomPrivate.refreshLayout(getString(R.string.privacy_in_chatroom_title),
                getString(R.string.privacy_in_chatroom_desc))

        distancePrivate.refreshLayout(getString(R.string.privacy_distance_title),
                getString(R.string.privacy_distance_desc))

        nearbyPrivate.refreshLayout(getString(R.string.privacy_nearby_title),
                getString(R.string.privacy_nearby_desc))

        guardRankPrivate.refreshLayout(getString(R.string.privacy_guard_rank_title),
                getString(R.string.privacy_guard_rank_desc))

        recommendPrivate.refreshLayout(getString(R.string.privacy_recommend_title),
                getString(R.string.privacy_recommend_desc))

        gongxianbangPrivate.setShowSwitch(R.drawable.switch_off)
        inChatroomPrivate.setShowSwitch(R.drawable.switch_off)
        distancePrivate.setShowSwitch(R.drawable.switch_off)
        nearbyPrivate.setShowSwitch(R.drawable.switch_off)
        guardRankPrivate.setShowSwitch(R.drawable.switch_off)
        recommendPrivate.setShowSwitch(R.drawable.switch_off)

        gongxianbangPrivate.setOnClickSwitch(this)
        inChatroomPrivate.setOnClickSwitch(this)
        distancePrivate.setOnClickSwitch(this)
        nearbyPrivate.setOnClickSwitch(this)
        guardRankPrivate.setOnClickSwitch(this)
        recommendPrivate.setOnClickSwitch(this)

    }

    override fun onSwitchClicked(switchLayout: CommonSwitchLayout, mShowSwitch: ImageView) {
        // When offline, no request is sent and no value is flipped, so the stored entity keeps the
        // server's values.
        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            ToastUtil.showToast(this, resources.getString(R.string.a_0210))
            return
        }
        // Room and rank go through the presenter; afterwards the code falls through to the entity
        // branches, but a layout matches only one row, so nothing else changes.
        if (switchLayout == room) {
            presenter?.toggleRoomPrivacy()
        } else if (switchLayout == rank) {
            presenter?.toggleRankPrivacy()
        }
        // With no loaded entity, taps on the six entity-backed rows end here and change nothing.
        val oldPrivacy = privacy ?: return
        if (switchLayout == gongxianbangPrivate) {
            val visible = oldPrivacy.isShowGiveListNot
            // a value of 3 hides this switch and leaves the setting unchanged
            if (visible != 3) {
                // Toggle rule used by every row below: 1 becomes 2, while 2 or any other value
                // becomes 1; for example, a stored 0 turns into 1 and draws on.
                oldPrivacy.isShowGiveListNot = if (visible != 1) 1 else 2
            }
        } else if (switchLayout == inChatroomPrivate) {
            val visible = oldPrivacy.isShowChatroom
            oldPrivacy.isShowChatroom = if (visible != 1) 1 else 2
        } else if (switchLayout == distancePrivate) {
            val value = oldPrivacy.isShowDistance
            oldPrivacy.isShowDistance = if (value != 1) 1 else 2

        } else if (switchLayout == nearbyPrivate) {
            val value = oldPrivacy.isShowNear
            oldPrivacy.isShowNear = if (value != 1) 1 else 2

        } else if (switchLayout == guardRankPrivate) {
            val value = oldPrivacy.isShowShb
            oldPrivacy.isShowShb = if (value != 1) 1 else 2
        } else if (switchLayout == recommendPrivate) {
            val value = oldPrivacy.isShowPersonalRecUser
            oldPrivacy.isShowPersonalRecUser = if (value != 1) 1 else 2
        }

        // The entity is changed before the request. On error the settings are loaded again from
        // the server, which replaces the changed entity and redraws the switches.
        submitPrivacy(oldPrivacy)

    }

    /**
     * Sends the full set of six values from the entity, not only the changed one, so the server
     * receives the whole local state on every tap.
     */
    private fun submitPrivacy(oldPrivacy: PrivacyEntity) {
        val body = BaseModel.JsonMap()
                .add("is_show_chatroom", oldPrivacy.isShowChatroom)
                .add("is_show_distance", oldPrivacy.isShowDistance)
                .add("is_show_near", oldPrivacy.isShowNear)
                .add("is_show_shb", oldPrivacy.isShowShb)
                .add("is_show_personal_rec_user", oldPrivacy.isShowPersonalRecUser)
                .add("is_show_give_list_not", oldPrivacy.isShowGiveListNot)
                .body()
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callbacks can touch views; the success path redraws from the already-changed local
        // entity, not from the response.
        ServiceHolder.getInstance().create(PrivacyService::class.java)
                .updatePrivacy(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadingObserver(this, AbsLoadingObserver.ObserverOnNextListener<BaseHttpResult<*>> { BaseModel ->
                    onSettingUpdated(this, BaseModel)
                }, AbsLoadingObserver.ObserverOnErrorListener { ApiException ->
                    ignoreError(ApiException)
                    // If this reload fails as well, onPrivacyLoadFailed hides all six
                    // entity-backed rows.
                    loadPrivacy()
                }))

    }


    /**
     * Maps the view's loading callbacks onto the activity's loading dialog.
     */
    override fun showLoading() {
        showLoadingDialog(true)
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    override fun showError(errMes: String) {

    }

    /**
     * An invisible rank passes 2, which setSwitchState draws as on; the inverse is written into
     * the session's nobility info as rank visibility. When getNobilityInfo returns null, the set
     * is skipped but saveNobilityInfo still receives null.
     */
    override fun applyRankSetting(setting: PrivateSetting) {
        setSwitchState(rank, if (setting.isCurrentInVisable()) 2 else 1)
        val bean = UserSession.getNobilityInfo()
        bean?.setRankVisible(!setting.isCurrentInVisable())
        UserSession.saveNobilityInfo(bean)

    }

    /**
     * Same as the rank case: an invisible room draws the switch on and stores roomVisible false in
     * the nobility info.
     */
    override fun applyRoomSetting(setting: PrivateSetting) {
        setSwitchState(room, if (setting.isCurrentInVisable()) 2 else 1)
        val bean = UserSession.getNobilityInfo()
        bean?.setRoomVisible(!setting.isCurrentInVisable())
        UserSession.saveNobilityInfo(bean)
    }

    /**
     * Here 1 means visible and draws off, and any other value draws on; this is the reverse of
     * refreshSwitches, where 1 draws on.
     */
    private fun setSwitchState(switchLayout: CommonSwitchLayout, visible: Int) {
        if (visible == 1) {
            switchLayout.setShowSwitch(R.drawable.switch_off)
        } else {
            switchLayout.setShowSwitch(R.drawable.switch_on)
        }
    }

    override fun onRoomSettingFailed() {
    }

    override fun onRankSettingFailed() {

    }

    override fun isOpenImmersive(): Boolean {
        return true
    }

    /**
     * Passes the same dark_bg color for both color arguments.
     */
    override fun immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false)
    }

    companion object {

        fun isBackDisabled(): Boolean {
            return false
        }

        fun ignoreError(ApiException: ApiException) {
        }

        /**
         * Casts the response and keeps its data as the new entity. Null data hides all six rows,
         * while non-null data shows five of them and leaves the gongxianbang row to
         * refreshSwitches, which shows it unless its value is 3.
         */
        fun onPrivacyLoaded(activity: PrivateSettingActivity, BaseModel: Any) {
            activity.privacy = (BaseModel as BaseHttpResult<*>).getData() as PrivacyEntity?
            if (activity.privacy != null) {
                activity.inChatroomPrivate.visibility = View.VISIBLE
                activity.distancePrivate.visibility = View.VISIBLE
                activity.nearbyPrivate.visibility = View.VISIBLE
                activity.guardRankPrivate.visibility = View.VISIBLE
                activity.recommendPrivate.visibility = View.VISIBLE
                activity.refreshSwitches()
            } else {
                activity.gongxianbangPrivate.visibility = View.GONE
                activity.inChatroomPrivate.visibility = View.GONE
                activity.distancePrivate.visibility = View.GONE
                activity.nearbyPrivate.visibility = View.GONE
                activity.guardRankPrivate.visibility = View.GONE
                activity.recommendPrivate.visibility = View.GONE
            }

        }

        /**
         * Hides the six entity-backed rows but leaves the stored entity as it was, so an earlier
         * successful load is not cleared.
         */
        fun onPrivacyLoadFailed(activity: PrivateSettingActivity, ApiException: ApiException) {
            activity.gongxianbangPrivate.visibility = View.GONE
            activity.inChatroomPrivate.visibility = View.GONE
            activity.distancePrivate.visibility = View.GONE
            activity.nearbyPrivate.visibility = View.GONE
            activity.guardRankPrivate.visibility = View.GONE
            activity.recommendPrivate.visibility = View.GONE
        }

        /**
         * Ignores the response body and redraws from the local entity that onSwitchClicked already
         * changed.
         */
        fun onSettingUpdated(activity: PrivateSettingActivity, BaseModel: Any) {
            activity.refreshSwitches()
        }
    }

    /**
     * Does nothing while privacy is null; each row draws on only for value 1. The gongxianbang row
     * is hidden for 3, so a value of 2 shows it off and a value of 3 removes it.
     */
    private fun refreshSwitches() {
        privacy?.apply {
            if (isShowGiveListNot != 3) {
                gongxianbangPrivate.visibility = View.VISIBLE
                gongxianbangPrivate.setShowSwitch(when {
                    isShowGiveListNot == 1 -> R.drawable.switch_on
                    else -> R.drawable.switch_off
                })
            } else {
                gongxianbangPrivate.visibility = View.GONE
            }
            inChatroomPrivate.setShowSwitch(when {
                isShowChatroom == 1 -> R.drawable.switch_on
                else -> R.drawable.switch_off
            })
            distancePrivate.setShowSwitch(when {
                isShowDistance == 1 -> R.drawable.switch_on
                else -> R.drawable.switch_off
            })
            nearbyPrivate.setShowSwitch(when {
                isShowNear == 1 -> R.drawable.switch_on
                else -> R.drawable.switch_off
            })
            guardRankPrivate.setShowSwitch(when {
                isShowShb == 1 -> R.drawable.switch_on
                else -> R.drawable.switch_off
            })
            recommendPrivate.setShowSwitch(when {
                isShowPersonalRecUser == 1 -> R.drawable.switch_on
                else -> R.drawable.switch_off
            })
        }


    }

    /**
     * Silences the lint warning about the unused result of subscribe.
     */
    @SuppressLint("CheckResult")
    private fun loadPrivacy() {
        ServiceHolder.getInstance().create(PrivacyService::class.java)
                .getPrivacy(BaseModel.JsonMap().add("user_id", ValueOf.toLong(UserSession.getUserId())).body())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiRequest(
                        this,
                        AbsLoadingObserver.ObserverOnNextListener<BaseHttpResult<PrivacyEntity>> { baseHttpResult ->
                            onPrivacyLoaded(this, baseHttpResult)
                        },
                        AbsLoadingObserver.ObserverOnErrorListener { e ->
                            onPrivacyLoadFailed(this, e)
                        }
                ))
    }

    /**
     * Reports the view as alive until the activity starts finishing.
     */
    override fun isAlived(): Boolean {
        return !isFinishing
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Views must exist before loadPrivacy, because its callbacks write to the lateinit rows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        loadPrivacy()
    }

    /**
     * Returns a new presenter on every call.
     */
    override fun createPresenter(): PrivacyPresenter {
        return PrivacyPresenterImpl()
    }

    /**
     * Hands the activity itself to the presenter as its context.
     */
    override fun getContext(): Context {
        return this
    }
}
