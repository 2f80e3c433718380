/*
 * Manages translation for one account. It keeps one lazily built manager per account slot and
 * hands out lazily created translator objects that share this manager as their request delegate.
 * Remote requests go through RemoteTranslateServer, and each result or error comes back to the
 * caller's RequestDelegate as a translate result or a TO_LANG_INVALID error. Per-dialog target
 * languages live in an in-memory map that is mirrored to MMKV, and translator ids and button flags
 * are read from account settings on first use and cached. Static helpers rebuild message entities
 * after translation and build ordered language lists for pickers.
 */
package com.soldelio.translate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.tencent.mmkv.MMKV;

import app.pagecopy.WebPageTranslator;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BaseController;
import org.telegram.messenger.Emoji;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.TranslateController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.LanguageNames;
import org.telegram.ui.LanguageSelectActivity;
import org.telegram.ui.RestrictedLanguagesSelectActivity;

/**
 * Besides managing state, the class acts as the TranslateRequestDelegate for the controllers it
 * creates, routing their translate requests to the remote server.
 */
public class TranslationManager extends BaseController implements TranslateRequestDelegate {

    /**
     * There is one lock and one instance slot per account, so account indexes must fall in 0..9.
     */
    private final static Object[] locks = new Object[10];
    private final static TranslationManager[] instances = new TranslationManager[10];

    static {
        // Each account gets its own lock object, so creating managers for different accounts never
        // blocks on the same monitor.
        for (int i = 0; i < locks.length; i++) {
            locks[i] = new Object();
        }
    }

    public static TranslationManager getInstance() {
        return getInstance(UserConfig.selectedAccount);
    }

    /**
     * Uses double-checked creation. The unlocked read is the fast path, and the second read under
     * that account's lock stops two threads from both building a manager for the same slot.
     */
    public static TranslationManager getInstance(int account) {
        TranslationManager instance = instances[account];
        if (instance == null) {
            synchronized (locks[account]) {
                if ((instance = instances[account]) == null) {
                    instances[account] = instance = new TranslationManager(account);
                }
            }
        }
        return instance;
    }

    private TranslationManager(int account) {
        super(account);
        // Stored dialog languages load 100 ms later on the UI thread, not inside the constructor.
        AndroidUtilities.runOnUIThread(this::loadDialogLangs, 100);
    }

    public TranslateController getTranslateController() {
        return getOrCreateTranslateController(true);
    }

    private TranslateController translateController;

    /**
     * With create false this only reports an existing controller, which lets cleanup and cancel
     * paths avoid building one just to tear it down.
     */
    public TranslateController getOrCreateTranslateController(boolean create) {
        if (translateController == null && create) {
            translateController = new TranslateController(currentAccount, this, this);
        }
        return translateController;
    }

