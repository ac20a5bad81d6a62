// Stand-in for the m3u8library's transform listener (jeffmony m3u8library, not served).
package com.jeffmony.m3u8library.listener;

public interface IVideoTransformListener {
    void onTransformProgress(float progress);

    void onTransformFinished();

    void onTransformFailed(Exception e);
}
