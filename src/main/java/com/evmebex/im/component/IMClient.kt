/*
 * Single shared entry point that hands out dispatcher and observer instances for a given class,
 * both taken from one lazily created ObserverDelegate.
 */
package com.evmebex.im.component

import com.evmebex.im.component.base.ObserverDelegate
import com.evmebex.im.component.base.ServiceDelegate

/**
 * 依赖组装器（观察者模式），使跨组件相互调用透明化。
 */
object IMClient {

    private val serviceLazy: Lazy<ServiceDelegate> = lazy { ServiceDelegate() }
    private val observerLazy: Lazy<ObserverDelegate> = lazy { ObserverDelegate() }


    /**
     * Synchronized on IMClient, so findService and findObserver calls never run at the same time.
     */
    @JvmStatic
    @Synchronized
    fun <T> findService(clazz: Class<*>): T {
        return getObserverDelegate().obtainDispatcher<T>(clazz)
    }

    @JvmStatic
    @Synchronized
    fun <T> findObserver(clazz: Class<*>): T {
        return getObserverDelegate().obtainObserver<T>(clazz)
    }

    /**
     * Creates the delegate on first use and returns the same one afterwards.
     */
    private fun getObserverDelegate(): ObserverDelegate {
        return observerLazy.value
    }

}
