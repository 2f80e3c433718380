// Stand-in for the host app's TLRPC: the messenger API types that this project's code uses.
package org.telegram.tgnet;

import java.util.ArrayList;

/**
 * Classes here are plain field holders: apart from WebPage they carry no constructor id and
 * neither read nor write themselves, while each TL class in the app does both.
 */
public class TLRPC {

    public static class TL_error extends TLObject {
        public int code;
        public String text;

        public TL_error() {
        }

        public TL_error(String text) {
            this.text = text;
        }
    }

    public static class User extends TLObject {
        public boolean verified;
        /** Whether the user is in the account's contacts. */
        public boolean contact;
        public long id;
        public String first_name;
        public String last_name;
        public String username;
        public String phone;
        public long access_hash;
        public boolean bot;
        public EmojiStatus emoji_status;
        public ArrayList<RestrictionReason> restriction_reason = new ArrayList<>();
    }

    public static class RestrictionReason extends TLObject {
        public String platform;
        public String reason;
        public String text;
    }

    public static class EmojiStatus extends TLObject {
    }

    public static class TL_emojiStatusEmpty extends EmojiStatus {
    }

    public static class TL_emojiStatus extends EmojiStatus {
        public int flags;
        public long document_id;
        public int until;
    }

    public static class TL_inputEmojiStatusCollectible extends EmojiStatus {
        public int flags;
        public long collectible_id;
        public int until;
    }

    public static class InputUser extends TLObject {
        public long user_id;
        public long access_hash;
    }

    public static class TL_inputUser extends InputUser {
    }

    public static class TL_users_getUsers extends TLObject {
        public ArrayList<InputUser> id = new ArrayList<>();
    }

    public static class UserFull extends TLObject {
        public long id;
        public String about;
    }

    public static class Dialog extends TLObject {
        public long id;
    }

    public static class TL_attachMenuBot extends TLObject {
        public long bot_id;
        public boolean inactive;
        public boolean side_menu_disclaimer_needed;
        public String short_name;
    }

    public static class TL_attachMenuBots extends TLObject {
        public ArrayList<TL_attachMenuBot> bots = new ArrayList<>();
    }

    public static class TL_messages_toggleBotInAttachMenu extends TLObject {
        public InputUser bot;
        public boolean enabled;
        public boolean write_allowed;
    }

    public static class Chat extends TLObject {
        public boolean verified;
        public long id;
        public String title;
        public boolean megagroup;
        public String username;
        /** A broadcast channel (only admins post). */
        public boolean broadcast;
        /** A channel with a linked discussion group. */
        public boolean has_link;
    }

    public static class TL_user extends User {
    }

    public static class LangPackString extends TLObject {
        public String key;
        public String value;
    }

    public static class TL_langPackString extends LangPackString {
    }

    public static class TL_langpack_getStrings extends TLObject {
        public String lang_pack = "";
        public String lang_code;
        public ArrayList<String> keys = new ArrayList<>();
    }

    /** A user, a basic group or a channel; the id of that kind is set, the others are 0. */
    public static class Peer extends TLObject {
        public long user_id;
        public long chat_id;
        public long channel_id;
    }

    public static class TL_peerUser extends Peer {
    }

    public static class TL_peerChannel extends Peer {
    }

    public static class MessageFwdHeader extends TLObject {
        public Peer from_id;
        public String from_name;
        public Peer saved_from_peer;
        public boolean imported;
    }

    public static class Message extends TLObject {
        public int date;
        public int views;
        public Peer from_id;
        public Peer peer_id;
        public long dialog_id;
        public MessageFwdHeader fwd_from;
        public boolean post;
        public boolean out;
        public MessageMedia media;
        public long grouped_id;
        /** The local file of a message being sent. */
        public String attachPath;
        public int id;
        public String message;
        public ArrayList<MessageEntity> entities = new ArrayList<>();
        /** Translation: the detected language, the target and the translated text (with poll/page parts). */
        public String originalLanguage;
        public String translatedToLanguage;
        public TL_textWithEntities translatedText;
        public TLObject translatedPoll;
        public com.soldelio.translate.MessageTranslateContent messageTranslateContent;
        public int translatedTextFlag;
    }

