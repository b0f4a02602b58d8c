/*
 * Produces a PermissionRequestUseCase from Koin each time it is invoked, forwarding the nullable
 * qualifier and parameter factory unchanged. This lets callers defer resolution until the use case
 * is actually needed.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.usecase.PermissionRequestUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the use case from the component's own scope, or from the root scope otherwise.
class PermissionRequestUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> PermissionRequestUseCase {
    /**
     * No instance is kept between calls, and the lookup repeats on every invocation.
     */
    override fun invoke(): PermissionRequestUseCase {
        val scope =
            if (component is KoinScopeComponent) {
                (component as KoinScopeComponent).scope
            } else {
                component.getKoin().scopeRegistry.rootScope
            }
        // If the chosen scope has no matching definition, Koin's get throws instead of returning
        // null.
        return scope.get(PermissionRequestUseCase::class, qualifier, parameters)
    }
}
