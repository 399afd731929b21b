/*
 * Both callbacks take no arguments, so a listener learns only which kind of failure happened, not
 * its cause.
 */
package net.zennelia.admin.cameralibrary.listener;

/**
 * Failures of a JCameraView. onError is called on the camera's own worker thread when the camera
 * cannot be opened or started.
 */
public interface ErrorListener {

    void onError();

    void AudioPermissionError();
}
