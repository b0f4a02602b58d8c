package com.cymetor.shared.network.session.repository

import com.cymetor.shared.config.BuildKonfig
import com.cymetor.shared.network.session.domain.AuthToken
import kotlinx.datetime.Instant

// Token parsing and validity helpers, supplied to the repository by a receiver.
interface AuthSessionRepositoryScope {
    /**
     * Null means the string could not be read as a token, and callers then treat it as absent.
     */
    fun String.parseJwtOrNull(
        baseUri: String = BuildKonfig.ACCOUNTS_API_BASE_URI
    ): AuthToken?

    val Instant.isActive: Boolean
}
