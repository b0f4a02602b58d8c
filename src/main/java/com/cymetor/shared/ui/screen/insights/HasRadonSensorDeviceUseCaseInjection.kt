
/*
 * Provides HasRadonSensorDeviceUseCase on demand: the stored component, qualifier and parameters
 * are used only when the function object is invoked.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.domain.advice.usecase.HasRadonSensorDeviceUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [HasRadonSensorDeviceUseCase] from the component's own scope when it is a
 * [KoinScopeComponent], otherwise from the Koin root scope.
 */
class HasRadonSensorDeviceUseCaseInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> HasRadonSensorDeviceUseCase {
    /**
     * Every call performs a fresh Koin lookup and keeps no reference to the result, so the
     * lifetime of what comes back is governed by its Koin definition.
     */
    override fun invoke(): HasRadonSensorDeviceUseCase {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(
            clazz = HasRadonSensorDeviceUseCase::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
