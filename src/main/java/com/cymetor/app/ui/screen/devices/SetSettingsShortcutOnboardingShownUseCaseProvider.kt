/*
 * Resolves SetSettingsShortcutOnboardingShownUseCase from Koin whenever invoked; the constructor
 * just stores the component, qualifier and parameter factory that steer that lookup.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class SetSettingsShortcutOnboardingShownUseCaseProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.usecase.SetSettingsShortcutOnboardingShownUseCase {
    override fun invoke(): com.cymetor.shared.usecase.SetSettingsShortcutOnboardingShownUseCase {
        // Prefers the component's own scope so that scoped definitions are visible, and null here
        // sends the lookup to the root scope.
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<com.cymetor.shared.usecase.SetSettingsShortcutOnboardingShownUseCase>(
            qualifier,
            parameters,
        )
    }
}
