package com.thin.downloadmanager;

import android.net.Uri;

/** Stand-in for ThinDownloadManager's DownloadRequest: what to fetch, where to write it, who to tell. */
public class DownloadRequest {

    public enum Priority { LOW, NORMAL, HIGH }

    final Uri uri;
    Uri destinationUri;
    Priority priority = Priority.NORMAL;
    DownloadStatusListener listener;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    /** A file path or file: URI. */
    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
