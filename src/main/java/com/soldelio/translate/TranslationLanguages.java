/*
 * Detects each message's original language and counts, per dialog, how many messages were seen in
 * each language, so a dialog's main language can be picked. startDetection either starts detection
 * through TranslationRequests, whose callback stores the result on the message and re-enters to
 * count it, or, when the language is already known, counts one vote for the message. Language
 * codes map to small integer indices shared by all dialogs. pickLanguage reduces a dialog's votes
 * to its top two languages and maps them back to codes.
 */
package com.soldelio.translate;

import android.text.TextUtils;
import android.util.SparseIntArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.TLRPC;

public abstract class TranslationLanguages {
    /**
     * Language code to index, assigned 0, 1, 2 in order of first sight and not cleared by
     * clearCache, so indices stay valid.
     */
    private static final HashMap languageIndices = new HashMap<>();
    /**
     * Lookup-only key for isDetecting; its kind 1 matches the keys startDetection builds.
     */
    private static final MessageKey reusableKey = new MessageKey(0, 0, 1);
    /**
     * Dialog id to a SparseIntArray of language index to vote count.
     */
    private static final HashMap languageVotes = new HashMap<>();
    /**
     * Dialog id to the set of message ids already counted, so each message votes once.
     */
    private static final HashMap pendingMessages = new HashMap<>();


    public static void clearCache() {
        languageVotes.clear();
        pendingMessages.clear();
    }

    public static String getLanguage(long dialogId) {
        return pickLanguage(dialogId, null);
    }


    // Returns the most voted language of the dialog that is neither the fallback nor "und".
    public static String pickLanguage(long dialogId, String fallbackLang) {
        SparseIntArray votes = (SparseIntArray) languageVotes.get(dialogId);
        if (votes == null) return fallbackLang;

        VoteCounter vc = new VoteCounter();

        // Only the two highest counts are kept. For votes {0:3, 1:5, 2:1}, visited in key order,
        // slot 1 takes index 0 with 3, slot 0 takes index 1 with 5, and count 1 beats neither.
        int slot = 0;
        while (slot < votes.size()) {
            vc.addVote(votes.valueAt(slot));
            if (vc.hasCandidate()) {
                vc.recordVote(votes.valueAt(slot), votes.keyAt(slot));
            }
            slot++;
        }

        // getScore returns the stored language index, not a count; an empty slot yields
        // Integer.MIN_VALUE, which matches no index. In the example best is slot 0, giving index
        // 1, and the second is index 0.
        int best = vc.bestIndex();
        int bestKey = vc.getScore(best);
        int secondKey = vc.getScore(vc.otherIndex(best));

        String bestLang = fallbackLang;
        String secondLang = fallbackLang;
        int found = (bestKey != Integer.MIN_VALUE ? 1 : 0)
                + (secondKey != Integer.MIN_VALUE ? 1 : 0);
        if (found > 0) {
            // Reverse lookup by scanning the code-to-index map, stopping once every found index
            // has its code.
            Iterator it = languageIndices.entrySet().iterator();
            while (found > 0 && it.hasNext()) {
                Map.Entry e = (Map.Entry) it.next();
                Integer val = (Integer) e.getValue();
                if (Integer.valueOf(bestKey).equals(val)) {
                    bestLang = (String) e.getKey();
                } else if (Integer.valueOf(secondKey).equals(val)) {
                    secondLang = (String) e.getKey();
                } else {
                    continue;
                }
                found--;
            }
        }


        // Only the top two are considered: if both are the fallback or "und", the fallback is
        // returned even when a third language has votes.
        if (Objects.equals(bestLang, fallbackLang) || Objects.equals(bestLang, "und")) {
            if (Objects.equals(secondLang, fallbackLang) || Objects.equals(secondLang, "und")) {
                return fallbackLang;
            }
            return secondLang;
        }
        return bestLang;
    }

    public static int getPendingCount(long dialogId) {
        Set pending = (Set) pendingMessages.get(dialogId);
        return pending == null ? 0 : pending.size();
    }

    /**
     * Overwrites the shared key's dialog and message ids for one isPending lookup; this key is
     * never stored in a map.
     */
    public static boolean isDetecting(MessageObject msg) {
        MessageKey key = reusableKey;
        key.dialogId = msg.getDialogId();
        key.messageId = msg.getId();
        return TranslationRequests.isPending(key);
    }


    public static boolean detectLanguage(MessageObject msg, MessagesStorage storage, boolean assignLanguage) {
        return startDetection(msg, storage, assignLanguage, false);
    }

