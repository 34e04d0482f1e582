/*
 * Uses a JUnit temporary folder as the drive root to round-trip a login key through
 * UsbDriveScanner's static write, read and delete calls.
 */
package com.cynorel.whiteboardlib.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UsbDriveScannerTest {
    @Rule
    public TemporaryFolder drive = new TemporaryFolder();

    /** The login key is written to the drive, read back as a V2 key, and deleted. */
    @Test
    public void writesReadsAndDeletesLoginKey() {
        File root = drive.getRoot();
        UsbDriveScanner.writeKeyFile(root, "key-123");
        UsbDriveScanner.KeyFileInfo info = UsbDriveScanner.readKeyFile(root);
        assertEquals("key-123", info.keyContent);
        assertTrue(info.isV2);

        // After the delete, readKeyFile finds no key file and returns null instead of an empty
        // record.
        UsbDriveScanner.deleteKeyFiles(root);
        assertNull(UsbDriveScanner.readKeyFile(root));
    }
}
