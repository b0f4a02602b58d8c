/*
 * Test double whose state is fixed at construction, connected over wireless by default, and whose
 * notifier never emits.
 */
package com.cymetor.shared.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class MockNetworkObserver(
    override val currentState: NetworkState = NetworkState.Connected(type = NetworkType.WIRELESS),
) : NetworkObserver {
    override val stateNotifier: Flow<NetworkState> = emptyFlow()
}
