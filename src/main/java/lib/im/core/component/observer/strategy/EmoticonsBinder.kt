package lib.im.core.component.observer.strategy

import com.evmebex.im.component.base.define.ServiceType
import com.evmebex.im.component.base.strategy.AbstractStrategy
import com.evmebex.im.sdk.bean.IMMessage

/** The service-message strategy of the bus: service messages to the pages that observe ServiceType.Primary. */
class EmoticonsBinder : AbstractStrategy<IMMessage>() {
    fun dispatch(data: IMMessage) = sendData(data)

    override fun sendData(data: IMMessage) {
        postValue(ServiceType.Primary.value, data)
    }
}
