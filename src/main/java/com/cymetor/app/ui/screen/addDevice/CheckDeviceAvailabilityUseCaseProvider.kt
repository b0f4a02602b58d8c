/*
 * Looks up a CheckDeviceAvailabilityUseCase from Koin on each invoke. Whether callers get a shared
 * instance or a fresh one depends on how the use case is declared in Koin.
 */
package com.cymetor.app.ui.screen.addDevice

import com.cymetor.shared.usecase.CheckDeviceAvailabilityUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class CheckDeviceAvailabilityUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> CheckDeviceAvailabilityUseCase {
    override fun invoke(): CheckDeviceAvailabilityUseCase {
        // A scoped component resolves from its own scope; a plain KoinComponent falls back to the
        // root scope.
        val scope = component.let {
            if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope
        }
        return scope.get(CheckDeviceAvailabilityUseCase::class, qualifier, parameters)
    }
}
