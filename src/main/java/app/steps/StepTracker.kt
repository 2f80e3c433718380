/*
 * Holds an observable list preloaded with steps one through seven, and checks for two specific
 * step values.
 */
package app.steps

import adapter.ObservableListAdapter

class StepTracker {
    val steps: ObservableListAdapter<Int?> = ObservableListAdapter<Int?>()

    init {
        steps.add(1)
        steps.add(2)
        steps.add(3)
        steps.add(4)
        steps.add(5)
        steps.add(6)
        steps.add(7)
    }

    /**
     * Compares only the raw number and never consults the list.
     */
    fun isSixth(step: Int): Boolean {
        return step == 6
    }
    fun isStepTwo(step: Int): Boolean {
        return step == 2
    }

    companion object
}
