/*
 * Provides a GetFocusesUseCase by resolving it from Koin at call time. It uses the component's
 * scope when available and the root scope otherwise, with the stored qualifier and parameters.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.shared.usecase.GetFocusesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class GetFocusesUseCaseInjector(
    private val pComponent: KoinComponent,
    private val pQualifier: Qualifier?,
    private val pParameters: (() -> ParametersHolder)?,
) : () -> GetFocusesUseCase {

    override fun invoke(): GetFocusesUseCase {
        // This branch is evaluated per invoke, so nothing from an earlier call is reused here.
        val koinScope = if (pComponent is KoinScopeComponent) {
            pComponent.scope
        } else {
            // Components without their own scope resolve from the root scope
            pComponent.getKoin().scopeRegistry.rootScope
        }

        return koinScope.get(GetFocusesUseCase::class, pQualifier, pParameters)
    }
}
