/*
 * Produces a device identifier and caches it. getDeviceId returns the value stored in MMKV, or
 * else calls buildDeviceId and stores the result. buildDeviceId packs an Android ID value and a
 * fallback ID XORed with a Widevine DRM hash into 16 bytes, then Base64-encodes them. The Android
 * ID and DRM lookups return an empty string or 0 on failure instead of throwing.
 */
package app.hash;

import android.content.Context;
import android.media.MediaDrm;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.mmkv.MMKV;

import java.nio.ByteBuffer;
import java.util.UUID;


public abstract class DeviceIdUtil {
    public static String buildDeviceId(Context context) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(16);

        byteBuffer.putLong(getAndroidIdHash(context));
        byteBuffer.putLong(FallbackDeviceId.fallbackId(context) ^ getDrmIdHash());

        byte[] buffer = byteBuffer.array();
        // ByteBuffer writes both longs big-endian by default, and the 16 bytes encode to 22
        // URL-safe characters with no padding or line breaks.
        String encodeToString = Base64.encodeToString(buffer, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);

        return encodeToString;
    }

    // Android Id 长度为16时尝试按16进制解析为长整型, 不满足或解析失败则直接计算其哈希
    private static long getAndroidIdHash(Context context) {
        String androidId = getAndroidId(context);
        // For example, "ffffffffffffffff" parses unsigned to -1L; an empty ID skips the parse and
        // hashes to 0.
        if (androidId.length() == 16) {
            try {
                return Long.parseUnsignedLong(androidId, 16);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ByteHash.hashString(androidId);
    }

    public static long getDrmIdHash() {
        /*Widevine UUID*/
        UUID widevineUUID = new UUID(-1301668207276963122L, -6645017420763422227L);
        MediaDrm mediaDrm = null;
        long deviceUniqueId = 0;
        try {
            mediaDrm = new MediaDrm(widevineUUID);

            // An empty property array also hashes to 0, the same as a failure; the finally block
            // releases the MediaDrm whether or not the read succeeded.
            byte[] deviceUniqueIdBytes = mediaDrm.getPropertyByteArray("deviceUniqueId");
            deviceUniqueId = ByteHash.hashBytes(deviceUniqueIdBytes, deviceUniqueIdBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            deviceUniqueId = 0;
        } finally {
            if (mediaDrm != null) {
                mediaDrm.release();
            }
        }

        return deviceUniqueId;
    }


    public static String getAndroidId(Context context) {
        String androidID = "";
        if (context != null) {
            try {
                androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // A rejected ID becomes an empty string, which getAndroidIdHash turns into 0.
                if (!isValidAndroidId(androidID)) {
                    androidID = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                androidID = "";
            }
        }
        return androidID;
    }

    private static boolean isValidAndroidId(String id) {
        return TextUtils.isEmpty(id) == false
                && id.equals("9774d56d682e549c") == false
                && id.equals("0000000000000000") == false
                && id.equals("0123456789abcdef") == false;
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";

        MMKV deviceIdMmkv = MMKV.mmkvWithID("DID-RECORD");
        if (deviceIdMmkv != null) {
            deviceId = deviceIdMmkv.getString("Device-ID", "");
        }
        // With a null context an empty string is stored, so a later call that has a context treats
        // the cache as empty, builds the ID and overwrites it.
        if (TextUtils.isEmpty(deviceId)) {
            if (context != null) {
                deviceId = DeviceIdUtil.buildDeviceId(context);
            } else {
                deviceId = "";
            }
            if (deviceIdMmkv != null) {
                deviceIdMmkv.edit().putString("Device-ID", deviceId).apply();
            }
        }

        return deviceId != null ? deviceId : "";
    }
}
