
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.network.NetworkObserver

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [NetworkObserver] from the component's own scope when it is a
 * [KoinScopeComponent], otherwise from the Koin root scope.
 */
class NetworkObserverInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> NetworkObserver {
    override fun invoke(): NetworkObserver {
        // A scope component resolves from its own scope; other components fall back to root
        // definitions only.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Each invoke repeats the lookup; Koin throws if no NetworkObserver matches the qualifier.
        return scope.get(
            clazz = NetworkObserver::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
