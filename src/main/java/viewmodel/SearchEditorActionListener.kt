/*
 * Keyboard action callback for the search field. A search or done action submits the EditText's
 * current text and returns submit's answer, meaning whether the action was consumed. Other actions
 * return false, so the default handling runs.
 */
package viewmodel

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

/**
 * Submits the typed query when the keyboard's search or done action is chosen.
 */
class SearchEditorActionListener(
    private val submit: (String, View) -> Boolean,
    private val editText: EditText
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean =
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            submit(editText.text.toString(), view)
        } else {
            false
        }
}
