/*
 * Base for strategies that send a typed payload as an integer-typed event through their own
 * ObserverStorage, which also serves as their IObservable implementation. postValue moves delivery
 * onto the main thread, while dispatchValue delivers on the calling thread.
 */
package com.evmebex.im.component.base.strategy

import com.evmebex.im.component.base.ObserverStorage
import com.evmebex.im.component.base.define.CommonType
import com.evmebex.lygkotlin.runOnMainThread
import app.im.component.event.contract.IObservable

/**
 * 这个事件主题完全独立存在，每个类型的事件一条管道，真正意义上做到了点对点的订阅
 * @property storage ObserverStorage
 */
abstract class AbstractStrategy<Target>(val storage: ObserverStorage = ObserverStorage()) : IObservable by storage {
    fun dispatchValue(type: Int, data: Any?) {
        storage.dispatch(type, data)
    }
    fun postValue(type: Int, data: Any?) {
        runOnMainThread {
            dispatchValue(type, data)
        }
    }
    /**
     * 把消息分发给订阅者
     * @param data Data
     */
    abstract fun sendData(data: Target)

    /**
     * 默认策略，使用通用事件类型发送消息
     * @property commonType CommonType
     */
    class DefaultStrategy<Target> : AbstractStrategy<Target>() {

        val commonType: CommonType = CommonType.Invalid
        /**
         * 把消息分发给订阅者
         * @param data Data
         */
        override fun sendData(data: Target) {
            // commonType is fixed at Invalid, so every payload goes out as type -1 and reaches
            // only wrappers that accept that type.
            postValue(commonType.value, data)
        }
    }
}
