/*
 * Supplies a ConnectivityStateRepository from Koin as a no-argument function, and resolves it on
 * every invocation, not when the object is built.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import com.cymetor.shared.domain.ConnectivityStateRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ConnectivityStateRepositoryInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ConnectivityStateRepository {

    /**
     * Picks the component's own scope when it is a KoinScopeComponent, and Koin's root scope
     * otherwise, then resolves with the stored qualifier and parameters.
     */
    override fun invoke(): ConnectivityStateRepository =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(ConnectivityStateRepository::class, qualifier, parameters)
}
