package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import stub.apiserver.ApiServer.ApiError;
import stub.apiserver.ApiServer.Request;

import static stub.apiserver.Store.num;

/**
 * Helpers of routes served by other classes: the documents list's drawer choices (each sent as
 * {"allSelected":..,"options":[keys]}) applied to the stored "orders" (order/new_view_all and the
 * batch jobs' filter), the list's print job (order/new_view_all with is_print=1), and a shop's sync
 * printers (user/get_shop_list's sync_printer_num). No routes of its own.
 */
final class DocumentFilters {

    /** The drawer's order_type keys and the document type each stands for. */
    private static final Map<String, Long> ORDER_TYPES = new HashMap<>();

    static {
        ORDER_TYPES.put("sale_order", 1L);
        ORDER_TYPES.put("retail_order", 1L);
        ORDER_TYPES.put("buhuobao_order", 1L);
        ORDER_TYPES.put("purchase_order", 2L);
        ORDER_TYPES.put("return_order", 3L);
        ORDER_TYPES.put("purchase_return_order", 4L);
        ORDER_TYPES.put("expenditure_order", 5L);
        ORDER_TYPES.put("presell_order", 6L);
        ORDER_TYPES.put("prebuy_order", 6L);
        ORDER_TYPES.put("transfer_in_order", 7L);
        ORDER_TYPES.put("transfer_out_order", 7L);
        ORDER_TYPES.put("inventory_order", 8L);
        ORDER_TYPES.put("payment_order", 9L);
    }

    /** The drawer groups filtered on, and the document field each compares. */
    private static final String[][] FIELDS = {{"order_type", "type"}, {"shop_id", "shop_id"},
            {"client_id", "client_id"}, {"seller_id", "seller_id"}, {"staff_id", "staff_id"}};

    private DocumentFilters() {
    }

    /** True when the document meets every drawer choice among the values (a group with no options takes all). */
    static boolean matches(JsonObject d, Function<String, String> value) {
        for (String[] f : FIELDS) {
            String v = value.apply(f[0]);
            if (v == null || !v.trim().startsWith("{")) {
                continue;
            }
            JsonArray options = JsonParser.parseString(v).getAsJsonObject().getAsJsonArray("options");
            if (options == null || options.size() == 0) {
                continue;
            }
            boolean any = false;
            for (JsonElement o : options) {
                Long code = "type".equals(f[1]) ? ORDER_TYPES.get(o.getAsString()) : parse(o.getAsString());
                any |= code != null && code == num(d, f[1]);
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /** The print job of the listed documents (their ids, oldest first) on the chosen printer. */
    static JsonObject printList(Store store, Request req, List<JsonObject> docs) throws ApiError {
        if (docs.isEmpty()) {
            throw new ApiError(ApiServer.ERR_BAD_PARAM, "No documents to print");
        }
        StringBuilder ids = new StringBuilder();
        for (int i = docs.size() - 1; i >= 0; i--) {
            ids.append(ids.length() == 0 ? "" : ",").append(num(docs.get(i), "id"));
        }
        return FinanceRoutes.printJob(store, req, "document_list", ids.toString());
    }

    /** How many of the shop's bound printers print every order of the shop (is_sync). */
    static int syncPrinters(Store store, JsonObject shop) {
        return store.select("printers", p -> num(p, "company_id") == num(shop, "company_id")
                && num(p, "shop_id") == num(shop, "id") && num(p, "is_sync") == 1).size();
    }

    private static Long parse(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
