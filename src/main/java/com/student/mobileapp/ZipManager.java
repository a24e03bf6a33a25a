/*
 * Extracts a zip archive into a folder on an AsyncTask background thread and reports the outcome
 * through a CompletableFuture. unzipAsync starts the task and returns the future. The task runs
 * unzip, which streams the entries one by one, checks that each resolved path lies inside the
 * target folder, creates folders, and copies file bytes through writeFile.
 */
package com.student.mobileapp;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipManager {

    public static CompletableFuture<Void> unzipAsync(String zipFilePath, String targetPath) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        // The parameters are passed in the order zip path, then target path, which is how
        // doInBackground reads them.
        new UnzipTask(future).execute(zipFilePath, targetPath);
        return future;
    }

    private static class UnzipTask extends AsyncTask<String, Void, Void> {
        private CompletableFuture<Void> future;
        private Exception exception;

        UnzipTask(CompletableFuture<Void> future) {
            this.future = future;
        }

        @Override
        protected Void doInBackground(String... params) {
            String zipFilePath = params[0];
            String targetPath = params[1];
            try {
                unzip(zipFilePath, targetPath);
                // The future is completed on the background thread; a CompletableFuture completes
                // only once, so the later call in onPostExecute cannot change the outcome.
                future.complete(null);
            } catch (IOException e) {
                exception = e;
                future.completeExceptionally(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (exception != null) {
                future.completeExceptionally(exception);
            }
        }
    }

    private static void unzip(String zipFilePath, String targetPath) throws IOException {
        File targetFolder = new File(targetPath);
        if (!targetFolder.exists()) {
            // mkdir creates only the last path level, so the target's parent must already exist.
            targetFolder.mkdir();
        }
        String canonicalTarget = targetFolder.getCanonicalPath();
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
            ZipEntry zipEntry = zis.getNextEntry();
            while (zipEntry != null) {
                String filePath = targetPath + File.separator + zipEntry.getName();
                // Reject entries that would resolve outside the target folder.
                String canonicalEntry = new File(filePath).getCanonicalPath();
                // With target /data/x, the entry "../y" resolves to /data/y and fails both tests.
                // The separator suffix also rejects a sibling such as /data/x2, which shares the
                // same prefix.
                if (!canonicalEntry.equals(canonicalTarget)
                        && !canonicalEntry.startsWith(canonicalTarget + File.separator)) {
                    throw new IOException("Zip entry outside of target folder: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                    File newFolder = new File(filePath);
                    newFolder.mkdirs();
                } else {
                    File newFile = new File(filePath);
                    // Parents are created here because an entry's folder may come later in the
                    // archive or be absent from it.
                    newFile.getParentFile().mkdirs();
                    writeFile(zis, newFile);
                }
                zis.closeEntry();
                zipEntry = zis.getNextEntry();
            }
            zis.closeEntry();
        } finally {
            zis.close();
        }
    }

    private static void writeFile(ZipInputStream zis, File newFile) throws IOException {
        byte[] buffer = new byte[1024];
        FileOutputStream fos = new FileOutputStream(newFile);
        try {
            int len;
            // read returns -1 at the end of the current entry, not at the end of the archive.
            while ((len = zis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } finally {
            fos.close();
        }
    }
}
