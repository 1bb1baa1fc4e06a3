/*
 * Loads key=value pairs into a java.util.Properties from an app asset, a raw resource or a file
 * path, then looks keys up by name. In the asset and path constructors, load failures are printed
 * and leave properties empty instead of throwing.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class IniReaderNoSection {
    public Properties properties = null;

    public IniReaderNoSection(Context context, String fileName) {
        super();
        // If the asset cannot be opened, properties stays empty.
        properties = new Properties();
        try (InputStream is = context.getResources().getAssets().open(fileName)) {
            properties.load(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IniReaderNoSection(Context context, int resourseId) {
        // openRawResource runs before the try, so an unknown resource id throws out of the
        // constructor.
        InputStream is = context.getResources().openRawResource(resourseId);
        try (is) {
            properties = new Properties();
            properties.load(is);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public IniReaderNoSection(String path) {
        File file = new File(path);
        properties = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getIniKey(String key) {

        // A missing key yields the text "null" rather than null, because String.valueOf formats
        // the null lookup result.
        return String.valueOf(properties.get(key));
    }
}
