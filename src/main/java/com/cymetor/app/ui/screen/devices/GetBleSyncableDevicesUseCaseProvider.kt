/*
 * Resolves GetBleSyncableDevicesUseCase through Koin on every call, choosing the component's scope
 * when it has one and the root scope otherwise.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class GetBleSyncableDevicesUseCaseProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.usecase.GetBleSyncableDevicesUseCase {
    override fun invoke(): com.cymetor.shared.usecase.GetBleSyncableDevicesUseCase {
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        // Lookup is by type and qualifier, and a missing definition makes Koin throw at this call.
        return scope.get<com.cymetor.shared.usecase.GetBleSyncableDevicesUseCase>(
            qualifier,
            parameters,
        )
    }
}
