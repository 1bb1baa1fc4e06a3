/*
 * Reads install-attribution data for a package from an app market's content provider and pulls a
 * channel id out of it. Both public methods query the same provider with the package name as the
 * selection argument, read the first row by column index, close the cursor in finally, and parse a
 * JSON string. getTrackId parses the track-id column and returns its "channel". getJingHongChannel
 * URL-decodes the referrer column twice and returns its "channelId". A failed or empty query, a
 * row that is too short, or a missing channel key all result in null.
 */
package com.torritor.sy.sdk.am.lib.huawei;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiChannelGetter {
    public static final String TAG = "sy-am-huawei-channel";

    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";

    /**
     * Column positions in the provider's row. Each method compares getColumnCount with the highest
     * index it reads before reading it.
     */
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    private static final int INDEX_TRACKID = 4;
    private static final int INDEX_REFERRER_EX = 5;

    public static String getTrackId(Context context) {
        String trackId = null;
        String packageName = context.getPackageName();
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver resolver = context.getContentResolver();
        String[] args = new String[]{
                packageName
        };
        Cursor cursor = null;
        try {
            // There is no selection clause; the package name is passed as the only selection
            // argument, so the provider itself must use it to choose the row.
            cursor = resolver.query(uri, null, null, args, null);
            if (cursor != null) {
                // The result is ignored. On an empty cursor getString throws, the exception is
                // caught below, and trackId stays null.
                cursor.moveToFirst();
                int columnCount = cursor.getColumnCount();
                // The count must exceed index 4, so 5 columns (0 to 4) are enough here.
                // getJingHongChannel needs at least 6.
                if (columnCount > INDEX_TRACKID) {
                    Log.i(TAG, "enter AppGallery time = " + cursor.getString(INDEX_ENTER_AG_TIME));
                    Log.i(TAG, "installed time = " + cursor.getString(INDEX_INSTALLED_FINISH_TIME));
                    Log.i(TAG, "download time = " + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    Log.i(TAG, "track id = " + cursor.getString(INDEX_TRACKID));
                    trackId = cursor.getString(INDEX_TRACKID);
                } else {
                    Log.e(TAG, "AppGallery not support");
                }
            }
        } catch (Exception e) {
            // query failed, no track id available
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String channelId = null;
        // TextUtils.isEmpty treats both null and "" as absent.
        if (!TextUtils.isEmpty(trackId)) {
            try {
                JSONObject json = new JSONObject(trackId);
                // channelId is assigned before the logging lookups. If a later json.get throws for
                // a missing key, the channel already found is still returned; a missing "channel"
                // leaves null.
                channelId = json.getString("channel");
                Log.i(TAG, "json channel id = " + channelId);
                Log.i(TAG, "json callback = " + json.get("callback"));
                Log.i(TAG, "json taskid = " + json.get("taskid"));
                Log.i(TAG, "json subTaskId = " + json.get("subTaskId"));
                Log.i(TAG, "json RTAID = " + json.get("RTAID"));
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
        return channelId;
    }

    @SuppressWarnings({"SpellCheckingInspection", "JsonStandardCompliance"})
    public static String getJingHongChannel(Context context, String packageName) {
        String referrerEx = null;
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver resolver = context.getContentResolver();
        String[] args = new String[]{
                packageName
        };
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, args, null);
            if (cursor != null) {
                cursor.moveToFirst();
                Log.i(TAG, "packageName= " + packageName);
                int columnCount = cursor.getColumnCount();
                if (columnCount > INDEX_REFERRER_EX) {
                    Log.i(TAG, "enter AppGallery time = " + cursor.getString(INDEX_ENTER_AG_TIME));
                    Log.i(TAG, "installed time = " + cursor.getString(INDEX_INSTALLED_FINISH_TIME));
                    Log.i(TAG, "download time = " + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    Log.i(TAG, "trackId = " + cursor.getString(INDEX_TRACKID));
                    Log.i(TAG, "referrerex = " + cursor.getString(INDEX_REFERRER_EX));
                    referrerEx = cursor.getString(INDEX_REFERRER_EX);
                } else {
                    Log.e(TAG, "AppGallery not support");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "query referrer failed." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.e(TAG, "getJingHongChannel: " + referrerEx);
        // A null referrer, or one that fails to decode, gives null and skips the JSON parsing
        // below.
        String decoded = decodeUrl(referrerEx);

        String channelId = null;
        if (!TextUtils.isEmpty(decoded)) {
            try {
                JSONObject json = new JSONObject(decoded);
                channelId = json.getString("channelId");
                Log.i(TAG, "json channelId = " + json.getString("channelId"));
                Log.i(TAG, "json callback = " + json.get("callback"));
                Log.i(TAG, "json taskId = " + json.get("taskId"));
                Log.i(TAG, "json campaignId = " + json.get("campaignId"));
                Log.i(TAG, "json corpId = " + json.get("corpId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return channelId;
    }

    /**
     * Decodes twice, so a value encoded twice becomes plain text, for example "%257B" to "%7B" to
     * "{". Each pass also turns '+' into a space. A malformed escape makes the method return null.
     */
    private static String decodeUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            return URLDecoder.decode(URLDecoder.decode(url, "UTF-8"), "UTF-8");
        } catch (Exception e) {
            Log.i(TAG, "decodeUrl error " + e.getMessage());
            return null;
        }
    }

}