    /**
     * Changes toText in place and returns it, or returns null when there is no translated text.
     * First it rewrites link entities, then it copies code-block languages by index, then it maps
     * custom emoji from the source onto the matching occurrence of the same emoji in the
     * translation.
     */
    public static TLRPC.TL_textWithEntities mergeEntities(TLRPC.TL_textWithEntities fromText, TLRPC.TL_textWithEntities toText) {
        if (toText == null || toText.text == null) return null;
        // <url> handler
        for (int i = 0; i < toText.entities.size(); ++i) {
            TLRPC.MessageEntity entity = toText.entities.get(i);
            if (entity instanceof TLRPC.TL_messageEntityTextUrl) {
                if (entity.url != null) {
                    // The visible text of the link is cut from the translated string, so the
                    // entity offsets must lie inside toText.text.
                    String url = entity.url, text = toText.text.substring(entity.offset, entity.offset + entity.length);
                    // A link whose visible text equals its URL becomes a plain URL entity, so it
                    // shows as a bare link.
                    if (TextUtils.equals(text, url)) {
                        TLRPC.TL_messageEntityUrl newEntity = new TLRPC.TL_messageEntityUrl();
                        newEntity.offset = entity.offset;
                        newEntity.length = entity.length;
                        toText.entities.set(i, newEntity);
                    } else if (url.startsWith("https://t.me/") && text.startsWith("@") && TextUtils.equals(text.substring(1), url.substring(13))) {
                        TLRPC.TL_messageEntityMention newEntity = new TLRPC.TL_messageEntityMention();
                        newEntity.offset = entity.offset;
                        newEntity.length = entity.length;
                        toText.entities.set(i, newEntity);
                    }
                }
            } else if (entity instanceof TLRPC.TL_messageEntityPre) {
                // A code block takes its language only from the source entity at the same list
                // index, and only if that entity is also a code block. The match is by position,
                // not by offset.
                if (fromText != null && fromText.entities != null && i < fromText.entities.size() && fromText.entities.get(i) instanceof TLRPC.TL_messageEntityPre) {
                    entity.language = fromText.entities.get(i).language;
                }
            }
        }
        // carry custom emoji over to the same occurrence of that emoji in the translated text
        if (fromText != null && fromText.text != null && !fromText.entities.isEmpty()) {
            HashMap<String, ArrayList<Emoji.EmojiSpanRange>> fromEmojiRanges = parseEmojiMap(fromText.text);
            HashMap<String, ArrayList<Emoji.EmojiSpanRange>> toEmojiRanges = parseEmojiMap(toText.text);
            for (int i = 0; i < fromText.entities.size(); ++i) {
                TLRPC.MessageEntity fromEntity = fromText.entities.get(i);
                if (fromEntity instanceof TLRPC.TL_messageEntityCustomEmoji) {
                    // The emoji string under a custom emoji entity is the key for finding the same
                    // emoji in both texts.
                    String emoji = fromText.text.substring(fromEntity.offset, fromEntity.offset + fromEntity.length);
                    if (!TextUtils.isEmpty(emoji)) {
                        ArrayList<Emoji.EmojiSpanRange> fromRanges = fromEmojiRanges.get(emoji);
                        ArrayList<Emoji.EmojiSpanRange> toRanges = toEmojiRanges.get(emoji);
                        if (fromRanges != null && toRanges != null) {
                            int index = -1;
                            // Finds which occurrence of this emoji the entity covers. If the
                            // source holds the same emoji at offsets 0 and 5 and the entity sits
                            // at 5, index becomes 1.
                            for (int j = 0; j < fromRanges.size(); ++j) {
                                if (fromRanges.get(j).start == fromEntity.offset && fromRanges.get(j).end == fromEntity.offset + fromEntity.length) {
                                    index = j;
                                    break;
                                }
                            }
                            // The entity goes onto the occurrence with the same number in the
                            // translation. With index 1 it is the second occurrence there. If the
                            // translation holds fewer occurrences, the entity is dropped.
                            if (index >= 0 && index < toRanges.size()) {
                                Emoji.EmojiSpanRange emojiSpanRange = toRanges.get(index);
                                if (emojiSpanRange == null) continue;
                                boolean intersectsOthers = false;
                                // The scan also covers custom emoji entities added earlier in this
                                // loop, so two source entities can never land on the same
                                // translated range.
                                for (int j = 0; j < toText.entities.size(); ++j) {
                                    TLRPC.MessageEntity toEntity = toText.entities.get(j);
                                    if (toEntity instanceof TLRPC.TL_messageEntityCustomEmoji && AndroidUtilities.intersect1d(emojiSpanRange.start, emojiSpanRange.end, toEntity.offset, toEntity.offset + toEntity.length)) {
                                        intersectsOthers = true;
                                        break;
                                    }
                                }
                                if (intersectsOthers) continue;
                                TLRPC.TL_messageEntityCustomEmoji newEntity = new TLRPC.TL_messageEntityCustomEmoji();
                                newEntity.document_id = ((TLRPC.TL_messageEntityCustomEmoji) fromEntity).document_id;
                                newEntity.document = ((TLRPC.TL_messageEntityCustomEmoji) fromEntity).document;
                                newEntity.offset = emojiSpanRange.start;
                                // The length comes from the range end minus its start. A range of
                                // 10..12 gives offset 10 and length 2.
                                newEntity.length = emojiSpanRange.end - newEntity.offset;
                                toText.entities.add(newEntity);
                            }
                        }
                    }
                }
            }
        }
        return toText;
    }

