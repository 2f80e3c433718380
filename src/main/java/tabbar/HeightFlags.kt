/*
 * Each page must clear every flag it added, or the tab bar stays collapsed.
 */
package tabbar

/**
 * The home tabs' host, registered on ServerBus under "tab_home". A page sets and clears flags that
 * collapse the tab bar (it shows only while no flag is set); getFlags counts the tab selections so
 * far, so a page can tell whether the user has switched tabs since it last looked.
 */
interface HeightFlags {
    fun addFlag(flag: Int)

    fun clearFlag(flag: Int)

    fun getFlags(): Int
}
