/*
 * Acts as a lazily evaluated source of GetWasSettingsShortcutOnboardingShownUseCase, asking Koin
 * for it on every invoke() against the component's own scope or, failing that, the root scope.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class GetWasSettingsShortcutOnboardingShownUseCaseProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.usecase.GetWasSettingsShortcutOnboardingShownUseCase {
    override fun invoke(): com.cymetor.shared.usecase.GetWasSettingsShortcutOnboardingShownUseCase {
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        // The stored qualifier picks among several bindings of the same type, and null selects the
        // unqualified one.
        return scope.get<com.cymetor.shared.usecase.GetWasSettingsShortcutOnboardingShownUseCase>(
            qualifier,
            parameters,
        )
    }
}
