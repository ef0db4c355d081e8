/*
 * Vertical list of single-choice options, each a full-width row with a radio button and a label. A
 * row is selected when its value equals selectedOption, and tapping anywhere on the row reports
 * that value. The group keeps no selection of its own, so the caller must pass the new value back
 * in.
 */
package app.recording.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

@Composable
fun RadioGroup(
    entries: Array<String>,
    entryValues: Array<String>,
    selectedOption: String,
    onOptionSelected: (String) -> Unit
) {
    Column(
        Modifier
            .padding(vertical = 4.dp)
            .selectableGroup()
    ) {
        // Labels come from entries at the same index, so entries must be at least as long as
        // entryValues or this throws.
        entryValues.forEachIndexed { index, value ->
            Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .selectable(
                        selected = (value == selectedOption),
                        onClick = { onOptionSelected(value) },
                        role = Role.RadioButton
                    )
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onClick is null so that only the row handles taps and carries the radio role.
                RadioButton(
                    selected = value == selectedOption,
                    onClick = null,
                )
                Text(
                    text = entries[index],
                    Modifier.padding(start = 16.dp),
                    style = MaterialTheme.typography.body1,
                )
            }
        }
    }
}
