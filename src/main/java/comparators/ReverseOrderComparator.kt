/*
 * Orders comparables descending by swapping the compareTo operands, and reversing it returns the
 * natural-order singleton.
 */
package comparators

internal object ReverseOrderComparator : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrderComparator
    }
}
