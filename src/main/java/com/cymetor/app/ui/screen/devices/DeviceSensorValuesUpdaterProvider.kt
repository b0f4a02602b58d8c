/*
 * Wraps a Koin lookup of DeviceSensorValuesUpdater in a function type; invoking it picks a scope,
 * then resolves the type there.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class DeviceSensorValuesUpdaterProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.usecase.DeviceSensorValuesUpdater {
    override fun invoke(): com.cymetor.shared.usecase.DeviceSensorValuesUpdater {
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        // A null qualifier selects the unqualified definition, and Koin throws if no matching
        // definition is reachable from the scope.
        return scope.get<com.cymetor.shared.usecase.DeviceSensorValuesUpdater>(
            qualifier,
            parameters,
        )
    }
}
