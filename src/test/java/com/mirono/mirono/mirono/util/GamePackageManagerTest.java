/*
 * Checks that a package's lock file, once written by setValidPackage, passes isValidPackage only
 * while it holds exactly what was written. Changing one character makes the check fail, and so
 * does replacing the content with another string encrypted under the package key.
 */
package com.mirono.mirono.mirono.util;

import android.app.Application;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.game.util.AesCbcWithIntegrity;
import com.mirono.mirono.mirono.model.GamePackage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GamePackageManagerTest extends MironoTest {

    @Test
    public void aLockFileIsValidOnlyOnTheDeviceItWasWrittenForAndAsWritten() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GamePackage numbers = DataBaseTools.PackageTools.getPackageById(app, 6);
        assertTrue(GamePackageManager.setValidPackage(app, numbers));
        assertTrue(GamePackageManager.isValidPackage(app, DataBaseTools.PackageTools.getPackageById(app, 6)));

        File lock = new File(app.getFilesDir(), "numbers_1/" + GamePackageManager.LOCK_FILE_NAME);
        String written = new String(Files.readAllBytes(lock.toPath()), StandardCharsets.UTF_8);
        // Flips the first character after the last colon: 'A' becomes 'B' and anything else
        // becomes 'A', so the content always changes by exactly one character.
        int i = written.lastIndexOf(':') + 1;
        String altered = written.substring(0, i) + (written.charAt(i) == 'A' ? 'B' : 'A') + written.substring(i + 1);
        Files.write(lock.toPath(), altered.getBytes(StandardCharsets.UTF_8));
        assertFalse(GamePackageManager.isValidPackage(app, DataBaseTools.PackageTools.getPackageById(app, 6)));

        // A lock encrypted with the package's own keys over a different string is refused as well.
        String otherDevice = AesCbcWithIntegrity.encrypt("5A3F0C9E1B7D2468ACE013579BDF2468ACE01357",
                AesCbcWithIntegrity.keys(numbers.getKey())).toString();
        Files.write(lock.toPath(), otherDevice.getBytes(StandardCharsets.UTF_8));
        assertFalse(GamePackageManager.isValidPackage(app, DataBaseTools.PackageTools.getPackageById(app, 6)));
    }
}
