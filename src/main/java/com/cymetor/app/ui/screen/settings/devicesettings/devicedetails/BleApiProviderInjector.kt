/*
 * A function object that resolves a BleApiProvider through Koin each time it is invoked. The
 * lookup happens when a caller invokes it, not when this object is built.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.ble.client.api.BleApiProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class BleApiProviderInjector(
    private val pComponent: KoinComponent,
    private val pQualifier: Qualifier?,
    private val pParameters: (() -> ParametersHolder)?,
) : () -> BleApiProvider {

    override fun invoke(): BleApiProvider {
        // The scope is chosen on every call, so a scoped component resolves from whatever its
        // scope is at that moment.
        val koinScope = if (pComponent is KoinScopeComponent) {
            pComponent.scope
        } else {
            // Components without their own scope resolve from the root scope
            pComponent.getKoin().scopeRegistry.rootScope
        }

        return koinScope.get(BleApiProvider::class, pQualifier, pParameters)
    }
}
