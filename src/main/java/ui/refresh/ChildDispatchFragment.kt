/*
 * Forwards applyTheme to every direct child fragment that implements ThemeAware; deeper fragments
 * are reached only if a child forwards further.
 */
package ui.refresh

import theme.ThemeAware

open class ChildDispatchFragment : AccountFragment(), ThemeAware {

    override fun applyTheme() {
        childFragmentManager.fragments.forEach { child ->
            if (child is ThemeAware) {
                child.applyTheme()
            }
        }
    }
}
