// Stand-in for the host app's Utilities: its background queues and callback type.
package org.telegram.messenger;

public class Utilities {
    /** Where theme work (patterns, wallpapers) runs off the main thread. */
    public static final DispatchQueue themeQueue = new DispatchQueue("themeQueue");
    /** Where language detection and other staged work runs. */
    public static final DispatchQueue stageQueue = new DispatchQueue("stageQueue");

    public interface Callback<T> {
        void run(T arg);
    }

    public interface CallbackReturn<Arg, ReturnType> {
        ReturnType run(Arg arg);
    }
}
