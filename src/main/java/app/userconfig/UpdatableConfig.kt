/*
 * makeUpdateCode compares this section with the old Holder to build its change bits, while
 * getFullUpdateCode returns every bit without any comparison.
 */
package app.userconfig

import com.soldelio.config.profile.Holder

/**
 * A section of the account profile: the bits of what changed against the previous profile, and
 * all of its bits for when the section appears or disappears.
 */
interface UpdatableConfig {
    fun makeUpdateCode(oldHolder: Holder): Int

    fun getFullUpdateCode(): Int
}
