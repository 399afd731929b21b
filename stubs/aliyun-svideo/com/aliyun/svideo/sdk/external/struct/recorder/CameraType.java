// Stand-in for the Aliyun short-video SDK's com.aliyun.svideo.sdk.external.struct.recorder.CameraType
// (vendor AAR not served here): which camera records.
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum CameraType {
    BACK,
    FRONT
}
