/*
 * Tick indexes run from zero to count() minus one. valuePosition takes any type, so each
 * implementation decides which values it can place.
 */
package app.chart

/**
 * One axis of [LineChartView]: resize lays its ticks out over a size in px, then each tick has a
 * label and a position, and a data value maps to a position along the axis.
 */
interface Axis {
    fun resize(size: Int)

    fun count(): Int

    fun label(index: Int, size: Int): CharSequence

    fun tickPosition(index: Int, size: Int): Float

    fun valuePosition(value: Any?): Float
}
