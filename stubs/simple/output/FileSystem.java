/*
 * Stand-in for the simple framework (not the framework itself): files in one folder, named by
 * the system property spf.dir, by default .spf in the user's home.
 */
package simple.output;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class FileSystem {
    private static final FileSystem singleton = new FileSystem();

    public static FileSystem getSingleton() {
        return singleton;
    }

    private java.io.File path(String name) {
        java.io.File dir = new java.io.File(System.getProperty("spf.dir", System.getProperty("user.home") + "/.spf"));
        dir.mkdirs();
        return new java.io.File(dir, name);
    }

    public boolean fileExistsAtPath(String name) {
        return path(name).exists();
    }

    public void deleteFileAtPath(String name) {
        path(name).delete();
    }

    public File createFileAtPath(String name) {
        try {
            return new File(null, new DataOutputStream(new FileOutputStream(path(name))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Null when there is no such file. */
    public File openFileAtPathForReadingOnly(String name) {
        try {
            return fileExistsAtPath(name) ? new File(new DataInputStream(new FileInputStream(path(name))), null) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
