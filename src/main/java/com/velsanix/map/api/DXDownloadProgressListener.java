/*
 * Callbacks that report a download's failure with a message and code, its progress, and completion
 * with a cache name.
 */
package com.velsanix.map.api;

public interface DXDownloadProgressListener
{
    void onFailure(String message, int code);

    void onProgress(int progress);

    void onCompleted(String cacheName);
}
