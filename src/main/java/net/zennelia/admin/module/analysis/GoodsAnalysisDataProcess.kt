/*
 * Builds display text for one goods item's sale, purchase and stock figures at three levels: each
 * SKU, each colour group, and the whole goods. It does this for every shop and for an all-shops
 * entry with id 0. All the work runs during construction. The init block reads the part-shipping
 * flag, initItems groups the goods' SKUs by nameNotSize into items, and then each shop id goes
 * through dealSaleAndPurchaseData and dealSixStockData. Those two methods sum BigDecimal values
 * and write formatted text into maps keyed by shop id, both on the SKUs and on goods. Quantities
 * are split into whole packages of goods.unitNumber plus a remainder by getNumStrFormat or
 * getNumStrFormatWithStockWarn, and amounts go through getPriceStrFormat.
 */
package net.zennelia.admin.module.analysis

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.solriro.zennelia.common.utils.BigDecimalUtils
import java.math.BigDecimal
import net.zennelia.admin.R
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.EnableHelper
import net.zennelia.admin.core.PluginManager
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.util.CrashReportUtil
import net.zennelia.admin.util.ResourceUtil
import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.Shop
import net.zennelia.lib.core.bean.SixStockSku

/**
 * Nothing is returned from this class. Its results are the fields it fills on goods and on goods'
 * SKUs while the init block runs, so callers read those objects after construction.
 */
class GoodsAnalysisDataProcess(val goods: GoodsBean) {

  /**
   * Colour groups, keyed by a SKU's nameNotSize, each holding that colour's SKUs in size order.
   * initItems only creates a list at the moment it adds a SKU, so every list built there has at
   * least one element. The deal methods rely on this because they write colour totals into
   * skuList[0].
   */
  val items = hashMapOf<String, MutableList<SixStockSku>>()

  //是否开启分批发货
  var isPartShippingEanble = false

