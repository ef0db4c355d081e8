/*
 * Kinds of step event; StepViewModel's nextStep and previousStep post CHANGED.
 */
package app.routeplanner.viewmodel

enum class StepChange {
    INIT,
    CHANGED
}
