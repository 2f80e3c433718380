// Stand-in for the host app's NotificationCenter: observers per notification id, one center per
// account plus a global one; posting calls the observers on the main thread.
package org.telegram.messenger;

import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

public class NotificationCenter {
    private static int totalEvents = 1;

    public static final int suggestedLangpack = totalEvents++;
    public static final int configLoaded = totalEvents++;
    public static final int reloadInterface = totalEvents++;
    public static final int appConfigUpdate = totalEvents++;
    public static final int userConfigUpdate = totalEvents++;
    public static final int translatorChange = totalEvents++;
    public static final int updateInterfaces = totalEvents++;
    public static final int emojiLoaded = totalEvents++;
    public static final int userEmojiStatusUpdated = totalEvents++;
    public static final int messagesDidLoad = totalEvents++;
    public static final int loadingMessagesFailed = totalEvents++;
    public static final int allChatFolderChange = totalEvents++;
    public static final int dialogFiltersUpdated = totalEvents++;
    public static final int dialogsNeedReload = totalEvents++;
    public static final int webpageAutoTranslateChange = totalEvents++;
    public static final int appTabContactsChange = totalEvents++;
    public static final int needSetDayNightTheme = totalEvents++;
    /** A coin was followed or unfollowed: its address and the new state. */
    public static final int followCoin = totalEvents++;
    public static final int consultFeedTranslateSetting = totalEvents++;
    public static final int translateToChange = totalEvents++;
    public static final int didUpdateConnectionState = totalEvents++;
    public static final int messageTranslated = totalEvents++;
    public static final int messageTranslating = totalEvents++;
    public static final int mdTranslateControllerStart = totalEvents++;
    public static final int showBulletin = totalEvents++;
    public static final int resolveLanguage = totalEvents++;
    public static final int consultFeedTranslate = totalEvents++;
    public static final int consultFeedTranslateStart = totalEvents++;
    public static final int consultFeedTranslateFailed = totalEvents++;
    public static final int consultFeedTranslateCancel = totalEvents++;
    public static final int webpageTranslating = totalEvents++;
    public static final int webpageTranslated = totalEvents++;
    public static final int webpageTranslatedFail = totalEvents++;
    public static final int updateSearchSettings = totalEvents++;
    public static final int dialogTranslate = totalEvents++;

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, int account, Object... args);
    }

    private static final int GLOBAL = -1;
    private static final SparseArray<NotificationCenter> instances = new SparseArray<>();

    private final int currentAccount;
    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<>();

    private NotificationCenter(int account) {
        currentAccount = account;
    }

    static void reset() {
        synchronized (instances) {
            instances.clear();
        }
    }

    public static NotificationCenter getInstance(int account) {
        synchronized (instances) {
            NotificationCenter center = instances.get(account);
            if (center == null) {
                center = new NotificationCenter(account);
                instances.put(account, center);
            }
            return center;
        }
    }

    public static NotificationCenter getGlobalInstance() {
        return getInstance(GLOBAL);
    }

    public void addObserver(NotificationCenterDelegate observer, int id) {
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            if (list == null) {
                list = new ArrayList<>();
                observers.put(id, list);
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            if (list != null) {
                list.remove(observer);
            }
        }
    }

    public void postNotificationName(int id, Object... args) {
        // Here a post made off the main thread is moved onto it. The host app expects posts from
        // the main thread only and throws in debug builds when one comes from another thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AndroidUtilities.runOnUIThread(() -> postNotificationName(id, args));
            return;
        }
        ArrayList<NotificationCenterDelegate> copy;
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            if (list == null || list.isEmpty()) {
                return;
            }
            copy = new ArrayList<>(list);
        }
        for (NotificationCenterDelegate observer : copy) {
            observer.didReceivedNotification(id, currentAccount, args);
        }
    }
}
