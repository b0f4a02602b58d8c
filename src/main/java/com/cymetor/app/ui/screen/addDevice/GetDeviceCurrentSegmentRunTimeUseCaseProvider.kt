/*
 * Fetches a GetDeviceCurrentSegmentRunTimeUseCase from Koin whenever it is invoked.
 */
package com.cymetor.app.ui.screen.addDevice

import com.cymetor.shared.usecase.GetDeviceCurrentSegmentRunTimeUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class GetDeviceCurrentSegmentRunTimeUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> GetDeviceCurrentSegmentRunTimeUseCase {
    override fun invoke(): GetDeviceCurrentSegmentRunTimeUseCase {
        // Uses a KoinScopeComponent's own scope and otherwise the root scope of the component's
        // Koin instance; the stored qualifier and optional parameters go to the lookup unchanged.
        val scope = component.let {
            if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope
        }
        return scope.get(GetDeviceCurrentSegmentRunTimeUseCase::class, qualifier, parameters)
    }
}
