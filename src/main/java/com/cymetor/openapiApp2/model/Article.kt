/*
 * Serializable record pairing an article's type string with its url.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class Article(val type: String, val url: String)
