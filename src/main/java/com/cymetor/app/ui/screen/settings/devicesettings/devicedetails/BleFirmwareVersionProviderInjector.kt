/*
 * Resolves a BleFirmwareVersionProvider on demand. It uses the component's own Koin scope when the
 * component is a scope component, and the root scope otherwise, and passes the stored qualifier
 * and parameter factory through unchanged.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.shared.usecase.BleFirmwareVersionProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Holds the component, the optional qualifier and the optional parameter factory; none of them is
 * read until invoke.
 */
public class BleFirmwareVersionProviderInjector(
    private val pComponent: KoinComponent,
    private val pQualifier: Qualifier?,
    private val pParameters: (() -> ParametersHolder)?,
) : () -> BleFirmwareVersionProvider {

    override fun invoke(): BleFirmwareVersionProvider {
        val koinScope = if (pComponent is KoinScopeComponent) {
            pComponent.scope
        } else {
            // Components without their own scope resolve from the root scope
            pComponent.getKoin().scopeRegistry.rootScope
        }

        return koinScope.get(BleFirmwareVersionProvider::class, pQualifier, pParameters)
    }
}
