/*
 * Hands out event publishers and subscribers keyed by a class token, creating each on first
 * request and caching it in one of two maps. A token matching DispatcherType or ObserverType
 * yields the shared MessageObservableImpl instance. A token matching DispatcherImpl or
 * ObserverImpl yields a new ObservableFactory object held only by this delegate. Any other token
 * throws IllegalArgumentException.
 */
package com.evmebex.im.component.base

import com.evmebex.im.component.message.observer.MessageObservableImpl
import app.im.component.event.impl.DispatcherImpl
import app.im.component.event.impl.ObserverImpl
import app.im.component.event.impl.ObservableFactory
import app.im.component.event.contract.TrackEvent
import app.im.component.event.message.type.DispatcherType
import app.im.component.event.message.type.ObserverType

class ObserverDelegate {
    /**
     * Cache for obtainObserver, kept apart from dispatchers, so one token can map to a different
     * object in each role.
     */
    val observables: HashMap<Class<*>, TrackEvent> by lazy { HashMap<Class<*>, TrackEvent>() }

    val dispatchers: HashMap<Class<*>, TrackEvent> by lazy { HashMap<Class<*>, TrackEvent>() }
    /**
     * 根据DispatcherType获取对应的事件发布对象
     * @param T DispatcherType:通过MessageObservable发布消息；DispatcherImpl：那这事件发布者仅供当前组件内部消息传递使用
     */
    fun <T : Any?> obtainDispatcher(clazz: Class<*>): T {
        // A cached entry wins, so repeated calls with the same token return the same object and
        // never create a second factory instance.
        dispatchers[clazz]?.apply { return this as T }
        return when {
            // isAssignableFrom matches when clazz is DispatcherType itself or one of its
            // supertypes, not its subtypes.
            clazz.isAssignableFrom(DispatcherType::class.java) -> {
                MessageObservableImpl.get().apply {
                    dispatchers[clazz] = this as TrackEvent
                }
            }
            clazz.isAssignableFrom(DispatcherImpl::class.java) -> {
                ObservableFactory.create().apply {
                    dispatchers[clazz] = this as TrackEvent
                }
            }
            else -> throw java.lang.IllegalArgumentException("not support dispatcher path : ${clazz.simpleName}")
        } as T
    }

    /**
     * 订阅事件
     * @param T ObserverType:订阅MessageObservable中所注册的事件；ObserverImpl：订阅当前组件内部传递的事件
     */
    fun <T : Any?> obtainObserver(clazz: Class<*>): T {
        observables[clazz]?.apply { return this as T }
        return when {
            clazz.isAssignableFrom(ObserverType::class.java) -> {
                MessageObservableImpl.get().apply {
                    observables[clazz] = this as TrackEvent
                }
            }
            clazz.isAssignableFrom(ObserverImpl::class.java) -> {
                ObservableFactory.create().apply {
                    observables[clazz] = this as TrackEvent
                }
            }
            else -> throw java.lang.IllegalArgumentException("not support observer path : ${clazz.simpleName}")
        } as T
    }
}
