
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.usecase.GetHomesUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [GetHomesUseCase] from the component's own scope when it is a
 * [KoinScopeComponent], otherwise from the Koin root scope.
 */
class GetHomesUseCaseInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> GetHomesUseCase {
    override fun invoke(): GetHomesUseCase {
        // Scope components resolve from their own scope; any other component uses only root
        // definitions.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Lookup runs on every invoke; Koin throws when no GetHomesUseCase matches the qualifier.
        return scope.get(
            clazz = GetHomesUseCase::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