    /**
     * A message is translatable only if it is present, not restricted, not sponsored, has one of
     * the listed type codes, and has either non-empty text or poll media.
     */
    public static boolean isTranslatable(MessageObject object) {
        if (object == null || object.messageOwner == null || object.isRestrictedMessage || object.isSponsored())
            return false;

        return (
                object.type == 0 ||
                        object.type == 3 ||
                        object.type == 1 ||
                        object.type == 2 ||
                        object.type == 9 ||
                        object.type == 14 ||
                        object.type == 17
        ) && (
                !TextUtils.isEmpty(object.messageOwner.message) ||
                        MessageObject.getMedia(object) instanceof TLRPC.TL_messageMediaPoll
        );
    }

    /**
     * Adds the rule that messages sent by the user themselves are excluded.
     */
    public static boolean isTranslatableIncoming(MessageObject object) {
        return isTranslatable(object) && !object.isOutOwner();
    }

    /**
     * Reads the stored string in the form "dialogId=lang;dialogId=lang". Items with fewer than two
     * parts are skipped, and so are items whose language is the literal "null".
     */
    private void loadDialogLangs() {
        MMKV mmkv = getDePreferenceProvider().mmkv();
        String dialogs = mmkv == null ? null : mmkv.getString("de_pre_translate_lang", null);
        if (dialogs == null) return;
        String[] dialogSplit = dialogs.split(";");
        try {
            for (String split : dialogSplit) {
                String[] args = split.split("=");
                if (args.length >= 2) {
                    // A non-numeric dialog id throws here. The catch then wipes both the map and
                    // the stored key, so one bad entry drops every stored dialog language.
                    long dialogId = Long.parseLong(args[0]);
                    String lang = args[1];
                    if ("null".equals(lang)) lang = null;
                    if (lang != null)
                        dialogLangs.put(dialogId, lang);
                }
            }
        } catch (Exception e) {
            FileLog.e(e);
            clearDialogLangs();
        }
    }

    /**
     * Clears the in-memory map and the persisted copy together, so a later load cannot bring back
     * entries that were cleared.
     */
    private void clearDialogLangs() {
        dialogLangs.clear();
        MMKV mmkv = getDePreferenceProvider().mmkv();
        if (mmkv != null) mmkv.remove("de_pre_translate_lang");
    }

    public static void setTranslateToLanguage(String language) {
        // This is written to the global settings, not the per-account ones. The change notice is
        // posted on the UI thread.
        MessagesController.getGlobalMainSettings().edit().putString("translate_to_language", language).apply();
        AndroidUtilities.runOnUIThread(TranslationManager::notifyTranslateChange);
    }

    /**
     * Returns null when the user never picked a language, unlike getTargetLanguage, which falls
     * back to the current app locale tag.
     */
    public static String getTranslateToLanguage() {
        return MessagesController.getGlobalMainSettings().getString("translate_to_language", null);
    }

    public static String getTargetLanguage() {
        return MessagesController.getGlobalMainSettings().getString("translate_to_language", LocaleController.getInstance().getCurrentLocaleTag());
    }

    /**
     * Groups emoji ranges by their exact emoji string. Within each list the ranges keep the order
     * Emoji.parseEmojis returned, and mergeEntities relies on that order to match occurrence
     * numbers. Ranges with no code are left out, and null text or no ranges gives an empty map.
     */
    private static HashMap<String, ArrayList<Emoji.EmojiSpanRange>> parseEmojiMap(CharSequence text) {
        HashMap<String, ArrayList<Emoji.EmojiSpanRange>> map = new HashMap<>();
        if (text == null) return map;
        ArrayList<Emoji.EmojiSpanRange> ranges = Emoji.parseEmojis(text);
        if (ranges == null) return map;
        String str = text.toString();
        for (int i = 0; i < ranges.size(); ++i) {
            Emoji.EmojiSpanRange range = ranges.get(i);
            if (range != null && range.code != null) {
                String emoji = str.substring(range.start, range.end);
                ArrayList<Emoji.EmojiSpanRange> emojiRanges = map.get(emoji);
                if (emojiRanges == null) {
                    map.put(emoji, emojiRanges = new ArrayList<>());
                }
                emojiRanges.add(range);
            }
        }
        return map;
    }

    /**
     * This is a static cache shared by all accounts. It is null until the first getLanguageOptions
     * call, and again after resetInputLanguages.
     */
    private static LinkedHashSet inputLanguages = null;

