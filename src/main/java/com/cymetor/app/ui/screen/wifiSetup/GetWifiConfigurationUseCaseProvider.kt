/*
 * Resolves a GetWifiConfigurationUseCase from Koin on every invocation rather than once, so it can
 * stand in as a zero-argument function. The component's own scope is used when it is a
 * KoinScopeComponent.
 */
package com.cymetor.app.ui.screen.wifiSetup

import com.cymetor.shared.usecase.GetWifiConfigurationUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class GetWifiConfigurationUseCaseProvider(
        private val component: KoinComponent,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : Function0<GetWifiConfigurationUseCase> {
    override operator fun invoke(): GetWifiConfigurationUseCase =
        component.run {
            if (this is KoinScopeComponent) {
                scope
            } else {
                // Other components fall back to the root scope; the qualifier and parameters go
                // straight to get.
                getKoin().scopeRegistry.rootScope
            }
        }.get(qualifier = qualifier, parameters = parameters)
}
