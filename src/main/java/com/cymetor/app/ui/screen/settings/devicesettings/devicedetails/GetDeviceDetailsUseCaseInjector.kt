/*
 * Resolves a GetDeviceDetailsUseCase when invoked. It looks in the component's own Koin scope if
 * it has one, and in the root scope otherwise, applying the stored qualifier and parameter
 * factory.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.shared.usecase.GetDeviceDetailsUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class GetDeviceDetailsUseCaseInjector(
    private val pComponent: KoinComponent,
    private val pQualifier: Qualifier?,
    private val pParameters: (() -> ParametersHolder)?,
) : () -> GetDeviceDetailsUseCase {

    override fun invoke(): GetDeviceDetailsUseCase {
        val koinScope = if (pComponent is KoinScopeComponent) {
            pComponent.scope
        } else {
            // Components without their own scope resolve from the root scope
            pComponent.getKoin().scopeRegistry.rootScope
        }

        // With a null qualifier, only the unqualified definition of this type can match.
        return koinScope.get(GetDeviceDetailsUseCase::class, pQualifier, pParameters)
    }
}
