// Stand-in for the Aliyun short-video SDK's com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs
// (vendor AAR not served here): the video encoders.
package com.aliyun.svideo.sdk.external.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE,
    H264_SOFT_OPENH264,
    H264_SOFT_FFMPEG
}
