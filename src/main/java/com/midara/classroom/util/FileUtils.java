package com.midara.classroom.util;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file at that path; false when there was none or it could not be deleted.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
