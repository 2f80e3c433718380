/*
 * Runs language detection off the UI thread and delivers results on it, merging concurrent
 * requests that share a key. The first request for a key marks it pending and posts detection to
 * the stage queue; later requests for that key only queue their callbacks. When detection
 * finishes, the key is cleared, then the first caller's callback runs, then each queued one, on
 * the UI thread. A null key skips this bookkeeping.
 */
package com.soldelio.translate;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LanguageDetector;
import org.telegram.messenger.Utilities;

public abstract class TranslationRequests {

    /**
     * Callbacks of a caller that joined a detection already running for its key.
     */
    static class PendingCallback {
        final LanguageDetector.StringCallback stringCallback;
        final LanguageDetector.ExceptionCallback exceptionCallback;

        PendingCallback(LanguageDetector.StringCallback stringCallback, LanguageDetector.ExceptionCallback exceptionCallback) {
            this.stringCallback = stringCallback;
            this.exceptionCallback = exceptionCallback;
        }
    }

    /**
     * Key to null while only the first caller waits, or to a list of callers that joined later;
     * the key's presence alone means pending.
     */
    private static final HashMap pendingCallbacks = new HashMap<>();

    public static boolean isSupported() {
        return LanguageDetector.hasSupport();
    }

    public static void requestLanguage(Object requestKey, String text, LanguageDetector.StringCallback callback, LanguageDetector.ExceptionCallback errorCallback) {
        if (requestKey == null) {
            // Requests without a key are never merged; each runs its own detection.
            Utilities.stageQueue.postRunnable(() -> {
                runDetectionNoKey(text, callback, errorCallback);
            });
        } else if (isPending(requestKey)) {
            // The value is still null for the first joiner, so the list is created on demand.
            List pending = (List) pendingCallbacks.get(requestKey);
            if (pending == null) {
                pending = new LinkedList();
                pendingCallbacks.put(requestKey, pending);
            }
            pending.add(new PendingCallback(callback, errorCallback));
        } else {
            // Storing null still makes isPending true; the first caller's callbacks travel with
            // the posted task rather than through the map.
            pendingCallbacks.put(requestKey, null);
            Utilities.stageQueue.postRunnable(() -> {
                runDetection(text, requestKey, callback, errorCallback);
            });
        }
    }

    public static boolean isPending(Object requestKey) {
        return pendingCallbacks.containsKey(requestKey);
    }

    private static void runDetectionNoKey(String text, LanguageDetector.StringCallback callback, LanguageDetector.ExceptionCallback errorCallback) {
        LanguageDetector.detectLanguage(text,
                detectedLanguage -> {
                    postStringToUi(callback, detectedLanguage);
                },
                error -> {
                    postErrorToUi(errorCallback, error);
                });
    }

    /**
     * Detector callbacks are moved to the UI thread, where the map is cleared and the callbacks
     * run.
     */
    private static void runDetection(String text, Object requestKey, LanguageDetector.StringCallback callback, LanguageDetector.ExceptionCallback errorCallback) {
        LanguageDetector.detectLanguage(text,
                detectedLanguage -> {
                    postResultToUi(requestKey, callback, detectedLanguage);
                },
                error -> {
                    postErrorAsync(requestKey, errorCallback, error);
                });
    }

    private static void postErrorToUi(LanguageDetector.ExceptionCallback errorCallback, Exception error) {
        AndroidUtilities.runOnUIThread(() -> {
            runExceptionCallback(errorCallback, error);
        });
    }

    /**
     * A null callback is ignored here and in runExceptionCallback.
     */
    private static void runStringCallback(LanguageDetector.StringCallback callback, String result) {
        if (callback != null) {
            callback.run(result);
        }
    }

    private static void runExceptionCallback(LanguageDetector.ExceptionCallback callback, Exception error) {
        if (callback != null) {
            callback.run(error);
        }
    }

    private static void postStringToUi(LanguageDetector.StringCallback callback, String result) {
        AndroidUtilities.runOnUIThread(() -> {
            runStringCallback(callback, result);
        });
    }

    private static void postResultToUi(Object requestKey, LanguageDetector.StringCallback callback, String result) {
        AndroidUtilities.runOnUIThread(() -> {
            notifyDetected(requestKey, callback, result);
        });
    }

    private static void postErrorAsync(Object requestKey, LanguageDetector.ExceptionCallback errorCallback, Exception error) {
        AndroidUtilities.runOnUIThread(() -> {
            notifyError(requestKey, errorCallback, error);
        });
    }

    /**
     * Same order as notifyDetected: clear the key, run the first caller's error callback, then
     * each joiner's.
     */
    private static void notifyError(Object requestKey, LanguageDetector.ExceptionCallback errorCallback, Exception error) {
        List pending = (List) pendingCallbacks.remove(requestKey);
        if (errorCallback != null) {
            errorCallback.run(error);
        }
        if (pending != null) {
            for (PendingCallback pc : (List<PendingCallback>) pending) {
                LanguageDetector.ExceptionCallback err = pc.exceptionCallback;
                if (err != null) {
                    err.run(error);
                }
            }
        }
    }

    private static void notifyDetected(Object requestKey, LanguageDetector.StringCallback callback, String result) {
        // The key is removed before any callback runs, so a callback that requests the same key
        // starts a fresh detection; startDetection, re-entered from onLanguageDetected, relies on
        // seeing the key as no longer pending.
        List pending = (List) pendingCallbacks.remove(requestKey);
        if (callback != null) {
            callback.run(result);
        }
        if (pending != null) {
            for (PendingCallback pc : (List<PendingCallback>) pending) {
                LanguageDetector.StringCallback str = pc.stringCallback;
                if (str != null) {
                    str.run(result);
                }
            }
        }
    }
}
