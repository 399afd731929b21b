package net.zennelia.rich_more_share;

public final class R {
    public static final class xml {
        public static int rich_more_share_file_paths =
            com.solriro.trojan.R.xml.rich_more_share_file_paths;
    }
}
