/*
 * Resolves a SupportedApisInteractor through Koin when invoked. It picks the component's own scope
 * or the root scope and forwards the stored qualifier and the optional parameter factory.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.shared.ble.SupportedApisInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class SupportedApisInteractorInjector(
    private val pComponent: KoinComponent,
    private val pQualifier: Qualifier?,
    private val pParameters: (() -> ParametersHolder)?,
) : () -> SupportedApisInteractor {

    override fun invoke(): SupportedApisInteractor {
        val koinScope = if (pComponent is KoinScopeComponent) {
            pComponent.scope
        } else {
            // Components without their own scope resolve from the root scope
            pComponent.getKoin().scopeRegistry.rootScope
        }
        // A null qualifier matches only the unqualified definition, and Koin throws when nothing
        // matches.
        return koinScope.get(SupportedApisInteractor::class, pQualifier, pParameters)
    }
}