    /** A span of a message text: a link, a mention, code, a custom emoji and the like. */
    public static class MessageEntity extends TLObject {
        public int flags;
        public int offset;
        public int length;
        public String url;
        public String language;
        public long user_id;
        public long document_id;
        public Document document;
        public boolean collapsed;
        public boolean disableFree;
        public int networkType;

        public int getObjectSize() {
            // A fixed 8 for every entity, whatever its fields; in the app getObjectSize gives the
            // size of the entity's serialized form.
            return 8;
        }
    }

    public static class TL_messageEntityUrl extends MessageEntity {
    }

    public static class TL_messageEntityTextUrl extends MessageEntity {
    }

    public static class TL_messageEntityMention extends MessageEntity {
    }

    public static class TL_messageEntityMentionName extends MessageEntity {
    }

    public static class TL_inputMessageEntityMentionName extends MessageEntity {
    }

    public static class TL_messageEntityHashtag extends MessageEntity {
    }

    public static class TL_messageEntityCashtag extends MessageEntity {
    }

    public static class TL_messageEntityEmail extends MessageEntity {
    }

    public static class TL_messageEntityPhone extends MessageEntity {
    }

    public static class TL_messageEntityBankCard extends MessageEntity {
    }

    public static class TL_messageEntityBotCommand extends MessageEntity {
    }

    public static class TL_messageEntityCode extends MessageEntity {
    }

    public static class TL_messageEntityPre extends MessageEntity {
    }

    public static class TL_messageEntityBold extends MessageEntity {
    }

    public static class TL_messageEntityCustomEmoji extends MessageEntity {
    }

    public static class TL_textWithEntities extends TLObject {
        public String text;
        public ArrayList<MessageEntity> entities = new ArrayList<>();

        public TL_textWithEntities() {
        }

        public TL_textWithEntities(String text, ArrayList<MessageEntity> entities) {
            this.text = text;
            if (entities != null) {
                this.entities = entities;
            }
        }
    }

    public static class InputPeer extends TLObject {
        public long user_id;
        public long chat_id;
        public long channel_id;
    }

    /** Asks for texts translated into to_lang (for messages by id, or the texts given). */
    public static class TL_messages_translateText extends TLObject {
        public int flags;
        public InputPeer peer;
        public ArrayList<Integer> id = new ArrayList<>();
        public ArrayList<TL_textWithEntities> text = new ArrayList<>();
        public String to_lang;
    }

    public static class TL_messages_translateResult extends TLObject {
        public ArrayList<TL_textWithEntities> result = new ArrayList<>();
    }

    public static class PollAnswer extends TLObject {
        public TL_textWithEntities text;
        public byte[] option;
    }

    public static class Poll extends TLObject {
        public TL_textWithEntities question;
        public ArrayList<PollAnswer> answers = new ArrayList<>();
    }

    public static class PollResults extends TLObject {
        public String solution;
    }

    public static class TL_messageMediaPoll extends MessageMedia {
        public Poll poll;
        public PollResults results;
    }

    public static class TL_messageMediaWebPage extends MessageMedia {
    }

    public static class WebPageAttribute extends TLObject {
    }

    public static class TL_webPageAttributeStory extends WebPageAttribute {
        public org.telegram.tgnet.tl.TL_stories.StoryItem storyItem;
    }

    public static class GeoPoint extends TLObject {
        public double lat;
        public double _long;
        public int flags;
        public int accuracy_radius;
        public long access_hash;
    }

    /** What a message carries beside its text; a location carries its point. */
    public static class MessageMedia extends TLObject {
        public GeoPoint geo;
        public Photo photo;
        public Document document;
        /** A shared contact and a place's name and address. */
        public long user_id;
        public String first_name;
        public String last_name;
        public String phone_number;
        public String vcard;
        public String title;
        public String address;
        public WebPage webpage;
    }

