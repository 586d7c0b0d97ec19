package com.evmebex.lygkotlin

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
private val background by lazy { Executors.newCachedThreadPool() }

/** Whether the caller runs on the main (UI) thread. */
fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

/** Runs block on the main thread: at once when already there, else posted. */
fun runOnMainThread(block: () -> Unit) {
    if (isMainThread()) block() else mainHandler.post { block() }
}

/** Runs block on a background thread. */
fun runAsync(block: () -> Unit) {
    background.execute { block() }
}
