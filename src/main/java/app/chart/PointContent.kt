package app.chart

/**
 * Both fields are untyped and nullable, so readers must cast them and handle null.
 */
data class PointContent(
    val data: Any?,
    val icons: List<Pair<*, *>>?
)
