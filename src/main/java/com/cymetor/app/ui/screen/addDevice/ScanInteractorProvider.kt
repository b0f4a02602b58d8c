/*
 * Resolves a ScanInteractor from Koin on every invoke, using the stored qualifier and parameters.
 */
package com.cymetor.app.ui.screen.addDevice

import com.cymetor.ble.ScanInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ScanInteractorProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ScanInteractor {
    override fun invoke(): ScanInteractor {
        // Uses the component's own scope when it has one, otherwise the Koin root scope.
        val scope = component.let {
            if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope
        }
        return scope.get(ScanInteractor::class, qualifier, parameters)
    }
}
