/*
 * Declares a private, lazily created map from classes to arbitrary objects.
 */
package com.evmebex.im.component.base

class ServiceDelegate {
    private val cache by lazy { HashMap<Class<*>, Any>() }
}
