/*
 * Both methods return bit sets as an Int; makeUpdateCode compares this section with the one in the
 * old holder.
 */
package app.startupconfig

import com.soldelio.config.app.Holder

/**
 * A section of the startup config: the bits of what changed against the previous config, and all
 * of its bits for when the section appears or disappears.
 */
interface UpdatableConfig {
    fun makeUpdateCode(oldHolder: Holder): Int

    fun getFullUpdateCode(): Int
}
