/*
 * Shows the bottom-sheet loading view with the loading and please-wait strings.
 */
package com.cymetor.app.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R

@Composable
fun LoadingScreen() {
  BottomSheetLoading(R.string.loading, R.string.pleaseWait)
}

@Composable
@Preview
private fun LoadingScreenPreview() {
  LoadingScreen()
}
