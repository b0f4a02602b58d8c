/*
 * Supplies a GetFocusesUseCase from Koin on demand. The optional qualifier and parameters are
 * passed straight to the lookup, so this object can be handed out where a lazy factory is
 * expected.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.usecase.GetFocusesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the use case from the component's own scope, or from the root scope otherwise.
class GetFocusesUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> GetFocusesUseCase {
    /**
     * Nothing is cached here, so each call does a fresh scope lookup.
     */
    override fun invoke(): GetFocusesUseCase {
        val scope =
            if (component is KoinScopeComponent) {
                (component as KoinScopeComponent).scope
            } else {
                component.getKoin().scopeRegistry.rootScope
            }
        // Koin's get throws if no matching definition exists in the chosen scope.
        return scope.get(GetFocusesUseCase::class, qualifier, parameters)
    }
}
