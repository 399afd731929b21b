/*
 * Loads one customer's record and turns it into the ordered list of rows for a detail screen.
 * loadData fetches the record and hands the raw response to the view. getAdapterList then picks a
 * sequence of Section codes by app type and settings, and createList turns each code into a
 * CustomerDetailSectionBean. Rows for every stored address are appended after those. Each bean
 * carries its Section code, and BLOCK beans carry nothing else.
 */
package net.zennelia.admin.module.customer.presenter;

import com.solriro.zennelia.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.customer.adapter.CustomerDetailSectionBean;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.CustomerAddressUpload;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.CustomerInfoResponse;

public class CustomerDetailPresenter extends BasePresenter<CustomerDetailPresenter.CustomerDetailView> {

    /**
     * Passes the whole response to the view; no rows are built here.
     */
    public void loadData(long customerId) {
        Zennelia.getInstance().customer().get(new ParamsBuilder().put("id", customerId).build())
                .compose(RxUtils.<CustomerInfoResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<CustomerInfoResponse>(getView()) {
                    @Override
                    public void onResponse(CustomerInfoResponse response) {
                        getView().customerGet(response);
                    }
                });
    }

    /**
     * Picks one of four code sequences, and their order is the display order, because createList
     * walks them in sequence. Foreign builds show contact, invoice and remark rows. Other builds
     * choose by the plugin check between a layout with gender, age, birth and VIP card rows and a
     * fallback with member number and bank card rows.
     */
    public List<CustomerDetailSectionBean> getAdapterList(final CustomerInfoResponse response) {
        List<Integer> sectionlist = new ArrayList<>();
        if (AppTypeUtils.isForeign()) {
            // isForeign is already true at this point. The two foreign layouts differ only in the
            // PEC row, which appears only when isITCountry is true.
            if (AppTypeUtils.isForeign() && DataManager.getInstance().isITCountry()) {
                sectionlist.addAll(Arrays.asList(new Integer[]{
                        // 信息
                        Section.BLOCK,Section.PHONE, Section.TEL, Section.EMAIL,
                        // 发票
                        Section.BLOCK,Section.INVOICE_TITLE,Section.INVOICE_ZIP,Section.CITY,Section.BLOCK,Section.INVOICE_COUNTRY,Section.VAT_NUMBER,Section.USE_SURTAX,Section.TAX_NUMBER,
                        // 其他
                        Section.BLOCK,Section.PEC,Section.REMARK,Section.BLOCK}));
            }else{
                sectionlist.addAll(Arrays.asList(new Integer[]{
                        // 信息
                        Section.BLOCK,Section.PHONE, Section.TEL, Section.EMAIL,
                        // 发票
                        Section.BLOCK,Section.INVOICE_TITLE,Section.INVOICE_ZIP,Section.CITY,Section.BLOCK,Section.INVOICE_COUNTRY,Section.VAT_NUMBER,Section.USE_SURTAX,Section.TAX_NUMBER,
                        // 其他
                        Section.BLOCK, Section.REMARK,Section.BLOCK }));
            }
        }else if(DataManager.getInstance().isPluginEnable(165)){
            // Layout used when the plugin check passes. It is the only one with the gender, birth,
            // VIP card, card expiry and point rows.
            sectionlist.addAll(Arrays.asList(new Integer[]{Section.BLOCK, Section.GENDER, Section.AGE, Section.BIRTH,
                    Section.ID_CARD, Section.BLOCK, Section.PHONE, Section.TEL, Section.FAX, Section.EMAIL, Section.ZIP,
                    Section.PROVINCE, Section.BLOCK, Section.REMARK,Section.BLOCK,Section.VIP_CARD, Section.CARD_EXPIRE, Section.POINT, Section.CURRENT_POINT, Section.BLOCK}));
        }else{
            // Fallback layout. It is the only one with the member number and the two bank card
            // rows.
            sectionlist.addAll(Arrays.asList(new Integer[]{Section.BLOCK, Section.PHONE, Section.TEL, Section.FAX, Section.EMAIL,
                    Section.AGE, Section.ID_CARD, Section.PROVINCE, Section.BLOCK, Section.ZIP, Section.BLOCK, Section.MEMBER_NUM,
                    Section.BANK_CARD1, Section.BANK_CARD2, Section.BLOCK, Section.REMARK, Section.BLOCK}));
        }
        // Only the info part of the response is used.
        return createList(response.getInfo(), sectionlist);
    }