    /**
     * Returns true only when a detection was started or joined; with a known language and
     * recordVote set, a vote is counted and false is returned.
     */
    public static boolean startDetection(MessageObject msg, MessagesStorage storage, boolean recordVote, boolean force) {
        if (msg == null || msg.messageOwner == null) {
            return false;
        }
        if (!force && msg.isOutOwner()) {
            return false;
        }
        String text = msg.getLanguageDetectorContent();
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        MessageKey key = new MessageKey(msg.getDialogId(), msg.getId(), 1);
        // Detection also runs when one is already pending for this key, so the caller's callbacks
        // join it instead of counting a vote too early.
        if (msg.messageOwner.originalLanguage == null || TranslationRequests.isPending(key)) {
            TranslationRequests.requestLanguage(key, text, detectedLanguage -> {
                        onLanguageDetected(msg, storage, recordVote, detectedLanguage);
                    },
                    error -> {
                        onDetectionError(msg, storage, recordVote, error);
                    });
            return true;
        }
        if (!recordVote) {
            return false;
        }
        Set pending = (Set) pendingMessages.get(msg.getDialogId());
        if (pending == null) {
            pending = new HashSet<>();
            pendingMessages.put(msg.getDialogId(), pending);
        }
        // A message counts once per dialog until clearCache empties these sets.
        if (pending.contains(msg.getId())) return false;
        pending.add(msg.getId());
        Integer langIdx = (Integer) languageIndices.get(msg.messageOwner.originalLanguage);
        if (langIdx == null) {
            // The next index is the current map size, so indices run 0, 1, 2 without gaps.
            langIdx = languageIndices.size();
            languageIndices.put(msg.messageOwner.originalLanguage, langIdx);
        }
        SparseIntArray votes = (SparseIntArray) languageVotes.get(msg.getDialogId());
        if (votes == null) {
            votes = new SparseIntArray();
            languageVotes.put(msg.getDialogId(), votes);
        }
        votes.put(langIdx, votes.get(langIdx, 0) + 1);
        return false;
    }

    private static void onLanguageDetected(MessageObject msg, MessagesStorage storage,
                                           boolean recordVote, String result) {
        // Only the first result is written; null becomes "und", which pickLanguage never returns,
        // and the value is persisted when storage is given.
        if (msg.messageOwner.originalLanguage == null) {
            if (result == null) {
                msg.messageOwner.originalLanguage = "und";
            } else {
                msg.messageOwner.originalLanguage = result;
            }
            if (storage != null) {
                storage.updateMessageCustomParams(msg.getDialogId(), msg.messageOwner);
            }
        }
        // Re-entering with the language now set takes the vote-counting branch; detectLanguage
        // passes force false, so an outgoing message is not counted.
        if (recordVote) {
            detectLanguage(msg, storage, true);
        }
        NotificationCenter.getInstance(msg.currentAccount).postNotificationName(NotificationCenter.resolveLanguage, msg);
    }

    private static void onDetectionError(MessageObject msg, MessagesStorage storage,
                                         boolean recordVote, Exception error) {
        // A failed detection is stored as "und", so later calls count the vote there instead of
        // retrying detection.
        if (msg.messageOwner.originalLanguage == null) {
            msg.messageOwner.originalLanguage = "und";
            if (storage != null) {
                storage.updateMessageCustomParams(msg.getDialogId(), msg.messageOwner);
            }
        }
        if (recordVote) {
            detectLanguage(msg, storage, true);
        }
        NotificationCenter.getInstance(msg.currentAccount).postNotificationName(NotificationCenter.resolveLanguage, msg);
    }

    // Keeps the two language indices with the highest vote counts.
    private static class VoteCounter {
        /**
         * Slot chosen by the last addVote, or -1 when the value beat neither slot.
         */
        private int lastSlot = -1;
        /**
         * Slot written most recently, used by bestIndex to break ties.
         */
        private int lastWinner = -1;
        /**
         * Vote counts of the two kept languages, paired by slot with recentKeys, which holds their
         * indices; Integer.MIN_VALUE marks an empty slot.
         */
        private final int[] recentScores = {Integer.MIN_VALUE, Integer.MIN_VALUE};
        private final int[] recentKeys = {Integer.MIN_VALUE, Integer.MIN_VALUE};

        int otherIndex(int index) {
            return (index + 1) % 2;
        }

        boolean hasCandidate() {
            return !(lastSlot == -1);
        }

        /**
         * Chooses the slot with the lower count for replacement when value exceeds it; with equal
         * counts slot 1 is chosen, so the first vote lands in slot 1.
         */
        void addVote(int value) {
            int s0 = recentScores[0];
            int s1 = recentScores[1];
            if (s0 < s1) {
                if (value > s1 || value > s0) {
                    lastSlot = 0;
                    return;
                }
            } else if (value > s0 || value > s1) {
                lastSlot = 1;
                return;
            }
            lastSlot = -1;
        }

        int getScore(int index) {
            return recentKeys[index];
        }

        /**
         * On equal counts the slot written last wins; with keys visited in ascending order, that
         * is the higher language index of the two.
         */
        int bestIndex() {
            int s0 = recentScores[0];
            int s1 = recentScores[1];
            int best;
            if (s0 == s1) {
                best = lastWinner != -1 ? lastWinner : 0;
            } else {
                best = s0 > s1 ? 0 : 1;
            }
            return best;
        }

        /**
         * Does nothing unless addVote chose a slot, and clears that choice after writing.
         */
        void recordVote(int score, int key) {
            int slot = lastSlot;
            if (slot == -1) return;
            recentScores[slot] = score;
            recentKeys[slot] = key;
            lastWinner = slot;
            lastSlot = -1;
        }
    }
}