    /**
     * Insertion order sets the priority: app locale, then system locale, then restricted
     * languages, then enabled keyboard languages. The set drops repeats and keeps the first
     * position. Each source has its own try, so one failing source still leaves the others in the
     * set.
     */
    private static void loadInputLanguages() {
        final LinkedHashSet languages = new LinkedHashSet();
        try {
            languages.add(LocaleController.getInstance().getCurrentLocaleInfo().pluralLangCode);
        } catch (Exception e) {
            FileLog.e(e);
        }
        try {
            languages.add(Resources.getSystem().getConfiguration().locale.getLanguage());
        } catch (Exception e) {
            FileLog.e(e);
        }
        try {
            languages.addAll(RestrictedLanguagesSelectActivity.getRestrictedLanguages());
        } catch (Exception e) {
            FileLog.e(e);
        }
        try {
            InputMethodManager imm = (InputMethodManager) ApplicationLoader.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            List inputMethods = imm.getEnabledInputMethodList();
            for (int i = 0; i < inputMethods.size(); ++i) {
                InputMethodInfo inputMethod = (InputMethodInfo) inputMethods.get(i);
                List subtypes = imm.getEnabledInputMethodSubtypeList(inputMethod, true);
                for (int j = 0; j < subtypes.size(); ++j) {
                    InputMethodSubtype subtype = (InputMethodSubtype) subtypes.get(j);
                    if ("keyboard".equals(subtype.getMode())) {
                        String inputLanguage = subtype.getLocale();
                        // Keyboard locales such as "en_US" are cut to "en". Only languages that
                        // LanguageNames can name are kept.
                        if (inputLanguage != null && inputLanguage.contains("_")) {
                            inputLanguage = inputLanguage.split("_")[0];
                        }
                        if (LanguageNames.languageName(inputLanguage) != null)
                            languages.add(inputLanguage);
                    }
                }
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        inputLanguages = languages;
    }

    public static void resetInputLanguages() {
        inputLanguages = null;
    }

    private final static List languageCodes = Arrays.asList(new String[] {"en", "zh-tw", "zh", "es", "fr", "ar", "ru", "hi", "de", "ja", "ko", "fa", "th", "it", "af", "sq", "am", "hy", "az", "eu", "be", "bn", "bs", "bg", "ca", "ceb", "co", "hr", "cs", "da", "nl", "eo", "et", "fi", "fy", "gl", "ka", "el", "gu", "ht", "ha", "haw", "he", "iw", "hmn", "hu", "is", "ig", "id", "ga", "jv", "kn", "kk", "km", "rw", "ku", "ky", "lo", "la", "lv", "lt", "lb", "mk", "mg", "ms", "ml", "mt", "mi", "mr", "mn", "my", "ne", "no", "ny", "or", "ps", "pl", "pt", "pa", "ro", "sm", "gd", "sr", "st", "sn", "sd", "si", "sk", "sl", "so", "su", "sw", "sv", "tl", "tg", "ta", "tt", "te", "tr", "tk", "uk", "ur", "ug", "uz", "vi", "cy", "xh", "yi", "yo", "zu"});

    /**
     * Builds one entry per fixed code, in list order. The code "no" is turned into "nb" before
     * names are looked up, and codes with no language name are skipped.
     */
    public static ArrayList getLanguageList() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < languageCodes.size(); ++i) {
            LanguageInfo info = new LanguageInfo();
            info.code = (String) languageCodes.get(i);
            if ("no".equals(info.code)) info.code = "nb";
            info.flag = LanguageNames.capitalFirst(LanguageNames.languageName(info.code));
            info.displayName = LanguageNames.capitalFirst(LanguageNames.systemLanguageName(info.code, true));
            if (info.flag == null) continue;
            // The name field holds both names joined by a space and lowercased, with an empty
            // second part when there is no system display name.
            info.nativeName = (info.flag + " " + (info.displayName == null ? "" : info.displayName)).toLowerCase();
            list.add(info);
        }
        return list;
    }

