/*
 * dispatch passes each game message straight to sendData, which posts it under the
 * GameType.Primary value for the pages that observe it.
 */
package lib.im.core.component.observer.strategy

import com.evmebex.im.component.base.define.GameType
import com.evmebex.im.component.base.strategy.AbstractStrategy
import com.evmebex.im.sdk.bean.IMGameMessage

/** Game messages to the pages that observe GameType.Primary. */
class GameStrategy : AbstractStrategy<IMGameMessage>() {
    fun dispatch(data: IMGameMessage) = sendData(data)

    override fun sendData(data: IMGameMessage) {
        postValue(GameType.Primary.value, data)
    }
}
