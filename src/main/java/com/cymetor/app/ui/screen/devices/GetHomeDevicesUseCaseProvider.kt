/*
 * Hands out GetHomeDevicesUseCase from Koin on invoke, resolving it against the caller's scope if
 * it has one and the root scope if not.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class GetHomeDevicesUseCaseProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.usecase.GetHomeDevicesUseCase {
    override fun invoke(): com.cymetor.shared.usecase.GetHomeDevicesUseCase {
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        // An unregistered type or qualifier makes Koin throw here rather than return null.
        return scope.get<com.cymetor.shared.usecase.GetHomeDevicesUseCase>(
            qualifier,
            parameters,
        )
    }
}
