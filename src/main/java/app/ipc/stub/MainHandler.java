/*
 * Handler that runs its messages on the looper passed in, optionally through a callback, and also
 * keeps the main looper in a field.
 */
package app.ipc.stub;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
    private final Looper mainLooper = Looper.getMainLooper();

    public MainHandler(Looper targetLooper) {
        super(targetLooper);
    }

    public MainHandler(Looper targetLooper, Handler.Callback callback) {
        super(targetLooper, callback);
    }
}
