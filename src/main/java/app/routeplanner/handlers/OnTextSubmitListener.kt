/*
 * Declares one callback that receives a query string.
 */
package app.routeplanner.handlers

interface OnTextSubmitListener {
    fun onTextSubmit(query: String)
}
