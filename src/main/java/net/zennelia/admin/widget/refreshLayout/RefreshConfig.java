/*
 * Holds paging state for list loading: the page index to request, a fixed page size and the total
 * page count taken from returned data. Instances come from the nested Builder, which defaults to
 * index 1, size 80 and an unbounded total. After build the size is fixed, while the index and
 * total can still change. Callers advance the index after each page they apply and reset it to the
 * start index when reloading from the top.
 */
package net.zennelia.admin.widget.refreshLayout;

public class RefreshConfig {

    public static final int DEF_START_INDEX = 1;

    /**
     * 当前页码
     */
    private int pagerIndex;
    private final int pagerSize;

    /**
     * 返回的数据中所有的总页码
     */
    private int totalPage;

    private RefreshConfig(Builder builder) {
        pagerIndex = builder.pagerIndex;
        pagerSize = builder.pagerSize;
        totalPage = builder.totalPage;
    }

    public int getPagerIndex() {
        return pagerIndex;
    }

    public int getPagerSize() {
        return pagerSize;
    }

    /**
     * Advances to the next page and returns it, e.g. 1 becomes 2; nothing here compares the result
     * with totalPage.
     */
    public int incrementAndGetPagerIndex() {
        pagerIndex++;
        return pagerIndex;
    }

    public void resetPagerIndex() {
        this.pagerIndex = DEF_START_INDEX;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void resetTotalPage(int total) {
        this.totalPage = total;
    }

    public static RefreshConfig getDefaultConfig() {
        return RefreshConfig.newBuilder().build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int pagerIndex;
        private int pagerSize;
        private int totalPage;

        private Builder() {
            pagerIndex = DEF_START_INDEX;
            pagerSize = 80;
            // Integer.MAX_VALUE means no known last page until resetTotalPage supplies one.
            this.totalPage = Integer.MAX_VALUE;
        }

        public RefreshConfig build() {
            return new RefreshConfig(this);
        }

        public Builder pagerIndex(int pagerIndex) {
            this.pagerIndex = pagerIndex;
            return this;
        }

        public Builder pagerSize(int pagerSize) {
            this.pagerSize = pagerSize;
            return this;
        }

        public Builder totalPage(int totalPage) {
            this.totalPage = totalPage;
            return this;
        }
    }
}
