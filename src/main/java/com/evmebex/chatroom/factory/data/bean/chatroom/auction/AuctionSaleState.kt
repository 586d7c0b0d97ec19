/*
 * Names the numeric saleState values an auction can have and turns an int back into its constant.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom.auction

enum class AuctionSaleState(val state:Int) {
    None(0),        // 未知状态
    AuctionStart(1),   // 拍卖开始
    TalentOngoing(2),  // 才艺拍卖进行中
    AuctionOngoing(3), // 拍声望/青睐拍卖进行中
    AuctionFinished(4);// 拍卖完成

    companion object {
        @JvmStatic
        fun fromState(state:Int):AuctionSaleState {
            return findByState(state)
        }

        /**
         * Any value without a matching constant, such as 0 or 7, gives None; 3 gives
         * AuctionOngoing.
         */
        fun findByState(state: Int): AuctionSaleState = when(state) {
            AuctionStart.state -> { AuctionStart }
            TalentOngoing.state -> { TalentOngoing }
            AuctionOngoing.state -> { AuctionOngoing }
            AuctionFinished.state -> { AuctionFinished }
            else -> { None }
        }
    }
}
