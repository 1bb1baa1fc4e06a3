/*
 * Checks how the SDK's init picks its channel id. A ContentProvider registered under the
 * AppGallery authority serves one row built from the test's values, and the channel must come from
 * that row when the row carries one, otherwise from the fallback. Each channel(...) call swaps the
 * static row, registers the provider again, runs init again and then reads the resulting channel
 * id.
 */
package com.torritor.sy.sdk.am.lib.huawei;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.torritor.sy.sdk.core.SyGlobalUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HuaweiChannelGetterTest {
    /** AppGallery's provider as the device would hold it: one row for the queried package. */
    public static class AppGalleryProvider extends ContentProvider {
        /**
         * These fields are static because Robolectric creates the provider instance itself. row is
         * the next cursor row, and null makes query return no cursor; lastArg records the package
         * the SDK asked about.
         */
        static Object[] row;
        static String lastArg;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the first selection argument is recorded; the test expects it to equal the
            // app's package name.
            lastArg = selectionArgs[0];
            if (row == null) return null;
            String[] cols = new String[row.length];
            // The column names are arbitrary ("c0", "c1", ...), so only column positions can
            // matter to the SDK.
            for (int i = 0; i < cols.length; i++) cols[i] = "c" + i;
            MatrixCursor cursor = new MatrixCursor(cols);
            cursor.addRow(row);
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /** The channel that the SDK's init takes with the provider holding row (null: no provider). */
    private static String channel(Object... row) throws Exception {
        // The row is set before registering so that the provider serves it on the init's query.
        AppGalleryProvider.row = row;
        Robolectric.setupContentProvider(AppGalleryProvider.class, "com.huawei.appmarket.commondata");
        Hw.init();
        return SyGlobalUtils.syUtil().channelId();
    }

    @Test
    public void channelComesFromAppGallerysProviderElseTheMetaData() throws Exception {
        Hw.setUp();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // A fifth column holding JSON with a channel field becomes the channel id.
        assertEquals("hw_77", channel("0", "1", "2", "3", "{\"channel\":\"hw_77\"}"));
        assertEquals(app, AppGalleryProvider.lastArg);
        // An empty fifth column with a value in the sixth still yields a channel, here "a_#null#".
        assertEquals("a_#null#", channel("0", "1", "2", "3", "", "%257B%2522channelId%2522%253A%2522a_NULL%2522%257D"));
        assertEquals(app, AppGalleryProvider.lastArg);
        // short rows, a track id or referrer without a channel, no provider: SY_CHANNEL
        assertEquals("huawei", channel("0", "1", "2", "3"));
        assertEquals("huawei", channel("0", "1", "2", "3", "{\"other\":1}", "t"));
        // The cast passes a null row rather than a one-element array, so query returns null.
        assertEquals("huawei", channel((Object[]) null));
    }
}
