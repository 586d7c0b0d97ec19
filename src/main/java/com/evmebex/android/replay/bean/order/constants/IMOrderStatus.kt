/*
 * Decodes integer order status codes into enum constants naming who acted on an order and what
 * they did, with Nothing as the fallback. Constants prefixed God hold codes 1 to 9 and those
 * prefixed Boss hold codes 10 to 15. The code values are consecutive and unique, so each code maps
 * back to exactly one constant.
 */
package com.evmebex.android.replay.bean.order.constants

enum class IMOrderStatus(val status: Int) {
    /**
     * Zero has no action attached, and fromStatus also returns this constant for any code it does
     * not recognise.
     */
    Nothing(0),
    GodConfirmAcceptOrder(1),//神(主动)接下订单
    GodConfirmRejectOrder(2),//神(主动)拒绝订单
    GodConsentModifyOrder(3),//神(被动)同意需求修改
    GodRejectModifyOrder(4),//神(被动)拒绝需求修改
    GodStartServiceOrder(5),//神(主动)开始服务
    GodCompleteServiceOrder(6),//神（主动）完成订单
    GodSponsorDifferenceOrder(7),//神（主动）发起差价
    GodConsentCancelOrder(8),//神(被动)同意取消订单
    GodRejectCancelOrder(9),//神(被动)拒绝取消
    BossCancelOrder(10),//老板取消订单
    BossModifyOrder(11),//老板修改订单
    BossCancelModifyOrder(12),//老板撤销修改申请
    BossCompleteServiceOrder(13),//老板完成订单
    BossUndoCancelOrder(14),//老板撤销取消订单
    BossUndoAppeal(15);//老板撤销申诉

    companion object {
        @JvmStatic
        fun fromStatus(status: Int): IMOrderStatus {
            // Branches match each constant's status field, so renumbering a constant changes
            // decoding with it. A newly added constant also needs its own branch here, or it will
            // decode as Nothing. For example, 7 returns GodSponsorDifferenceOrder and 16 returns
            // Nothing.
            return when (status) {
                GodConfirmAcceptOrder.status -> {
                    GodConfirmAcceptOrder
                }

                GodConfirmRejectOrder.status -> {
                    GodConfirmRejectOrder
                }

                GodConsentModifyOrder.status -> {
                    GodConsentModifyOrder
                }

                GodRejectModifyOrder.status -> {
                    GodRejectModifyOrder
                }

                GodStartServiceOrder.status -> {
                    GodStartServiceOrder
                }

                GodCompleteServiceOrder.status -> {
                    GodCompleteServiceOrder
                }

                GodSponsorDifferenceOrder.status -> {
                    GodSponsorDifferenceOrder
                }

                GodConsentCancelOrder.status -> {
                    GodConsentCancelOrder
                }

                GodRejectCancelOrder.status -> {
                    GodRejectCancelOrder
                }

                BossCancelOrder.status -> {
                    BossCancelOrder
                }

                BossModifyOrder.status -> {
                    BossModifyOrder
                }

                BossCancelModifyOrder.status -> {
                    BossCancelModifyOrder
                }

                BossCompleteServiceOrder.status -> {
                    BossCompleteServiceOrder
                }

                BossUndoCancelOrder.status -> {
                    BossUndoCancelOrder
                }

                BossUndoAppeal.status -> {
                    BossUndoAppeal
                }

                else -> {
                    // Covers 0, every code above 15 and all negative values.
                    Nothing
                }
            }
        }
    }
}
