/*
 * Resolves a NetworkObserver from Koin each time it is invoked. It chooses the component's own
 * scope or the root scope, then looks up the type with the optional qualifier and parameter
 * factory.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.shared.network.NetworkObserver
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class NetworkObserverInjector(
    private val pComponent: KoinComponent,
    private val pQualifier: Qualifier?,
    private val pParameters: (() -> ParametersHolder)?,
) : () -> NetworkObserver {

    override fun invoke(): NetworkObserver {
        val koinScope = if (pComponent is KoinScopeComponent) {
            pComponent.scope
        } else {
            // Components without their own scope resolve from the root scope
            pComponent.getKoin().scopeRegistry.rootScope
        }

        // Koin throws if no NetworkObserver definition matches this qualifier in the chosen scope.
        return koinScope.get(NetworkObserver::class, pQualifier, pParameters)
    }
}
