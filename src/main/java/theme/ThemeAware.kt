/*
 * applyTheme takes no argument, so implementers read their colours from Theme themselves.
 */
package theme

/**
 * A view or part that recolours itself from the current Theme when the theme changes.
 */
interface ThemeAware {
    fun applyTheme()
}
