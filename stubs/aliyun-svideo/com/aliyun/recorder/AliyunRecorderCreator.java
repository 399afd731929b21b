// Stand-in for the Aliyun short-video SDK's com.aliyun.recorder.AliyunRecorderCreator (vendor AAR not
// served here). There is no camera or encoder here: the recorder it hands out records nothing.
package com.aliyun.recorder;

import android.content.Context;

public class AliyunRecorderCreator {

    /** A recorder that records nothing. */
    public static Object getRecorderInstance(Context context) {
        // A bare Object in this stub, unlike the SDK, which returns an AliyunIRecorder.
        return new Object();
    }
}