  /**
   * Sums twelve sale and purchase figures (six quantities and six amounts) for one shop id. Each
   * value is added to the colour total of its group and to the goods total. It writes per-SKU
   * text, then per-colour text on the group's first SKU, then goods text under
   * goods.shop...All[shopId]. Shop id 0 reads the SKU's own aggregate fields, and any other id
   * reads the SKU's per-shop maps.
   */
  private fun dealSaleAndPurchaseData(shopId: Long) {

    // Goods-level running totals across every colour group. They start at zero on each call, so
    // every shop id gets an independent sum.
    var goodsSales = BigDecimal.ZERO
    var goodsSalesEnter = BigDecimal.ZERO
    var goodsSalesReturn = BigDecimal.ZERO
    var goodsSalesSumPrice = BigDecimal.ZERO
    var goodsSalesEnterSumPrice = BigDecimal.ZERO
    var goodsSalesReturnSumPrice = BigDecimal.ZERO
    var goodsPurchaseEnter = BigDecimal.ZERO
    var goodsPurchaseReturn = BigDecimal.ZERO
    var goodsPurchase = BigDecimal.ZERO
    var goodsPurchaseSumPrice = BigDecimal.ZERO
    var goodsPurchaseEnterSumPrice = BigDecimal.ZERO
    var goodsPurchaseReturnSumPrice = BigDecimal.ZERO

    // The colour key s is not used; only the SKU list of each group is walked.
    items.forEach { (s, skuList) ->

      var colorSales = BigDecimal.ZERO
      // From colorSales down, these colour totals are reset for every group and stored on
      // skuList[0] once the group has been walked.
      var colorSalesEnter = BigDecimal.ZERO
      var colorSalesReturn = BigDecimal.ZERO
      var colorSalesSumPrice = BigDecimal.ZERO
      var colorSalesEnterSumPrice = BigDecimal.ZERO
      var colorSalesReturnSumPrice = BigDecimal.ZERO
      var colorPurchaseEnter = BigDecimal.ZERO
      var colorPurchaseReturn = BigDecimal.ZERO
      var colorPurchase = BigDecimal.ZERO
      var colorPurchaseSumPrice = BigDecimal.ZERO
      var colorPurchaseEnterSumPrice = BigDecimal.ZERO
      var colorPurchaseReturnSumPrice = BigDecimal.ZERO

      // The range 0..skuList.size is inclusive, so the loop makes one extra pass with i equal to
      // the size, and that pass writes the colour totals and breaks. With three SKUs, passes 0, 1
      // and 2 accumulate and pass 3 writes.
      for (i in 0..skuList.size) {

        if (i == skuList.size) {
          // The package size is goods.unitNumber parsed with BigDecimal.ONE given as the default.
          // Every quantity below is split by this value.
          val unit =
            BigDecimalUtils.stringToBigdecimal(goods.unitNumber, BigDecimal.ONE)

          // Colour-level text lives only on the first SKU of the group, in maps keyed by shop id,
          // so a colour row must be read from skuList[0].
          skuList[0].currentColorSkuSalesStr[shopId] =
            getNumStrFormat(colorSales, unit)
          skuList[0].currentColorSkuSalesEnterStr[shopId] =
            getNumStrFormat(colorSalesEnter, unit)
          skuList[0].currentColorSkuSalesReturnStr[shopId] =
            getNumStrFormat(colorSalesReturn, unit)
          skuList[0].currentColorSkuSalesSumPriceStr[shopId] =
            getPriceStrFormat(colorSalesSumPrice)
          skuList[0].currentColorSkuSalesEnterSumPriceStr[shopId] =
            getPriceStrFormat(colorSalesEnterSumPrice)
          skuList[0].currentColorSkuSalesReturnSumPriceStr[shopId] =
            getPriceStrFormat(colorSalesReturnSumPrice)
          skuList[0].currentColorSkuPurchaseEnterStr[shopId] =
            getNumStrFormat(colorPurchaseEnter, unit)
          skuList[0].currentColorSkuPurchaseReturnStr[shopId] =
            getNumStrFormat(colorPurchaseReturn, unit)
          skuList[0].currentColorSkuPurchaseStr[shopId] =
            getNumStrFormat(colorPurchase, unit)
          skuList[0].currentColorSkuPurchaseSumPriceStr[shopId] =
            getPriceStrFormat(colorPurchaseSumPrice)
          skuList[0].currentColorSkuPurchaseEnterSumPriceStr[shopId] =
            getPriceStrFormat(colorPurchaseEnterSumPrice)
          skuList[0].currentColorSkuPurchaseReturnSumPriceStr[shopId] =
            getPriceStrFormat(colorPurchaseReturnSumPrice)

          break
        }


        // Only indices below the size reach this line, so the lookup stays in range.
        val sku = skuList[i]

        val unit =
          BigDecimalUtils.stringToBigdecimal(goods.unitNumber, BigDecimal.ONE)


        // Shop id 0 is the all-shops entry appended in init. This branch reads the SKU's aggregate
        // fields and writes both the unkeyed ...Str fields and the map entry under key 0.
        if (shopId == 0L) { //全部门店

          //销售
          val sales = BigDecimalUtils.stringToBigdecimal(sku.sales)
          // Each figure is added to the goods total and to the colour total and then formatted for
          // this SKU. The same three steps repeat for every metric below.
          goodsSales = BigDecimalUtils.safeAdd(
            goodsSales,
            sales
          )
          colorSales = BigDecimalUtils.safeAdd(
            colorSales,
            sales
          )
          // The unkeyed salesStr and its siblings are set only on the all-shops pass, while the
          // shop-keyed maps are set on every pass that has data.
          sku.salesStr = getNumStrFormat(sales, unit)

          sku.shopSalesStr[shopId] = getNumStrFormat(sales, unit)

          val salesEnter =
            BigDecimalUtils.stringToBigdecimal(sku.salesEnter)
          goodsSalesEnter = BigDecimalUtils.safeAdd(
            goodsSalesEnter,
            salesEnter
          )
          colorSalesEnter = BigDecimalUtils.safeAdd(
            colorSalesEnter,
            salesEnter
          )
          sku.salesEnterStr = getNumStrFormat(
            salesEnter,
            unit
          )
          sku.shopSalesEnterStr[shopId] =
            getNumStrFormat(salesEnter, unit)

          val salesReturn = BigDecimalUtils.stringToBigdecimal(sku.salesReturn)
          goodsSalesReturn = BigDecimalUtils.safeAdd(
            goodsSalesReturn,
            salesReturn
          )

          colorSalesReturn = BigDecimalUtils.safeAdd(
            colorSalesReturn,
            salesReturn
          )
          sku.salesReturnStr = getNumStrFormat(salesReturn, unit)

          sku.shopSalesReturnStr[shopId] =
            getNumStrFormat(salesReturn, unit)


          // Amount figures are formatted with getPriceStrFormat and are never split into packages.
          val salesSumPrice = BigDecimalUtils.stringToBigdecimal(sku.salesSumPrice)
          goodsSalesSumPrice =
            BigDecimalUtils.safeAdd(goodsSalesSumPrice, salesSumPrice)



          colorSalesSumPrice =
            BigDecimalUtils.safeAdd(colorSalesSumPrice, salesSumPrice)
          sku.salesSumPriceStr = getPriceStrFormat(salesSumPrice)
          sku.shopSalesSumPriceStr[shopId] =
            getPriceStrFormat(salesSumPrice)

          val salesEnterSumPrice =
            BigDecimalUtils.stringToBigdecimal(sku.salesEnterSumPrice)
          goodsSalesEnterSumPrice = BigDecimalUtils.safeAdd(
            goodsSalesEnterSumPrice,
            salesEnterSumPrice
          )
          colorSalesEnterSumPrice = BigDecimalUtils.safeAdd(
            colorSalesEnterSumPrice,
            salesEnterSumPrice
          )
          sku.salesEnterSumPriceStr = getPriceStrFormat(salesEnterSumPrice)
          sku.shopSalesEnterSumPriceStr[shopId] =
            getPriceStrFormat(salesEnterSumPrice)

          val salesReturnSumPrice =
            BigDecimalUtils.stringToBigdecimal(sku.salesReturnSumPrice)
          goodsSalesReturnSumPrice = BigDecimalUtils.safeAdd(
            goodsSalesReturnSumPrice,
            salesReturnSumPrice
          )


          colorSalesReturnSumPrice = BigDecimalUtils.safeAdd(
            colorSalesReturnSumPrice,
            salesReturnSumPrice
          )
          sku.salesReturnSumPriceStr = getPriceStrFormat(salesReturnSumPrice)
          sku.shopSalesReturnSumPriceStr[shopId] =
            getPriceStrFormat(salesReturnSumPrice)


          //采购
          val purchaseEnter =
            BigDecimalUtils.stringToBigdecimal(sku.purchaseEnter)
          // Purchase figures follow the same pattern as the sale figures: accumulate into goods
          // and colour totals, then format for the SKU.
          goodsPurchaseEnter = BigDecimalUtils.safeAdd(
            goodsPurchaseEnter,
            purchaseEnter
          )
          colorPurchaseEnter = BigDecimalUtils.safeAdd(
            colorPurchaseEnter,
            purchaseEnter
          )
          sku.purchaseEnterStr = getNumStrFormat(
            purchaseEnter,
            unit
          )
          sku.shopPurchaseEnterStr[shopId] =
            getNumStrFormat(purchaseEnter, unit)

          val purchaseReturn =
            BigDecimalUtils.stringToBigdecimal(sku.purchaseReturn)
          goodsPurchaseReturn = BigDecimalUtils.safeAdd(
            goodsPurchaseReturn,
            purchaseReturn
          )
          colorPurchaseReturn = BigDecimalUtils.safeAdd(
            colorPurchaseReturn,
            purchaseReturn
          )
          sku.purchaseReturnStr = getNumStrFormat(purchaseReturn, unit)
          sku.shopPurchaseReturnStr[shopId] =
            getNumStrFormat(purchaseReturn, unit)

          val purchase = BigDecimalUtils.stringToBigdecimal(sku.purchase)
          goodsPurchase =
            BigDecimalUtils.safeAdd(goodsPurchase, purchase)
          colorPurchase =
            BigDecimalUtils.safeAdd(colorPurchase, purchase)
          sku.purchaseStr = getNumStrFormat(purchase, unit)
          sku.shopPurchaseStr[shopId] =
            getNumStrFormat(purchase, unit)

          val purchaseSumPrice =
            BigDecimalUtils.stringToBigdecimal(sku.purchaseSumPrice)
          goodsPurchaseSumPrice =
            BigDecimalUtils.safeAdd(goodsPurchaseSumPrice, purchaseSumPrice)
          colorPurchaseSumPrice =
            BigDecimalUtils.safeAdd(colorPurchaseSumPrice, purchaseSumPrice)
          sku.purchaseSumPriceStr = getPriceStrFormat(purchaseSumPrice)
          sku.shopPurchaseSumPriceStr[shopId] =
            getPriceStrFormat(purchaseSumPrice)

          val purchaseEnterSumPrice =
            BigDecimalUtils.stringToBigdecimal(sku.purchaseEnterSumPrice)
          goodsPurchaseEnterSumPrice = BigDecimalUtils.safeAdd(
            goodsPurchaseEnterSumPrice,
            purchaseEnterSumPrice
          )
          colorPurchaseEnterSumPrice = BigDecimalUtils.safeAdd(
            colorPurchaseEnterSumPrice,
            purchaseEnterSumPrice
          )
          sku.purchaseEnterSumPriceStr = getPriceStrFormat(purchaseEnterSumPrice)
          sku.shopPurchaseEnterSumPriceStr[shopId] =
            getPriceStrFormat(purchaseEnterSumPrice)

          val purchaseReturnSumPrice =
            BigDecimalUtils.stringToBigdecimal(sku.purchaseReturnSumPrice)
          goodsPurchaseReturnSumPrice = BigDecimalUtils.safeAdd(
            goodsPurchaseReturnSumPrice,
            purchaseReturnSumPrice
          )
          colorPurchaseReturnSumPrice = BigDecimalUtils.safeAdd(
            colorPurchaseReturnSumPrice,
            purchaseReturnSumPrice
          )

          sku.purchaseReturnSumPriceStr = getPriceStrFormat(purchaseReturnSumPrice)
          sku.shopPurchaseReturnSumPriceStr[shopId] =
            getPriceStrFormat(purchaseReturnSumPrice)


        } else {
          //单个门店
          if (sku.shopSales != null) {
            // Per-shop pass: each figure is looked up by shopId in the SKU's map for that metric.
            // The null check on the line above is why !! is used. When a whole map is null, the
            // metric adds nothing and this SKU gets no entry for this shop in the matching ...Str
            // map.
            val sales = BigDecimalUtils.stringToBigdecimal(sku.shopSales!![shopId])
            goodsSales = BigDecimalUtils.safeAdd(
              goodsSales,
              sales
            )
            colorSales = BigDecimalUtils.safeAdd(
              colorSales,
              sales
            )
            sku.shopSalesStr[shopId] = getNumStrFormat(sales, unit)
          }

          if (sku.shopSalesEnter != null) {
            val salesEnter =
              BigDecimalUtils.stringToBigdecimal(sku.shopSalesEnter!![shopId])
            goodsSalesEnter = BigDecimalUtils.safeAdd(
              goodsSalesEnter,
              salesEnter
            )
            colorSalesEnter = BigDecimalUtils.safeAdd(
              colorSalesEnter,
              salesEnter
            )
            sku.shopSalesEnterStr[shopId] =
              getNumStrFormat(salesEnter, unit)
          }

          if (sku.shopSalesReturn != null) {
            val salesReturn = BigDecimalUtils.stringToBigdecimal(sku.shopSalesReturn!![shopId])
            goodsSalesReturn = BigDecimalUtils.safeAdd(
              goodsSalesReturn,
              salesReturn
            )
            colorSalesReturn = BigDecimalUtils.safeAdd(
              colorSalesReturn,
              salesReturn
            )
            sku.shopSalesReturnStr[shopId] =
              getNumStrFormat(salesReturn, unit)
          }

          // Per-shop amounts come from the ...SumPrice maps and, as in the all-shops branch, are
          // formatted as prices.
          if (sku.shopSalesSumPrice != null) {
            val salesSumPrice =
              BigDecimalUtils.stringToBigdecimal(sku.shopSalesSumPrice!![shopId])
            goodsSalesSumPrice =
              BigDecimalUtils.safeAdd(goodsSalesSumPrice, salesSumPrice)
            colorSalesSumPrice =
              BigDecimalUtils.safeAdd(colorSalesSumPrice, salesSumPrice)
            sku.shopSalesSumPriceStr[shopId] =
              getPriceStrFormat(salesSumPrice)
          }

          if (sku.shopSalesEnterSumPrice != null) {
            val salesEnterSumPrice =
              BigDecimalUtils.stringToBigdecimal(sku.shopSalesEnterSumPrice!![shopId])
            goodsSalesEnterSumPrice = BigDecimalUtils.safeAdd(
              goodsSalesEnterSumPrice,
              salesEnterSumPrice
            )
            colorSalesEnterSumPrice = BigDecimalUtils.safeAdd(
              colorSalesEnterSumPrice,
              salesEnterSumPrice
            )
            sku.shopSalesEnterSumPriceStr[shopId] =
              getPriceStrFormat(salesEnterSumPrice)
          }

          if (sku.shopSalesReturnSumPrice != null) {
            val salesReturnSumPrice =
              BigDecimalUtils.stringToBigdecimal(sku.shopSalesReturnSumPrice!![shopId])
            goodsSalesReturnSumPrice = BigDecimalUtils.safeAdd(
              goodsSalesReturnSumPrice,
              salesReturnSumPrice
            )
            colorSalesReturnSumPrice = BigDecimalUtils.safeAdd(
              colorSalesReturnSumPrice,
              salesReturnSumPrice
            )
            sku.shopSalesReturnSumPriceStr[shopId] =
              getPriceStrFormat(
                salesReturnSumPrice
              )
          }

          // Per-shop purchase maps are handled exactly like the per-shop sale maps above.
          if (sku.shopPurchaseEnter != null) {
            val purchaseEnter =
              BigDecimalUtils.stringToBigdecimal(sku.shopPurchaseEnter!![shopId])
            goodsPurchaseEnter = BigDecimalUtils.safeAdd(
              goodsPurchaseEnter,
              purchaseEnter
            )
            colorPurchaseEnter = BigDecimalUtils.safeAdd(
              colorPurchaseEnter,
              purchaseEnter
            )
            sku.shopPurchaseEnterStr[shopId] =
              getNumStrFormat(purchaseEnter, unit)
          }

          if (sku.shopPurchaseReturn != null) {
            val purchaseReturn = BigDecimalUtils.stringToBigdecimal(sku.shopPurchaseReturn!![shopId])
            goodsPurchaseReturn = BigDecimalUtils.safeAdd(
              goodsPurchaseReturn,
              purchaseReturn
            )
            colorPurchaseReturn = BigDecimalUtils.safeAdd(
              colorPurchaseReturn,
              purchaseReturn
            )
            sku.shopPurchaseReturnStr[shopId] =
              getNumStrFormat(purchaseReturn, unit)
          }

          if (sku.shopPurchase != null) {
            val purchase =
              BigDecimalUtils.stringToBigdecimal(sku.shopPurchase!![shopId])
            goodsPurchase =
              BigDecimalUtils.safeAdd(goodsPurchase, purchase)
            colorPurchase =
              BigDecimalUtils.safeAdd(colorPurchase, purchase)
            sku.shopPurchaseStr[shopId] =
              getNumStrFormat(purchase, unit)
          }

          if (sku.shopPurchaseSumPrice != null) {
            val purchaseSumPrice =
              BigDecimalUtils.stringToBigdecimal(sku.shopPurchaseSumPrice!![shopId])
            goodsPurchaseSumPrice =
              BigDecimalUtils.safeAdd(goodsPurchaseSumPrice, purchaseSumPrice)
            colorPurchaseSumPrice =
              BigDecimalUtils.safeAdd(colorPurchaseSumPrice, purchaseSumPrice)
            sku.shopPurchaseSumPriceStr[shopId] =
              getPriceStrFormat(
                purchaseSumPrice
              )
          }

          if (sku.shopPurchaseEnterSumPrice != null) {
            val purchaseEnterSumPrice =
              BigDecimalUtils.stringToBigdecimal(sku.shopPurchaseEnterSumPrice!![shopId])
            goodsPurchaseEnterSumPrice = BigDecimalUtils.safeAdd(
              goodsPurchaseEnterSumPrice,
              purchaseEnterSumPrice
            )
            colorPurchaseEnterSumPrice = BigDecimalUtils.safeAdd(
              colorPurchaseEnterSumPrice,
              purchaseEnterSumPrice
            )
            sku.shopPurchaseEnterSumPriceStr[shopId] =
              getPriceStrFormat(purchaseEnterSumPrice)
          }

          if (sku.shopPurchaseReturnSumPrice != null) {
            val purchaseReturnSumPrice =
              BigDecimalUtils.stringToBigdecimal(sku.shopPurchaseReturnSumPrice!![shopId])
            goodsPurchaseReturnSumPrice = BigDecimalUtils.safeAdd(
              goodsPurchaseReturnSumPrice,
              purchaseReturnSumPrice
            )
            colorPurchaseReturnSumPrice = BigDecimalUtils.safeAdd(
              colorPurchaseReturnSumPrice,
              purchaseReturnSumPrice
            )
            sku.shopPurchaseReturnSumPriceStr[shopId] =
              getPriceStrFormat(
                purchaseReturnSumPrice
              )
          }
        }

      }
    }

    // After every group has been walked, the goods-level totals for this shop are formatted with
    // the same package size and stored on goods.
    val unit =
      BigDecimalUtils.stringToBigdecimal(goods.unitNumber, BigDecimal.ONE)
    goods.shopSalesAll[shopId] = getNumStrFormat(goodsSales, unit)
    goods.shopSalesEnterAll[shopId] = getNumStrFormat(goodsSalesEnter, unit)
    goods.shopSalesReturnAll[shopId] = getNumStrFormat(goodsSalesReturn, unit)
    goods.shopSalesSumPriceAll[shopId] = getPriceStrFormat(goodsSalesSumPrice)
    goods.shopSalesEnterSumPriceAll[shopId] =
      getPriceStrFormat(goodsSalesEnterSumPrice)
    goods.shopSalesReturnSumPriceAll[shopId] = getPriceStrFormat(goodsSalesReturnSumPrice)

    goods.shopPurchaseEnterAll[shopId] = getNumStrFormat(goodsPurchaseEnter, unit)
    goods.shopPurchaseReturnAll[shopId] =
      getNumStrFormat(goodsPurchaseReturn, unit)
    goods.shopPurchaseAll[shopId] =
      getNumStrFormat(goodsPurchase, unit)
    goods.shopPurchaseSumPriceAll[shopId] =
      getPriceStrFormat(goodsPurchaseSumPrice)
    goods.shopPurchaseEnterSumPriceAll[shopId] =
      getPriceStrFormat(goodsPurchaseEnterSumPrice)
    goods.shopPurchaseReturnSumPriceAll[shopId] =
      getPriceStrFormat(goodsPurchaseReturnSumPrice)

  }

