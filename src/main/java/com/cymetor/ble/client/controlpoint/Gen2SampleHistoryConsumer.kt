/*
 * Adapts a Kotlin lambda to RxJava's Consumer, so accept simply invokes it.
 */
package com.cymetor.ble.client.controlpoint

import io.reactivex.functions.Consumer

internal class Gen2SampleHistoryConsumer<T : Any>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = function(t)
}
