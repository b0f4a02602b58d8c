/*
 * Resolves a ConnectivityStateRepository each time it is invoked. It prefers the component's own
 * Koin scope and falls back to the root scope, and it forwards the optional qualifier and
 * parameter factory to the lookup.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.shared.domain.ConnectivityStateRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class ConnectivityStateRepositoryInjector(
    private val pComponent: KoinComponent,
    private val pQualifier: Qualifier?,
    private val pParameters: (() -> ParametersHolder)?,
) : () -> ConnectivityStateRepository {

    override fun invoke(): ConnectivityStateRepository {
        val koinScope = if (pComponent is KoinScopeComponent) {
            pComponent.scope
        } else {
            // Components without their own scope resolve from the root scope
            pComponent.getKoin().scopeRegistry.rootScope
        }

        // Koin throws when no matching definition is found, so a missing registration fails here
        // rather than at construction.
        return koinScope.get(ConnectivityStateRepository::class, pQualifier, pParameters)
    }
}
