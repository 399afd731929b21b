/*
 * Built with the attachment list and then adjusted through the chained setters before the page
 * opens. Every flag is an int, so callers pass 1 or 0 rather than a boolean. Choosing video,
 * taking video and setting a cover start shown and saving starts hidden, so a caller only sets
 * what differs. segments stays null unless setSegments is called.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

/**
 * What the attachment page (a Flutter page) is opened with: the attachments, the tabs they are
 * sorted into and which picker actions it offers (1 shown, 0 hidden). Setters chain.
 */
public class AnnexBean {
    private List<AttachmentBean> list;
    private List<Segment> segments;
    private int showChooseVideo = 1;
    private int showTakeVideo = 1;
    private int showCover = 1;
    private int showSave = 0;

    public AnnexBean(List<AttachmentBean> list) {
        this.list = list;
    }

    public AnnexBean setSegments(List<Segment> segments) {
        this.segments = segments;
        return this;
    }

    public AnnexBean setShowChooseVideo(int showChooseVideo) {
        this.showChooseVideo = showChooseVideo;
        return this;
    }

    public AnnexBean setShowTakeVideo(int showTakeVideo) {
        this.showTakeVideo = showTakeVideo;
        return this;
    }

    public AnnexBean setShowCover(int showCover) {
        this.showCover = showCover;
        return this;
    }

    public AnnexBean setShowSave(int showSave) {
        this.showSave = showSave;
        return this;
    }

    /** A tab of the attachment page: its key ("private", "public") and its title. */
    public static class Segment {
        private String key;
        private String title;

        /**
         * key is the group that attachments are sorted under; title is the text shown on that tab.
         */
        public Segment(String key, String title) {
            this.key = key;
            this.title = title;
        }
    }
}
