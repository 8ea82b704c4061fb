/*
 * Extracts a zip archive into a directory and builds a zip archive from files and directory trees.
 * unzip walks the archive entries, creates parent directories, and copies each file's bytes in 1
 * KB chunks; zip writes a fresh archive and passes each input to addToZip, which recurses through
 * directories and records each file under its relative path. Streams are closed in finally blocks,
 * and errors on close are swallowed.
 */
package app.ui3.process;

import android.text.TextUtils;

import app.util.ActivityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static void unzip(String zipPath, String destPath) throws IOException {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // The destination is created before any entry is read; if that fails, an IOException
            // is thrown and nothing is extracted.
            if (!ActivityUtils.makeDirs(new File(destPath)))
                throw new IOException("mkDirs [" + destPath + "] failed!");
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    if (entry.isDirectory()) {
                        ActivityUtils.makeDir(destPath + File.separator + entryName);
                    } else {
                        String pn = new File(entryName).getParent();
                        // A bare name such as a.txt has no parent, so only destPath is made; for
                        // dir/a.txt, destPath/dir is made first.
                        ActivityUtils.makeDir(!TextUtils.isEmpty(pn) ?
                                destPath + File.separator + pn : destPath);
                        // Canonical paths resolve .. segments, so an entry ../x.txt under /d
                        // becomes /x.txt, lacks the /d/ prefix, and stops extraction; files
                        // written before it remain.
                        File entryFile = new File(destPath + File.separator + entryName);
                        // reject entries that would be written outside the target directory
                        if (!entryFile.getCanonicalPath().startsWith(new File(destPath).getCanonicalPath() + File.separator))
                            throw new IOException("Illegal zip entry: " + entryName);
                        in = zipFile.getInputStream(entry);
                        out = new FileOutputStream(entryFile);
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) != -1)
                            out.write(buf, 0, len);
                        out.flush();
                    }
                } finally {
                    // Both streams are closed after each entry, whether it copied or failed,
                    // before any exception propagates.
                    ActivityUtils.closeQuietly(in, out);
                }
            }
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void zip(List<File> files, String desPath) throws IOException {
        ZipOutputStream out = null;
        try {
            File desFile = new File(desPath);
            // An existing archive at the target is deleted first; if deletion fails, zipping stops
            // before anything is written.
            if (desFile.exists() && !desFile.delete())
                throw new IOException(desPath + " exists!");
            out = new ZipOutputStream(new FileOutputStream(desFile));
            for (File file : files) {
                // Each top-level input starts with an empty prefix, so a directory photos yields
                // entries such as photos/a.jpg.
                addToZip(out, file, "");
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void addToZip(ZipOutputStream out, File file, String parent) throws IOException {
        // A missing file is skipped and adds no entry.
        if (!file.exists())
            return;
        InputStream in = null;
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        // The directory name is appended to the prefix; empty directories add no
                        // entry, and a null listFiles result on an I/O error is skipped.
                        addToZip(out, f, parent + file.getName() + File.separator);
                    }
                }
            } else {
                byte[] buffer = new byte[1024];
                in = new FileInputStream(file);
                out.putNextEntry(new ZipEntry(parent + file.getName()));
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.closeEntry();
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
