package lib.im.core.component.observer.strategy

import com.evmebex.im.component.base.define.AuthType
import com.evmebex.im.component.base.strategy.AbstractStrategy
import com.evmebex.im.sdk.bean.IMMessage

/** Command messages to the pages that observe AuthType.Primary (commands). */
class CmdStrategy : AbstractStrategy<IMMessage>() {
    fun dispatch(data: IMMessage) = sendData(data)

    override fun sendData(data: IMMessage) {
        postValue(AuthType.Primary.value, data)
    }
}
