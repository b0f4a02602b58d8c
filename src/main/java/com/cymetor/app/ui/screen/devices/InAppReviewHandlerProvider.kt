/*
 * Resolves InAppReviewHandler from Koin on each invoke, so holders of this function get the
 * dependency only when they need it.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class InAppReviewHandlerProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.review.InAppReviewHandler {
    override fun invoke(): com.cymetor.shared.review.InAppReviewHandler {
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        // Unscoped components fall back to the root scope of their Koin instance, so only globally
        // declared definitions are found for them.
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<com.cymetor.shared.review.InAppReviewHandler>(
            qualifier,
            parameters,
        )
    }
}