    /**
     * Lists the cached input languages except langCode itself. "no" and "nb" count as the same
     * language, so for langCode "nb" a stored "no" is also skipped. The list comes back empty if
     * loading leaves no cache.
     */
    public static ArrayList getLanguageOptions(String langCode) {
        ArrayList list = new ArrayList();
        if (inputLanguages == null) {
            loadInputLanguages();
            if (inputLanguages == null) return list;
        }
        for (Object _language : inputLanguages) {
            String language = (String) _language;
            if (TextUtils.equals(language, langCode)) continue;
            if ("no".equals(langCode) && "nb".equals(language)) continue;
            if ("nb".equals(langCode) && "no".equals(language)) continue;
            LanguageInfo info = new LanguageInfo();
            info.code = language;
            if ("no".equals(language))
                info.code = "nb";
            info.flag = LanguageNames.capitalFirst(LanguageNames.languageName(info.code));
            info.displayName = LanguageNames.capitalFirst(LanguageNames.systemLanguageName(info.code, true));
            if (info.flag == null) continue;
            info.nativeName = (info.flag + " " + info.displayName).toLowerCase();
            list.add(info);
        }
        return list;
    }

    private static final List pluralLangCodes = Arrays.asList("en", "ar", "zh", "fr", "de", "it", "ja", "ko", "pt", "ru", "es", "uk");

    // current locale first, then the listed plural codes in list order, then by server order and name
    private static int compareLocales(LocaleController.LocaleInfo o, LocaleController.LocaleInfo o1, LocaleController.LocaleInfo o2) {
        // The current locale always sorts first.
        if (o1 == o) return -1;
        if (o2 == o) return 1;
        int index1 = pluralLangCodes.indexOf(o1.pluralLangCode);
        int index2 = pluralLangCodes.indexOf(o2.pluralLangCode);
        // When both codes are in pluralLangCodes, their list positions decide the order, so "en"
        // (position 0) comes before "ru" (position 6). A listed code always comes before an
        // unlisted one.
        if (index1 >= 0 && index2 >= 0)
            return index1 - index2;
        if (index1 >= 0) return -1;
        if (index2 >= 0) return 1;
        // For unlisted locales, the lower server index comes first, and equal indexes are ordered
        // by name.
        if (o1.serverIndex == o2.serverIndex) {
            return o1.name.compareTo(o2.name);
        } else if (o1.serverIndex > o2.serverIndex) {
            return 1;
        } else if (o1.serverIndex < o2.serverIndex) {
            return -1;
        }
        return 0;
    }

    /**
     * Keeps only non-null locales whose file path is "remote" and whose short name does not end in
     * "_raw", then sorts them with compareLocales against the current locale.
     */
    public static ArrayList getLocaleList() {
        HashMap<String, LocaleController.LocaleInfo> languagesDict = LocaleController.getInstance().languagesDict;
        ArrayList<LocaleController.LocaleInfo> array = new ArrayList<>(languagesDict.values());
        for (int i = 0; i < array.size(); ++i) {
            LocaleController.LocaleInfo info = array.get(i);
            if (info != null && (info.shortName == null || !info.shortName.endsWith("_raw")) && "remote".equals(info.pathToFile)) continue;
            array.remove(i);
            // The index steps back after a removal, so the element that shifted into slot i is
            // still checked.
            i--;
        }
        LocaleController.LocaleInfo currentLocaleInfo = LocaleController.getInstance().getCurrentLocaleInfo();
        Collections.sort(array, (o, o1) -> compareLocales(currentLocaleInfo, o, o1));
        return array;
    }

    /**
     * Maps a dialog id (Long) to its chosen target language (String). It is filled by
     * loadDialogLangs and written out by saveDialogLangs.
     */
    private HashMap dialogLangs = new HashMap();
    /**
     * Null means the setting has not been read yet. It is shared by isChatButtonEnabled and
     * isChatTranslateEnabled.
     */
    private Boolean translateChatButton;

