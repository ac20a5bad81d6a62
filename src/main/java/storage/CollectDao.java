package storage;

import com.solnevia.browser.App;
import java.io.File;

/** The cache folder of downloaded images, one sub-folder per request name. */
public final class CollectDao {
    private static final CollectDao INSTANCE = new CollectDao();

    public static CollectDao getInstance() {
        return INSTANCE;
    }

    /** A name usable as a folder name: characters a file system refuses become '_'. */
    public static String toDirName(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    public File getRootDir() {
        File dir = new File(App.Companion.getContext().getCacheDir(), "image_cache");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
