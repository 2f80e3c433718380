package com.soldelio.compat.refresh

import android.content.Context
import android.util.AttributeSet

import com.scwang.smart.refresh.header.MaterialHeader

/**
 * Adds no behaviour; both constructors pass straight to the library's MaterialHeader.
 */
class DeRefreshHeader : MaterialHeader {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
}
