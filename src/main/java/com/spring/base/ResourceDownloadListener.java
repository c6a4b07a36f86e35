package com.spring.base;

/**
 * Progress and outcome of a shop resource download, called on the main thread.
 */
public interface ResourceDownloadListener {
    void onDownloadProgress(ResourceInfo info, int progress);

    void onDownloadSucceed(ResourceInfo info);

    void onDownloadFailed(ResourceInfo info);
}
