/*
 * Acts as a deferred lookup of DevicePresentationModeRepository: nothing is resolved at
 * construction, and each invoke() asks Koin again using the stored qualifier and parameters.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class DevicePresentationModeRepositoryProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.domain.DevicePresentationModeRepository {
    override fun invoke(): com.cymetor.shared.domain.DevicePresentationModeRepository {
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        // Without a component scope, the lookup falls back to the root scope of the component's
        // Koin instance.
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<com.cymetor.shared.domain.DevicePresentationModeRepository>(
            qualifier,
            parameters,
        )
    }
}
