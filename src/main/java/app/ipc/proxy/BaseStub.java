/*
 * Abstract Binder typed as an IInterface with no members, so subclasses must supply asBinder.
 */
package app.ipc.proxy;

import android.os.Binder;
import android.os.IInterface;

public abstract class BaseStub extends Binder implements IInterface {
}
