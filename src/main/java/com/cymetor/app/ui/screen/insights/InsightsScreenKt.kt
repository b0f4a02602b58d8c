package com.cymetor.app.ui.screen.insights

// Fraction of the available width used for the radon insights card.
private const val RADON_INSIGHTS_CARD_WIDTH_PERCENTAGE = 0.85f
