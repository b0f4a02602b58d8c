
/*
 * Exposes GetCoordinateAddressUseCase as a lazily resolved dependency by implementing the function
 * type () -> GetCoordinateAddressUseCase over a Koin lookup.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.usecase.GetCoordinateAddressUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [GetCoordinateAddressUseCase] from the component's own scope when it is a
 * [KoinScopeComponent], otherwise from the Koin root scope.
 */
class GetCoordinateAddressUseCaseInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> GetCoordinateAddressUseCase {
    /**
     * No result is cached here, so repeated calls go back to Koin each time. Whether the result is
     * a shared instance or a new one is decided by the Koin definition.
     */
    override fun invoke(): GetCoordinateAddressUseCase {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Koin throws here when no definition matches.
        return scope.get(
            clazz = GetCoordinateAddressUseCase::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