  /**
   * Same walk as dealSaleAndPurchaseData, but for ten stock figures: pre-sell, pre-buy, on-way,
   * sold, store, warehouse, stock sales, stock purchase, transfer in and transfer out. The per-SKU
   * shop strings for eight of them are written on every pass, with zero when the shop map is null.
   * Depending on isPartShippingEanble, either store stock or sealable (warehouse) stock is
   * coloured by the stock warning.
   */
  private fun dealSixStockData(shopId: Long) {
    var goodsPreSell = BigDecimal.ZERO
    var goodsPreBuy = BigDecimal.ZERO
    var goodsOnway = BigDecimal.ZERO
    var goodsSold = BigDecimal.ZERO
    var goodsStockSales = BigDecimal.ZERO
    var goodsStockPurchase = BigDecimal.ZERO

    // Warehouse totals are written out under the Sealable names.
    var goodsStore = BigDecimal.ZERO
    var goodsWarehouse = BigDecimal.ZERO
    var goodsTransferIn = BigDecimal.ZERO
    var goodsTransferOut = BigDecimal.ZERO

    items.forEach { (s, skuList) ->

      var colorPreSell = BigDecimal.ZERO
      var colorPreBuy = BigDecimal.ZERO
      var colorOnway = BigDecimal.ZERO
      var colorSold = BigDecimal.ZERO

      var colorStore = BigDecimal.ZERO
      var colorWarehouse = BigDecimal.ZERO
      var colorStockSales = BigDecimal.ZERO
      var colorStockPurchase = BigDecimal.ZERO

      var colorTransferIn = BigDecimal.ZERO
      var colorTransferOut = BigDecimal.ZERO

      // Uses the same inclusive range as the sale pass: the final pass with i equal to the size
      // writes colour totals onto skuList[0] and breaks.
      for (i in 0..skuList.size) {



        if (i == skuList.size) {

          val unit = BigDecimalUtils.stringToBigdecimal(goods.unitNumber, BigDecimal.ONE)


          // Colour totals are plain package text with no warning colour, whatever the
          // part-shipping setting.
          skuList[0].currentColorSkuPreSellStockStr[shopId] =
            getNumStrFormat(colorPreSell, unit)
          skuList[0].currentColorSkuPreBuyStockStr[shopId] =
            getNumStrFormat(colorPreBuy, unit)
          skuList[0].currentColorSkuOnwayStockStr[shopId] =
            getNumStrFormat(colorOnway, unit)
          skuList[0].currentColorSkuSoldStockStr[shopId] =
            getNumStrFormat(colorSold, unit)
          skuList[0].currentColorSkuStoreStockStr[shopId] =
            getNumStrFormat(colorStore, unit)
          skuList[0].currentColorSkuSealableStockStr[shopId] =
            getNumStrFormat(colorWarehouse, unit)
          skuList[0].currentColorSkuStockSalesStr[shopId] =
            getNumStrFormat(colorStockSales, unit)
          skuList[0].currentColorSkuStockPurchaseStr[shopId] =
            getNumStrFormat(colorStockPurchase, unit)
          // Transfer totals at colour level use BigDecimal.toString() rather than getNumStrFormat,
          // so the count is not split into packages or given an x suffix.
          skuList[0].currentColorSkuTransferInStr[shopId] =
            colorTransferIn.toString()
          skuList[0].currentColorSkuTransferOutStr[shopId] =
            colorTransferOut.toString()

          break
        }

        val sku = skuList[i]

        // Each of these vals is assigned exactly once, in either the all-shops branch or the
        // per-shop branch, before it is formatted below.
        val preSellOne: BigDecimal
        val preBuyOne: BigDecimal
        val onwayStockOne: BigDecimal
        val soldStockOne: BigDecimal
        val storeStockOne: BigDecimal
        val warehouseOne: BigDecimal
        val stockSale: BigDecimal
        val stockPurchase: BigDecimal

        val stockTransferIn: BigDecimal
        val stockTransferOut: BigDecimal

        // allInAll is never reassigned, so it acts as zero. safeAdd(allInAll, x) yields just the
        // parsed x, and allInAll is also the value used when a per-shop map is null.
        var allInAll = BigDecimal.ZERO

        // All-shops branch: reads the SKU's aggregate stock fields and adds each to the colour and
        // goods totals.
        if (shopId == 0L) { //全部门店
          preSellOne = BigDecimalUtils.safeAdd(
            allInAll,
            BigDecimalUtils.stringToBigdecimal(sku.preSellOne)
          )

          preBuyOne = BigDecimalUtils.safeAdd(
            allInAll,
            BigDecimalUtils.stringToBigdecimal(sku.preBuyOne)
          )

          onwayStockOne = BigDecimalUtils.safeAdd(
            allInAll,
            BigDecimalUtils.stringToBigdecimal(sku.onwayStockOne)
          )

          soldStockOne = BigDecimalUtils.safeAdd(
            allInAll,
            BigDecimalUtils.stringToBigdecimal(sku.soldStockOne)
          )

          storeStockOne = BigDecimalUtils.safeAdd(
            allInAll,
            BigDecimalUtils.stringToBigdecimal(sku.storeStockOne)
          )
          warehouseOne = BigDecimalUtils.safeAdd(
            allInAll,
            BigDecimalUtils.stringToBigdecimal(sku.warehouseOne)
          )

          stockSale = BigDecimalUtils.safeAdd(
            allInAll,
            BigDecimalUtils.stringToBigdecimal(sku.stockSales)
          )

          stockPurchase = BigDecimalUtils.safeAdd(
            allInAll,
            BigDecimalUtils.stringToBigdecimal(sku.stockPurchase)
          )

          stockTransferIn = BigDecimalUtils.safeAdd(
            allInAll,
            BigDecimalUtils.stringToBigdecimal(sku.transferIn)
          )

          stockTransferOut = BigDecimalUtils.safeAdd(
            allInAll,
            BigDecimalUtils.stringToBigdecimal(sku.transferOut)
          )


          // Colour totals for this group.
          colorPreSell = BigDecimalUtils.safeAdd(
            colorPreSell,
            preSellOne
          )
          colorPreBuy = BigDecimalUtils.safeAdd(
            colorPreBuy,
            preBuyOne
          )
          colorOnway = BigDecimalUtils.safeAdd(
            colorOnway,
            onwayStockOne
          )
          colorSold = BigDecimalUtils.safeAdd(
            colorSold,
            soldStockOne
          )

          colorStore = BigDecimalUtils.safeAdd(
            colorStore,
            storeStockOne
          )

          colorWarehouse = BigDecimalUtils.safeAdd(
            colorWarehouse,
            warehouseOne
          )

          colorStockSales = BigDecimalUtils.safeAdd(
            colorStockSales,
            stockSale
          )

          colorStockPurchase = BigDecimalUtils.safeAdd(
            colorStockPurchase,
            stockPurchase
          )

          colorTransferIn = BigDecimalUtils.safeAdd(
            colorTransferIn,
            stockTransferIn
          )

          colorTransferOut = BigDecimalUtils.safeAdd(
            colorTransferOut,
            stockTransferOut
          )


          // Goods totals across all groups for this shop.
          goodsPreSell = BigDecimalUtils.safeAdd(
            goodsPreSell,
            preSellOne
          )
          goodsPreBuy = BigDecimalUtils.safeAdd(
            goodsPreBuy,
            preBuyOne
          )
          goodsOnway = BigDecimalUtils.safeAdd(
            goodsOnway,
            onwayStockOne
          )
          goodsSold = BigDecimalUtils.safeAdd(
            goodsSold,
            soldStockOne
          )
          goodsStore = BigDecimalUtils.safeAdd(
            goodsStore,
            storeStockOne
          )

          goodsWarehouse = BigDecimalUtils.safeAdd(
            goodsWarehouse,
            warehouseOne
          )

          goodsStockSales = BigDecimalUtils.safeAdd(
            goodsStockSales,
            stockSale
          )
          goodsStockPurchase = BigDecimalUtils.safeAdd(
            goodsStockPurchase,
            stockPurchase
          )

          goodsTransferIn = BigDecimalUtils.safeAdd(
            goodsTransferIn,
            stockTransferIn
          )
          goodsTransferOut = BigDecimalUtils.safeAdd(
            goodsTransferOut,
            stockTransferOut
          )

        } else {

          // Per-shop branch: each if-expression updates the colour and goods totals and also
          // yields the SKU's own value. A null map yields zero and adds nothing, so the SKU still
          // shows zero for that figure.
          preSellOne = if (sku.shopPreSellOne != null) {
            val preSellOneTemp = BigDecimalUtils.safeAdd(
              allInAll,
              BigDecimalUtils.stringToBigdecimal(sku.shopPreSellOne!![shopId])
            )
            colorPreSell = BigDecimalUtils.safeAdd(
              colorPreSell,
              preSellOneTemp
            )
            goodsPreSell = BigDecimalUtils.safeAdd(
              goodsPreSell,
              preSellOneTemp
            )
            preSellOneTemp
          } else {
            allInAll
          }


          preBuyOne = if (sku.shopPreBuyOne != null) {
            val preBuyOneTemp = BigDecimalUtils.safeAdd(
              allInAll,
              BigDecimalUtils.stringToBigdecimal(sku.shopPreBuyOne!![shopId])
            )
            colorPreBuy = BigDecimalUtils.safeAdd(
              colorPreBuy,
              preBuyOneTemp
            )

            goodsPreBuy = BigDecimalUtils.safeAdd(
              goodsPreBuy,
              preBuyOneTemp
            )
            preBuyOneTemp
          } else {
            allInAll
          }


          onwayStockOne = if (sku.shopOnwayStockOne != null) {
            val onwayStockOneTemp = BigDecimalUtils.safeAdd(
              allInAll,
              BigDecimalUtils.stringToBigdecimal(sku.shopOnwayStockOne!![shopId])
            )

            colorOnway = BigDecimalUtils.safeAdd(
              colorOnway,
              onwayStockOneTemp
            )

            goodsOnway = BigDecimalUtils.safeAdd(
              goodsOnway,
              onwayStockOneTemp
            )
            onwayStockOneTemp
          } else {
            allInAll
          }

          soldStockOne = if (sku.shopSoldStockOne != null) {
            val soldStockOneTemp = BigDecimalUtils.safeAdd(
              allInAll,
              BigDecimalUtils.stringToBigdecimal(sku.shopSoldStockOne!![shopId])
            )
            colorSold = BigDecimalUtils.safeAdd(
              colorSold,
              soldStockOneTemp
            )
            goodsSold = BigDecimalUtils.safeAdd(
              goodsSold,
              soldStockOneTemp
            )
            soldStockOneTemp
          } else {
            allInAll
          }

          storeStockOne = if (sku.shopStoreStockOne != null) {
            val storeStockOneTemp = BigDecimalUtils.safeAdd(
              allInAll,
              BigDecimalUtils.stringToBigdecimal(sku.shopStoreStockOne!![shopId])
            )
            colorStore = BigDecimalUtils.safeAdd(
              colorStore,
              storeStockOneTemp
            )
            goodsStore = BigDecimalUtils.safeAdd(
              goodsStore,
              storeStockOneTemp
            )
            storeStockOneTemp
          } else {
            allInAll
          }

          warehouseOne = if (sku.shopWarehouseOne != null) {
            val warehouseOneTemp = BigDecimalUtils.safeAdd(
              allInAll,
              BigDecimalUtils.stringToBigdecimal(sku.shopWarehouseOne!![shopId])
            )
            colorWarehouse = BigDecimalUtils.safeAdd(
              colorWarehouse,
              warehouseOneTemp
            )
            goodsWarehouse = BigDecimalUtils.safeAdd(
              goodsWarehouse,
              warehouseOneTemp
            )
            warehouseOneTemp
          } else {
            allInAll
          }

          stockSale = if (sku.shopStockSales != null) {
            val stockSaleOneTemp = BigDecimalUtils.safeAdd(
              allInAll,
              BigDecimalUtils.stringToBigdecimal(sku.shopStockSales!![shopId])
            )
            colorStockSales = BigDecimalUtils.safeAdd(
              colorStockSales,
              stockSaleOneTemp
            )
            goodsStockSales = BigDecimalUtils.safeAdd(
              goodsStockSales,
              stockSaleOneTemp
            )
            stockSaleOneTemp
          } else {
            allInAll
          }

          stockPurchase = if (sku.shopStockPurchase != null) {
            val stockPurchaseOneTemp = BigDecimalUtils.safeAdd(
              allInAll,
              BigDecimalUtils.stringToBigdecimal(sku.shopStockPurchase!![shopId])
            )
            colorStockPurchase = BigDecimalUtils.safeAdd(
              colorStockPurchase,
              stockPurchaseOneTemp
            )
            goodsStockPurchase = BigDecimalUtils.safeAdd(
              goodsStockPurchase,
              stockPurchaseOneTemp
            )
            stockPurchaseOneTemp
          } else {
            allInAll
          }


          stockTransferIn = if (sku.shopTransferIn != null) {
            val stockTransferInTemp = BigDecimalUtils.safeAdd(
              allInAll,
              BigDecimalUtils.stringToBigdecimal(sku.shopTransferIn!![shopId])
            )
            colorTransferIn = BigDecimalUtils.safeAdd(
              colorTransferIn,
              stockTransferInTemp
            )
            goodsTransferIn = BigDecimalUtils.safeAdd(
              goodsTransferIn,
              stockTransferInTemp
            )
            stockTransferInTemp
          } else {
            allInAll
          }


          stockTransferOut = if (sku.shopTransferOut != null) {
            val stockTransferOutTemp = BigDecimalUtils.safeAdd(
              allInAll,
              BigDecimalUtils.stringToBigdecimal(sku.shopTransferOut!![shopId])
            )
            colorTransferOut = BigDecimalUtils.safeAdd(
              colorTransferOut,
              stockTransferOutTemp
            )
            goodsTransferOut = BigDecimalUtils.safeAdd(
              goodsTransferOut,
              stockTransferOutTemp
            )
            stockTransferOutTemp
          } else {
            allInAll
          }
        }

        // The package size is the same for every SKU of the goods; it is recomputed here only
        // because the value above is scoped to the final pass.
        val unit = BigDecimalUtils.stringToBigdecimal(goods.unitNumber, BigDecimal.ONE)

        // These per-SKU strings are written for every shop on every pass, unlike the sale pass,
        // which skips metrics whose map is null.
        sku.shopPreSellStockStr[shopId] =
          getNumStrFormat(preSellOne, unit)
        sku.shopPreBuyStockStr[shopId] =
          getNumStrFormat(preBuyOne, unit)
        sku.shopOnwayStockStr[shopId] =
          getNumStrFormat(onwayStockOne, unit)
        sku.shopSoldStockStr[shopId] =
          getNumStrFormat(soldStockOne, unit)
        sku.shopStockSalesStr[shopId] =
          getNumStrFormat(stockSale, unit)
        sku.shopStockPurchaseStr[shopId] =
          getNumStrFormat(stockPurchase, unit)

        // With part shipping on, store stock is the figure checked against the warning and
        // sealable stock is plain. With it off, the roles swap. Passing false selects the
        // sku_cordon threshold in getColor.
        if (isPartShippingEanble) {
          sku.shopStoreStockStr[shopId] = getNumStrFormatWithStockWarn(
            storeStockOne,
            unit,
            shopId,
            false
          )
          sku.shopSealableStockStr[shopId] = getNumStrFormat(warehouseOne, unit)
        } else {
          sku.shopStoreStockStr[shopId] = getNumStrFormat(storeStockOne, unit)
          sku.shopSealableStockStr[shopId] = getNumStrFormatWithStockWarn(
            warehouseOne,
            unit,
            shopId,
            false
          )
        }


      }
    }

    // Goods-level stock text for this shop.
    val unit = BigDecimalUtils.stringToBigdecimal(goods.unitNumber, BigDecimal.ONE)

    goods.shopPreSellStockAll[shopId] = getNumStrFormat(goodsPreSell, unit)
    goods.shopPreBuyStockAll[shopId] = getNumStrFormat(goodsPreBuy, unit)
    goods.shopOnwayStockAll[shopId] = getNumStrFormat(goodsOnway, unit)
    goods.shopSoldStockAll[shopId] = getNumStrFormat(goodsSold, unit)
    goods.shopStockSalesAll[shopId] = getNumStrFormat(goodsStockSales, unit)
    goods.shopStockPurchaseAll[shopId] = getNumStrFormat(goodsStockPurchase, unit)
    // Same switch as for each SKU, but true selects goods_cordon, so the goods total is compared
    // with the goods threshold.
    if (isPartShippingEanble) {


      goods.shopStoreStockAll[shopId] = getNumStrFormatWithStockWarn(
        goodsStore,
        unit,
        shopId,
        true
      )
      goods.shopSealableStockAll[shopId] =
        getNumStrFormat(goodsWarehouse, unit)
    } else {
      goods.shopStoreStockAll[shopId] =
        getNumStrFormat(goodsStore, unit)
      goods.shopSealableStockAll[shopId] = getNumStrFormatWithStockWarn(
        goodsWarehouse,
        unit,
        shopId,
        true
      )
    }


    // At goods level, transfer totals do go through getNumStrFormat, unlike the colour rows.
    goods.shopTransferInAll[shopId] =
      getNumStrFormat(goodsTransferIn, unit)
    goods.shopTransferOutAll[shopId] =
      getNumStrFormat(goodsTransferOut, unit)
  }


