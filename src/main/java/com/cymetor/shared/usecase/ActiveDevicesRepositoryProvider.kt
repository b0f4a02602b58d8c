
/*
 * Supplies an ActiveDevicesRepository on demand, resolving it through Koin each time the function
 * is invoked rather than once at construction.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.ActiveDevicesRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ActiveDevicesRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ActiveDevicesRepository> {
    /**
     * Uses the component's own scope if it has one, else the root scope; qualifier and parameters
     * pass through unchanged.
     */
    override fun invoke(): ActiveDevicesRepository = component
        .let { if (it is KoinScopeComponent) it.scope else component.getKoin().scopeRegistry.rootScope }
        .get(ActiveDevicesRepository::class, qualifier, parameters)
}
