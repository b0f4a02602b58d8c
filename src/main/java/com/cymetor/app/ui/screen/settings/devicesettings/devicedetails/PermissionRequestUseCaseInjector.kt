/*
 * Supplies a PermissionRequestUseCase on demand. Each invoke resolves it from the component's own
 * Koin scope when the component is scope-aware, and from the root scope otherwise, using the
 * stored qualifier and parameters.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.shared.usecase.PermissionRequestUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class PermissionRequestUseCaseInjector(
    private val pComponent: KoinComponent,
    private val pQualifier: Qualifier?,
    private val pParameters: (() -> ParametersHolder)?,
) : () -> PermissionRequestUseCase {

    /**
     * No resolved instance is stored here, so each call performs a fresh Koin lookup.
     */
    override fun invoke(): PermissionRequestUseCase {
        val koinScope = if (pComponent is KoinScopeComponent) {
            pComponent.scope
        } else {
            // Components without their own scope resolve from the root scope
            pComponent.getKoin().scopeRegistry.rootScope
        }

        return koinScope.get(PermissionRequestUseCase::class, pQualifier, pParameters)
    }
}
