/*
 * Holds data, type, payload, items, count and position for one holder; only items can be written
 * from outside, and position starts at -1.
 */
package adapter

import java.lang.ref.WeakReference

@Suppress("WeakerAccess", "MemberVisibilityCanBePrivate")
public open class ItemHolder<T>(private val ref: WeakReference<*>? = null) {

  // companion
  public companion object

  public var data: Any? = null
    private set

  public var type: Int = 0
    private set

  public var payload: Any? = null
    private set

  public var items: List<T>? = null

  public var count: Int = 0
    private set

  public var position: Int = -1
    private set

}
