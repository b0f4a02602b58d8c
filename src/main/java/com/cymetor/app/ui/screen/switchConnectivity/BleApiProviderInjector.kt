/*
 * Resolves a BleApiProvider from Koin each time it is invoked, so whoever holds this function can
 * put off the lookup until the provider is needed.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import com.cymetor.ble.client.api.BleApiProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BleApiProviderInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> BleApiProvider {

    /**
     * A scoped component resolves from its own scope, and any other component falls back to Koin's
     * root scope.
     */
    override fun invoke(): BleApiProvider =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(BleApiProvider::class, qualifier, parameters)
}
