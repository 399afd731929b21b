/*
 * Besides progress updates, the callbacks split the end of an upload into success, cancel, failure
 * and exception.
 */
package net.zennelia.admin.upload;

/**
 * Progress and outcome of an upload task.
 */
public interface UploadListener {

    void onProgressChange(int progress);

    void onUploadSuccess();

    void onUploadCancel();

    void onUploadFailed();

    void onUploadException();
}
