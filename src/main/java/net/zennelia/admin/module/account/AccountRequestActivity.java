/*
 * Runs the account application form, holding every field in one JsonObject, info, which
 * SectionAdapter renders and edits and which the pickers here update in place. Row clicks are
 * routed by section type. Industry and sale type are chosen in dialogs, the city in
 * CityPickerActivity, and the country through a bus event. Save, try and pay all go through
 * checkInfo, which stamps check_for, validates the required fields and hands info to the
 * presenter. An inviter is checked first, and that check can lead through a captcha screen
 * (request 53) before the presenter's onCheckSuccess runs. The toolbar's right text switches the
 * adapter between view mode and edit mode.
 */
package net.zennelia.admin.module.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solriro.common.gmbase.bean.CountryAreaBean;
import com.wansir.lib.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.account.adapter.SectionAdapter;
import net.zennelia.admin.module.account.adapter.SectionItemListenerImp;
import net.zennelia.admin.module.account.presenter.AccountRequestPresenter;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.ZenneliaAccount;
import net.zennelia.lib.core.bean.Response;

/**
 * Passed to SectionAdapter as its request listener in initViews, and registered as the presenter's
 * view for apply, check and captcha callbacks.
 */
public class AccountRequestActivity extends MvpBaseActivity<AccountRequestPresenter> implements
        OnRequestListener, AccountRequestPresenter.AccountRequestView {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    private SectionAdapter adapter;
    /**
     * Shared form state; onCreate ensures it is non-null before initViews, and the adapter, the
     * dialogs and the presenter calls all use this same instance.
     */
    private JsonObject info;

    private static Pattern pattern = Pattern.compile("^0?(11[0-9]|12[0-9]|13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])[0-9]{8}$");
    private SectionItemListenerImp onItemClickListener = new SectionItemListenerImp() {
        @Override
        public void onItemClickListener(int position, int type) {
            // The cast assumes the clicked row is a TextHolder; the holder is looked up by layout
            // position, so it reflects the row as currently laid out.
            SectionAdapter.TextHolder holder = (SectionAdapter.TextHolder) list.findViewHolderForLayoutPosition(position);
            switch (type) {
                case SECTION.TYPE:
                    onTypeClick(holder);
                    break;
                case SECTION.BUSINESS:
                    onBusinessClick(holder);
                    break;
                case SECTION.CITY:
                    onCityClick(holder);
                    break;
                case SECTION.COUNTRY:
                    onCountryClick(holder);
                    break;
                default:
                    // Section types without a picker just toast the row's first text.
                    toast(holder.text1.getText());
                    break;
            }
        }
    };

    private void deleteApply() {
        // The whole form object is sent; the outcome arrives in accountDeleteApplyResult.
        mPresenter.deleteApply(info);
    }

    private void initViews() {
        mDKToolbar.setTitle(AppTypeUtils.isForeign() ? R.string.Login_create_company : R.string.Login_Apply_accountInfo);
        // A non-empty info means an existing application was passed in, so the form opens with a
        // Modify action that onButtonRightClick uses to enter edit mode.
        if (info.size() > 0) {
            mDKToolbar.setRightText(R.string.Login_Apply_Modify);
        }

        list.addItemDecoration(new LineDivider(this, RecyclerView.VERTICAL));
        // The adapter gets the same info object, so values written here with add or addProperty
        // are the ones it reads.
        adapter = new SectionAdapter(this, info, onItemClickListener, this);
        list.setAdapter(adapter);
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonRightClick();
            }
        });
    }

    //行业选择
    private void onBusinessClick(final SectionAdapter.TextHolder holder) {
        final String[] userSelect;
        JsonElement element = info.get("industry");
        if (element == null) {
            userSelect = new String[]{};
        } else {
            // Stored industries come as either a "#"-separated string, where "3#7" gives
            // ["3","7"], or as a JSON array of keys, which is what the confirm handler below
            // writes.
            if (element.isJsonPrimitive()) {
                userSelect = element.getAsString().split("#");
            } else {
                userSelect = SimpleGson.getInstance().fromJson(element, String[].class);
            }
        }
        // Industries map key to display name; names, keys and selects are parallel arrays filled
        // in the map's iteration order, so index i refers to the same industry in all three.
        JsonObject indusrties = DataManager.getInstance().getIndustries();
        final String[] names = new String[indusrties.size()];
        final String[] keys = new String[indusrties.size()];
        final boolean[] selects = new boolean[indusrties.size()];
        int index = 0;
        for (Map.Entry<String, JsonElement> entry : indusrties.entrySet()) {
            keys[index] = entry.getKey();
            names[index] = entry.getValue().getAsString();
            selects[index] = false;
            // Pre-checks an entry when its key matches any stored selection; unknown stored keys
            // are ignored.
            for (String item : userSelect) {
                if (entry.getKey().equals(item)) {
                    selects[index] = true;
                    break;
                }
            }
            ++index;
        }
        new AlertDialog.Builder(this).setMultiChoiceItems(names, selects, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // The dialog updates this same array, and the positive button reads it back, so
                // cancelling leaves info untouched.
                selects[which] = isChecked;
            }
        }).setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder builder = new StringBuilder();
                JsonArray industry = new JsonArray();
                // Joins the checked names with "、" for display and collects their keys. For
                // example, checked keys a and c named X and Z give the text "X、Z" and industry
                // ["a","c"]. The field is stored as an array, which matches checkInfo's
                // getAsJsonArray read.
                for (int i = 0; i < keys.length; i++) {
                    if (selects[i]) {
                        if (selects[i]) {
                            if (builder.length() > 0) {
                                builder.append("、");
                            }
                            builder.append(names[i]);
                            industry.add(keys[i]);
                        }
                    }
                }
                holder.text2.setText(builder);
                info.add("industry", industry);
            }
        }).setNegativeButton(R.string.Cancel, null).show();
    }

    private void onCityClick(SectionAdapter.TextHolder holder) {
        Intent intent = new Intent(this, CityPickerActivity.class);
        // Request code 50 is handled in onActivityResult by reading the "city" extra into info.
        startActivityForResult(intent, 50);
    }

    private void onCountryClick(SectionAdapter.TextHolder holder) {
        Intent intent = new Intent(this, CountrySelectActivity.class);
        // Uses the same request code 50 as the city picker.
        intent.putExtra("TYPE", CountrySelectActivity.Country);
        startActivityForResult(intent, 50);
    }

    private void onTypeClick(SectionAdapter.TextHolder holder) {
        // Sale types come from the cached account. The dialog's preselected index is the position
        // whose id equals the stored sale_type_id, or -1 for no preselection when nothing is
        // stored or nothing matches.
        final List<ZenneliaAccount.Industry> data = DataManager.getInstance().getZenneliaAccount().getSaleTypeList();
        List<String> types = new ArrayList<>();
        for (ZenneliaAccount.Industry industry : data) {
            types.add(industry.getName());
        }
        String[] values = types.toArray(new String[data.size()]);
        int userSelect = -1;
        JsonElement element = info.get("sale_type_id");
        String select = element == null ? null : element.getAsString();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(select)) {
                userSelect = i;
            }
        }
        new AlertDialog.Builder(this).setSingleChoiceItems(values, userSelect, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                holder.text2.setText(values[which]);
                // The row shows the type name, but info stores its id, which checkInfo later
                // requires.
                info.addProperty("sale_type_id", data.get(which).getId());
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.Cancel, null).show();

    }

    private void saveApply() {
        // Saving validates with check_for "save"; the presenter's update result then returns the
        // form to view mode.
        checkInfo(info, "save");
    }

    /**
     * Row type ids shared by the click switch and adapter.getPositionByType; the values are not
     * contiguous, since 11 is not assigned.
     */
    public interface SECTION {
        int SPACE = 0;
        int NAME = 1;
        int GENDER = 2;
        int COMPANY = 3;
        int TYPE = 4;
        int BUSINESS = 5;
        int CITY = 6;
        int TEL = 7;
        int ADDRESS = 8;
        int INVITE = 9;
        int PAY = 10;
        int REMARK = 12;
        int NOTICE = 13;
        int CANCEL = 14;
        int ZIP = 15;
        int COMPANYEMAIL = 16;
        int COUNTRY = 17;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_request;
    }

    @Override
    public void accountDeleteApplyResult(Response response) {
        // A successful delete reports RESULT_OK to the caller and closes the form.
        toast(response.getMessage());
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void accountUpdateApplyResult(Response response) {
        // After a successful update the activity stays open in view mode, with the Modify label
        // restored so the next right click re-enters edit mode.
        adapter.setInViewMode(true);
        mDKToolbar.setRightText(R.string.Login_Apply_Modify);
        setResult(Activity.RESULT_OK);
    }

    public boolean checkInfo(JsonObject info, String from) {
        // check_for is written into the object being sent, and onCheckSuccess reads it back later
        // to tell the try flow apart from save and pay.
        info.addProperty("check_for", from);
        Logger.json(info.toString());
        // Checks run in a fixed order: name, company name, sale type, industry, city, address,
        // then zip, email and country code for foreign builds only. The first missing value shows
        // an alert and stops.
        if (!info.has("username") || TextUtils.isEmpty(info.get("username").getAsString())) {
            alert(getString(R.string.Login_Apply_enterName));
            return false;
        }

        if (!info.has("name") || TextUtils.isEmpty(info.get("name").getAsString())) {
            alert(getString(R.string.Login_Apply_enterCompanyName));
            return false;
        }

        if (!info.has("sale_type_id") || TextUtils.isEmpty(info.get("sale_type_id").getAsString())) {
            alert(getString(R.string.Login_Apply_choseType));
            return false;
        }

        if (!info.has("industry") || info.get("industry").getAsJsonArray().size() == 0) {
            alert(getString(R.string.Login_Apply_choseBusinessType));
            return false;
        }
        if (!info.has("city") || TextUtils.isEmpty(info.get("city").getAsString())) {
            alert(getString(R.string.Login_Apply_choseCity));
            return false;
        }
        if (!info.has("address") || TextUtils.isEmpty(info.get("address").getAsString())) {
            alert(getString(R.string.Login_Apply_enterShopAddress));
            return false;
        }
        if (AppTypeUtils.isForeign() && (!info.has("zip") || TextUtils.isEmpty(info.get("zip").getAsString()))) {
            alert(getString(R.string.please_input_zip));
            return false;
        }
        if (AppTypeUtils.isForeign() && (!info.has("email") || TextUtils.isEmpty(info.get("email").getAsString()))) {
            alert(getString(R.string.please_input_company_email));
            return false;
        }
        if (AppTypeUtils.isForeign() && (!info.has("country_code") || TextUtils.isEmpty(info.get("country_code").getAsString()))) {
            alert(getString(R.string.please_input_country_info));
            return false;
        }

        // A non-empty inviter makes validation asynchronous, so the method returns false and the
        // flow continues in onCheckSuccess or onCheckFailed. Without an inviter it calls the
        // presenter directly and returns true.
        if (info.has("inviter") && !TextUtils.isEmpty(info.get("inviter").getAsString())) {
            mPresenter.check(info);
            return false;
        } else {
            mPresenter.onCheckSuccess(info);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // City picked: info always gets the value, but the row text is set directly only if the
        // city row is currently laid out, which is why the holder is null-checked.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            String city = data.getStringExtra("city");
            info.addProperty("city", city);
            RecyclerView.ViewHolder holder = list.findViewHolderForLayoutPosition(adapter.getPositionByType(SECTION.CITY));
            if (holder != null) {
                ((SectionAdapter.TextHolder) holder).text2.setText(city);
            }
        } else if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
            // Plan chosen in PlanChooseActivity (request 51): the application is finished, so OK
            // is propagated and the form closes.
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 53 && resultCode == Activity.RESULT_OK) {
            // The captcha screen (request 53) returns the verified phone and code, which are
            // stored as inviter and code before the application continues.
            info.addProperty("inviter", data.getStringExtra("phone_number"));
            info.addProperty("code", data.getStringExtra("captcha"));
            mPresenter.onCheckSuccess(info);
        }
    }

    @Override
    public void onApplySuccess() {
        // Opens the success screen with action "apply", propagates RESULT_OK, dismisses the
        // progress indicator and closes the form.
        Intent intent = new Intent(this, SuccessActivity.class);
        intent.setAction("apply");
        startActivity(intent);
        setResult(Activity.RESULT_OK);
        hideProgress();
        finish();
    }

    public void onBackClick() {
        finish();
    }

    public void onButtonRightClick() {
        // The current right-hand label decides the action: Modify unlocks editing and relabels the
        // button Save, and any other label saves.
        if (mDKToolbar.isRightTextEqualsTxt(R.string.Login_Apply_Modify)) {
            adapter.setInViewMode(false);
            mDKToolbar.setRightText(R.string.Login_Apply_save);
        } else {
            saveApply();
        }
    }

    @Override
    public void onCancelClick() {
        // Deleting the application happens only after the user confirms.
        new AlertDialog.Builder(this).setMessage(R.string.give_up_apply_account).setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteApply();
            }
        }).setNegativeButton(R.string.Cancel, null).show();
    }

    @Override
    public void onCaptchaSendSuccess(String phone) {
        // Action "pay" makes CaptchaActivity call getSoftwarePackage on submit; its result comes
        // back under request 53.
        Intent intent = new Intent(this, CaptchaActivity.class);
        intent.putExtra("phone_number", phone);
        intent.setAction("pay");
        startActivityForResult(intent, 53);
    }

    @Override
    public void onCheckFailed(String message) {
        // The inviter check failed: Correct just closes the dialog so the user can edit, while
        // Skip continues with info unchanged.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.Login_Apply_correct, null).setNegativeButton(R.string.Login_Apply_Skip,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.onCheckSuccess(info);
                    }
                }).show();
    }

    @Override
    public void onCheckSuccess(String message, final String inviter) {
        // Relies on checkInfo having stamped check_for; the try flow proceeds directly without
        // offering the inviter payment prompt.
        if (info.get("check_for").getAsString().equals("try")) {
            mPresenter.onCheckSuccess(info);
            return;
        }
        // Go sends a captcha to the inviter's phone, which leads through onCaptchaSendSuccess to
        // the captcha screen; Give up continues the application without it.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.Option_pay_go, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.sendCaptcha(inviter);
            }
        }).setNegativeButton(R.string.Login_Apply_giveup, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.onCheckSuccess(info);
            }
        }).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Event registration happens before the form is built, so the country selection event can
        // update info.
        receiveEvent();
        String json = getIntent().getStringExtra("json");
        // A missing or empty "json" extra, or one that parses to null, leaves info as a fresh
        // empty object, which gives a new application with no Modify action.
        if (!TextUtils.isEmpty(json)) {
            info = SimpleGson.getInstance().fromJson(json, JsonObject.class);
        }
        if (info == null) {
            info = new JsonObject();
        }
        initViews();
    }

    @Override
    public void onPayClick() {
        checkInfo(info, "pay");
    }

    @Override
    public void onReceiveEvent(int type, @NonNull BaseEvent event) {
        super.onReceiveEvent(type, event);
        // country chosen in CountrySelectActivity
        if (type == Event.EVENT_COUNTRY_CODE) {
            try {
                // A payload that is not a CountryAreaBean is caught and logged instead of
                // crashing. The whole list is rebound because the country row's position is not
                // looked up.
                CountryAreaBean countryBean = (CountryAreaBean) event.getData();
                info.addProperty("country_code", countryBean.getKey());
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTryClick() {
        checkInfo(info, "try");
    }

    @Override
    public void planChoose() {
        Intent intent = new Intent(this, PlanChooseActivity.class);
        // PlanChooseActivity receives a snapshot string of the current form; completion returns
        // under request 51.
        intent.putExtra("json", info.toString());
        intent.setAction("pay");
        startActivityForResult(intent, 51);
    }

    @Override
    public void alert(CharSequence msg) {
        // Used by checkInfo for validation messages; the single OK button only dismisses.
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(R.string.Option_QR_sure, null).show();
    }

}
