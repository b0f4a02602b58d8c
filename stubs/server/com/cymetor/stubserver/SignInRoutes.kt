// Stands in for the OAuth2 sign-in web pages (OAUTH2_BASE_URI /login and /registration) and the accounts
// API (ACCOUNTS_API_BASE_URI: /token, /revoke, /profile, /user) for the stand-in server. No password is asked
// or checked: /login signs in the seeded user (or the one named by login_hint), /registration makes a new
// user without an account. Tokens are JWTs whose iss is this accounts base URI, sub the user id.
package com.cymetor.stubserver

import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLBuilder
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receiveParameters
import io.ktor.server.response.respond
import io.ktor.server.response.respondRedirect
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.util.UUID
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.jsonPrimitive

fun Route.signInRoutes(st: CloudState) {
    suspend fun ApplicationCall.signIn(register: Boolean) {
        val q = request.queryParameters
        val redirect = q["redirect_uri"] ?: return respond(HttpStatusCode.BadRequest, "redirect_uri missing")
        if (q["response_type"] != null && q["response_type"] != "code") return respond(HttpStatusCode.BadRequest, "unsupported response_type")
        val code = st.lock.withLock {
            val user = if (register) {
                User(st.newId("user"), q["login_hint"] ?: "new-user@example.invalid", "New user", UUID.randomUUID().toString())
                    .also { st.users.add(it) }
            } else {
                st.users.firstOrNull { it.email == q["login_hint"] } ?: st.users.first()
            }
            UUID.randomUUID().toString().also { st.codes[it] = Code(user.id, redirect, st.now() + 600) }
        }
        respondRedirect(URLBuilder(redirect).apply {
            parameters.append("code", code)
            q["state"]?.let { parameters.append("state", it) }
        }.buildString())
    }
    get("/login") { call.signIn(register = false) }
    get("/registration") { call.signIn(register = true) }
}

fun Route.accountsRoutes(st: CloudState) {
    post("/token") {
        val form = call.receiveParameters()
        val issuer = "http://${call.request.headers[HttpHeaders.Host]}${CloudStandIn.PREFIXES["ACCOUNTS_API_BASE_URI"]}"
        val result = st.lock.withLock {
            when (form["grant_type"]) {
                "authorization_code" -> {
                    val code = st.codes.remove(form["code"] ?: "")
                    if (code == null || code.expires < st.now() || (code.redirectUri != null && code.redirectUri != form["redirect_uri"])) {
                        null
                    } else {
                        val sid = UUID.randomUUID().toString()
                        st.sessions[sid] = Session(code.userId, "")
                        st.issue(sid, issuer)
                    }
                }
                "refresh_token" -> {
                    val claims = st.tokens.verify(form["refresh_token"] ?: "", st.now())
                    val sid = claims?.get("sid")?.jsonPrimitive?.content
                    val session = st.sessions[sid]
                    val jti = claims?.get("jti")?.jsonPrimitive?.content
                    // Each refresh hands out a new refresh token; the one before it stays good for a short
                    // while, for calls that refreshed at the same time.
                    val current = session != null && jti != null &&
                        (jti == session.refreshJti || (jti == session.previousJti && st.now() < session.previousUntil))
                    if (claims?.get("typ")?.jsonPrimitive?.content != "refresh" || session == null || session.revoked ||
                        !current || st.users.none { it.id == session.userId }
                    ) null else st.issue(sid!!, issuer)
                }
                else -> obj("error" to "unsupported_grant_type")
            }
        }
        when {
            result == null -> call.respond(HttpStatusCode.BadRequest, obj("error" to "invalid_grant"))
            result.containsKey("error") -> call.respond(HttpStatusCode.BadRequest, result)
            else -> call.respond(result)
        }
    }

    post("/revoke") {
        val form = call.receiveParameters()
        val all = call.request.queryParameters["all_sessions"] == "true"
        st.lock.withLock {
            val claims = st.tokens.verify(form["token"] ?: "", st.now())
            val session = st.sessions[claims?.get("sid")?.jsonPrimitive?.content]
            if (session != null) {
                session.revoked = true
                if (all) st.sessions.values.filter { it.userId == session.userId }.forEach { it.revoked = true }
            }
        }
        // As OAuth2 revocation does, an unknown or spent token is not an error.
        call.respond(HttpStatusCode.OK, "")
    }

    authed(HttpMethod.Get, "/profile", st) { obj("email" to user.email, "name" to user.name) }

    authed(HttpMethod.Delete, "/user", st) {
        val accountIds = st.accounts.filter { it.userId == user.id }.map { it.id }.toSet()
        st.devices.filter { it.accountId in accountIds }.forEach { it.accountId = null }
        st.segments.filter { it.accountId in accountIds && it.ended == null }.forEach { it.ended = st.now() }
        st.locations.removeAll { it.accountId in accountIds }
        st.accounts.removeAll { it.id in accountIds }
        st.users.remove(user)
        st.sessions.values.filter { it.userId == user.id }.forEach { it.revoked = true }
        Unit
    }
}

/**
 * A new access and refresh token for a session (only the two fields of TokenOfflineResponse: the app's JSON
 * rejects unknown keys); the refresh token's jti is the one the session accepts next.
 */
fun CloudState.issue(sid: String, issuer: String): kotlinx.serialization.json.JsonObject {
    val session = sessions.getValue(sid)
    val now = now()
    session.previousJti = session.refreshJti
    session.previousUntil = now + 30
    session.refreshJti = UUID.randomUUID().toString()
    fun token(typ: String, seconds: Long, jti: String) = tokens.sign(
        obj("iss" to issuer, "sub" to session.userId, "iat" to now, "exp" to now + seconds, "sid" to sid, "typ" to typ, "jti" to jti)
    )
    return obj(
        "access_token" to token("access", accessTokenSeconds, UUID.randomUUID().toString()),
        "refresh_token" to token("refresh", seed.refreshTokenSeconds, session.refreshJti),
    )
}
