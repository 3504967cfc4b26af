package com.thin.downloadmanager;

/**
 * Stand-in for ThinDownloadManager's listener. ThinDownloadManager calls it on the main thread;
 * progress is in percent, errorCode is the HTTP status or -1 for an I/O error.
 */
public interface DownloadStatusListener {

    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, int progress);
}
