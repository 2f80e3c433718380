/*
 * The key is itemId followed by link; it is null only when both are missing, and a lone null part
 * prints as "null".
 */
package app.util

import com.soldelio.category.bean.DetailInfo
import com.soldelio.home.toolkits.bean.PreviewInfo

val DetailInfo.itemKey: String? get() = if (itemId == null && link.isNullOrEmpty()) null else "$itemId$link"
val PreviewInfo.itemKey: String? get() = if (itemId == null && link.isNullOrEmpty()) null else "$itemId$link"
