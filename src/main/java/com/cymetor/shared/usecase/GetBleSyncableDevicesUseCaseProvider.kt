
/*
 * Gives callers a function that fetches GetBleSyncableDevicesUseCase from Koin whenever it is
 * called.
 */
package com.cymetor.shared.usecase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class GetBleSyncableDevicesUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<GetBleSyncableDevicesUseCase> {
    /**
     * A KoinScopeComponent uses its own scope, any other component the root scope; a null
     * qualifier asks for the default binding.
     */
    override fun invoke(): GetBleSyncableDevicesUseCase = component
        .let { if (it is KoinScopeComponent) it.scope else component.getKoin().scopeRegistry.rootScope }
        .get(GetBleSyncableDevicesUseCase::class, qualifier, parameters)
}
