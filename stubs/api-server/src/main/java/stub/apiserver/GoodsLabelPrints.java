package stub.apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import stub.apiserver.ApiServer.ApiError;
import stub.apiserver.ApiServer.Request;

import static stub.apiserver.Store.num;

/**
 * Goods barcode labels: goods/print_goods_tag with the goods list's "filter" (ids, or select_all
 * with the unticked ids) prints the labels of every goods it matches, one a SKU ("single") or
 * as many as the goods' stock ("multi", print_num_type); the print job ("print_jobs", kind
 * "goods_barcode") keeps the goods ids and the label count. GoodsRoutes' goods/print_goods_tag hands a
 * print with a filter here.
 */
final class GoodsLabelPrints {

    private GoodsLabelPrints() {
    }

    static JsonObject printBarcodes(Store store, Request req) throws ApiError {
        Store.UserSession s = UserRoutes.user(store, req);
        JsonObject filter = JsonParser.parseString(req.required("filter")).getAsJsonObject();
        boolean byStock = "multi".equals(req.param("print_num_type"));
        List<String> ids = new ArrayList<>();
        long labels = 0;
        for (JsonObject g : GoodsRoutes.filtered(store.select("goods", g -> num(g, "company_id") == s.companyId), filter)) {
            ids.add(String.valueOf(num(g, "id")));
            JsonElement sku = g.get("sku");
            labels += byStock ? Math.max(0, GoodsRoutes.stock(g)) : sku != null && sku.isJsonArray() ? sku.getAsJsonArray().size() : 0;
        }
        JsonObject out = FinanceRoutes.printJob(store, req, "goods_barcode", String.join(",", ids));
        synchronized (store) {
            List<JsonObject> jobs = store.table("print_jobs");
            jobs.get(jobs.size() - 1).addProperty("labels", labels);
        }
        return out;
    }
}
