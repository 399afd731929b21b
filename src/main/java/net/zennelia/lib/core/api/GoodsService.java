/*
 * Declares the goods HTTP API as a Retrofit interface. Retrofit generates the implementation at
 * runtime, and each method maps to one server path resolved against the Retrofit instance's base
 * URL. Most calls post a String map as form fields. getGoodsAttachment sends its map as query
 * parameters instead, and identify1688Goods uploads multipart parts. Every method returns a cold
 * RxJava Observable, so the request is sent only on subscription and is sent again on each new
 * subscription. Nothing here keeps state; callers build the parameter maps and choose the order of
 * calls.
 */
package net.zennelia.lib.core.api;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import net.zennelia.lib.core.bean.AttachmentResponse;
import net.zennelia.lib.core.bean.Category1688V2Response;
import net.zennelia.lib.core.bean.Eye3DResponse;
import net.zennelia.lib.core.bean.EyeAuthUrlResponse;
import net.zennelia.lib.core.bean.EyeBatchAttrResponse;
import net.zennelia.lib.core.bean.EyeGoodsResponse;
import net.zennelia.lib.core.bean.EyeHistoryResponse;
import net.zennelia.lib.core.bean.EyePermissionResponse;
import net.zennelia.lib.core.bean.EyePurchaseUrlResponse;
import net.zennelia.lib.core.bean.GoodsCreateResponse;
import net.zennelia.lib.core.bean.GoodsInfoResponse;
import net.zennelia.lib.core.bean.GoodsMatchResponse;
import net.zennelia.lib.core.bean.GoodsPrintFilterCodeResponse;
import net.zennelia.lib.core.bean.GoodsResponse;
import net.zennelia.lib.core.bean.IdentificationResponse;
import net.zennelia.lib.core.bean.MaskFilterResponse;
import net.zennelia.lib.core.bean.PrinterListResponse;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.SizeResponse;
import net.zennelia.lib.core.bean.StockInfoResponse;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Returning Observable needs an RxJava 2 call adapter factory on the Retrofit instance, and the
 * bean return types need a registered converter that can parse them.
 */
public interface GoodsService {

