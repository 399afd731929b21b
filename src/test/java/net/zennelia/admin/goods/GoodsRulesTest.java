/*
 * Checks, without driving any screen, three mappings the goods code relies on. The first is the
 * mode string that GoodsManageFactory turns into a management implementation. The second is the
 * handler class that ProductAttributeFactory builds for each ProductAttributeType. The third is
 * the exact text getValueUpdateByAction returns for batch price and quantity edits. Each test
 * builds its input directly and compares class simple names or literal strings, so renaming an
 * implementation class or changing a result's decimal scale fails here. The Robolectric runner
 * supplies the application context the attribute handlers are built with.
 */
package net.zennelia.admin.goods;

import static com.zennelia.moudle.product.create.ProductAttributeFactoryKt.getValueUpdateByAction;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.zennelia.application.BatchActionType;
import com.zennelia.domain.model.ProductAttribute;
import com.zennelia.domain.model.ProductAttributeType;
import com.zennelia.domain.response.AttributeItem;
import com.zennelia.domain.response.Mark;
import com.zennelia.moudle.product.create.ProductAttributeFactory;

import net.zennelia.admin.module.reservation.config.GoodsManageFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The rules the goods jobs rest on: hub modes, product attribute handlers, batch price and quantity actions. */
@RunWith(RobolectricTestRunner.class)
public class GoodsRulesTest {

    @Test
    public void managementHubPicksTheImplementationOfEachMode() {
        // Each row pairs a mode string with the simple class name the factory must return, and the
        // empty mode must fall to ReservationManageImpl. The names are compared literally,
        // spelling included, so a class rename means editing this table.
        String[][] modes = {
                {"part.shipping.manage", "ShippingManageImpl"},
                {"shipping.history", "ShippingHistoryImpl"},
                {"part.receiving.manage", "ReceiveManageImpl"},
                {"receive.history", "ReceiveHistoryImpl"},
                {"pre.sell.manage", "PreSellMangeImpl"},
                {"pre.sell.history", "PreSellHistoryImpl"},
                {"pre.buy.manage", "PreBuyManageImpl"},
                {"pre.buy.history", "PreBuyHistoryImpl"},
                {"", "ReservationManageImpl"},
        };
        for (String[] mode : modes) {
            // The mode string is the assertion message, so a failure names the mode that went to
            // the wrong class.
            assertEquals(mode[0], mode[1], GoodsManageFactory.create(mode[0]).getClass().getSimpleName());
        }
    }

    @Test
    public void eachProductAttributeTypeGetsItsOwnHandler() {
        // Every enum constant is visited, so a new ProductAttributeType without a handler named
        // after it fails this test.
        for (ProductAttributeType type : ProductAttributeType.values()) {
            // The type's name fills each text argument and the option list is empty, so the type
            // is the only input that differs between iterations.
            ProductAttribute attribute = new ProductAttribute(type, 0,
                    new AttributeItem(type.name(), type.name(), false, false, null, Collections.emptyList()),
                    type.name(), 0, null);
            Object handler = ProductAttributeFactory.generateByProductAttribute(RuntimeEnvironment.getApplication(), attribute);
            // The expected class is the constant's name plus "Handler"; for example, OrderPreRange
            // must yield OrderPreRangeHandler.
            assertEquals(type + "Handler", handler.getClass().getSimpleName());
        }
    }

    @Test
    public void theOrderTimeRangeKeepsBothItsStartAndItsEnd() {
        ProductAttribute attribute = new ProductAttribute(ProductAttributeType.OrderPreRange, 0,
                new AttributeItem("Order time", "order_time", false, false, null, Collections.emptyList()), "order_time", 0, null);
        // generateView builds the range's input view; typing into its two fields must reach the
        // attribute's data without any further call.
        View range = ProductAttributeFactory.generateByProductAttribute(RuntimeEnvironment.getApplication(), attribute).generateView();
        ((EditText) range.findViewById(com.zennelia.moudle.product.R.id.et_start)).setText("3");
        ((EditText) range.findViewById(com.zennelia.moudle.product.R.id.et_end)).setText("7");
        // The selection is a Kotlin Pair of the typed start and end texts, here ("3", "7"); a
        // handler that kept only one end would fail here.
        assertEquals(new kotlin.Pair<>("3", "7"), attribute.getData().getSelectValue());
    }

    @Test
    public void batchActionsKeepDecimalsForPricesAndWholeNumbersForQuantities() {
        // Prices keep their decimals: 10.00 + 2.5 gives 12.50, and MINUS gives 7.50 the same way.
        assertEquals("12.50", getValueUpdateByAction(Mark.PriceBatchOperation, BatchActionType.PLUS, "10.00", "2.5"));
        assertEquals("7.50", getValueUpdateByAction(Mark.RetailPriceBatchOperation, BatchActionType.MINUS, "10.00", "2.5"));
        // MULTI yields 25.000 with three decimals where PLUS gave two, DIVIDE rounds 10 / 3 to
        // 3.33, and SAME returns the typed operand "8" without the price's decimals.
        assertEquals("25.000", getValueUpdateByAction(Mark.PriceBatchOperation, BatchActionType.MULTI, "10.00", "2.5"));
        assertEquals("3.33", getValueUpdateByAction(Mark.PriceBatchOperation, BatchActionType.DIVIDE, "10.00", "3"));
        assertEquals("8", getValueUpdateByAction(Mark.PriceBatchOperation, BatchActionType.SAME, "10.00", "8"));

        // Quantities stay whole numbers: 7 + 2 is 9, and -7 / 2 is -3, cut toward zero rather than
        // floored to -4.
        assertEquals("9", getValueUpdateByAction(Mark.SaleNumBatchOperation, BatchActionType.PLUS, "7", "2"));
        assertEquals("-3", getValueUpdateByAction(Mark.SaleNumBatchOperation, BatchActionType.DIVIDE, "-7", "2"));

        // Dividing by zero leaves the value as it was, for prices and quantities alike.
        assertEquals("10.00", getValueUpdateByAction(Mark.PriceBatchOperation, BatchActionType.DIVIDE, "10.00", "0"));
        assertEquals("7", getValueUpdateByAction(Mark.SaleNumBatchOperation, BatchActionType.DIVIDE, "7", "0"));
    }
}
