/*
 * Wraps a Mutex in its own type, delegating every Mutex call to it.
 */
package com.cymetor.shared.util

import kotlinx.coroutines.sync.Mutex

data class FwUpdateAndSampleSyncMutex(val mutex: Mutex) : Mutex by mutex
