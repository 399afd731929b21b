/*
 * Keeps product categories and their order aliases in step with the server. refresh loads
 * categories, the attribute map and aliases into DataManager. saveAliasChange posts one alias and
 * then patches the cached alias list. saveChanges packs adds, edits and deletes into one JSON
 * batch along with the full display order, then copies server ids onto new categories and caches
 * the list. In each flow, DataManager is updated only after the server answers, and the view is
 * told through CategoryManageView.
 */
package net.zennelia.admin.module.setting.presenter;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.CategoriesResponse;
import net.zennelia.lib.core.bean.Category;
import net.zennelia.lib.core.bean.CategoryChangeResponse;
import net.zennelia.lib.core.bean.Response;

public class CategoryManagePresenter extends BasePresenter<CategoryManagePresenter.CategoryManageView> {

    /**
     * type picks which category set is fetched. On success, the attribute map, categories and
     * aliases are all replaced in one onCategoriesSync call before onRefreshSuccess fires.
     */
    public void refresh(String type) {
        Zennelia.getInstance().user().syncCategories(new ParamsBuilder()
                .put("type", type)
                .build())
                .compose(RxUtils.<CategoriesResponse>applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<CategoriesResponse>(getView()) {
                    @Override
                    public void onResponse(CategoriesResponse response) {
                        DataManager.getInstance().onCategoriesSync(response.getAttrMap(),
                                response.getList(), response.getAttrAlias());
                        getView().onRefreshSuccess();
                    }
                });
    }

    public void saveAliasChange(String key, String newAlias) {
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        // The key is mapped to its local attribute name first. The same localAttr is used both in
        // the request and to find the cached entry on success.
        String localAttr = DataManager.getInstance().getAliasKey(key);
        jsonObject.addProperty("attr", localAttr);
        jsonObject.addProperty("alias", newAlias);
        jsonArray.add(jsonObject);
        ParamsBuilder builder = new ParamsBuilder();
        // The server takes a list, but this method always sends exactly one {attr, alias} entry.
        builder.put("list", jsonArray.toString());
        Zennelia.getInstance().user().saveAlias(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        // The cached alias list is edited in place. The first entry whose "attr"
                        // equals localAttr gets the new alias; if none matches, a new entry is
                        // appended. For example, with the cache [{attr:a, alias:x}], saving a→y
                        // gives [{attr:a, alias:y}], and saving b→z appends {attr:b, alias:z}.
                        List<Map<String, String>> aliases = DataManager.getInstance().getAliases();
                        boolean replaced = false;
                        for (Map<String, String> alias : aliases) {
                            if (alias.get("attr").equals(localAttr)) {
                                alias.put("alias", newAlias);
                                replaced = true;
                                break;
                            }
                        }
                        if (!replaced) {
                            Map<String, String> map = new HashMap<>();
                            map.put("attr", localAttr);
                            map.put("alias", newAlias);
                            aliases.add(map);
                        }
                        DataManager.getInstance().onAliasSync(aliases);
                        getView().onAliasSave();
                    }
                });
    }

    /**
     * changed is the whole category list in its new display order and must not be null. oldAdd,
     * oldEdit and oldDel hold the pending operations, and any of them may be null. Operations are
     * written in the order adds, edits, deletes.
     */
    public void saveChanges(List<Category> changed, List<Category> oldAdd, List<Category> oldDel, List<Category> oldEdit, String type) {
        JsonArray jsonArray = new JsonArray();
        if (oldAdd != null) {
            for (int i = 0; i < oldAdd.size(); i++) {
                Category category = oldAdd.get(i);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("op", "add");
                jsonObject.addProperty("name", category.getName());
                // Added categories carry a name and alias but no id. The alias is what identifies
                // them in cat_order.
                jsonObject.addProperty("order_alias", category.getAlias());
                if (category.getDesc() != null) {
                    jsonObject.add("desc", category.getDesc());
                }
                jsonArray.add(jsonObject);
            }
        }
        if (oldEdit != null) {
            for (int i = 0; i < oldEdit.size(); i++) {
                Category category = oldEdit.get(i);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("op", "edit");
                jsonObject.addProperty("name", category.getName());
                jsonObject.addProperty("id", category.getId());
                jsonArray.add(jsonObject);
            }
        }
        if (oldDel != null) {
            for (int i = 0; i < oldDel.size(); i++) {
                Category category = oldDel.get(i);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("op", "del");
                jsonObject.addProperty("id", category.getId());
                // A category whose count is above zero is sent with force_del set to 1, so a
                // category that still holds items is deleted too. Empty categories are sent
                // without the flag.
                if (category.getNum() > 0) {
                    jsonObject.addProperty("force_del", 1);
                }
                jsonArray.add(jsonObject);
            }
        }
        // new categories have no id yet (-1), so they are ordered by alias
        JsonArray catOrder = new JsonArray();
        // For example, changed = [id 5, a new category with alias "n1", id 2] gives cat_order
        // [5,"n1",2].
        for (Category category : changed) {
            if (category.getId() != -1) {
                catOrder.add(category.getId());
            } else {
                catOrder.add(category.getAlias());
            }
        }
        Zennelia.getInstance().user().saveCategories(new ParamsBuilder()
                .put("data", jsonArray.toString())
                .put("cat_order", catOrder.toString())
                .put("type", type)
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<CategoryChangeResponse>(getView()) {

                    // On failure, the base handling runs first, and then onCategorySave is still
                    // called, so the view hears back whether or not the save succeeded.
                    @Override
                    public void onFailed(int errorCode, @NonNull String message) {
                        super.onFailed(errorCode, message);
                        getView().onCategorySave();
                    }

                    @Override
                    public void onResponse(CategoryChangeResponse response) {
                        // Local categories still at id -1 take the id of a returned category with
                        // the same name. The inner loop does not break, so if several returned
                        // entries share a name, the last one wins.
                        if (response.getList() != null && !response.getList().isEmpty()) {
                            for (Category oldCategory : changed) {
                                if (oldCategory.getId() == -1) {
                                    for (Category newCategory : response.getList()) {
                                        if (newCategory.getName().equals(oldCategory.getName())) {
                                            oldCategory.setId(newCategory.getId());
                                        }
                                    }
                                }
                            }
                        }
                        // sortOrder is rewritten from list position 0..n-1, so the cached order
                        // matches the cat_order that was sent.
                        for (int i = 0; i < changed.size(); i++) {
                            Category category = changed.get(i);
                            category.setSortOrder(i);
                        }
                        DataManager.getInstance().onCategoriesSync(changed, type);
                        getView().onCategorySave();
                    }
                });
    }

    /**
     * Extends the pull-refresh view because refresh reports through OnPullRefreshRequestCallback.
     */
    public interface CategoryManageView extends IPullRefreshView {
        void onRefreshSuccess();

        void onCategorySave();

        void onAliasSave();
    }
}
