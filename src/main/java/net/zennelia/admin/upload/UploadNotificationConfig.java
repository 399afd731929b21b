package net.zennelia.admin.upload;

/**
 * How an upload task is shown in the notification bar (nothing reads it yet).
 */
public class UploadNotificationConfig {
}
