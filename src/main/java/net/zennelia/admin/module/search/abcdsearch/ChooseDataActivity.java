/*
 * Letter-search picker screen that takes its configuration from the shared SearchDataManager and,
 * on the right title button, posts a finish-tag-select event on RxBus before closing.
 */
package net.zennelia.admin.module.search.abcdsearch;

import com.solriro.common.letterSearch.SearchActivity;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;

import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;

public class ChooseDataActivity extends SearchActivity {

    @Override
    public SearchConfig getConfig() {
        return SearchDataManager.getInstance().getConfig();
    }

    /**
     * Left empty, so this screen loads no data of its own here.
     */
    @Override
    public void getData(int groupLen) {

    }

    @Override
    public void rightTitleClick() {
        // Posted before finish() so subscribers learn that selection ended.
        RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_FINISH_ORDER_TAG_SELECT));
        finish();
    }


}
