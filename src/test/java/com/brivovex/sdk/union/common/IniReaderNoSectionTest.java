/*
 * Checks that IniReaderNoSection reads key=value lines from a file path, giving "3" for "status =
 * 3", so spaces around "=" are dropped. A missing key gives the text "null", not a Java null.
 * Opening a file that doesn't exist through the application context gives "null" as well.
 */
package com.brivovex.sdk.union.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IniReaderNoSectionTest {
    @Test
    public void readsKeysAndGivesTextNullForMissingOnes() throws Exception {
        File file = File.createTempFile("sdk", ".ini");
        Files.write(file.toPath(), "channel=yw\nstatus = 3\n".getBytes());
        IniReaderNoSection reader = new IniReaderNoSection(file.getPath());
        assertEquals("yw", reader.getIniKey("channel"));
        assertEquals("3", reader.getIniKey("status"));
        assertEquals("null", reader.getIniKey("missing"));
        assertEquals("null", new IniReaderNoSection(RuntimeEnvironment.getApplication(), "missing.ini").getIniKey("channel"));
    }
}
