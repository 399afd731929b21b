/*
 * Holds the settings of one file upload together with its changing status and progress. A task is
 * built through the Builder returned by newBuilder(), whose chain ends with builder(). Nearly
 * every setting is final and fixed at build time. Only status and progress change later, and each
 * of their setters forwards the change to the optional UploadListener. Status codes 2 to 5 trigger
 * the success, cancel, failure and exception callbacks, while other codes are stored without a
 * callback.
 */
package net.zennelia.admin.upload;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import java.util.concurrent.TimeUnit;

public class UploadTask {
    private final String filePath;
    private final String fileUploadName;
    private int status;//上传状态
    private final int priority;//上传优先级
    private final boolean isCache;//是否缓存
    private int progress;//上传进度
    private final boolean isNotification;//是否需要发送通知
    private final long delay;//延时执行的时间
    private final TimeUnit timeUnit;//时间单位
    private final boolean isDeleteAfterUpload;//是否上传后删除本地文件
    private final int retryTimes;//重试次数
    private final String fileType;//文件类型
    private final UploadListener uploadListener;//上传监听
    private final UploadNotificationConfig notificationConfig;//上传通知配置

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Status and progress always start at 0, whatever the builder holds. A negative retry count
     * falls back to 3, so retryTime(-1) gives 3, while retryTime(0) keeps 0.
     */
    private UploadTask(UploadTask.Builder builder) {
        this.filePath = builder.filePath;
        this.status = 0;
        this.priority = builder.priority;
        this.isCache = builder.isCache;
        this.progress = 0;
        this.isNotification = builder.isNotification;
        this.delay = builder.delay;
        this.timeUnit = builder.timeUnit;
        this.isDeleteAfterUpload = builder.isDeleteAfterUpload;
        this.retryTimes = builder.retryTimes >= 0 ? builder.retryTimes : 3;
        this.fileType = builder.fileType;
        this.uploadListener = builder.uploadListener;
        this.notificationConfig = builder.notificationConfig;
        this.fileUploadName = builder.fileUploadName;
    }

    /**
     * Any setter left uncalled keeps these defaults: priority 2, caching on, notification off, a
     * delay of 0 milliseconds, deleteAfterUpload false, 3 retries and an empty file type. Path,
     * upload name, listener and notification config stay null.
     */
    public static class Builder {
        private String filePath;
        private int priority = 2;
        private boolean isCache = true;
        private boolean isNotification = false;
        private long delay = 0;
        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        private boolean isDeleteAfterUpload = false;
        private int retryTimes = 3;
        private String fileType = "";
        private UploadListener uploadListener;
        private UploadNotificationConfig notificationConfig;
        private String fileUploadName;

        /**
         * The constructor is private, so newBuilder() is the only way to get a Builder.
         */
        private Builder() {
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder cache(boolean cache) {
            isCache = cache;
            return this;
        }

        public Builder notification(boolean notification) {
            isNotification = notification;
            return this;
        }

        /**
         * Delay and unit are set together. For example, delay(5, TimeUnit.SECONDS) makes
         * getDelay() return the raw 5, so a reader must pair it with getTimeUnit().
         */
        public Builder delay(long delay, TimeUnit timeUnit) {
            this.delay = delay;
            this.timeUnit = timeUnit;
            return this;
        }

        public Builder deleteAfterUpload(boolean deleteAfterUpload) {
            isDeleteAfterUpload = deleteAfterUpload;
            return this;
        }

        public Builder retryTime(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public Builder fileType(String fileType) {
            this.fileType = fileType;
            return this;
        }

        public Builder setUploadListener(UploadListener uploadListener) {
            this.uploadListener = uploadListener;
            return this;
        }

        public Builder setNotificationConfig(UploadNotificationConfig notificationConfig) {
            this.notificationConfig = notificationConfig;
            return this;
        }

        public Builder fileUploadName(String fileUploadName) {
            this.fileUploadName = fileUploadName;
            return this;
        }

        /**
         * Each call creates a new task from the builder's current values, so several tasks built
         * from one builder share the same listener and config objects.
         */
        public UploadTask builder() {
            return new UploadTask(this);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // TextUtils.equals counts two null paths as equal. The upload name and every other setting
        // are ignored, so two tasks for one path with different upload names compare equal.
        return TextUtils.equals(this.getFilePath(), ((UploadTask) obj).getFilePath());
    }

    @Override
    public int hashCode() {
        // Combines the path and upload name hashes with the usual 31 multiplier, and a null string
        // adds 0.
        int result = (filePath != null ? filePath.hashCode() : 0);
        result = 31 * result + (fileUploadName != null ? fileUploadName.hashCode() : 0);
        return result;
    }

    public long getDelay() {
        return delay;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUploadName() {
        return fileUploadName;
    }

    public UploadNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * The int progress is widened to float, so the result is always a whole number.
     */
    public float getProgress() {
        return progress;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getStatus() {
        return status;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public UploadListener getUploadListener() {
        return uploadListener;
    }

    public boolean isCache() {
        return isCache;
    }

    public boolean isDeleteAfterUpload() {
        return isDeleteAfterUpload;
    }

    public boolean isNotification() {
        return isNotification;
    }

    /**
     * IntRange is only checked by lint, and at runtime any int is stored. The listener hears about
     * every call, even when the value has not changed.
     */
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        this.progress = progress;
        if (uploadListener != null) {
            uploadListener.onProgressChange(progress);
        }
    }

    public void setStatus(int status) {
        this.status = status;
        if (uploadListener != null) {
            // With no listener the status is only stored. Codes 0, 1 and any value outside 2 to 5
            // are also stored without a callback.
            switch (status) {
                case 2://完成
                    uploadListener.onUploadSuccess();
                    break;
                case 3://取消
                    uploadListener.onUploadCancel();
                    break;
                case 4://失败
                    uploadListener.onUploadFailed();
                    break;
                case 5://异常
                    uploadListener.onUploadException();
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return "UploadTask{" +
                "filePath='" + filePath + '\'' +
                ", fileUploadName='" + fileUploadName + '\'' +
                ", status=" + status +
                ", priority=" + priority +
                ", isCache=" + isCache +
                ", progress=" + progress +
                ", isNotification=" + isNotification +
                ", delay=" + delay +
                ", timeUnit=" + timeUnit +
                ", isDeleteAfterUpload=" + isDeleteAfterUpload +
                ", retryTimes=" + retryTimes +
                ", fileType='" + fileType + '\'' +
                ", uploadListener=" + uploadListener +
                ", notificationConfig=" + notificationConfig +
                '}';
    }
}
