// Stand-in for the m3u8library's VideoProcessManager (jeffmony m3u8library, not served; the real one
// remuxes with a native FFmpeg library): joins a local playlist's segments, in order, into one file.
package com.jeffmony.m3u8library;

import com.jeffmony.m3u8library.listener.IVideoTransformListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class VideoProcessManager {
    private static final VideoProcessManager INSTANCE = new VideoProcessManager();

    public static VideoProcessManager getInstance() {
        return INSTANCE;
    }

    /** Runs on a background thread; the listener is called from it. */
    public void transformM3U8ToMp4(String inputPath, String outputPath, IVideoTransformListener listener) {
        new Thread(() -> {
            try {
                File playlist = new File(inputPath);
                List<File> segments = new ArrayList<>();
                for (String line : Files.readAllLines(playlist.toPath())) {
                    String entry = line.trim();
                    if (entry.isEmpty() || entry.startsWith("#")) continue;
                    File segment = entry.startsWith("file:") ? new File(URI.create(entry))
                            : new File(entry).isAbsolute() ? new File(entry) : new File(playlist.getParentFile(), entry);
                    if (!segment.isFile()) throw new IOException("missing segment " + segment);
                    segments.add(segment);
                }
                if (segments.isEmpty()) throw new IOException("no segments in " + inputPath);
                try (OutputStream out = new FileOutputStream(outputPath)) {
                    for (int i = 0; i < segments.size(); i++) {
                        Files.copy(segments.get(i).toPath(), out);
                        if (listener != null) listener.onTransformProgress((i + 1) * 100f / segments.size());
                    }
                }
                if (listener != null) listener.onTransformFinished();
            } catch (Exception e) {
                if (listener != null) listener.onTransformFailed(e);
            }
        }).start();
    }
}
