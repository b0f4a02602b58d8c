/*
 * Wraps a list of Article records in one serializable object under an articles key.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticlesResponse(val articles: List<Article>)
