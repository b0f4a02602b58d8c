
/*
 * Composable bridges from feature flags and device types to the Koin-provided FeatureFlagsManager,
 * exposing flag state as lifecycle-aware Compose state and device support as a value that starts
 * false.
 */
package com.cymetor.app.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.isSupported
import com.cymetor.shared.feature.FeatureFlag
import com.cymetor.shared.feature.FeatureFlagsManager
import com.cymetor.shared.feature.isFeatureEnabled

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

@Composable
fun com.cymetor.shared.feature.FeatureFlag.isEnabled(): State<Boolean> {
    // The receiver must also be a KoinComponent or the cast throws; a scoped component's own scope
    // is used, otherwise the root scope.
    val flagsManager = (this as KoinComponent).let {
        (it as? KoinScopeComponent)?.scope ?: it.getKoin().scopeRegistry.rootScope
    }.get<FeatureFlagsManager>()
    // The synchronous isEnabled value seeds the state, so the first frame is correct before the
    // flow emits.
    val isEnabled = flagsManager.isFeatureEnabled(this).collectAsStateWithLifecycle(
        flagsManager.isEnabled(featureFlag = this)
    )
    return isEnabled
}

@Composable
fun DeviceType.isSupported(): Boolean {
    val flagsManager = (this as KoinComponent).let {
        (it as? KoinScopeComponent)?.scope ?: it.getKoin().scopeRegistry.rootScope
    }.get<FeatureFlagsManager>()
    // Reports false until the producer coroutine sets the result; it restarts when the receiver or
    // manager changes.
    return produceState(initialValue = false, this, flagsManager) {
        value = isSupported(flagsManager)
    }.value
}