    /**
     * Writes the map back in the same "id=lang;id=lang" format that loadDialogLangs parses. Entry
     * order follows HashMap iteration, so it is not fixed.
     */
    private void saveDialogLangs() {
        StringBuilder langs = new StringBuilder();
        boolean firstItem = true;
        for (Iterator<HashMap.Entry<Long, String>> iterator = dialogLangs.entrySet().iterator(); iterator.hasNext(); ) {
            try {
                HashMap.Entry<Long, String> entry = iterator.next();
                Long dialogId = entry.getKey();
                String lang = entry.getValue();
                if (firstItem) {
                    firstItem = false;
                } else {
                    langs.append(";");
                }
                if (!TextUtils.isEmpty(lang)) {
                    langs.append(dialogId).append("=").append(lang);
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
        }
        MMKV mmkv = getDePreferenceProvider().mmkv();
        if (mmkv != null)
            mmkv.putString("de_pre_translate_lang", langs.toString());
    }

    /**
     * Returns only the explicitly stored language, or null, with none of the fallbacks of
     * getDialogLang.
     */
    public String getDialogLangRaw(Long dialogId) {
        return (String) dialogLangs.get(dialogId);
    }

    /**
     * The fallback order is: the stored language, then TranslationLanguages for the dialog, then
     * "en". An empty string counts as missing at each step.
     */
    public String getDialogLang(Long dialogId) {
        String lang = (String) dialogLangs.get(dialogId);
        if (!TextUtils.isEmpty(lang))
            return lang;
        lang = TranslationLanguages.getLanguage(dialogId);
        if (!TextUtils.isEmpty(lang))
            return lang;
        return "en";
    }

    /**
     * A null language removes the entry. Storage is rewritten only when the map actually changes,
     * so setting the same language twice does not write.
     */
    public void setDialogLang(Long dialogId, String lang) {
        if (lang == null) {
            if (dialogLangs.remove(dialogId) != null)
                saveDialogLangs();
        } else if (!TextUtils.equals(lang, (CharSequence) dialogLangs.get(dialogId))) {
            dialogLangs.put(dialogId, lang);
            saveDialogLangs();
        }
    }

    /**
     * The second argument is whether the dialog is being fully translated. It is false when no
     * TranslateController exists yet, because none is created here.
     */
    private void notifyTranslated(MessageObject object, long did) {
        TranslateController translateController = getOrCreateTranslateController(false);
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.messageTranslated, object, translateController == null ? false : translateController.isTranslatingDialog(did));
    }

    private static void notifyTranslateChange() {
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.translateToChange);
    }

    /**
     * Does nothing unless chat translation is enabled. It clears every translated field on the
     * message, saves the message's custom params, and then tells observers on the UI thread.
     */
    public void clearTranslation(MessageObject object) {
        if (!isChatTranslateEnabled()) {
            return;
        }
        if (object == null || object.messageOwner == null) {
            return;
        }
        final long dialogId = object.getDialogId();
        object.messageOwner.translatedToLanguage = null;
        object.messageOwner.translatedText = null;
        object.messageOwner.translatedPoll = null;
        object.messageOwner.messageTranslateContent = null;
        object.messageOwner.translatedTextFlag = 0;
        getMessagesStorage().updateMessageCustomParams(dialogId, object.messageOwner);
        AndroidUtilities.runOnUIThread(() -> notifyTranslated(object, dialogId));
    }

    /**
     * Cancels pending work for one dialog only on translators that already exist.
     */
    public void cancelTranslations(long did) {
        TranslateController translateController = getOrCreateTranslateController(false);
        if (translateController != null)
            translateController.cancelTranslations(did);
        MessageTranslator translator = getOrCreateMessageTranslator(false);
        if (translator != null)
            translator.cancelTranslations(did);
    }

    /**
     * Tears down only the translators that exist and clears dialog languages, including their
     * stored copy. It also resets the three cached translator ids, so the next getter reads them
     * from settings again.
     */
    public void cleanup() {
        TranslateController translateController = getOrCreateTranslateController(false);
        if (translateController != null) {
            translateController.cleanup();
        }
        MessageTranslator translator = getOrCreateMessageTranslator(false);
        if (translator != null)
            translator.cleanup();

        WebPageTranslator preTranslator = getOrCreatePreTranslator(false);
        if (preTranslator != null)
            preTranslator.cleanup();

        app.translate.TranslationManager translatorController = getOrCreateTranslatorController(false);
        if (translatorController != null)
            translatorController.cleanup();

        clearDialogLangs();

        translatorLoaded = false;
        translatorId = null;
        preTranslatorLoaded = false;
        preTranslatorId = null;
        webpageTranslatorLoaded = false;
        webpageTranslatorId = null;
    }

    /**
     * Created lazily by getRemoteServer or by the first request.
     */
    private RemoteTranslateServer remoteServer;

    public RemoteTranslateServer getRemoteServer() {
        if (remoteServer == null) {
            remoteServer = new RemoteTranslateServer(currentAccount);
        }
        return remoteServer;
    }

