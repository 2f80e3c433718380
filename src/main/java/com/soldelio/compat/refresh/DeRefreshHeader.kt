package com.soldelio.compat.refresh

import android.content.Context
import android.util.AttributeSet

import refresh.RefreshHeaderBase

/**
 * Adds no behaviour; both constructors pass straight to RefreshHeaderBase.
 */
class DeRefreshHeader : RefreshHeaderBase {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
}
