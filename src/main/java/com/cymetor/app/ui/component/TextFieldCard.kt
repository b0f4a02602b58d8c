/*
 * Renders a text field on a card whose container stays the surface colour and whose indicator line
 * stays transparent in the focused, unfocused, disabled and error states. As a result, isError
 * shows through the caption colour and the field's own error styling rather than an underline.
 * Text comes in through value and goes back out only through onValueChange, and focus can be
 * requested on entry through a remembered FocusRequester attached to the field.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * A single text input on a surface-coloured card, with an optional label above it and an optional
 * caption below it. The caption takes the error colour while isError is set. The field is
 * controlled: it shows value, and typing only reaches the screen through onValueChange.
 */
@Composable
fun TextFieldCard(
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    labelText: String? = null,
    caption: String? = null,
    isError: Boolean = false,
    enabled: Boolean = true,
    singleLine: Boolean = false,
    requireFocus: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardType: KeyboardType = KeyboardType.Text,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // Remembered so that the requester asked for focus in the effect is the same one attached to
    // the TextField below across recompositions.
    val focusRequester = remember { FocusRequester() }
    // Focus is requested once, when the card enters composition.
    if (requireFocus) {
        // The effect sits inside the if, so a requireFocus that turns true after the first
        // composition starts it at that point, and turning it false again removes the effect
        // without clearing focus.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }
    val surface = MaterialTheme.colorScheme.surface
    // The 16dp horizontal padding insets the label, field and caption together from both edges.
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        // A null labelText draws nothing, so the 8dp gap above the field goes with it.
        labelText?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.onSecondary,
                modifier = Modifier.padding(bottom = 8.dp),
            )
        }
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            enabled = enabled,
            textStyle = MaterialTheme.typography.bodyLarge,
            placeholder = { Text(text = placeholder) },
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = singleLine,
            shape = MaterialTheme.shapes.medium,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = surface,
                unfocusedContainerColor = surface,
                disabledContainerColor = surface,
                errorContainerColor = surface,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent,
            ),
        )
        // The same holds for caption: with none there is no 8dp gap below the field, and isError
        // then shows only through the TextField itself.
        caption?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.bodySmall,
                color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSecondary,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
    }
}
