/*
 * Runs each request once on a thread pool, taking queued ones in priority order, writing to a
 * .part file that is renamed to the destination on success, and posting every listener call to the
 * main thread; unlike ThinDownloadManager, it has no cancel or release and retries nothing.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for ThinDownloadManager: downloads each request over HTTP on a pool of worker threads
 * (higher priority first) into its destination file, and tells its listener on the main thread.
 */
public class ThinDownloadManager {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;

    public ThinDownloadManager(int threadPoolSize) {
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 1, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    /** Queues the download and returns its id. */
    public int add(DownloadRequest request) {
        Task task = new Task(NEXT_ID.getAndIncrement(), request);
        executor.execute(task);
        return task.id;
    }

    private class Task implements Runnable, Comparable<Task> {
        final int id;
        final DownloadRequest request;

        Task(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        @Override
        public int compareTo(Task other) {
            return other.request.priority.compareTo(request.priority);
        }

        @Override
        public void run() {
            File destination = new File(request.destinationUri.getPath());
            File partial = new File(destination.getPath() + ".part");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
                int status = connection.getResponseCode();
                if (status / 100 != 2) {
                    failed(status, "HTTP " + status + " " + connection.getResponseMessage());
                    return;
                }
                long total = connection.getContentLength();
                long done = 0;
                int reported = -1;
                File parent = destination.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(partial);
                try {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != reported) {
                            reported = percent;
                            progress(total, percent);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (!partial.renameTo(destination)) {
                    throw new IOException("Cannot write " + destination);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        request.listener.onDownloadComplete(id);
                    }
                });
            } catch (IOException e) {
                partial.delete();
                failed(-1, e.toString());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void progress(final long total, final int percent) {
            post(new Runnable() {
                @Override
                public void run() {
                    request.listener.onProgress(id, total, percent);
                }
            });
        }

        private void failed(final int errorCode, final String message) {
            post(new Runnable() {
                @Override
                public void run() {
                    request.listener.onDownloadFailed(id, errorCode, message);
                }
            });
        }

        private void post(Runnable call) {
            if (request.listener != null) {
                mainHandler.post(call);
            }
        }
    }
}
