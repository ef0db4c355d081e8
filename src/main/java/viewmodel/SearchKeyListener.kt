/*
 * Key callback for the search field. Only enter's key-down submits, so one press submits once and
 * the key-up does not repeat it. Other keys return false and go on to the view.
 */
package viewmodel

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

/**
 * Submits the typed query when the enter key is pressed in the search field.
 */
class SearchKeyListener(
    private val submit: (String, View) -> Boolean,
    private val editText: EditText
) : View.OnKeyListener {

    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean =
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
            submit(editText.text.toString(), view)
        } else {
            false
        }
}
