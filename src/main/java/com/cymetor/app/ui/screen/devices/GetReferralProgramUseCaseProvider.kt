/*
 * Fetches GetReferralProgramUseCase from Koin each time the function is called, using the
 * component's scope when present and the root scope otherwise.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class GetReferralProgramUseCaseProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.domain.referral.usecase.GetReferralProgramUseCase {
    /**
     * Repeated calls return the same object only if Koin declares the type as shared in that
     * scope.
     */
    override fun invoke(): com.cymetor.shared.domain.referral.usecase.GetReferralProgramUseCase {
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<com.cymetor.shared.domain.referral.usecase.GetReferralProgramUseCase>(
            qualifier,
            parameters,
        )
    }
}
