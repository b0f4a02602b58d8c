/*
 * Exposes the observer's network state flow as Compose state, starting from its current state and
 * collecting only while the lifecycle is at least started.
 */
package com.cymetor.app.ui.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.network.NetworkState

@Composable
fun NetworkObserver.observeNetworkState(): State<NetworkState> =
    stateNotifier.collectAsStateWithLifecycle(currentState)
