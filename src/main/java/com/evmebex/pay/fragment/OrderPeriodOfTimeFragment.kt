/*
 * Shows a bottom dialog for picking an order start time on three linked wheels: day (today or
 * tomorrow), hour and minute. The wheels are built from the argument object's nowTime,
 * timeInterval, reservedArray and tinyArray. initWidgets reads the arguments and styles the
 * wheels, then setupWheels builds days, hours and minutes in that order; buildHours reads the day
 * wheel's selection and buildMinutes reads the hour wheel's, so each wheel must be filled before
 * the next. Picking a day rebuilds hours and minutes, and picking an hour rebuilds minutes.
 * Confirm checks the chosen slot's flags before reporting through the callback.
 */
package com.evmebex.pay.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.base.fragment.BaseMvpDialogFragment
import com.evmebex.pay.R
import com.evmebex.pay.bean.PeriodOfTime4Order
import com.evmebex.pay.contract.OrderPeriodOfTimePresenter
import com.evmebex.pay.contract.OrderPeriodOfTimeView
import com.evmebex.pay.presenter.OrderPeriodOfTimePresenterImpl
import com.evmebex.widgets.wheelview.adapter.BaseWheelAdapter
import com.evmebex.widgets.wheelview.widget.WheelView
import java.util.Calendar
import java.util.Date

