package com.cymetor.shared.feature

import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.storage.KeyValueStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Listen for updates of a specific [FeatureFlag]
 */
fun FeatureFlagsManager.isFeatureEnabled(featureFlag: FeatureFlag): Flow<Boolean> = flow {
    // The update's contents are ignored; each emission only triggers a fresh read of the flag.
    latestUpdate.collect {
        emit(isEnabled(featureFlag))
    }
}

/**
 * Listen for updates of a specific [FeatureFlag]. If offline use the last known value for that specific [FeatureFlag].
 * If no cached value exists, then this will simply emit whatever value is returned by default "offline".
 */
fun FeatureFlagsManager.isFeatureEnabledCachedIfOffline(featureFlag: FeatureFlag, storage: KeyValueStorage, networkObserver: NetworkObserver): Flow<Boolean> {

    suspend fun FlowCollector<Boolean>.emitOfflineEnabled() {
        // Offline, the value last stored while online wins; with nothing stored, the manager's
        // current value is used.
        val isEnabled: Boolean = storage.getBoolean(featureFlag.flagName, default = isEnabled(featureFlag))
        return emit(isEnabled)
    }

    suspend fun FlowCollector<Boolean>.emitOnlineEnabled(isOnline: Boolean, isEnabled: Boolean) {
        if (isOnline) {
            // Each online emission overwrites the cached value, so the offline path always sees
            // the most recent online state.
            storage.setBoolean(featureFlag.flagName, isEnabled)
            emit(isEnabled)
        } else {
            emitOfflineEnabled()
        }
    }

    return flow {
        // combine waits until both connectivity and the flag have emitted once, then re-emits
        // whenever either changes.
        combine(networkObserver.stateNotifier.map { it.isConnected() }, isFeatureEnabled(featureFlag)) { isOnline, isEnabled -> Pair(isOnline, isEnabled) }.collect {
            emitOnlineEnabled(it.first, it.second)
        }
    }
}

/**
 * Get the cached value for that specific [FeatureFlag]. If no cached value exists, then use the default value provided by [FeatureFlagsManager].
 * This however requires that the [NetworkObserver] are used to make sure we are offline.
 * If online, then it'll always use the default value provided by [FeatureFlagsManager]
 */
fun FeatureFlagsManager.isEnabledCachedIfOffline(featureFlag: FeatureFlag, storage: KeyValueStorage, networkObserver: NetworkObserver): Boolean {
    return if (networkObserver.currentState.isConnected()) {
        val isEnabled = isEnabled(featureFlag)
        storage.setBoolean(featureFlag.flagName, isEnabled)
        isEnabled
    } else {
        storage.getBoolean(featureFlag.flagName, default = isEnabled(featureFlag))
    }
}
