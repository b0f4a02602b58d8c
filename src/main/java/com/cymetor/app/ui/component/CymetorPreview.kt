package com.cymetor.app.ui.component

import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview of a component on its own, with the theme background behind it.
 */
@Preview(showBackground = true)
annotation class CymetorPreview
