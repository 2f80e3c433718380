package app.util

import java.lang.ref.WeakReference

/**
 * Holds the callback weakly; calls after it is collected are dropped.
 */
class WeakCallback(callback: AddressCallback) : AddressCallback {

  private val callbackRef = WeakReference(callback)

  /**
   * onFinish is never forwarded.
   */
  override fun onFinish() {
    // No-op
  }

  override fun onStart() {
    val callback = this.callbackRef.get()
    callback?.onStart()
  }

  override fun onError(address: Any?, error: Throwable?) {

    this.callbackRef.get()?.onError(address, error)
  }
}
