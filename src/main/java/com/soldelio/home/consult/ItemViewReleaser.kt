/*
 * Per-holder action that reapplies the theme to any item view implementing ThemeAware and leaves
 * other views untouched.
 */
package com.soldelio.home.consult

import androidx.recyclerview.widget.RecyclerView
import theme.ThemeAware

object ItemViewReleaser : (RecyclerView.ViewHolder) -> Unit {
    override fun invoke(viewHolder: RecyclerView.ViewHolder) {
        when (val itemView = viewHolder.itemView) {
            null -> Unit
            else -> when (itemView) {
                is ThemeAware -> itemView.applyTheme()
                else -> Unit
            }
        }
    }
}
