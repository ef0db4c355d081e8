/*
 * Wraps compose content in MaterialTheme with its default colors, typography and shapes, and reads
 * a button's label padding from a dimension resource.
 */
package app.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import eu.zensarix.android.routeplanner.R

/**
 * The material theme of the app's compose screens.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}

/**
 * Horizontal padding of a button's label.
 */
@Composable
fun buttonTextPadding(): Dp = dimensionResource(R.dimen.button_text_padding)
