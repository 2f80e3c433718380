package marketmodel

import com.soldelio.config.app.ChainData

/**
 * A chain chip of the market list and whether it is the selected one.
 */
data class SelectableCoin(val chain: ChainData, val isSelected: Boolean)