  /**
   * Picks the text colour for a quantity in one shop. It scans goods.stock_warn for the key equal
   * to the shop id as a string, which is "0" for the all-shops entry. If that entry has operation
   * "1" and the quantity is below the chosen cordon, the warning colour is returned. In every
   * other case, including a null stock_warn or a missing entry, R.color.black33 is returned.
   * Example: with sku_cordon 10, a quantity of 9 gets the warning colour.
   */
  private fun getColor(shopId: Long, quantity: BigDecimal, isGoodsCordon: Boolean): Int {
    goods.stock_warn?.asJsonObject?.entrySet()?.forEach {
      if (it.key == shopId.toString()) {
        // forEach is inline, so the return below exits getColor itself and ends the scan at the
        // first match.
        val jsonObject = it.value.asJsonObject
        //是否开启
        if (jsonObject["operation"].asString == "1") {
          //低于警戒数时变色
          val cordon = if (isGoodsCordon) jsonObject["goods_cordon"].asBigDecimal
          else jsonObject["sku_cordon"].asBigDecimal

          if (BigDecimalUtils.lessThan(quantity, cordon)) {
            return Color.parseColor("#e17835")
          }
        }
      }
    }
    // Default colour, used when no enabled warning applies.
    return ResourceUtil.getColor(R.color.black33)
  }

