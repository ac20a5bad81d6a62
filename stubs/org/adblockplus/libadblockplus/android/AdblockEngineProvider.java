// Stand-in for Adblock Plus's Android library (native engine, not served): owns the one engine and its lock.
package org.adblockplus.libadblockplus.android;

import android.content.Context;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import org.adblockplus.AdblockEngine;

public final class AdblockEngineProvider {

  public interface EngineCreatedListener {
    void onAdblockEngineCreated(AdblockEngine engine);
  }

  private final Context context;
  private final File dir;
  private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
  private final List<EngineCreatedListener> listeners = new CopyOnWriteArrayList<>();
  private volatile AdblockEngine engine;
  private int refCount;

  public AdblockEngineProvider(Context context, String basePath) {
    this.context = context.getApplicationContext();
    this.dir = new File(basePath);
  }

  /** Counts one user and builds the engine when there is none yet. */
  public void retain(boolean asynchronous) {
    AdblockEngine created = null;
    lock.writeLock().lock();
    try {
      refCount++;
      if (engine == null) {
        engine = new AdblockEngine(context, dir);
        created = engine;
      }
    } finally {
      lock.writeLock().unlock();
    }
    if (created != null) {
      for (EngineCreatedListener l : listeners) l.onAdblockEngineCreated(created);
    }
  }

  /** Drops one user; the engine is kept, so its lists stay loaded. */
  public void release() {
    lock.writeLock().lock();
    try {
      if (refCount > 0) refCount--;
    } finally {
      lock.writeLock().unlock();
    }
  }

  public void waitForReady() {
    if (engine == null) throw new IllegalStateException("retain() was not called");
  }

  public AdblockEngine getEngine() {
    return engine;
  }

  public Lock getReadEngineLock() {
    return lock.readLock();
  }

  public void addEngineCreatedListener(EngineCreatedListener listener) {
    listeners.add(listener);
  }

  public void removeEngineCreatedListener(EngineCreatedListener listener) {
    listeners.remove(listener);
  }
}
