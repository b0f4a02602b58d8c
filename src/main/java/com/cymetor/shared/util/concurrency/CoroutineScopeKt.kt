/*
 * Wraps the caller's coroutine context, including its Job, in a CoroutineScope.
 */
package com.cymetor.shared.util.concurrency

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope

suspend inline fun currentCoroutineScope(): CoroutineScope = CoroutineScope(coroutineContext)
