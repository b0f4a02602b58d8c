
/*
 * Wraps a Koin lookup of CheckBleConnectionUseCase as a zero-argument function, so the lookup
 * happens at each call rather than when the provider is built.
 */
package com.cymetor.shared.usecase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class CheckBleConnectionUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<CheckBleConnectionUseCase> {
    /**
     * A scoped component resolves from its own scope; any other uses the root scope.
     */
    override fun invoke(): CheckBleConnectionUseCase = component
        .let { if (it is KoinScopeComponent) it.scope else component.getKoin().scopeRegistry.rootScope }
        .get(CheckBleConnectionUseCase::class, qualifier, parameters)
}