  /**
   * 转化出 数量 规格
   */
  private fun getNumStrFormat(allNum: BigDecimal, unitNumberTemp: BigDecimal): CharSequence {

    // A zero package size is reported through CrashReportUtil and replaced by one, so the
    // remainder and division below never use a zero divisor.
    val unitNumber = if (BigDecimalUtils.equalZero(unitNumberTemp)) {
      CrashReportUtil.recErrorMsg("unitNumber is zero!!! contact northwind service!!!")
      BigDecimal.ONE
    } else {
      unitNumberTemp
    }

    // When EnableHelper.isOneNumNeedShowPackage() is true and plugin 207 is not enabled, the text
    // is only the package count from safeDivideInt, with no x suffix and no remainder line.
    if (EnableHelper.isOneNumNeedShowPackage() && !DataManager.getInstance()
        .isPluginEnable(207)
    ) {
      return PrecisionStrategyHelper.bigDecimalToString(
        BigDecimalUtils.safeDivideInt(allNum, unitNumber),
        PrecisionAndStrategy.QUANTITY, true
      )
    }

    // The remainder after whole packages chooses the layout. With unit 12: 24 has remainder 0 and
    // gives one line; 5 is below one package and gives zero packages plus a remainder line; 29 has
    // remainder 5 and gives 2 packages plus a remainder line.
    val unitNumSize = BigDecimalUtils.safeRem(allNum, unitNumber)


    if (BigDecimalUtils.equalZero(unitNumSize)) {
      // A zero total is shown as a zero quantity alone, with no x suffix.
      return if (BigDecimalUtils.equalZero(allNum)) {
        PrecisionStrategyHelper.bigDecimalToString(
          BigDecimal.ZERO,
          PrecisionAndStrategy.QUANTITY,
          true
        )
      } else {
        // The division is exact here: 24 over 12 gives 2, shown as 2 followed by x12.
        val unitNumNormal = BigDecimalUtils.safeDivide(allNum, unitNumber)
        val unitNumNormalStr =
          PrecisionStrategyHelper.bigDecimalToString(
            unitNumNormal,
            PrecisionAndStrategy.UNIT_QUANTITY,
            true
          )
        // The suffix is dropped when the unit is one, so goods sold singly show a bare count. The
        // unit itself is formatted with false as the last argument, unlike the counts.
        val unitNumberStr =
          if (BigDecimalUtils.equals(unitNumber, BigDecimal.ONE)) {
            ""
          } else {
            String.format(
              "x%s",
              PrecisionStrategyHelper.bigDecimalToString(
                unitNumber,
                PrecisionAndStrategy.UNIT_QUANTITY,
                false
              )
            )
          }
        val numStr = "$unitNumNormalStr$unitNumberStr"
        SpannableString(numStr)
      }
    } else {
      //不足一包时，包数显示为0，余数单独显示
      return if (BigDecimalUtils.lessThan(
          BigDecimalUtils.bigDecimalToBigDecimalAbs(allNum),
          unitNumber
        )
      ) {
        // Less than one package in absolute size, for example 5 or −5 with unit 12. The first line
        // shows zero packages with the x12 suffix, and the second line shows the remainder alone,
        // without x1.
        val unitNumNormalStr =
          PrecisionStrategyHelper.bigDecimalToString(
            BigDecimal.ZERO,
            PrecisionAndStrategy.UNIT_QUANTITY,
            true
          )
        val unitNumberStr =
          if (BigDecimalUtils.equals(unitNumber, BigDecimal.ONE)) {
            ""
          } else {
            String.format(
              "x%s",
              PrecisionStrategyHelper.bigDecimalToString(
                unitNumber,
                PrecisionAndStrategy.UNIT_QUANTITY,
                false
              )
            )
          }
        val realUnitStoreStr = PrecisionStrategyHelper.bigDecimalToString(
          unitNumSize,
          PrecisionAndStrategy.QUANTITY,
          true
        )
        val numStr = "$unitNumNormalStr$unitNumberStr\n$realUnitStoreStr"
        SpannableString(numStr)
      } else {
        // At least one package plus a remainder. Subtracting the remainder first makes the
        // division exact: 29 − 5 = 24 and 24 / 12 = 2, giving 2x12 on the first line and 5x1 on
        // the second.
        val unitNumTemp = BigDecimalUtils.safeSubtract(allNum, unitNumSize)
        val unitNumNormal = BigDecimalUtils.safeDivide(unitNumTemp, unitNumber)
        val unitNumNormalStr =
          PrecisionStrategyHelper.bigDecimalToString(
            unitNumNormal,
            PrecisionAndStrategy.UNIT_QUANTITY,
            true
          )
        val unitNumberStr =
          if (BigDecimalUtils.equals(unitNumber, BigDecimal.ONE)) {
            ""
          } else {
            String.format(
              "x%s",
              PrecisionStrategyHelper.bigDecimalToString(
                unitNumber,
                PrecisionAndStrategy.UNIT_QUANTITY,
                false
              )
            )
          }

        val unitNumSizeStr = PrecisionStrategyHelper.bigDecimalToString(
          unitNumSize,
          PrecisionAndStrategy.QUANTITY,
          true
        )
        val numStr = "$unitNumNormalStr$unitNumberStr\n${unitNumSizeStr}x1"
        SpannableString(numStr)
      }
    }
  }

