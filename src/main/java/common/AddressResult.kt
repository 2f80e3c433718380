package common

/**
 * A key's joined value names and its image urls, filled while grouping container rows.
 */
class AddressResult<N, U>(val names: N, val urls: U)