    /** A location shared live, updated while it lasts. */
    public static class TL_messageMediaGeoLive extends MessageMedia {
    }

    /** A link preview; it writes itself to a NativeByteBuffer and reads back from one (its texts, not its instant-view page). */
    public static class WebPage extends TLObject {
        public static final int constructor = 0x5e1d0a01;

        public long id;
        public String url;
        public String site_name;
        public String title;
        public String description;
        public String author;
        public String type;
        public Page cached_page;
        public ArrayList<WebPageAttribute> attributes = new ArrayList<>();
        public int flags;
        public boolean has_large_media;
        public String display_url;
        public int hash;
        public Photo photo;
        public String embed_url;
        public String embed_type;
        public int embed_width;
        public int embed_height;
        public int duration;
        public Document document;
        public int date;
        /** The project's own: the text shown for the preview, the archive it was saved to. */
        public String displayedText;
        public String archivePath;
        /** The project's own: the page's translation key, its detected language and the chat it was opened in. */
        public String translateKey;
        public String webpageOriLang;
        public long subjectDialogId;

        public static WebPage TLdeserialize(NativeByteBuffer stream, int constructor, boolean exception) {
            // Only this class's own constructor is read, and only the six fields serializeToStream
            // writes; in the app WebPage.TLdeserialize picks one of many page classes by
            // constructor and reads its flags and all their fields.
            if (constructor != WebPage.constructor) {
                if (exception) {
                    throw new RuntimeException(String.format("can't parse magic %x in WebPage", constructor));
                }
                return null;
            }
            WebPage page = new WebPage();
            page.id = stream.readInt64(exception);
            page.url = stream.readString(exception);
            page.site_name = stream.readString(exception);
            page.title = stream.readString(exception);
            page.description = stream.readString(exception);
            page.author = stream.readString(exception);
            return page;
        }

        public void serializeToStream(NativeByteBuffer stream) {
            // No flags are written, so optional fields such as photo, document and cached_page are
            // lost; the app's page classes write flags and then each field present.
            stream.writeInt32(constructor);
            stream.writeInt64(id);
            stream.writeString(url);
            stream.writeString(site_name);
            stream.writeString(title);
            stream.writeString(description);
            stream.writeString(author);
        }

        /** The number of bytes serializeToStream writes. */
        public int getObjectSize() {
            NativeByteBuffer counter = new NativeByteBuffer(true);
            serializeToStream(counter);
            return counter.length();
        }
    }

    public static class TL_webPage extends WebPage {
    }

    public static class PhotoSize extends TLObject {
        public String type;
        public int w;
        public int h;
        public int size;
    }

    public static class Document extends TLObject {
        public long id;
        public long size;
        public String mime_type;
        public ArrayList<DocumentAttribute> attributes = new ArrayList<>();
        public ArrayList<PhotoSize> thumbs = new ArrayList<>();
    }

    public static class DocumentAttribute extends TLObject {
        public int w;
        public int h;
        public double duration;
        public String file_name;
    }

    public static class TL_documentAttributeImageSize extends DocumentAttribute {
    }

    public static class TL_documentAttributeVideo extends DocumentAttribute {
    }

    public static class TL_documentAttributeAudio extends DocumentAttribute {
    }

    public static class TL_documentAttributeFilename extends DocumentAttribute {
    }

    public static class InputStickerSet extends TLObject {
    }

    public static class TL_messages_stickerSet extends TLObject {
        public ArrayList<Document> documents = new ArrayList<>();
    }

    public static class Photo extends TLObject {
        public long id;
        public ArrayList<PhotoSize> sizes = new ArrayList<>();
    }

    public static class WallPaperSettings extends TLObject {
        /** How strongly the pattern shows, in percent. */
        public int intensity;
    }

    public static class WallPaper extends TLObject {
        public long id;
        public WallPaperSettings settings;
    }

    // The instant-view page of a link preview: its blocks, rich texts, lists and tables.
    public static abstract class PageBlock extends TLObject {
        public boolean first;
        public boolean bottom;
        public int level;
        public boolean mid;
        public int groupId;
        public PhotoSize thumb;
        public TLObject thumbObject;
        public int cachedWidth;
        public int cachedHeight;
    }

