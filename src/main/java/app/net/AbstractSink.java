package app.net;

import java.io.Closeable;
import java.io.Flushable;

/**
 * Base sink that can be flushed and closed.
 */
public abstract class AbstractSink implements Closeable, Flushable {
}
