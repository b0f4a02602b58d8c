
/*
 * Exposes a Koin lookup of MultiSearchBleDeviceUseCase as a plain function, deferring resolution
 * until each call.
 */
package com.cymetor.shared.usecase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class MultiSearchBleDeviceUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<MultiSearchBleDeviceUseCase> {
    /**
     * Uses the component's scope when it implements KoinScopeComponent, else the Koin root scope.
     */
    override fun invoke(): MultiSearchBleDeviceUseCase = component
        .let { if (it is KoinScopeComponent) it.scope else component.getKoin().scopeRegistry.rootScope }
        .get(MultiSearchBleDeviceUseCase::class, qualifier, parameters)
}
