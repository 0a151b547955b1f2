// Stand-in for the ad SDK's file helper, not the real SDK: deletes a file or a folder tree.
package common.utils;

import java.io.File;

public class FileUtils {
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
