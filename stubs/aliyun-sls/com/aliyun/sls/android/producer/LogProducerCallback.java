// Stand-in for Aliyun SLS's com.aliyun.sls.android.producer.LogProducerCallback (aliyun-log-android-sdk
// not served here): told the result of each send to the log service.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
