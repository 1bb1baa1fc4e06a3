/*
 * Stand-in for Walle's WalleChannelReader (not served by a registry): reads the channel that
 * Walle writes into the APK Signing Block (id 0x71777777, a JSON {"channel": ...}).
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    /** The APK's channel, or defaultChannel when the APK holds none. */
    public static String getChannel(Context context, String defaultChannel) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long cdOffset = centralDirectoryOffset(apk);
            ByteBuffer tail = read(apk, cdOffset - 24, 24);
            long blockSize = tail.getLong();
            byte[] magic = new byte[16];
            tail.get(magic);
            if (!"APK Sig Block 42".equals(new String(magic, StandardCharsets.US_ASCII))) {
                return defaultChannel;
            }
            ByteBuffer pairs = read(apk, cdOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long len = pairs.getLong();
                int id = pairs.getInt();
                byte[] value = new byte[(int) len - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", defaultChannel);
                }
            }
        } catch (Exception e) {
            // no APK or no signing block: no channel
        }
        return defaultChannel;
    }

    private static long centralDirectoryOffset(RandomAccessFile apk) throws Exception {
        for (long pos = apk.length() - 22; pos >= Math.max(0, apk.length() - 65557); pos--) {
            ByteBuffer eocd = read(apk, pos, 22);
            if (eocd.getInt(0) == 0x06054b50) {
                return eocd.getInt(16) & 0xffffffffL;
            }
        }
        throw new IllegalStateException("not a zip");
    }

    private static ByteBuffer read(RandomAccessFile apk, long pos, int len) throws Exception {
        byte[] bytes = new byte[len];
        apk.seek(pos);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
