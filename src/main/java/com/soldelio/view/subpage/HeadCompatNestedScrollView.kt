package com.soldelio.view.subpage

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * The scrolling root of the trend detail page (fragment_trend_detail): a NestedScrollView that
 * the page's header and lists scroll inside.
 */
class HeadCompatNestedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs)
