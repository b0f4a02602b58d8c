
/*
 * Provides GetAddressSuggestionsUseCase through a () -> GetAddressSuggestionsUseCase function
 * object that defers the Koin lookup until it is called.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.usecase.GetAddressSuggestionsUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [GetAddressSuggestionsUseCase] from the component's own scope when it is a
 * [KoinScopeComponent], otherwise from the Koin root scope.
 */
class GetAddressSuggestionsUseCaseInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> GetAddressSuggestionsUseCase {
    override fun invoke(): GetAddressSuggestionsUseCase {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            // The root scope is reached through the component's own Koin instance, so a non-scoped
            // component resolves from the container it is attached to.
            component.getKoin().scopeRegistry.rootScope
        }
        // The parameters lambda is handed to Koin unevaluated, so its values are computed during
        // each lookup rather than once.
        return scope.get(
            clazz = GetAddressSuggestionsUseCase::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
