/*
 * Shares one lazily made instance whose config slot is overwritten by each setConfig and read back
 * as-is by getConfig; the slot starts null and nothing here clears it, so a screen sees whatever
 * config was set last.
 */
package com.solriro.common.letterSearch.comment;

/**
 * Holds the config a screen prepares for the next SearchActivity it opens (the picker reads it back
 * through getConfig()).
 */
public class SearchDataManager {

    private static volatile SearchDataManager instance;

    private SearchConfig config;

    private SearchDataManager() {
    }

    public static SearchDataManager getInstance() {
        if (instance == null) {
            synchronized (SearchDataManager.class) {
                // Checked again inside the lock so that two threads that both saw null make only
                // one instance.
                if (instance == null) {
                    instance = new SearchDataManager();
                }
            }
        }
        return instance;
    }

    public SearchConfig getConfig() {
        return config;
    }

    public void setConfig(SearchConfig config) {
        this.config = config;
    }
}
