package com.torritor.sy.sdk.am.lib.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HuaweiChannelGetterTest {
    /** AppGallery's provider as the device would hold it: one row for the queried package. */
    public static class AppGalleryProvider extends ContentProvider {
        static Object[] row;
        static String lastArg;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            lastArg = args[0];
            if (row == null) return null;
            String[] cols = new String[row.length];
            for (int i = 0; i < cols.length; i++) cols[i] = "c" + i;
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(row);
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Context register(Object... row) {
        AppGalleryProvider.row = row.length == 0 ? null : row;
        Robolectric.setupContentProvider(AppGalleryProvider.class, "com.huawei.appmarket.commondata");
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void channelsAreNullForShortRowsBadJsonOrNoProvider() {
        Context context = register("0", "1", "2", "3");
        assertNull(HuaweiChannelGetter.getTrackId(context));
        assertEquals(context.getPackageName(), AppGalleryProvider.lastArg);
        assertNull(HuaweiChannelGetter.getTrackId(register("0", "1", "2", "3", "{\"other\":1}")));
        assertNull(HuaweiChannelGetter.getTrackId(register()));
        assertNull(HuaweiChannelGetter.getJingHongChannel(register("0", "1", "2", "3", "t"), "ref"));
        assertEquals("ref", AppGalleryProvider.lastArg);
    }
}
