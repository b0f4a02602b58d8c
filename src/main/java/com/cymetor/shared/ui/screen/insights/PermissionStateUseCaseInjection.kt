
/*
 * Defers the lookup of PermissionStateUseCase behind a function object, so holders of this
 * provider touch Koin only when they call it.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.usecase.PermissionStateUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [PermissionStateUseCase] from the component's own scope when it is a
 * [KoinScopeComponent], otherwise from the Koin root scope.
 */
class PermissionStateUseCaseInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PermissionStateUseCase {
    override fun invoke(): PermissionStateUseCase {
        // For a KoinScopeComponent the lookup uses that component's scope, which Koin refuses once
        // the scope is closed; any other component falls through to the root scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(
            clazz = PermissionStateUseCase::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
