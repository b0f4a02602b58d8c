/*
 * Builds a token from URL-safe Base64 without padding, takes its middle part and decodes it with
 * JwtDecoder into a Claims class that maps only iss, sub and exp.
 */
package com.cymetor.shared.util

import java.util.Base64
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Test

class JwtDecoderTest {

    @Serializable
    private data class Claims(
        @SerialName("iss") val issuer: String,
        @SerialName("sub") val subject: String,
        @SerialName("exp") val expiration: Long,
    )

    private fun base64Url(text: String) =
        Base64.getUrlEncoder().withoutPadding().encodeToString(text.toByteArray())

    @Test
    fun readsIssuerSubjectAndExpiryFromATokenPayload() {
        val header = base64Url("""{"alg":"HS256","typ":"JWT"}""")
        val payload = base64Url(
            """{"iss":"https://accounts.example.test","sub":"user-42","aud":"app","iat":1700000000,"exp":1700003600}"""
        )
        /**
         * The third part is never checked; only the payload is read.
         */
        val token = "$header.$payload.c2lnbmF0dXJl"

        val encodedPayload = token.split('.')[1]
        /**
         * The payload also holds aud and iat, which Claims lacks, so this decode passes only if
         * JwtDecoder ignores unknown keys.
         */
        val claims = JwtDecoder.decodeFromString<Claims>(
            String(Base64.getUrlDecoder().decode(encodedPayload))
        )

        assertEquals(Claims("https://accounts.example.test", "user-42", 1700003600L), claims)
    }
}
