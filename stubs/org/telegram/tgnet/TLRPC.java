// Stand-in for the host app's TLRPC: the messenger API types that this project's code uses.
package org.telegram.tgnet;

import java.util.ArrayList;

public class TLRPC {

    public static class TL_error extends TLObject {
        public int code;
        public String text;
    }

    public static class User extends TLObject {
        public long id;
        public String first_name;
        public String last_name;
        public String username;
        public String phone;
        public long access_hash;
        public boolean bot;
        public boolean verified;
    }

    public static class Chat extends TLObject {
        public long id;
        public String title;
        public boolean megagroup;
        public String username;
        /** A broadcast channel (only admins post). */
        public boolean broadcast;
        /** A channel with a linked discussion group. */
        public boolean has_link;
        public boolean verified;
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
        public int id;
        /** Sent at, in seconds. */
        public int date;
        public int views;
        public String message;
        public ArrayList<MessageEntity> entities = new ArrayList<>();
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
    }

    public static class GeoPoint extends TLObject {
        public double lat;
        public double _long;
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
    }

    /** A location shared live, updated while it lasts. */
    public static class TL_messageMediaGeoLive extends MessageMedia {
    }

    /** A link preview; it writes itself to a NativeByteBuffer and reads back from one. */
    public static class WebPage extends TLObject {
        public static final int constructor = 0x5e1d0a01;

        public long id;
        public String url;
        public String site_name;
        public String title;
        public String description;

        public static WebPage TLdeserialize(NativeByteBuffer stream, int constructor, boolean exception) {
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
            return page;
        }

        public void serializeToStream(NativeByteBuffer stream) {
            stream.writeInt32(constructor);
            stream.writeInt64(id);
            stream.writeString(url);
            stream.writeString(site_name);
            stream.writeString(title);
            stream.writeString(description);
        }

        /** The number of bytes serializeToStream writes. */
        public int getObjectSize() {
            NativeByteBuffer counter = new NativeByteBuffer(true);
            serializeToStream(counter);
            return counter.length();
        }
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

    /** A formatted part of a message's text (a link, a mention, a custom emoji). */
    public static class MessageEntity extends TLObject {
        public int offset;
        public int length;
    }

    /** Where a file lies on the server. */
    public static class FileLocation extends TLObject {
    }
}
