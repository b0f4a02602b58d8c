// Stands in for the Google Places SDK's AutocompletePrediction (com.google.android.libraries.places.api.model): one
// address suggestion for a query, its place id and its texts. The style argument of the text getters (for marking
// the matched parts) is not applied: the texts come back unstyled.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle

class AutocompletePrediction(
    val placeId: String,
    private val fullText: String,
    private val primaryText: String,
    private val secondaryText: String,
) {
    fun getFullText(matchStyle: CharacterStyle?): SpannableString = SpannableString(fullText)
    fun getPrimaryText(matchStyle: CharacterStyle?): SpannableString = SpannableString(primaryText)
    fun getSecondaryText(matchStyle: CharacterStyle?): SpannableString = SpannableString(secondaryText)
}
