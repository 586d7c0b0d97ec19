package lib.im.core.component.observer.strategy

import com.evmebex.im.component.base.define.ChatRoomType
import com.evmebex.im.component.base.strategy.AbstractStrategy
import com.evmebex.im.sdk.bean.IMMessage

/** Room chat messages to the pages that observe ChatRoomType.Primary. */
class ChatRoomStrategy : AbstractStrategy<IMMessage>() {
    fun dispatch(data: IMMessage) = sendData(data)

    override fun sendData(data: IMMessage) {
        postValue(ChatRoomType.Primary.value, data)
    }
}