    @Override
    public void cancelRequest(int requestId) {
        if (remoteServer != null) {
            remoteServer.cancel(requestId);
        }
    }

    @Override
    public int sendRequest(TLRPC.TL_messages_translateText req, Integer tag, RequestDelegate delegate) {
        try {
            return requestTranslate(req, tag, delegate);
        } catch (Throwable e) {
            TLRPC.TL_error error = new TLRPC.TL_error();
            error.text = "TO_LANG_INVALID";
            if (delegate != null) {
                delegate.run(null, error);
            }
            return 0;
        }
    }

    /**
     * Returns a token at once as the request id. The result arrives later through the callback,
     * and the same id can be passed to cancelRequest.
     */
    private int requestTranslate(TLRPC.TL_messages_translateText req, Integer tag, RequestDelegate delegate) {
        if (remoteServer == null) {
            remoteServer = new RemoteTranslateServer(currentAccount);
        }
        final String toLang = req.to_lang;
        final int reqId = ConnectionsManager.getInstance(UserConfig.selectedAccount).fetchToken();
        remoteServer.translate(req.text, toLang, reqId, tag, new RemoteTranslateServer.TranslateCallback() {
            @Override
            public void onTranslated(ArrayList to_arr) {
                try {
                    TLRPC.TL_messages_translateResult res = new TLRPC.TL_messages_translateResult();
                    // Translated parts are copied into a translate result in the order the server
                    // returned them.
                    res.result.addAll(to_arr);
                    if (delegate != null) {
                        delegate.run(res, null);
                    }
                } catch (Throwable th) {
                    // A failure while building or delivering the result goes through the same
                    // error path, so the delegate still gets an answer.
                    onError(th);
                }
            }

            @Override
            public void onError(Throwable t) {
                TLRPC.TL_error error = new TLRPC.TL_error();
                error.text = "TO_LANG_INVALID";
                if (delegate != null) {
                    delegate.run(null, error);
                }
            }
        });
        return reqId;
    }

    /* pre-translation */

    private WebPageTranslator preTranslator;
    /**
     * Null means no pre-translator is chosen. The flag below records whether this value has been
     * read from settings yet.
     */
    private Integer preTranslatorId;
    private boolean preTranslatorLoaded;

    public WebPageTranslator getPreTranslator() {
        return getOrCreatePreTranslator(true);
    }

    public WebPageTranslator getOrCreatePreTranslator(boolean create) {
        if (preTranslator == null && create)
            preTranslator = new WebPageTranslator(currentAccount, this, this);
        return preTranslator;
    }

    public String getPluralLangCode() {
        String langCode = LocaleController.getInstance().getCurrentLocaleInfo().pluralLangCode;
        // Keeps only the part before the first underscore, so "pt_BR" becomes "pt". A null code is
        // returned as it is.
        return langCode != null ? langCode.split("_")[0] : langCode;
    }

    /**
     * In settings, -1 means unset and is turned into null. The value is read once and then cached
     * until cleanup.
     */
    public Integer getPreTranslatorId() {
        if (!preTranslatorLoaded) {
            preTranslatorLoaded = true;
            int id = getMessagesController().getMainSettings().getInt("pre_translator_id", -1);
            if (id == -1) {
                preTranslatorId = null;
            } else preTranslatorId = id;
        }
        return preTranslatorId;
    }

    /**
     * Returns false only when the value is already loaded and unchanged. Otherwise it stores the
     * id, or removes the key for null, and returns true.
     */
    public boolean setPreTranslatorId(Integer id) {
        if (preTranslatorLoaded && Objects.equals(id, preTranslatorId))
            return false;
        preTranslatorLoaded = true;
        preTranslatorId = id;
        if (preTranslatorId == null) {
            getMessagesController().getMainSettings().edit().remove("pre_translator_id").apply();
        } else {
            getMessagesController().getMainSettings().edit().putInt("pre_translator_id", preTranslatorId).apply();
        }
        return true;
    }

    private MessageTranslator messageTranslator;

    public MessageTranslator getMessageTranslator() {
        return getOrCreateMessageTranslator(true);
    }

    public MessageTranslator getOrCreateMessageTranslator(boolean create) {
        if (messageTranslator == null && create) {
            messageTranslator = new MessageTranslator(currentAccount, this, this);
        }
        return messageTranslator;
    }

