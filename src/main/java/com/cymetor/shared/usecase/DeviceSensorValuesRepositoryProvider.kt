
/*
 * Defers resolving DeviceSensorValuesRepository from Koin until invoke is called; every call
 * repeats the lookup with the stored qualifier and parameters lambda.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DeviceSensorValuesRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class DeviceSensorValuesRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<DeviceSensorValuesRepository> {
    /**
     * KoinScopeComponent instances resolve from their own scope, so scoped definitions are
     * visible; otherwise only the root scope is searched.
     */
    override fun invoke(): DeviceSensorValuesRepository = component
        .let { if (it is KoinScopeComponent) it.scope else component.getKoin().scopeRegistry.rootScope }
        .get(DeviceSensorValuesRepository::class, qualifier, parameters)
}
