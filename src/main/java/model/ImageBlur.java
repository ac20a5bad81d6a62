package model;

/** A request to download images into the cache: its name (the folder), key and where it is saved. */
public class ImageBlur {
    private final String name;
    private final String key;
    private String savePath;

    public ImageBlur(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
