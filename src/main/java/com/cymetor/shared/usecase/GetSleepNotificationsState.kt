/*
 * Exposes the cached sleep notification state as a flow that drops null emissions, so collectors
 * only receive states that have been set; the cache comes from Koin at construction.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.cache.SleepNotificationsStateCache
import com.cymetor.shared.ui.screen.focuses.focusSelection.SleepNotificationsState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GetSleepNotificationsState : KoinComponent {
    private val sleepNotificationsStateCache: SleepNotificationsStateCache = get()

    fun flow(): Flow<SleepNotificationsState> =
        sleepNotificationsStateCache.data
            .filterNotNull()
}