    /**
     * Null until first read, then kept in step with every setTranslateButton call.
     */
    private Boolean translateButtonEnabled;

    public void setTranslateButton(boolean enabled) {
        SharedPreferences.Editor editor = getMessagesController().getMainSettings().edit();
        // The assignment inside the call updates the cache and the stored value in one step.
        editor.putBoolean("translate_button", translateButtonEnabled = enabled).apply();
    }

    /**
     * Follows the same rules as setPreTranslatorId: no write when the loaded value is unchanged,
     * key removed for null, true when the value changed.
     */
    public boolean setWebpageTranslatorId(Integer id) {
        if (webpageTranslatorLoaded && Objects.equals(id, webpageTranslatorId))
            return false;
        webpageTranslatorLoaded = true;
        webpageTranslatorId = id;
        if (webpageTranslatorId == null) {
            getMessagesController().getMainSettings().edit().remove("webpage_translator_id").apply();
        } else {
            getMessagesController().getMainSettings().edit().putInt("webpage_translator_id", webpageTranslatorId).apply();
        }
        return true;
    }

    public boolean isTranslateButtonEnabled() {
        if (translateButtonEnabled == null) {
            // The per-account setting wins. When it is absent, the global setting is used, and
            // true is the default when neither exists.
            translateButtonEnabled = getMessagesController().getMainSettings().getBoolean("translate_button", MessagesController.getGlobalMainSettings().getBoolean("translate_button", true));
        }
        return translateButtonEnabled;
    }

    private app.translate.TranslationManager translatorController;
    private Integer translatorId;
    private boolean translatorLoaded;

    public app.translate.TranslationManager getTranslatorController() {
        return getOrCreateTranslatorController(true);
    }

    public boolean isChatButtonEnabled() {
        if (translateChatButton == null) {
            translateChatButton = getMessagesController().getMainSettings().getBoolean("translate_chat_button", true);
        }
        return translateChatButton;
    }

    public app.translate.TranslationManager getOrCreateTranslatorController(boolean create) {
        if (translatorController == null && create) {
            translatorController = new app.translate.TranslationManager(currentAccount, this, this);
        }
        return translatorController;
    }

    /**
     * A stored -1 means no translator is chosen and comes back as null. The value is read from
     * account settings only once and then cached.
     */
    public Integer getTranslatorId() {
        if (!translatorLoaded) {
            translatorLoaded = true;
            int id = getMessagesController().getMainSettings().getInt("translator_id", -1);
            if (id == -1) {
                translatorId = null;
            } else translatorId = id;
        }
        return translatorId;
    }

    private Integer webpageTranslatorId;
    private boolean webpageTranslatorLoaded;

    /**
     * Loaded lazily with the same -1 rule as the other translator ids.
     */
    public Integer getWebpageTranslatorId() {
        if (!webpageTranslatorLoaded) {
            webpageTranslatorLoaded = true;
            int id = getMessagesController().getMainSettings().getInt("webpage_translator_id", -1);
            if (id == -1) {
                webpageTranslatorId = null;
            } else webpageTranslatorId = id;
        }
        return webpageTranslatorId;
    }

    /**
     * Skips the write and returns false only when the cached, loaded id already equals the new
     * one.
     */
    public boolean setTranslatorId(Integer id) {
        if (translatorLoaded && Objects.equals(id, translatorId))
            return false;
        translatorLoaded = true;
        translatorId = id;
        if (translatorId == null) {
            getMessagesController().getMainSettings().edit().remove("translator_id").apply();
        } else {
            getMessagesController().getMainSettings().edit().putInt("translator_id", translatorId).apply();
        }
        return true;
    }

    public void setTranslateChatButton(boolean enabled) {
        SharedPreferences.Editor editor = getMessagesController().getMainSettings().edit();
        // Updates the cached flag that is shared with isChatTranslateEnabled and also saves it.
        editor.putBoolean("translate_chat_button", translateChatButton = enabled).apply();
    }

    public boolean isChatTranslateEnabled() {
        if (translateChatButton == null) {
            translateChatButton = getMessagesController().getMainSettings().getBoolean("translate_chat_button", true);
        }
        // Chat translation counts as enabled when either the per-account chat button setting or
        // the app-wide translate setting is on.
        return translateChatButton || LanguageSelectActivity.isTranslateEnabled();
    }
}
