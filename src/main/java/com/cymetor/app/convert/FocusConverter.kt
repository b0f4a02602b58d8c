/*
 * Converts a Focus category into its localized title and its drawable id. Both are exhaustive
 * whens over the six values, so a new Focus must be handled in each one.
 */
package com.cymetor.app.convert

import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.Focus

@Composable
fun Focus.asLabel(): String {
    // Titles resolve through asString, which is why this function is composable.
    val resource = when (this) {
        Focus.ALLERGY -> R.string.focusCategoryAllergyTitle
        Focus.ASTHMA -> R.string.focusCategoryAsthmaTitle
        Focus.HEADACHES -> R.string.focusCategoryHeadachesTitle
        Focus.PRODUCTIVITY -> R.string.focusCategoryProductivityTitle
        Focus.RADON -> R.string.focusCategoryRadonTitle
        Focus.SLEEP -> R.string.focusCategorySleepTitle
    }
    return asString(resource)
}

// Sleep has no icon; 0 stands for "no resource"
@Composable
fun Focus.asIcon(): Int = when (this) {
    Focus.ALLERGY -> R.drawable.focuses_allergies
    Focus.ASTHMA -> R.drawable.focuses_asthma
    Focus.HEADACHES -> R.drawable.focuses_headaches
    Focus.PRODUCTIVITY -> R.drawable.focuses_productivity
    Focus.RADON -> R.drawable.focuses_radon
    Focus.SLEEP -> 0
}