    public static abstract class RichText extends TLObject {
        public String url;
        public long webpage_id;
        public String email;
        public RichText text;
        public ArrayList<RichText> texts = new ArrayList<>();
    }

    public static abstract class Page extends TLObject {
        public int flags;
        public boolean part;
        public boolean rtl;
        public String url;
        public ArrayList<PageBlock> blocks = new ArrayList<>();
        public ArrayList<Photo> photos = new ArrayList<>();
        public ArrayList<Document> documents = new ArrayList<>();
        public boolean v2;
        public int views;
        public boolean web;
    }

    public static abstract class PageListItem extends TLObject {
    }

    public static abstract class PageListOrderedItem extends TLObject {
    }

    public static class TL_pageCaption extends TLObject {
        public RichText text;
        public RichText credit;
    }

    public static class TL_pageTableRow extends TLObject {
        public ArrayList<TL_pageTableCell> cells = new ArrayList<>();
    }

    public static class TL_pageTableCell extends TLObject {
        public int flags;
        public boolean header;
        public boolean align_center;
        public boolean align_right;
        public boolean valign_middle;
        public boolean valign_bottom;
        public RichText text;
        public int colspan;
        public int rowspan;
    }

    public static class TL_pageRelatedArticle extends TLObject {
        public int flags;
        public String url;
        public long webpage_id;
        public String title;
        public String description;
        public long photo_id;
        public String author;
        public int published_date;
    }

    public static class TL_pageBlockAnchor extends PageBlock {
        public String name;
    }

    public static class TL_pageBlockAudio extends PageBlock {
        public long audio_id;
        public TL_pageCaption caption;
    }

    /**
     * Layer-suffixed classes here only subclass; in the app each reads and writes an older layer's
     * form of its object.
     */
    public static class TL_pageBlockAudio_layer82 extends TL_pageBlockAudio {
    }

    public static class TL_pageBlockAuthorDate extends PageBlock {
        public RichText author;
        public int published_date;
    }

    public static class TL_pageBlockAuthorDate_layer60 extends TL_pageBlockAuthorDate {
    }

    public static class TL_pageBlockBlockquote extends PageBlock {
        public RichText text;
        public RichText caption;
    }

    public static class TL_pageBlockChannel extends PageBlock {
        public Chat channel;
    }

    public static class TL_pageBlockCollage extends PageBlock {
        public TL_pageCaption caption;
        public ArrayList<PageBlock> items = new ArrayList<>();
    }

    public static class TL_pageBlockCollage_layer82 extends TL_pageBlockCollage {
    }

    public static class TL_pageBlockCover extends PageBlock {
        public PageBlock cover;
    }

    public static class TL_pageBlockDetails extends PageBlock {
        public int flags;
        public boolean open;
        public RichText title;
        public ArrayList<PageBlock> blocks = new ArrayList<>();
    }

    public static class TL_pageBlockDivider extends PageBlock {
    }

    public static class TL_pageBlockEmbed extends PageBlock {
        public int flags;
        public boolean full_width;
        public boolean allow_scrolling;
        public String url;
        public String html;
        public long poster_photo_id;
        public int w;
        public int h;
        public TL_pageCaption caption;
    }

    public static class TL_pageBlockEmbedPost extends PageBlock {
        public String url;
        public long webpage_id;
        public long author_photo_id;
        public String author;
        public int date;
        public TL_pageCaption caption;
        public ArrayList<PageBlock> blocks = new ArrayList<>();
    }

    public static class TL_pageBlockEmbedPost_layer82 extends TL_pageBlockEmbedPost {
    }

    public static class TL_pageBlockEmbed_layer60 extends PageBlock {
        public int flags;
        public boolean full_width;
        public boolean allow_scrolling;
        public String url;
        public String html;
        public long poster_photo_id;
        public int w;
        public int h;
        public RichText caption;
    }

    public static class TL_pageBlockEmbed_layer82 extends TL_pageBlockEmbed {
    }

