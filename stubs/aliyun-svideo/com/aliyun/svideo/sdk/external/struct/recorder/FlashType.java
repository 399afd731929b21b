// Stand-in for the Aliyun short-video SDK's com.aliyun.svideo.sdk.external.struct.recorder.FlashType
// (vendor AAR not served here): the flash setting while recording.
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum FlashType {
    ON,
    OFF,
    AUTO,
    TORCH
}
