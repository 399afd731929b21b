/*
 * Names the keys of the user data store, kept under the name user_data_object, and writes the
 * token, company id and staff id in one step.
 */
package net.selderix.mcxd.gmbase.bean

class  UserDataObject: GMBaseObject<String>("user_data_object") {
    companion object {
        // network
        const val TOKEN = "token"
        const val ACCOUNT_TOKEN = "account_token"

        const val PIC_DOMAIN = "pic_domain"

        //user
        const val COMPANY_ID = "company_id"
        const val MAIN_ACCOUNT = "main_account"
        const val STAFF_ID = "staff_id"
        const val PHONE = "phone"
        const val SHOPS = "shops"
        const val WAREHOUSES = "warehouses"
        const val ROLE = "role"
        const val MASK_TOKEN = "mask_token"

        //setup
        const val DEFAULT_SHOP_ID = "default_shop_id"
        const val DEFAULT_WAREHOUSE_ID = "default_warehouse_id"

        //销售
        const val CURRENCY_SYMBOL = "currency_symbol"


        const val PRINT_MODE = "print_mode"

        const val IS_MORE_SHOP_GOODS = "is_more_shop_goods" //是否多店展示货品
        const val IS_MORE_SHOP_CLIENT = "is_more_shop_client" //是否多店展示客户

        const val BHB_VERSION = "bhb_version"

        //体验店版本
        const val IS_EXPERIENCE_STORE = "is_experience_store"
    }

    fun setUserData(token: String, companyId: String, userId: String) {
        val map = HashMap<String, String>()
        map[TOKEN] = token
        map[COMPANY_ID] = companyId
        map[STAFF_ID] = userId
        // One setValues call stores all three and passes them to saveData as a single map. The
        // userId argument lands under STAFF_ID, and nothing is written if the store refuses
        // updates.
        setValues(map)
    }
}
