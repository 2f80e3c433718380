package address.cache

import app.startupconfig.AppConfigManager

/** Finds crypto addresses (per the app config's address patterns) in a text. */
object CaMarkSpan {
    /** The inclusive ranges of the addresses in the text. */
    fun findMarks(text: String): List<IntRange> = AppConfigManager.getInstance().getRegexList().flatMap { (_, regex) ->
        Regex(regex.removePrefix("^").removeSuffix("$")).findAll(text).map { it.range }.toList()
    }
}
