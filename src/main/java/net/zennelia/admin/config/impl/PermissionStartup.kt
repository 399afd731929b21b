/*
 * Answers permission checks by reading the current environment from the DataManager singleton on
 * every access, so no value is cached and each read reflects the environment at that moment. Most
 * properties map one-to-one to an environment flag or method, some under a different name.
 */
package net.zennelia.admin.config.impl

import net.zennelia.admin.config.Permission
import net.zennelia.admin.core.DataManager

class PermissionStartup internal constructor() : Permission {
    override val isAllowAccessSupplierInfo: Boolean
        get() = DataManager.getInstance().environment.isAllowAccessSupplierInfo


    override val isAllowClientCash: Boolean
        get() = DataManager.getInstance().environment.isAllowClientCash


    /**
     * Order editing maps to the environment's editDoc flag.
     */
    override val isAllowEditOrder: Boolean
        get() = DataManager.getInstance().environment.editDoc

    override val isDeleteCustomerEnable: Boolean
        get() = DataManager.getInstance().environment.isDeleteCustomerEnable


    override val isDeleteGoodsEnable: Boolean
        get() = DataManager.getInstance().environment.isDeleteGoodsEnable


    override val isDeleteOrderEnable: Boolean
        get() = DataManager.getInstance().environment.isDeleteOrderEnable


    /**
     * Payment deletion is backed by the environment's flow deletion flag.
     */
    override val isDeletePaymentEnable: Boolean
        get() = DataManager.getInstance().environment.isDeleteFlowEnable


    override val isDeleteSupplierEnable: Boolean
        get() = DataManager.getInstance().environment.isDeleteSupplierEnable


    override val isEditClientPointEnable: Boolean
        get() = DataManager.getInstance().environment.editClientPoint


    override val isEditGoodsBasicEnable: Boolean
        get() = DataManager.getInstance().environment.isEditGoodsBasicEnable


    override val isEditGoodsInfo: Boolean
        get() = DataManager.getInstance().environment.editGoodsInfo


    override val isEditGoodsStockEnable: Boolean
        get() = DataManager.getInstance().environment.isEditGoodsStockEnable


    /**
     * Unlike the plain flags, modifyEnable is a method call evaluated on each read.
     */
    override val isModifyEnable: Boolean
        get() = DataManager.getInstance().environment.modifyEnable()


    /**
     * This and the two properties below return true unconditionally, so customer phone numbers,
     * document prices and supplier phone numbers are never hidden by this class.
     */
    override val isShowCustomerPhoneNumber: Boolean
        get() = true

    override val isShowDocPrice: Boolean
        get() = true

    override val isShowSupplierPhoneNumber: Boolean
        get() = true

    override val isUpdateDocCTimeEnable: Boolean
        get() = DataManager.getInstance().environment.updateDocCtimeEnable()

    override val isUpdatePaymentCTimeEnable: Boolean
        get() = DataManager.getInstance().environment.isUpdatePaymentCtime()


    override val isViewClientInfoEnable: Boolean
        get() = DataManager.getInstance().environment.viewClientInfo


    /**
     * Customer trade visibility comes from clientConDataEnable, and goods trade records below from
     * goodsTranRecordEnable.
     */
    override val isViewCustomerTradeEnable: Boolean
        get() = DataManager.getInstance().environment.clientConDataEnable()


    override val isViewGoodsTradeRecordEnable: Boolean
        get() = DataManager.getInstance().environment.goodsTranRecordEnable()

}