    /**
     * Walks the codes in order and adds at most one bean per code. A code repeated in the list, as
     * BLOCK is, yields a row each time. Codes with no case, such as SURTAX, add nothing.
     */
    private List<CustomerDetailSectionBean> createList(CustomerInfoBean customerInfo, List<Integer> list) {
        List<CustomerDetailSectionBean> sectionList = new ArrayList<>();
        for (Integer section : list) {
            switch (section.intValue()) {
                case Section.BLOCK:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue()));
                    break;
                case Section.PHONE:
                    // Foreign builds show getPhone_code() combined with getPhone() by the +
                    // operator; other builds show the phone alone.
                    if(AppTypeUtils.isForeign()){
                        sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_info_phone, customerInfo.getPhone_code()+customerInfo.getPhone(), true));
                    }else{
                        sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_info_phone, customerInfo.getPhone(), true));
                    }

                    break;
                case Section.TEL:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_info_gudingPhone, customerInfo.getTel(), true));
                    break;
                case Section.FAX:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_info_fax, customerInfo.getFax()));
                    break;
                case Section.ZIP:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Zip, customerInfo.getZip()));
                    break;
                case Section.EMAIL:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Email, customerInfo.getEmail()));
                    break;
                case Section.GENDER:
                    // Gender is skipped when unset. A value of 1 shows the man label, and any
                    // other value shows the woman label, with the text resolved through
                    // ConstantKeyManager.
                    Integer sex = customerInfo.getSex();
                    if (sex != null) {
                        sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Login_Apply_sex, ConstantKeyManager.INSTANCE.getKeyText(sex == 1 ? R.string.Login_Apply_Man : R.string.Login_Apply_Woman)));
                    }
                    break;
                case Section.PEC:
                        sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_PEC, String.valueOf(customerInfo.getPEC())));
                    break;
                case Section.AGE:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_info_age, String.valueOf(customerInfo.getAge())));
                    break;
                case Section.BIRTH:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_info_bristory, customerInfo.getBirthday()));
                    break;
                case Section.ID_CARD:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_info_IDCardNumber, customerInfo.getIdNumber()));
                    break;
                case Section.PROVINCE:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_info_placeOfOrigin, customerInfo.getProvince()));
                    break;
                case Section.MEMBER_NUM:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_info_vipCardNumber, customerInfo.getMemberNum()));
                    break;
                case Section.VIP_CARD:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_info_vipCardNumber, customerInfo.getVipCardNo()));
                    break;
                case Section.BANK_CARD1:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_info_bankCard1, customerInfo.getBankCard1()));
                    break;
                case Section.BANK_CARD2:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_info_bankCard2, customerInfo.getBankCard2()));
                    break;
                case Section.CARD_EXPIRE:
                    // The stored expiry is multiplied by 1000 before formatting, so it is read as
                    // seconds and DateUtils receives milliseconds. An expiry of 1000 becomes
                    // 1000000. A missing expiry formats as 0. The foreign flag is passed on to
                    // DateUtils.
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_info_vipuseTime,
                            DateUtils.formatDate(customerInfo.getVipCardExpire() == null ? 0L : customerInfo.getVipCardExpire().longValue() * 1000L, AppTypeUtils.isForeign())));
                    break;
                case Section.REMARK:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Order_remarked, customerInfo.getRemark()));
                    break;
                case Section.POINT:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_info_totalArrears, customerInfo.getTotalPoint()));
                    break;
                case Section.CURRENT_POINT:
                    // The current point value is converted with String.valueOf, while the total
                    // point row above passes getTotalPoint() as it is.
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_info_nowArrears, String.valueOf(customerInfo.getCurrentPoint())));
                    break;
                case Section.CITY:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Login_Apply_city, customerInfo.getCat1_name(), false));
                    break;
                case Section.INVOICE_TITLE:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Login_comPanyName, String.valueOf(customerInfo.getInvoice_title())));
                    break;
                case Section.INVOICE_COUNTRY:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_country, String.valueOf(customerInfo.getInvoice_country())));
                    break;
                case Section.INVOICE_ZIP:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Zip, String.valueOf(customerInfo.getInvoice_zip())));
                    break;
                case Section.VAT_NUMBER:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_vatTitle, String.valueOf(customerInfo.getVat_number())));
                    break;
                case Section.USE_SURTAX:
                    // The surtax row appears only when the customer's flag allows it. Its value
                    // comes from the global DataManager setting, not from the customer record.
                    if(customerInfo.isShowSurchargeTax()) {
                        String valueOfSurtax = String.valueOf(DataManager.getInstance().getSurchargeTax());
                        sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.Client_surtax, valueOfSurtax));
                    }
                    break;
                case Section.TAX_NUMBER:
                    sectionList.add(new CustomerDetailSectionBean(section.intValue(), R.string.client_enterpriseVat, String.valueOf(customerInfo.getTax_number())));
                    break;


            }
        }
        // Address rows follow all layout rows, whichever layout was chosen.
        addAddressInfo(customerInfo, sectionList);
        return sectionList;
    }

    /**
     * For each address, adds receiver, phone and address rows, a default marker only for the
     * default address, and then a separator. So one non-default address adds four rows, and a
     * default one adds five.
     */
    private void addAddressInfo(CustomerInfoBean customerInfo, List<CustomerDetailSectionBean> sectionList) {
        for (CustomerAddressUpload addressInfo : customerInfo.getAddressInfoList()) {
            sectionList.add(new CustomerDetailSectionBean(Section.ADDRESS_RECEIVER, R.string.Client_consignee, addressInfo.getCompanyName()));
            sectionList.add(new CustomerDetailSectionBean(Section.ADDRESS_PHONE, R.string.Option_pay_phone, addressInfo.getPhone(), true));
            sectionList.add(new CustomerDetailSectionBean(Section.ADDRESS_RECEIVE, R.string.Option_consigneeAddress, addressInfo.getAddress()));

            if (addressInfo.isDefault()) {
                sectionList.add(new CustomerDetailSectionBean(Section.ADDRESS_DEFAULT));
            }
            sectionList.add(new CustomerDetailSectionBean(Section.BLOCK));
        }
    }

    /**
     * Row kinds stored in each bean. ADDRESS_RECEIVER, ADDRESS_PHONE, ADDRESS_RECEIVE and
     * ADDRESS_DEFAULT are produced only by addAddressInfo, never by the layouts in getAdapterList.
     * The values must stay distinct, because createList switches on them.
     */
    public interface Section {
        int BLOCK = 0;
        int PHONE = 1;
        int TEL = 2;
        int FAX = 3;
        int EMAIL = 4;
        int CITY = 5;
        int ZIP = 6;
        int MEMBER_NUM = 7;
        int BANK_CARD1 = 8;
        int BANK_CARD2 = 9;
        int REMARK = 10;
        int ADDRESS_RECEIVER = 11;
        int ADDRESS_PHONE = 12;
        int ADDRESS_RECEIVE = 13;
        int GENDER = 14;
        int AGE = 15;
        int BIRTH = 16;
        int ID_CARD = 17;
        int PROVINCE = 18;
        int VIP_CARD = 19;
        int CARD_EXPIRE = 20;
        int POINT = 21;
        int CURRENT_POINT = 22;
        int ADDRESS_DEFAULT = 23;
        int INVOICE_TITLE = 24;
        int INVOICE_COUNTRY = 25;
        int INVOICE_ZIP = 26;
        int VAT_NUMBER = 27;
        int USE_SURTAX = 28;
        int TAX_NUMBER = 29;
        int PEC = 30;
        int SURTAX = 31;
    }

    /**
     * Receives the fetched record. Turning it into rows is left to getAdapterList.
     */
    public interface CustomerDetailView extends IView {
        void customerGet(CustomerInfoResponse response);
    }
}
