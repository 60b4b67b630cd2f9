// Stand-in for mzip (ir.mahdi.mzip.zip): unzips an archive with java.util.zip.
package ir.mahdi.mzip.zip;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips an archive into a folder.
 */
public class ZipArchive {

    public ZipArchive() {
    }

    /**
     * Extracts every entry of zipFilePath under destination, creating folders as needed and
     * overwriting files already there. An entry whose name would land outside destination is
     * skipped. java.util.zip reads no encrypted archive, so a password cannot be used: a non-empty
     * one is only noted in the log. Failures are logged; what was extracted before stays.
     */
    public static void unzip(String zipFilePath, String destination, String password) {
        if (password != null && !password.isEmpty()) {
            Log.w("ZipArchive", "password given but encrypted archives are not supported: " + zipFilePath);
        }
        File destDir = new File(destination);
        try {
            String destRoot = destDir.getCanonicalPath() + File.separator;
            if (!destDir.exists()) destDir.mkdirs();
            byte[] buffer = new byte[8192];
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFilePath))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File out = new File(destDir, entry.getName());
                    if (!out.getCanonicalPath().startsWith(destRoot)) {
                        Log.w("ZipArchive", "skipped entry outside the destination: " + entry.getName());
                        continue;
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    File parent = out.getParentFile();
                    if (parent != null && !parent.exists()) parent.mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(zip, os, buffer);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("ZipArchive", "unzip of " + zipFilePath + " failed: " + e);
        }
    }

    public static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