class OrderPeriodOfTimeFragment : BaseMvpDialogFragment<OrderPeriodOfTimeView, OrderPeriodOfTimePresenter>(),
    OrderPeriodOfTimeView, View.OnClickListener {

    /**
     * Read from the arguments in initWidgets; 0, which is also getInt's default for a missing key,
     * makes initWidgets call dismiss.
     */
    private var godId: Int = 0
    private var gameId: Int = 0
    /**
     * nowTime is in seconds (multiplied by 1000), timeInterval is in seconds (divided by 60), and
     * reservedArray and tinyArray are matched against epoch seconds written as strings; when null,
     * no wheel is filled.
     */
    private var periodOfTime: PeriodOfTime4Order? = null
    /**
     * Receives (1, chosen epoch millis) on confirm and (0, 0) on cancel.
     */
    private var callback: (((Int, Long) -> Unit))? = null

    private lateinit var mTvCancel: TextView
    private lateinit var mTvConfirm: TextView
    private lateinit var mDayWheel: com.evmebex.widgets.wheelview.widget.WheelView<PeriodEntity>
    private lateinit var mHourWheel: com.evmebex.widgets.wheelview.widget.WheelView<PeriodEntity>
    private lateinit var mMinuteWheel: com.evmebex.widgets.wheelview.widget.WheelView<PeriodEntity>

    /**
     * Kept only in this field, not in the arguments bundle; when it is unset, both buttons still
     * dismiss but nothing is reported.
     */
    fun setCallback(callback: (Int, Long) -> Unit) {
        this.callback = callback
    }

    companion object {
        @JvmStatic
        fun newInstance(
            godId: Int,
            gameId: Int,
            periodOfTime: PeriodOfTime4Order
        ): OrderPeriodOfTimeFragment {
            // The bundle keys here must match the ones initWidgets reads back.
            val fragment = OrderPeriodOfTimeFragment()
            val bundle = Bundle().apply {
                putInt("KEY_EXTRA_GOD_ID", godId)
                putInt("KEY_EXTRA_GAME_ID", gameId)
                putParcelable("KEY_EXTRA_PERIOD_INFO_OBJECT", periodOfTime)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * timestamp is epoch millis. isToDay is true only for the Today day item and now only for the
     * Now hour item; choice and isTiny are set when the slot's epoch seconds appear in
     * reservedArray or tinyArray.
     */
    data class PeriodEntity(
        val timestamp: Long,
        val text: String,
        val isToDay: Boolean,
        val now: Boolean,
        val choice: Boolean = false,
        val isTiny: Boolean = false
    )

    class MyWheelAdapter(private val context: Context) : BaseWheelAdapter<PeriodEntity>() {

        /**
         * Reuses a recycled row when one is passed in, finding its ViewHolder through the view
         * tag, and inflates a new row only when there is none.
         */
        override fun bindView(position: Int, _convertView: View?, _parent: ViewGroup?): View {
            val viewHolder: ViewHolder
            val convertView: View
            if (_convertView == null) {
                viewHolder = ViewHolder()
                convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_order_period_of_time_layout, null)
                viewHolder.setContent(convertView.findViewById(R.id.tv_content))
                viewHolder.setDescription(convertView.findViewById(R.id.tv_description))
                convertView.tag = viewHolder
            } else {
                convertView = _convertView
                viewHolder = convertView.tag as ViewHolder
            }

            val item = getItem(position)
            val content = viewHolder.getContent()
            content?.text = item.text

            // choice is tested before isTiny, so a slot in both lists shows only the
            // pay_period_time_yet_predetermine label.
            if (item.choice) {
                viewHolder.getDescription()?.text = ResUtil.getString(R.string.pay_period_time_yet_predetermine)
                viewHolder.getDescription()?.visibility = View.VISIBLE
            } else if (item.isTiny) {
                viewHolder.getDescription()?.text = ResUtil.getString(R.string.pay_period_time_not_enough_to_buy)
                viewHolder.getDescription()?.visibility = View.VISIBLE
            } else {
                // Hidden explicitly because a recycled row may still show the label from its
                // previous item.
                viewHolder.getDescription()?.visibility = View.GONE
            }

            return convertView
        }

        /**
         * Caches the two TextViews of one row so that bindView does not search the row again on
         * reuse.
         */
        class ViewHolder {
            private var content: TextView? = null
            private var description: TextView? = null

            fun getContent(): TextView? {
                return content
            }

            fun getDescription(): TextView? {
                return description
            }

            fun setContent(content: TextView?) {
                this.content = content
            }

            fun setDescription(description: TextView?) {
                this.description = description
            }
        }
    }

    override fun createPresenter(): OrderPeriodOfTimePresenter = OrderPeriodOfTimePresenterImpl()

    override fun getResourceId(): Int = R.layout.fragment_order_period_of_time

    override fun getFragmentTag(): String = OrderPeriodOfTimeFragment::class.java.simpleName

    override fun initWidgets() {
        super.initWidgets()
        arguments?.let {
            godId = it.getInt("KEY_EXTRA_GOD_ID")
            gameId = it.getInt("KEY_EXTRA_GAME_ID")
            periodOfTime = it.getParcelable("KEY_EXTRA_PERIOD_INFO_OBJECT")
        }

        // dismiss is called here, but the rest of this method still runs.
        if (godId == 0 || gameId == 0) {
            dismiss()
        }

        mTvCancel = findViewById(R.id.tv_cancel)
        mTvConfirm = findViewById(R.id.tv_confirm)
        mDayWheel = findViewById(R.id.day_wheel)
        mHourWheel = findViewById(R.id.hour_wheel)
        mMinuteWheel = findViewById(R.id.minute_wheel)

        mTvConfirm.setOnClickListener(this)
        mTvCancel.setOnClickListener(this)

        //  style
        styleWheel(mDayWheel)
        styleWheel(mHourWheel)
        styleWheel(mMinuteWheel)

        // Runs after styleWheel so the data lands on wheels that are already styled.
        setupWheels()
    }

    private fun setupWheels() {
        // Without period data all three wheels stay empty.
        val _periodOfTime = this.periodOfTime ?: return

        val nowTime = _periodOfTime.nowTime
        val calendar = Calendar.getInstance().apply {
            // nowTime is in seconds, so it is turned into millis; the calendar uses the device's
            // default time zone.
            time = Date(nowTime * 1000)
        }

        // Bound first because buildHours reads mDayWheel.selectionItem to decide whether the Now
        // item applies.
        val dataDayNow = buildDays(calendar)
        bindWheel(mDayWheel, dataDayNow)
        // Moves the day wheel back to its first item, Today, once after the first layout and again
        // after 600 ms.
        mDayWheel.postDelayed({
            mDayWheel.smoothScrollToPosition(0)
        }, 600L)
        mDayWheel.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed before scrolling so the listener fires only on the first layout pass.
                mDayWheel.viewTreeObserver.removeOnGlobalLayoutListener(this)
                mDayWheel.smoothScrollToPosition(0)
            }
        })
        val dataHourNow = buildHours(calendar)
        bindWheel(mHourWheel, dataHourNow)

        val dataMinuteNow = buildMinutes(calendar)
        bindWheel(mMinuteWheel, dataMinuteNow)

        // Empties the hour and minute wheels, then rebuilds them from the chosen day's timestamp;
        // for Tomorrow (00:00) that gives hours 0 to 23.
        mDayWheel.setOnWheelItemSelectedListener { position, data ->
            setWheelItems(mHourWheel, ArrayList())
            setWheelItems(mMinuteWheel, ArrayList())

            val calendarTemp = Calendar.getInstance().apply {
                timeInMillis = data.timestamp
            }

            val dataHour = buildHours(calendarTemp)
            setWheelItems(mHourWheel, dataHour)
            mHourWheel.smoothScrollToPosition(0)

            // Minutes follow the first hour item's timestamp, which matches the hour wheel after
            // its scroll back to position 0.
            val calendarTemp2 = Calendar.getInstance()
            dataHour.firstOrNull()?.apply {
                calendarTemp2.timeInMillis = timestamp

                val dataMinute = buildMinutes(calendarTemp2)
                setWheelItems(mMinuteWheel, dataMinute)

                mMinuteWheel.smoothScrollToPosition(0)
            }
        }
        // Rebuilds only the minute wheel from the chosen hour's timestamp; the day wheel is left
        // as it is.
        mHourWheel.setOnWheelItemSelectedListener { position, data ->
            setWheelItems(mMinuteWheel, ArrayList())

            val calendarTemp = Calendar.getInstance().apply {
                timeInMillis = data.timestamp
            }
            val dataMinute = buildMinutes(calendarTemp)
            setWheelItems(mMinuteWheel, dataMinute)
            mMinuteWheel.smoothScrollToPosition(0)
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.tv_cancel -> {
                // Cancel reports 0 for both values, so the receiver can tell it apart from a
                // confirmed time.
                callback?.invoke(0, 0)
                dismissAllowingStateLoss()
            }
            R.id.tv_confirm -> {
                val dayAdapter = mDayWheel.adapter
                val hourAdapter = mHourWheel.adapter
                val minuteAdapter = mMinuteWheel.adapter

                val dayItem = mDayWheel.selectionItem
                val hourItem = mHourWheel.selectionItem
                val selectedTime = Calendar.getInstance().apply {
                    timeInMillis = dayItem.timestamp
                }
                val hourTime = Calendar.getInstance().apply {
                    timeInMillis = hourItem.timestamp
                }

                val minuteTime = Calendar.getInstance()
                // For Today with Now chosen the minute wheel holds no items, so the Now item's own
                // flags are checked; in every other case the selected minute item's flags are
                // checked.
                if (dayItem.isToDay && hourItem.now) {
                    // Reserved is checked before tiny; either one shows a toast and returns with
                    // the dialog still open.
                    if (hourItem.choice) {
                        ToastUtil.s(com.evmebex.pay.R.string.pay_period_time_choice_error1)
                        return
                    }
                    if (hourItem.isTiny) {
                        ToastUtil.s(com.evmebex.pay.R.string.pay_period_time_not_enough_to_buy)
                        return
                    }
                } else {
                    val minuteItem = mMinuteWheel.selectionItem
                    minuteTime.timeInMillis = minuteItem.timestamp
                    if (minuteItem.choice) {
                        ToastUtil.s(com.evmebex.pay.R.string.pay_period_time_choice_error1)
                        return
                    }
                    if (minuteItem.isTiny) {
                        ToastUtil.s(com.evmebex.pay.R.string.pay_period_time_not_enough_to_buy)
                        return
                    }
                }
                // The date and hour come from the hour item, and the minute
                // from either the minute item or the "Now" item. Seconds and millis are zeroed so
                // the result falls on a whole minute.
                selectedTime.timeInMillis = hourTime.timeInMillis
                if (dayItem.isToDay && hourItem.now) {
                    selectedTime.set(Calendar.MINUTE, hourTime.get(Calendar.MINUTE))
                } else {
                    selectedTime.set(Calendar.MINUTE, minuteTime.get(Calendar.MINUTE))
                }
                selectedTime.set(Calendar.SECOND, 0)
                selectedTime.set(Calendar.MILLISECOND, 0)

                // Example: Now at 14:50 with seconds zeroed reports 1 and the millis of 14:50:00.
                callback?.invoke(1, selectedTime.timeInMillis)
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The style must be set before the dialog is created, which is why it goes in onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen)
    }

    override fun onStart() {
        super.onStart()
        // The dialog and its window exist by onStart, so the window settings are applied here.
        initDialogStyle()
    }

    private fun initDialogStyle() {
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            window?.apply {
                // Full width and 224 dp high, placed at the bottom of the screen.
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(224f))
                setGravity(Gravity.BOTTOM)
                setBackgroundDrawableResource(android.R.color.transparent)
                setWindowAnimations(R.style.dialogFragmentAnim)
            }
            // Returns true for every back-key event, so back neither closes nor cancels; only the
            // two buttons dismiss.
            setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }

    /**
     * Unlike bindWheel, this keeps the existing adapter and also accepts an empty list, which the
     * listeners use to clear a wheel.
     */
    private fun setWheelItems(
        wheelView: com.evmebex.widgets.wheelview.widget.WheelView<PeriodEntity>,
        data: List<PeriodEntity>
    ) {
        wheelView.setUnsafeWheelData(data)
    }

    /**
     * Today keeps the exact current time. Tomorrow is moved forward one day with hour and minute
     * set to 0, while seconds and millis stay from now.
     */
    private fun buildDays(
        calendar: Calendar
    ): List<PeriodEntity> {
        val list = ArrayList<PeriodEntity>()
        val calendarTemp = Calendar.getInstance().apply { time = calendar.time }

        val entityToday = PeriodEntity(
            calendarTemp.timeInMillis,
            ResUtil.getString(com.evmebex.pay.R.string.pay_today), true, false
        )
        list.add(entityToday)

        calendarTemp.add(Calendar.DAY_OF_MONTH, 1)
        calendarTemp.set(Calendar.HOUR_OF_DAY, 0)
        calendarTemp.set(Calendar.MINUTE, 0)
        val entityTomorrow = PeriodEntity(
            calendarTemp.timeInMillis, ResUtil.getString(com.evmebex.pay.R.string.pay_tomorrow), false,
            false
        )
        list.add(entityTomorrow)

        return list
    }

    /**
     * Example for Today at 14:37 with timeInterval 1800: (37+20)/10*10 = 50, so Now is 14:50;
     * adding 30 minutes gives 15:20, labelled hour 15, and then hours 16 to 23 follow at :00. For
     * another day there is no Now, and hours run from the timestamp's hour to 23.
     */
    private fun buildHours(
        calendar: Calendar
    ): List<PeriodEntity> {
        val list = ArrayList<PeriodEntity>()
        val hour = Calendar.getInstance().apply { time = calendar.time }
        hour.set(Calendar.SECOND, 0)
        hour.set(Calendar.MILLISECOND, 0)
        // Reads the day wheel's current selection, so that wheel must already hold data.
        val dayAdapter = mDayWheel.selectionItem
        if (dayAdapter.isToDay) {
            // 如果当天是今天，需要有个选项“现在”
            // 分钟向下取整到10的倍数后再加20分钟
            val currentMinuteValue = hour.get(Calendar.MINUTE)
            // Example near midnight: 23:45 gives (65/10*10) - 45 = 15, which rolls the calendar to
            // 00:00 of the next day.
            val additionalMinute = ((currentMinuteValue + 20) / 10 * 10) - currentMinuteValue
            hour.add(Calendar.MINUTE, additionalMinute)
            // The lookup is by epoch seconds as a string, so a slot matches only when its seconds
            // are zero, which the earlier set calls ensure.
            val selectedNumber = periodOfTime?.reservedArray?.contains(
                (hour.timeInMillis / 1000).toString()) ?: false
            val tinyNumber =
                periodOfTime?.tinyArray?.contains((hour.timeInMillis / 1000).toString()) ?: false
            val entityNow =
                PeriodEntity(hour.timeInMillis, ResUtil.getString(com.evmebex.pay.R.string.pay_now),
                    false, true, selectedNumber, tinyNumber)
            list.add(entityNow)
        }
        val _periodOfTime = this.periodOfTime ?: return list
        if (dayAdapter.isToDay) {
            // 今天从“现在”再往后推一个时间间隔
            hour.add(Calendar.MINUTE, _periodOfTime.timeInterval / 60)
        }
        val currentHourValue = hour.get(Calendar.HOUR_OF_DAY)
        val entityNextHour = PeriodEntity(
            hour.timeInMillis,
            ResUtil.getString(com.evmebex.pay.R.string.pay_showtime_placeholder_hour, currentHourValue),
            false,
            false
        )
        if (dayAdapter.isToDay) {
            // 当前小时没有可选的分钟时不显示
            val dataMinute = buildMinutes(hour, entityNextHour)
            if (dataMinute.isNotEmpty()) {
                list.add(entityNextHour)
            }
        } else {
            list.add(entityNextHour)
        }

        // Later hours start at :00, and seconds and millis were already zeroed above.
        hour.set(Calendar.MINUTE, 0)
        for (index in currentHourValue + 1 until 24) {
            hour.set(Calendar.HOUR_OF_DAY, index)
            val entityNext = PeriodEntity(
                hour.timeInMillis,
                ResUtil.getString(com.evmebex.pay.R.string.pay_showtime_placeholder_hour, index),
                false,
                false
            )
            list.add(entityNext)
        }

        return list
    }

    /**
     * Starts at the calendar's minute rounded down to a multiple of 10 and steps by
     * timeInterval/60 while below 60. Example: 15:20 with a 30-minute interval gives 20 and 50.
     * Each slot is flagged through reservedArray and tinyArray.
     */
    fun buildMinutes(
        calendar: Calendar,
        hourEntity: PeriodEntity? = null
    ): List<PeriodEntity> {
        val list = ArrayList<PeriodEntity>()
        // The hour wheel's live selection takes priority over hourEntity; with neither, the list
        // is empty.
        val periodEntity = mHourWheel.selectionItem ?: hourEntity ?: return list
        if (periodEntity.now) {
            //"现在" 不需要显示分钟选择
            return list
        }
        val minute = Calendar.getInstance().apply {
            time = calendar.time
        }
        val _periodOfTime = this.periodOfTime ?: return list
        val minuteInterval = _periodOfTime.timeInterval / 60
        var minute2 = minute.get(Calendar.MINUTE)
        if (minute2 % 10 != 0) {
            // 向下取整为10的倍数
            minute2 = (minute2 / 10) * 10
        }
        // The loop stays within the calendar's current hour, because it only sets the MINUTE
        // field.
        while (minute2 < 60) {
            minute.set(Calendar.MINUTE, minute2)
            minute.set(Calendar.SECOND, 0)
            minute.set(Calendar.MILLISECOND, 0)
            val selectedNumber = _periodOfTime.reservedArray.contains(
                (minute.timeInMillis / 1000).toString())
            val tinyNumber =
                _periodOfTime.tinyArray.contains((minute.timeInMillis / 1000).toString())
            val entityNext =
                PeriodEntity(minute.timeInMillis,
                    ResUtil.getString(com.evmebex.pay.R.string.pay_showtime_placeholder_minute, minute2), false, false,
                    selectedNumber, tinyNumber)
            list.add(entityNext)
            minute2 += minuteInterval
        }

        return list
    }

    /**
     * Installs a fresh adapter on each call and sets data only when the list has items; with no
     * attached context, nothing is bound.
     */
    private fun bindWheel(
        wheelView: com.evmebex.widgets.wheelview.widget.WheelView<PeriodEntity>,
        data: List<PeriodEntity>
    ) {
        val context = this.context ?: return

        wheelView.setWheelAdapter(MyWheelAdapter(context))
        if (data.isNotEmpty()) wheelView.setWheelData(data)
    }

    private fun styleWheel(wheelView: com.evmebex.widgets.wheelview.widget.WheelView<PeriodEntity>) {
        // Three rows are visible at a time; setSelection(2) comes before any data, which
        // setupWheels later scrolls back to position 0.
        wheelView.setWheelSize(3)
        wheelView.setSkin(com.evmebex.widgets.wheelview.widget.WheelView.Skin.Background)
        wheelView.setSelection(2)

        // The same style object is built for each of the three wheels, so all of them look the
        // same.
        val style = WheelView.WheelViewStyle().apply {
            val selectedColor = StringUtils.formatColorWithString("#2e3033", 0)
            val notSelectedColor = StringUtils.formatColorWithString("#5D6167", 0)
            this.selectedTextColor = selectedColor
            this.textColor = notSelectedColor
            this.backgroundColor = StringUtils.formatColorWithString("#f7f9fd", 0)
            this.borderWidth = DensityUtil.dip2px(1f)
            this.borderColor = Color.BLACK
        }

        wheelView.setStyle(style)
    }
}
