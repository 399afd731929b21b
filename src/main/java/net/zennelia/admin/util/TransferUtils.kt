/*
 * Turns a flat list of AttachmentBean records into an Attachment with separate private and public
 * lists of PicVideoBean. Each record is routed first by accessType ("1" is private, "2" is public)
 * and then by type ("image" or "video").
 */
package net.zennelia.admin.util

import com.solriro.alivideo.bean.Attachment
import com.solriro.alivideo.bean.PicVideoBean
import com.solriro.alivideo.bean.ShowType
import net.zennelia.lib.core.bean.AttachmentBean

class TransferUtils {
    companion object {
        /**
         * Both lists start empty, so an empty input gives two empty lists, not nulls. A record
         * whose accessType or type matches no constant is dropped without notice. Items keep the
         * order of the input.
         */
        fun trans(origin: List<AttachmentBean>): Attachment {
            val attachment = Attachment()
            attachment.privatePicVideoList = ArrayList()
            attachment.publicPicVideoList = ArrayList()
            origin.forEach {
                if (it.accessType == ResultBean.CATEGORY_PRIVATE) {
                    if (it.type == ResultBean.TYPE_IMAGE) {
                        val imageBean = PicVideoBean(ShowType.PIC)
                        imageBean.id = it.id
                        // For images, picUrl is built from imageName through
                        // ZenneliaUtil.getFixedImageUri.
                        imageBean.picUrl = ZenneliaUtil.getFixedImageUri(it.imageName, false).toString()
                        attachment.privatePicVideoList?.add(imageBean)
                    } else if (it.type == ResultBean.TYPE_VIDEO) {
                        val videoBean = PicVideoBean(ShowType.VIDEO)
                        videoBean.id = it.id
                        // For videos, picUrl holds the cover image and vid identifies the video.
                        videoBean.picUrl = it.coverUrl
                        videoBean.vid = it.vid
                        attachment.privatePicVideoList?.add(videoBean)
                    }
                } else if (it.accessType == ResultBean.CATEGORY_PUBLIC) {
                    if (it.type == ResultBean.TYPE_IMAGE) {
                        val imageBean = PicVideoBean(ShowType.PIC)
                        imageBean.id = it.id
                        imageBean.picUrl = ZenneliaUtil.getFixedImageUri(it.imageName, false).toString()
                        attachment.publicPicVideoList?.add(imageBean)
                    } else if (it.type == ResultBean.TYPE_VIDEO) {
                        val videoBean = PicVideoBean(ShowType.VIDEO)
                        videoBean.id = it.id
                        videoBean.picUrl = it.coverUrl
                        videoBean.vid = it.vid
                        attachment.publicPicVideoList?.add(videoBean)
                    }
                }

            }
            return attachment
        }
    }
}
