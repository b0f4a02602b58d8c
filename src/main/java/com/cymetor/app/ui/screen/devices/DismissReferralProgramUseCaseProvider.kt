/*
 * Supplies DismissReferralProgramUseCase on demand from Koin; whether repeated calls return one
 * shared instance or new ones depends on how the type is declared in the Koin modules.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class DismissReferralProgramUseCaseProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.domain.referral.usecase.DismissReferralProgramUseCase {
    override fun invoke(): com.cymetor.shared.domain.referral.usecase.DismissReferralProgramUseCase {
        // The as? cast lets scoped and unscoped components share the same path.
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<com.cymetor.shared.domain.referral.usecase.DismissReferralProgramUseCase>(
            qualifier,
            parameters,
        )
    }
}
