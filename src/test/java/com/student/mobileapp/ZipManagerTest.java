/*
 * Checks ZipManager.unzipAsync, which returns a future that completes once an archive has been
 * extracted under a target folder. Each test builds its archives inside a temporary folder, with
 * each entry holding its own name as text, so each extracted file can be checked against its path.
 * A second test checks that an entry reaching outside the target fails the future and writes
 * nothing there.
 */
package com.student.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.facebook.soloader.SoLoader;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void withoutNativeLibraries() {
        SoLoader.setInTestMode();
    }

    /** A zip of the given entries, each holding its own name; no directory entries. */
    private String zip(String... names) throws IOException {
        File zip = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Writing the entry's name as its content lets read compare each file with the
                // entry it came from.
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        return zip.getPath();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void extractsEveryEntryCreatingItsFolders() throws Exception {
        File target = new File(folder.getRoot(), "target");
        // The archive has no directory entries, so sub and sub/deeper exist afterwards only if
        // extraction creates each file's parent folders; get limits the wait to ten seconds.
        ZipManager.unzipAsync(zip("a.txt", "sub/b.txt", "sub/deeper/c.txt"), target.getPath())
                .get(10, TimeUnit.SECONDS);
        assertEquals("a.txt", read(new File(target, "a.txt")));
        assertEquals("sub/b.txt", read(new File(target, "sub/b.txt")));
        assertEquals("sub/deeper/c.txt", read(new File(target, "sub/deeper/c.txt")));
    }

    @Test
    public void anEntryOutsideTheTargetFailsTheFuture() throws Exception {
        File target = new File(folder.getRoot(), "target");
        try {
            // The entry ../outside.txt resolves to the temporary root, one level above target; the
            // future must fail with an IOException as its cause, and that file must not exist.
            ZipManager.unzipAsync(zip("../outside.txt"), target.getPath()).get(10, TimeUnit.SECONDS);
            fail("the archive was extracted");
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause() instanceof IOException);
        }
        assertFalse(new File(folder.getRoot(), "outside.txt").exists());
    }
}