	@FormUrlEncoded
	@POST("goods/del_attachment")
	Observable<Response> delGoodsAttachment(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/check_item_ref")
	Observable<Response> checkItemRef(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/collocation_list")
	Observable<GoodsMatchResponse> getCollocationList(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/get")
	Observable<GoodsInfoResponse> get(@FieldMap Map<String, String> param);

	@GET("goods/get_attachment")
	Observable<AttachmentResponse> getGoodsAttachment(@QueryMap Map<String, String> param);

	/**
	 * Although it is named filter, this method posts to goods/get_by_order. It parses the same
	 * GoodsResponse as search and skuFilter, so one consumer can handle all three listings.
	 */
	@FormUrlEncoded
	@POST("goods/get_by_order")
	Observable<GoodsResponse> filter(@FieldMap Map<String, String> param);

	//返回该分类下的总库存
	@FormUrlEncoded
	@POST("goods/goods_category_stock_info")
	Observable<StockInfoResponse> stockInfo(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/search")
	Observable<GoodsResponse> search(@FieldMap Map<String, String> param);

	/**
	 * skuFilter differs from search only in its path. The map type, encoding and response bean are
	 * the same, so the server route alone decides whether SKU rows or goods rows come back.
	 */
	@FormUrlEncoded
	@POST("goods/get_sku_list")
	Observable<GoodsResponse> skuFilter(@FieldMap Map<String, String> param);

	//删除货品
	@FormUrlEncoded
	@POST("goods/del")
	Observable<Response> del(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/sku_disable")
	Observable<Response> skuDisable(@FieldMap Map<String, String> param);

	//获取尺码组列表
	@FormUrlEncoded
	@POST("goods/get_size_group")
	Observable<SizeResponse> syncSizes(@FieldMap Map<String, String> param);

	//设置尺码组
	@FormUrlEncoded
	@POST("goods/set_size_group")
	Observable<Response> saveSizes(@FieldMap Map<String, String> param);

	/**
	 * Among the write calls, only add parses a dedicated GoodsCreateResponse. update, disable,
	 * upDownShelf and the other writes parse only the common Response bean.
	 */
	@FormUrlEncoded
	@POST("goods/add")
	Observable<GoodsCreateResponse> add(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/update")
	Observable<Response> update(@FieldMap Map<String, String> param);

	/**
	 * This path starts with attribute/ rather than goods/, yet it resolves against the same base
	 * URL as every other method in this interface.
	 */
	@FormUrlEncoded
	@POST("attribute/batch_add_attr")
	Observable<EyeBatchAttrResponse> batchAdd1688Attr(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/disable")
	Observable<Response> disable(@FieldMap Map<String, String> param);

	/**
	 * A single path serves both shelf directions. Whatever tells them apart can travel only in the
	 * posted map.
	 */
	@FormUrlEncoded
	@POST("goods/updown_shelf")
	Observable<Response> upDownShelf(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/add_attachment")
	Observable<Response> addGoodsAttachment(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/set_goods_box")
	Observable<Response> setGoodsBox(@FieldMap Map<String, String> param);

	/**
	 * getPrintFilterCode has its own response bean, while printGoodsTag below parses only the
	 * common Response.
	 */
	@FormUrlEncoded
	@POST("goods/get_print_filter_code")
	Observable<GoodsPrintFilterCodeResponse> getPrintFilterCode(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/print_goods_tag")
	Observable<Response> printGoodsTag(@FieldMap Map<String, String> param);

	/**
	 * The path is under goods/, but the reply is parsed as PrinterListResponse.
	 */
	@FormUrlEncoded
	@POST("goods/get_shop_by_filter")
	Observable<PrinterListResponse> getShopByFilter(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/batch_set_attribute")
	Observable<Response> batchSetAttr(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/get_import_mask_filter")
	Observable<MaskFilterResponse> getMaskFilter(@FieldMap Map<String, String> param);

	//通过1688识别货品
	@Multipart
	@POST("goods/identify_by_1688_stc")
	Observable<IdentificationResponse> identify1688Goods(@Part List<MultipartBody.Part> param);

	//判断是否有权限线上查货
	@FormUrlEncoded
	@POST("goods/check_1688_stc_auth_status")
	Observable<EyePermissionResponse> check1688Status(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/get_1688_stc_record")
	Observable<EyeHistoryResponse> get1688Record(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/get_1688_stc_goods")
	Observable<EyeGoodsResponse> get1688Goods(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/get_1688_category_v2")
	Observable<Category1688V2Response> get1688Category(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("goods/get_1688_common_res")
	Observable<EyePurchaseUrlResponse> get1688PurchaseUrl(@FieldMap Map<String, String> param);

	//获取三维信息
	@FormUrlEncoded
	@POST("goods/get_1688_3d_models")
	Observable<Eye3DResponse> get16883DModels(@FieldMap Map<String, String> param);

	//获取授权url
	@FormUrlEncoded
	@POST("goods/get_identify_auth_url")
	Observable<EyeAuthUrlResponse> get1688AuthUrl(@FieldMap Map<String, String> param);

	/**
	 * del1688Goods, offShelf1688Goods and shelf1688Goods all parse only the common Response, so no
	 * item-specific payload is returned to the caller.
	 */
	@FormUrlEncoded
	@POST("goods/remove_1688_goods")
	Observable<Response> del1688Goods(@FieldMap Map<String, String> param);

	//下架该产品
	@FormUrlEncoded
	@POST("goods/set_1688_goods_off_shelf")
	Observable<Response> offShelf1688Goods(@FieldMap Map<String, String> param);

	//上架该产品
	@FormUrlEncoded
	@POST("goods/re_shelves_1688_goods")
	Observable<Response> shelf1688Goods(@FieldMap Map<String, String> param);
}
