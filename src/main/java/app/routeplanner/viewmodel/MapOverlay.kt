/*
 * A one-method interface for the model that handles a search button click.
 */
package app.routeplanner.viewmodel

/**
 * Implemented by the model behind the search button: a click asks for the search input.
 */
interface MapOverlay {
    fun search()
}
