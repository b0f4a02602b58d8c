/*
 * Maps a Focus value to the title string and icon drawable shown for it on the focus screens.
 * Since when is used as an expression, every Focus case must be covered, so a new constant fails
 * to compile until mapped here.
 */
@file:JvmName("FocusScreenModelKt")

package com.cymetor.app.ui.screen.focuses

import com.cymetor.app.R
import com.cymetor.shared.domain.model.Focus

@Suppress("LOCAL_VARIABLE_EARLY_DECLARATION")
internal fun getFocusSelectionScreenModel(focus: Focus): FocusScreenModel =
    when (focus) {
        Focus.PRODUCTIVITY -> FocusScreenModel(R.string.focusCategoryProductivityTitle, R.drawable.ic_sparkles)
        Focus.ASTHMA -> FocusScreenModel(R.string.focusCategoryAsthmaTitle, R.drawable.ic_pulmonology)
        Focus.ALLERGY -> FocusScreenModel(R.string.focusCategoryAllergyTitle, R.drawable.ic_allergy)
        Focus.HEADACHES -> FocusScreenModel(R.string.focusCategoryHeadachesTitle, R.drawable.ic_cognition)
        Focus.RADON -> FocusScreenModel(R.string.focusCategoryRadonTitle, R.drawable.ic_radon)
        Focus.SLEEP -> FocusScreenModel(R.string.focusCategorySleepTitle, R.drawable.ic_sleep)
    }
