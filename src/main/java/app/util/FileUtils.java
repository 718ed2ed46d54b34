/*
 * Builds File objects under a directory path and measures them. getFile and getTempFile first make
 * sure the directory exists, replacing a regular file that sits at that path. getFileLength
 * prefers the finished file over its .temp twin, and writeBytes writes one block at a byte
 * position.
 */
package app.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {

    public static File getTempFile(String path, String filename) {
        File dir =  new File(path);
        // A regular file at path is deleted so mkdirs can create a directory there; neither result
        // is checked.
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // For example, ("/x", "a") gives /x/a.temp; the file itself is not created.
        return new File(dir, filename+".temp");
    }

    public static long getFileLength(String path, String filename) {
        // Falls back to the .temp file, then to 0 when neither file exists; both calls may create
        // the directory.
        File file =   getFile(path, filename);
        if (file.exists()) {
            return file.length();
        }
        file = getTempFile(path, filename);
        if (file.exists()) {
            return file.length();
        }
        return 0;
    }

    public static void writeBytes(RandomAccessFile file, byte[] buf, int offset, int bytesRead, String filePath) throws IOException {

        try {
            // Writes the first bytesRead bytes of buf starting at byte offset; errors reach the
            // caller unchanged.
            file.seek(offset);
            file.write(buf, 0, bytesRead);
        } catch (Throwable e) {
            throw e;
        }

    }

    public static File getFile(String path, String filename) {
        File dir =  new File(path);
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, filename);
    }
}
