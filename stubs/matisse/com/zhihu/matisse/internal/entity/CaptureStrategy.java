// Stand-in for com.zhihu.matisse.internal.entity.CaptureStrategy (Matisse, not served by any registry): where a
// captured photo goes: a public (external pictures) or private dir, shared through the FileProvider authority.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
