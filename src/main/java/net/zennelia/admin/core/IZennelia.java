package net.zennelia.admin.core;

import net.zennelia.lib.core.api.AccountService;
import net.zennelia.lib.core.api.AnalysisService;
import net.zennelia.lib.core.api.AttachmentService;
import net.zennelia.lib.core.api.AttributesService;
import net.zennelia.lib.core.api.ContractService;
import net.zennelia.lib.core.api.CustomerService;
import net.zennelia.lib.core.api.DataService;
import net.zennelia.lib.core.api.FileDownLoadService;
import net.zennelia.lib.core.api.GoodsService;
import net.zennelia.lib.core.api.OrderService;
import net.zennelia.lib.core.api.OtherService;
import net.zennelia.lib.core.api.PaymentService;
import net.zennelia.lib.core.api.PluginService;
import net.zennelia.lib.core.api.ReportService;
import net.zennelia.lib.core.api.UserService;

/**
 * Entry points to the API service groups, plus the base URL and the broadcast permission and
 * action names shared with the interceptor.
 */
public interface IZennelia {


    /**
     * 服务域名
     */
    String DOMAIN = "https://api.service.example/index.php/";

    /**
     * Broadcasts sent with this permission reach only receivers that hold it.
     */
    String PERMISSION_RECEIVE = "net.zennelia.permission.RECEIVE";

    String PERMISSION_SEND = "net.zennelia.permission.SEND";

    String ERROR_DATA_ARCHIVING = "net.zennelia.permission.DATA_ARCHIVE_ERROR";

    /**
     * Broadcast when a response has err 6091.
     */
    String ACTION_INVALID_ZENNELIA = "net.zennelia.action.INVALID_ZENNELIA";

    /**
     * Broadcast when a response has err 6011.
     */
    String ACTION_INVALID_USER = "net.zennelia.action.INVALID_USER";

    /**
     * Broadcast for err 6302 and 6310. Receivers must match this exact string, even though it sits
     * under "permission" rather than "action".
     */
    String ACTION_INVALID_1688 = "net.zennelia.permission.INVALID_1688";

    /**
     * Gets the account service
     *
     * @return the {@link AccountService} instance
     */
    AccountService account();

    /**
     * Gets the customer service
     *
     * @return the {@link CustomerService} instance
     */
    CustomerService customer();

    /**
     * Gets the goods service
     *
     * @return the {@link GoodsService} instance
     */
    GoodsService goods();

    /**
     * Gets the order service
     *
     * @return the {@link OrderService} instance
     */
    OrderService order();

    /**
     * Gets the user service
     *
     * @return the {@link UserService} instance
     */
    UserService user();

    /**
     * Gets the plugin service
     *
     * @return the {@link PluginService} instance
     */
    PluginService plugin();

    /**
     * Gets the data service
     *
     * @return the {@link DataService} instance
     */
    DataService data();

    /**
     * Gets the analysis service
     *
     * @return the {@link AnalysisService} instance
     */
    AnalysisService analysis();

    /**
     * Gets the contract service
     *
     * @return the {@link ContractService} instance
     */
    ContractService contract();

    /**
     * Gets the attributes service
     *
     * @return the {@link AttributesService} instance
     */
    AttributesService attributes();

    /**
     * Gets the payment service
     *
     * @return the {@link PaymentService} instance
     */
    PaymentService payment();

    /**
     * Gets the other service
     *
     * @return the {@link OtherService} instance
     */
    OtherService other();

    /**
     * Gets the attachment service
     *
     * @return the {@link AttachmentService} instance
     */
    AttachmentService attachment();

    /**
     * Gets the report service
     *
     * @return the {@link ReportService} instance
     */
    ReportService report();

    /**
     * Gets the fileDownLoad service
     *
     * @return the {@link FileDownLoadService} instance
     */
    FileDownLoadService fileDownLoad();
}
