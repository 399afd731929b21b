/*
 * Builds sample Attachment objects for the attachment screens, each with a private list and a
 * public list of picture and video entries. Every read of newData or testData constructs a fresh
 * Attachment. MainActivity sends newData to VideoManager after an upload event. The two getters
 * differ only in item ids and the picture entry's image URL, so a refresh from one to the other
 * can be seen.
 */
package com.solriro.alivideo

import com.solriro.alivideo.bean.Attachment
import com.solriro.alivideo.bean.PicVideoBean
import com.solriro.alivideo.bean.ShowType
import com.solriro.alivideo.video.player.constants.PlayParameter

class TestDataUtils {

    companion object {

        /**
         * Each list holds six references to the same two bean objects, so editing one entry
         * changes all its duplicates. The private list alternates picture and video three times;
         * the public list has two pictures, then four videos.
         */
        val newData: Attachment

            get() {

                val attachment = Attachment()

                val privateList = mutableListOf<PicVideoBean>()


                val picBean = PicVideoBean(ShowType.PIC)

                picBean.id = "pic2"

                picBean.picUrl = "http://img1.imgtn.bdimg.com/it/u=3880175039,1459037184&fm=11&gp=0.jpg"

                val picBeanVideo = PicVideoBean(ShowType.VIDEO)

                picBeanVideo.id = "vid2"

                picBeanVideo.picUrl = "http://5b0988e595225.cdn.sohucs.com/images/20180804/07561d13a1db4f74a70b46349121889e.jpeg"

                // The video entry uses the same PlayParameter.VID that getPlayAuth requests auth
                // for.
                picBeanVideo.vid = PlayParameter.VID

                privateList.add(picBean)
                privateList.add(picBeanVideo)
                privateList.add(picBean)
                privateList.add(picBeanVideo)
                privateList.add(picBean)
                privateList.add(picBeanVideo)

                attachment.privatePicVideoList = privateList

                val publicList = mutableListOf<PicVideoBean>()

                publicList.add(picBean)

                publicList.add(picBean)
                publicList.add(picBeanVideo)
                publicList.add(picBeanVideo)
                publicList.add(picBeanVideo)
                publicList.add(picBeanVideo)

                attachment.publicPicVideoList = publicList

                return attachment

            }


        /**
         * Same shape and order as newData, but with ids "pic1" and "vid1".
         */
        val testData: Attachment

            get() {

                val attachment = Attachment()

                val privateList = mutableListOf<PicVideoBean>()


                val picBean = PicVideoBean(ShowType.PIC)

                picBean.id = "pic1"

                picBean.picUrl = "http://i1.zhiaigou.com/uploads/tu/201701/798/zb32n0dcmhv.jpg"

                val picBeanVideo = PicVideoBean(ShowType.VIDEO)

                picBeanVideo.id = "vid1"

                picBeanVideo.picUrl = "http://5b0988e595225.cdn.sohucs.com/images/20180804/07561d13a1db4f74a70b46349121889e.jpeg"

                picBeanVideo.vid = PlayParameter.VID

                privateList.add(picBean)
                privateList.add(picBeanVideo)
                privateList.add(picBean)
                privateList.add(picBeanVideo)
                privateList.add(picBean)
                privateList.add(picBeanVideo)

                attachment.privatePicVideoList = privateList

                val publicList = mutableListOf<PicVideoBean>()

                publicList.add(picBean)

                publicList.add(picBean)
                publicList.add(picBeanVideo)
                publicList.add(picBeanVideo)
                publicList.add(picBeanVideo)
                publicList.add(picBeanVideo)

                attachment.publicPicVideoList = publicList

                return attachment

            }

    }

}