  /**
   * 转化出 数量 规格
   */
  private fun getNumStrFormatWithStockWarn(
    allNum: BigDecimal,
    unitNumber: BigDecimal,
    shopId: Long,
    isGoodsCordon: Boolean /*是否是商品警戒数, true:用商品数量比较； false:用规格数量比较*/
  ): CharSequence {

    // Same layout rules as getNumStrFormat, but each result is a SpannableString coloured by
    // getColor for this shop. This early package-only branch returns plain text, so no warning
    // colour appears in that mode.
    if (EnableHelper.isOneNumNeedShowPackage() && !DataManager.getInstance()
        .isPluginEnable(207)
    ) {

      return PrecisionStrategyHelper.bigDecimalToString(
        BigDecimalUtils.safeDivideInt(allNum, unitNumber), PrecisionAndStrategy.QUANTITY,
        true
      )
    }


    // The remainder picks among the same four layouts as getNumStrFormat: zero, whole packages,
    // under one package, or packages plus remainder.
    val unitNumSize = BigDecimalUtils.safeRem(allNum, unitNumber)


    if (BigDecimalUtils.equalZero(unitNumSize)) {

      return if (BigDecimalUtils.equalZero(allNum)) {

        val numStr = PrecisionStrategyHelper.bigDecimalToString(
          BigDecimal.ZERO,
          PrecisionAndStrategy.QUANTITY,
          true
        )

        val spannableStr = SpannableString(numStr)

        // The colour is judged on the raw quantity allNum, not on the package count shown.
        val color = getColor(shopId, allNum, isGoodsCordon)
        //设置文字颜色
        spannableStr.setSpan(
          ForegroundColorSpan(color),
          0,
          spannableStr.length,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // For the zero case, the whole text is coloured.
        spannableStr

      } else {
        val unitNumNormal = BigDecimalUtils.safeDivide(allNum, unitNumber)

        val unitNumNormalStr =
          PrecisionStrategyHelper.bigDecimalToString(
            unitNumNormal,
            PrecisionAndStrategy.UNIT_QUANTITY,
            true
          )

        val unitNumberStr =
          if (BigDecimalUtils.equals(unitNumber, BigDecimal.ONE)) {
            ""
          } else {
            String.format(
              "x%s",
              PrecisionStrategyHelper.bigDecimalToString(
                unitNumber,
                PrecisionAndStrategy.UNIT_QUANTITY,
                false
              )
            )
          }
        val numStr = "$unitNumNormalStr$unitNumberStr"
        val spannableStr = SpannableString(numStr)
        // Only the package number is coloured. The span ends at unitNumNormalStr.length, so in
        // 2x12 only the 2 takes the colour and the suffix keeps the default.
        val color = getColor(shopId, allNum, isGoodsCordon)
        //设置文字颜色
        spannableStr.setSpan(
          ForegroundColorSpan(color),
          0,
          unitNumNormalStr.length,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStr

      }
    } else {
      //不足一包时，包数显示为0，余数单独显示
      return if (BigDecimalUtils.lessThan(
          BigDecimalUtils.bigDecimalToBigDecimalAbs(allNum),
          unitNumber
        )
      ) {
        val unitNumNormalStr =
          PrecisionStrategyHelper.bigDecimalToString(
            BigDecimal.ZERO,
            PrecisionAndStrategy.UNIT_QUANTITY,
            true
          )

        val unitNumberStr =
          if (BigDecimalUtils.equals(unitNumber, BigDecimal.ONE)) {
            ""
          } else {
            String.format(
              "x%s",
              PrecisionStrategyHelper.bigDecimalToString(
                unitNumber,
                PrecisionAndStrategy.UNIT_QUANTITY,
                false
              )
            )
          }

        val realUnitStoreStr = PrecisionStrategyHelper.bigDecimalToString(
          unitNumSize,
          PrecisionAndStrategy.QUANTITY,
          true
        )

        val numStr = "$unitNumNormalStr$unitNumberStr\n$realUnitStoreStr"
        val spannableStr = SpannableString(numStr)

        // In the under-one-package case, the span covers the whole text across both lines, unlike
        // the two multi-part branches next to it.
        val color = getColor(shopId, allNum, isGoodsCordon)
        //设置文字颜色
        spannableStr.setSpan(
          ForegroundColorSpan(color),
          0,
          numStr.length,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableStr
      } else {
        val unitNumTemp = BigDecimalUtils.safeSubtract(allNum, unitNumSize)
        val unitNumNormal = BigDecimalUtils.safeDivide(unitNumTemp, unitNumber)
        val unitNumNormalStr =
          PrecisionStrategyHelper.bigDecimalToString(
            unitNumNormal,
            PrecisionAndStrategy.UNIT_QUANTITY,
            true
          )

        val unitNumberStr =
          if (BigDecimalUtils.equals(unitNumber, BigDecimal.ONE)) {
            ""
          } else {
            String.format(
              "x%s",
              PrecisionStrategyHelper.bigDecimalToString(
                unitNumber,
                PrecisionAndStrategy.UNIT_QUANTITY,
                false
              )
            )
          }

        val unitNumSizeStr = PrecisionStrategyHelper.bigDecimalToString(
          unitNumSize,
          PrecisionAndStrategy.QUANTITY,
          true
        )
        val numStr = "$unitNumNormalStr$unitNumberStr\n${unitNumSizeStr}x1"
        val spannableStr = SpannableString(numStr)

        // Only the leading package count is coloured. The x12 suffix and the remainder line with
        // x1 keep the default colour.
        val color = getColor(shopId, allNum, isGoodsCordon)
        //设置文字颜色
        spannableStr.setSpan(
          ForegroundColorSpan(color),
          0,
          unitNumNormalStr.length,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStr
      }
    }
  }

  /**
   * Amounts use the PRICE precision strategy and are never split into packages.
   */
  private fun getPriceStrFormat(price: BigDecimal): String {
    return PrecisionStrategyHelper.bigDecimalToString(price, PrecisionAndStrategy.PRICE, true)
  }

  /**
   * Rebuilds items from goods.sixStockSkus. If that list is null, items ends up empty and both
   * deal methods only write zero goods totals.
   */
  private fun initItems() {
    val tempItems = mutableListOf<SixStockSku>()
    // Without a size list, every SKU is kept in its original order.
    if (goods.sizeList.isEmpty()) {
      goods.sixStockSkus?.let {
        tempItems.addAll(it)
      }
    } else {
      // With a size list, SKUs are taken size by size in the list's order, so SKUs within a colour
      // follow that order. A SKU whose sizeName is not in the list is left out, and a size listed
      // twice adds its SKUs twice.
      goods.sixStockSkus?.let {
        goods.sizeList.forEach { jsonSize ->
          val size = jsonSize.asString
          it.forEach { sku ->
            if (size == sku.sizeName) {
              tempItems.add(sku)
            }
          }
        }
      }
    }

    // Cleared first so a rebuild does not append to groups left from an earlier call.
    items.clear()
    // SKUs keep their tempItems order inside each group. items is a HashMap, so the colour groups
    // themselves have no guaranteed order.
    tempItems.forEach {
      val colorName = it.nameNotSize
      // Gets the colour's list or starts a new one; both branches yield a non-null list, which is
      // why the !! below holds.
      val sizeSkus = if (items[colorName] == null) mutableListOf() else items[colorName]
      sizeSkus?.add(it)
      items[colorName] = sizeSkus!!
    }
  }

  /**
   * Order matters here. The part-shipping flag must be set before dealSixStockData reads it, and
   * items must be filled before either deal method walks it.
   */
  init {
    val stockPluginSetting = PluginManager.getMutableStockPluginSetting()
    if (stockPluginSetting != null && stockPluginSetting.isPartShippingEanble) {
      isPartShippingEanble = true
    }

    initItems()
    // Exposes the colour groups on goods for callers.
    goods.items = items

    // Shop(0, "") is appended so the loop below also produces the all-shops figures under key 0;
    // both deal methods branch on that id.
    val allShops = DataManager.getInstance().allShops
    allShops.add(Shop(0, ""))


    // Every shop gets both passes. The all-shops entry is last because it was appended at the end.
    allShops.forEach {
      val shopId = it.id
      dealSaleAndPurchaseData(shopId)
      dealSixStockData(shopId)
    }
  }

}
