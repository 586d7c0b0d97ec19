/*
 * Shows a block of rule text passed in when the fragment is created, and a back control that
 * closes nothing itself but sends a broadcast. newInstance stores the text in the fragment
 * arguments, and onViewCreated reads it back into a scrollable text view.
 */
package com.evmebex.android.gift.fragments.combine

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView

import com.evmebex.android.gift.R
import com.evmebex.android.lib.base.BasicFragment
import com.evmebex.android.lib.broadcast.BroadcastCenter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class GiftCombineRuleFragment : BasicFragment() {
    companion object Factory {
        /**
         * Puts the text under the "content" key, the same key onViewCreated reads; arguments are
         * kept by the framework when the fragment is recreated.
         */
        fun newInstance(content: String): GiftCombineRuleFragment {
            val fragment = GiftCombineRuleFragment()
            val bundle = Bundle()
            bundle.putString("content", content)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Same as newInstance.
         */
        fun getInstance(content: String): GiftCombineRuleFragment = newInstance(content)
    }

    override fun getFragmentTag(): String {
        return javaClass.name
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_gift_combine_rule
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvContent = findViewById(R.id.tvContent) as TextView
        val tvBack = findViewById(R.id.tvBack) as TextView
        val bundle: Bundle? = arguments
        if (bundle != null) {
            // Set only when arguments exist, so that long rule text can scroll inside the TextView
            // itself.
            tvContent.movementMethod = ScrollingMovementMethod.getInstance()
            // The fallback string is used only when the "content" key is absent or maps to null;
            // newInstance always stores a value under it.
            tvContent.text = bundle.getString("content", "礼物合成规则")
        }
        tvBack.setOnClickListener(
            View.OnClickListener { view: View ->
                BroadcastCenter.getInstance().action("gift_combine_rule_out")
                    .broadcast()
                // Called after the broadcast, so every tap on back is tracked.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            })
    }
}
