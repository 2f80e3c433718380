/*
 * Forwards each AddressCallback event to a weakly held callback, so events are silently dropped
 * once that callback has been garbage-collected.
 */
package app.util

import java.lang.ref.WeakReference

class WeakCallback<T>(callback: AddressCallback<T>) : AddressCallback<T> {

  private val callbackRef = WeakReference(callback)

  override fun onFinish() {
    this.callbackRef.get()?.onFinish()
  }

  override fun onStart() {
    val callback = this.callbackRef.get()
    callback?.onStart()
  }

  override fun onResult(result: T?, error: Throwable?) {

    this.callbackRef.get()?.onResult(result, error)
  }
}
