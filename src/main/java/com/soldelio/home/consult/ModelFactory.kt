package com.soldelio.home.consult

import app.ui2.ForwardHelper

/**
 * Supplier that creates a new ForwardHelper on every call.
 */
object ModelFactory : () -> ForwardHelper {
    override fun invoke(): ForwardHelper = ForwardHelper()
}
