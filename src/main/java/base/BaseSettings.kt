package base

/**
 * Base of the settings models that list a screen's rows.
 */
open class BaseSettings
