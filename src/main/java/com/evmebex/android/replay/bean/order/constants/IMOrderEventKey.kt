/*
 * Maps integer order event codes to enum constants; fromKey simply delegates to fromEvent, so both
 * give the same result for the same code.
 */
package com.evmebex.android.replay.bean.order.constants

enum class IMOrderEventKey(val event: Int) {
    Nothing(0), TheOrder(1), AcceptOrder(2), RejectOrder(3);

    companion object {
        /** Same as fromEvent: the name the order notifications use. */
        @JvmStatic
        fun fromKey(key: Int): IMOrderEventKey = fromEvent(key)

        @JvmStatic
        fun fromEvent(event: Int): IMOrderEventKey {
            // Each branch compares against the constant's own event field, so 0 and any unlisted
            // code such as 4 or -1 both fall through to Nothing.
            return when (event) {
                TheOrder.event -> {
                    TheOrder
                }

                AcceptOrder.event -> {
                    AcceptOrder
                }

                RejectOrder.event -> {
                    RejectOrder
                }

                else -> {
                    Nothing
                }
            }
        }
    }
}