    public static class TL_pageBlockFooter extends PageBlock {
        public RichText text;
    }

    public static class TL_pageBlockHeader extends PageBlock {
        public RichText text;
    }

    public static class TL_pageBlockKicker extends PageBlock {
        public RichText text;
    }

    public static class TL_pageBlockList extends PageBlock {
        public boolean ordered;
        public ArrayList<PageListItem> items = new ArrayList<>();
    }

    public static class TL_pageBlockList_layer82 extends TL_pageBlockList {
    }

    public static class TL_pageBlockMap extends PageBlock {
        public GeoPoint geo;
        public int zoom;
        public int w;
        public int h;
        public TL_pageCaption caption;
    }

    public static class TL_pageBlockOrderedList extends PageBlock {
        public ArrayList<PageListOrderedItem> items = new ArrayList<>();
    }

    public static class TL_pageBlockParagraph extends PageBlock {
        public RichText text;
    }

    public static class TL_pageBlockPhoto extends PageBlock {
        public int flags;
        public long photo_id;
        public TL_pageCaption caption;
        public String url;
        public long webpage_id;
    }

    public static class TL_pageBlockPhoto_layer82 extends PageBlock {
        public int flags;
        public long photo_id;
        public TL_pageCaption caption;
        public String url;
        public long webpage_id;
    }

    public static class TL_pageBlockPreformatted extends PageBlock {
        public RichText text;
        public String language;
    }

    public static class TL_pageBlockPullquote extends PageBlock {
        public RichText text;
        public RichText caption;
    }

    public static class TL_pageBlockRelatedArticles extends PageBlock {
        public RichText title;
        public ArrayList<TL_pageRelatedArticle> articles = new ArrayList<>();
    }

    public static class TL_pageBlockSlideshow extends PageBlock {
        public TL_pageCaption caption;
        public ArrayList<PageBlock> items = new ArrayList<>();
    }

    public static class TL_pageBlockSlideshow_layer82 extends TL_pageBlockSlideshow {
    }

    public static class TL_pageBlockSubheader extends PageBlock {
        public RichText text;
    }

    public static class TL_pageBlockSubtitle extends PageBlock {
        public RichText text;
    }

    public static class TL_pageBlockTable extends PageBlock {
        public int flags;
        public boolean bordered;
        public boolean striped;
        public RichText title;
        public ArrayList<TL_pageTableRow> rows = new ArrayList<>();
    }

    public static class TL_pageBlockTitle extends PageBlock {
        public RichText text;
    }

    public static class TL_pageBlockUnsupported extends PageBlock {
    }

    public static class TL_pageBlockVideo extends PageBlock {
        public int flags;
        public boolean autoplay;
        public boolean loop;
        public long video_id;
        public TL_pageCaption caption;
    }

    public static class TL_pageBlockVideo_layer82 extends TL_pageBlockVideo {
    }

    public static class TL_pageListItemBlocks extends PageListItem {
        public ArrayList<PageBlock> blocks = new ArrayList<>();
    }

    public static class TL_pageListItemText extends PageListItem {
        public RichText text;
    }

    public static class TL_pageListOrderedItemText extends PageListOrderedItem {
        public String num;
        public RichText text;
    }

    public static class TL_pageListOrderedItemBlocks extends PageListOrderedItem {
        public String num;
        public ArrayList<PageBlock> blocks = new ArrayList<>();
    }

    public static class TL_textPhone extends RichText {
        public String phone;
    }

    public static class TL_textSuperscript extends RichText {
    }

    public static class TL_textImage extends RichText {
        public long document_id;
        public long photo_id;
        public int w;
        public int h;
    }

    public static class TL_textUnderline extends RichText {
    }

    public static class TL_textSubscript extends RichText {
    }

    public static class TL_textUrl extends RichText {
    }

    public static class TL_textAnchor extends RichText {
        public String name;
    }

    public static class TL_textEmpty extends RichText {
    }

    public static class TL_textEmail extends RichText {
    }

