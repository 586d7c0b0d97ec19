package lib.im.core.component.observer.strategy

import com.evmebex.im.component.base.strategy.AbstractStrategy
import com.evmebex.im.component.message.SessionTypeEnum
import com.evmebex.im.sdk.bean.IMMessage

/** Group chat messages to the pages that observe SessionTypeEnum.Group. */
class GroupStrategy : AbstractStrategy<IMMessage>() {
    fun dispatch(data: IMMessage) = sendData(data)

    override fun sendData(data: IMMessage) {
        postValue(SessionTypeEnum.Group.value, data)
    }
}
