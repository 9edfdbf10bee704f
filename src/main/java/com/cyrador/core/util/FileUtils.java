/*
 * Deletes a file tree depth-first, removing children before their parent.
 */
package com.cyrador.core.util;

import java.io.File;

public final class FileUtils {
    /** Deletes the file, or the directory with all it holds. A missing path is left alone. */
    public static void deleteRecursively(String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        // listFiles returns null for a plain file or a missing path, and that ends the recursion.
        // Children go first because File.delete does not remove a directory that still holds
        // entries.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