    public static class TL_textPlain extends RichText {
        public String text;
    }

    public static class TL_textBold extends RichText {
    }

    public static class TL_textStrike extends RichText {
    }

    public static class TL_textConcat extends RichText {
    }

    public static class TL_textItalic extends RichText {
    }

    public static class TL_textMarked extends RichText {
    }

    public static class TL_textFixed extends RichText {
    }

    /**
     * These variants inherit WebPage's serializeToStream, so they write its constructor and
     * fields; in the app each has its own constructor id.
     */
    public static class TL_webPageEmpty extends WebPage {
    }

    public static class TL_webPageEmpty_layer165 extends WebPage {
    }

    public static class TL_webPageNotModified extends WebPage {
        public int cached_page_views;
    }

    public static class TL_webPageNotModified_layer110 extends WebPage {
    }

    public static class TL_webPagePending extends WebPage {
    }

    public static class TL_webPagePending_layer165 extends WebPage {
    }

    public static class TL_webPageUrlPending extends WebPage {
    }

    public static class TL_webPage_layer104 extends WebPage {
    }

    public static class TL_webPage_layer107 extends WebPage {
    }

    public static class TL_webPage_layer58 extends WebPage {
    }

    public static class TL_webPage_old extends WebPage {
    }

    public static class TL_geoPoint_layer119 extends GeoPoint {
    }

    public static class TL_geoPoint_layer81 extends GeoPoint {
    }

    public static class TL_geoPointEmpty extends GeoPoint {
    }

    public static class TL_geoPoint extends GeoPoint {
    }

    public static class TL_page extends Page {
    }

    public static class TL_pageFull_layer67 extends Page {
    }

    public static class TL_pageFull_layer82 extends Page {
    }

    public static class TL_pagePart_layer67 extends Page {
    }

    public static class TL_pagePart_layer82 extends Page {
    }

    public static class TL_page_layer110 extends Page {
    }

    /** Finds users by name or public username: the account's contacts, then everyone else. */
    public static class TL_contacts_search extends TLObject {
        public String q;
        public int limit;
    }

    public static class TL_contacts_found extends TLObject {
        public ArrayList<Peer> my_results = new ArrayList<>();
        public ArrayList<Peer> results = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
    }

    /** Approves the sign-in of another device that shows the login token as a QR code. */
    public static class TL_auth_acceptLoginToken extends TLObject {
        public byte[] token;
    }

    /** A signed-in device of the account. */
    public static class TL_authorization extends TLObject {
        public String device_model;
        public long hash;
    }

    /** One rule of a privacy setting; the first that applies decides. */
    public static class PrivacyRule extends TLObject {
    }

    public static class TL_privacyValueAllowAll extends PrivacyRule {
    }

    public static class TL_privacyValueAllowContacts extends PrivacyRule {
    }

    public static class TL_privacyValueDisallowAll extends PrivacyRule {
    }

    /** Asks a token for signing in from another device's QR scan. */
    public static class TL_auth_exportLoginToken extends TLObject {
        public int api_id;
        public String api_hash;
        public ArrayList<Long> except_ids = new ArrayList<>();
    }

    public static class TL_auth_importLoginToken extends TLObject {
        public byte[] token;
    }

    public static class TL_auth_loginToken extends TLObject {
        public int expires;
        public byte[] token;
    }

    public static class TL_auth_loginTokenMigrateTo extends TLObject {
        public int dc_id;
        public byte[] token;
    }

    public static class TL_auth_loginTokenSuccess extends TLObject {
        public TLObject authorization;
    }

    public static class TL_auth_authorization extends TLObject {
        public User user;
    }

    /** Asks a bot's web-app link for the signed-in user. */
    public static class TL_messages_requestSimpleWebView extends TLObject {
        public long bot_id;
        public String url;
        public String platform;
    }

    /** The bot's web-app link; its fragment carries the signed tgWebAppData. */
    public static class TL_simpleWebViewResultUrl extends TLObject {
        public String url;
    }

    /** Where a file lies on the server. */
    public static class FileLocation extends TLObject {
    }
}
