package com.solnotor.mywellness.data.remote.common.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The app's shared executors: a pool for network and disk work, and the main thread. */
object AppExecutors {
    private val network: Executor = Executors.newFixedThreadPool(3)
    private val main = Executor { Handler(Looper.getMainLooper()).post(it) }

    fun networkIO(): Executor = network

    fun mainThread(): Executor = main

    fun getExecutorThreadProvider(): Executor = network

    fun getExecutorMainThreadProvider(): Executor = main
}
