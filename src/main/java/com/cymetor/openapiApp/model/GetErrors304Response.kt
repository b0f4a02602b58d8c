/*
 * Holds the fields of a response with a status, headers, cookies, links and an entity body as one
 * serializable value whose every property is nullable and defaults to null.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer lets any key be absent from input, because each property has a null
 * default, and it decodes nested values through the types named in the fields.
 */
@Serializable

data class GetErrors304Response (

    val headers: Map<kotlin.String, List<kotlin.String>>? = null,

    val length: kotlin.Int? = null,

    val location: kotlin.String? = null,

    val language: GetErrors304ResponseLanguage? = null,

    val lastModified: kotlin.String? = null,

    val date: kotlin.String? = null,

    val allowedMethods: kotlin.collections.Set<kotlin.String>? = null,

    val mediaType: GetErrors304ResponseMediaType? = null,

    val statusInfo: GetErrors304ResponseStatusInfo? = null,

    val stringHeaders: Map<kotlin.String, List<kotlin.String>>? = null,

    val entityTag: GetErrors304ResponseEntityTag? = null,

    val status: kotlin.Int? = null,

    val metadata: Map<kotlin.String, List<kotlin.String>>? = null,

    val links: kotlin.collections.Set<GetErrors304ResponseLinksInner>? = null,

    val entity: kotlin.String? = null,

    val cookies: Map<kotlin.String, GetErrors304ResponseCookiesValue>? = null

)
