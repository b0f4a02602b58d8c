/*
 * Gives this module's ViewModel the androidx viewModelScope extension; inside that class its own
 * member of the same name would take precedence.
 */
package com.cymetor.mvvm

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

internal fun getScope(viewModel: androidx.lifecycle.ViewModel): CoroutineScope = viewModel.viewModelScope
