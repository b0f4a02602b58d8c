
/*
 * Wraps resolution of PermissionRequestUseCase in a () -> PermissionRequestUseCase provider that
 * looks the use case up in Koin when called.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.usecase.PermissionRequestUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [PermissionRequestUseCase] from the component's own scope when it is a
 * [KoinScopeComponent], otherwise from the Koin root scope.
 */
class PermissionRequestUseCaseInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PermissionRequestUseCase {
    override fun invoke(): PermissionRequestUseCase {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Resolution failures are not caught, so a missing definition surfaces as an exception
        // from invoke. A null qualifier targets the unqualified definition, and null parameters
        // supply none.
        return scope.get(
            clazz = PermissionRequestUseCase::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
