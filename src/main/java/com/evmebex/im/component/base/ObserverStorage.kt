/*
 * Keeps a registry of observers, each wrapped with its lifecycle owner and event type, and passes
 * dispatched data to them. Adding and removing run only on the main thread and silently do nothing
 * on any other thread, while dispatch has no thread check. Each observer is stored once. A second
 * add keeps the first wrapper, and binding the observer to a different owner only shows a toast in
 * debug builds.
 */
package com.evmebex.im.component.base

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.evmebex.android.lib.utils.AppUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.lygkotlin.isMainThread
import app.im.component.event.contract.IObservable
import app.im.component.event.contract.Observer
import app.im.component.event.contract.ObserverWrapper
import java.util.concurrent.ConcurrentHashMap

class ObserverStorage : IObservable {
    /**
     * Keyed by the observer, so each observer holds one wrapper. The concurrent map lets
     * removeObservers delete entries while it is iterating over them.
     */
    val observers: ConcurrentHashMap<Observer, ObserverWrapper> by lazy {
        ConcurrentHashMap<Observer, ObserverWrapper>()
    }

    @MainThread
    override fun removeObservers(owner: LifecycleOwner) {
        if (!isMainThread()) {
            return
        }
        observers.forEach { (observer, wrapper) ->
            if (wrapper.isAttachedTo(owner)) {
                removeObserver(observer)
            }
        }
    }

    @MainThread
    override fun addObserver(owner: LifecycleOwner, type: Int, observer: Observer) {
        if (!isMainThread()) {
            return
        }
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        val wrapper = ObserverWrapper(owner, type, observer)
        // putIfAbsent leaves the earlier wrapper in place, so adding again with the same owner
        // changes nothing.
        val existing = observers.putIfAbsent(observer, wrapper)
        try {
            existing?.takeIf { !it.isAttachedTo(owner) }?.apply {
                throw IllegalArgumentException("Cannot add the same observer with different lifecycle")
            }
        } catch (e: IllegalArgumentException) {
            // 同一个观察者绑定了不同的生命周期，调试环境下给出提示
            if (AppUtils.isDebugable()) {
                ToastUtil.s("\u53d1\u751f\u5185\u5b58\u6cc4\u6f0f\u4e86\uff0c\u8bf7\u5728\u6d4b\u8bd5\u73af\u5883\u68c0\u67e5\u6570\u636e\u89c2\u5bdf\u8005\u662f\u5426\u5728\u9875\u9762\u9500\u6bc1\u4e2d\u53d6\u6d88\u8ba2\u9605")
            }
        }
    }

    fun dispatch(type: Int, data: Any?) {
        // Matching wrappers are collected first, so observers added or removed during notification
        // do not change this round.
        val watchers = mutableListOf<ObserverWrapper>()
        observers.values.forEach { wrapper ->
            wrapper.takeIf { it.isActive() && it.acceptsType(type) }?.run {
                watchers.add(this)
            }
        }
        watchers.forEach {
            it.notifyData(data)
        }
    }

    @MainThread
    fun removeObserver(observer: Observer) {
        if (!isMainThread()) {
            return
        }
        observers.remove(observer)
    }
}
