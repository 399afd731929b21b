/*
 * Builds the rows of an account-application form in a RecyclerView, where each row is one section
 * id and that id also serves as the view type. The JsonObject passed in holds the form's state.
 * Text rows read their first value from it and copy every edit back into it, and the gender row
 * stores 1 or 2 under "sex". Picker rows report taps to the item listener with their position and
 * section id instead of taking typed input. An empty object starts the editable application form,
 * while a non-empty one shows a submitted record read-only with a cancel button; the foreign
 * variant adds zip, country and email rows, and setInViewMode swaps the row set later and redraws
 * everything.
 */
package net.zennelia.admin.module.account.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.account.AccountRequestActivity.SECTION;
import net.zennelia.admin.module.account.OnRequestListener;
import net.zennelia.lib.core.bean.ZenneliaAccount;

public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Resource dimension converted to whole pixels, with any fraction dropped; it sets the spacer
     * height and the padding of the notice row.
     */
    private int dp16;
    // Section view types: 0 spacer, 1 username, 2 gender, 3 company, 4 apply type, 5 business,
    // 6 city, 7 phone, 8 address, 9 inviter, 10 pay/try buttons, 12 remark, 13 tip,
    // 14 cancel button, 15 zip, 16 email, 17 country
    private int[] sections;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives taps on picker rows (type, business, country and the domestic city row) as the
     * adapter position plus the section id; it is null-checked when a tap arrives.
     */
    private SectionItemListenerImp listener;
    /**
     * Form state shared with the caller: the constructor and every row watcher write into this
     * same object, so edits show up in the caller's reference without a separate copy step.
     */
    private JsonObject info;
    /**
     * True when a submitted record is shown: text fields end up disabled, picker arrows are hidden
     * and picker click handlers are not attached.
     */
    private boolean inViewMode = false;
    /**
     * Receives the pay, try and cancel button taps; the click handlers call it without a null
     * check.
     */
    private OnRequestListener onRequestListener;

    /**
     * Chooses the row set from info, then normalises the industry value so the business row can
     * read it as an array.
     */
    public SectionAdapter(Context context, JsonObject info, SectionItemListenerImp listener, OnRequestListener onRequestListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        dp16 = ((int) context.getResources().getDimension(R.dimen.dp16));
        this.listener = listener;
        this.onRequestListener = onRequestListener;
        this.info = info;
        // Any key at all, not one in particular, makes the adapter start in view mode.
        if (info.size() > 0) {
            if (AppTypeUtils.isForeign()) {
                sections = new int[]{SECTION.NOTICE, SECTION.COMPANY, SECTION.TYPE, SECTION.BUSINESS, SECTION.ADDRESS, SECTION.ZIP, SECTION.CITY, SECTION.COUNTRY, SECTION.COMPANYEMAIL, SECTION.SPACE, SECTION.REMARK, SECTION.CANCEL};
            } else {
                sections = new int[]{SECTION.NOTICE, SECTION.COMPANY, SECTION.TYPE, SECTION.BUSINESS, SECTION.CITY, SECTION.ADDRESS, SECTION.INVITE, SECTION.SPACE, SECTION.REMARK, SECTION.CANCEL};
            }
            inViewMode = true;
        } else {
            if (AppTypeUtils.isForeign()) {
                sections = new int[]{SECTION.NOTICE, SECTION.SPACE, SECTION.NAME, SECTION.SPACE, SECTION.COMPANY, SECTION.TYPE, SECTION.BUSINESS, SECTION.ADDRESS, SECTION.ZIP, SECTION.CITY, SECTION.COUNTRY, SECTION.COMPANYEMAIL, SECTION.SPACE, SECTION.REMARK, SECTION.PAY};
            } else {
                sections = new int[]{SECTION.SPACE, SECTION.NAME, SECTION.GENDER, SECTION.SPACE, SECTION.COMPANY, SECTION.TYPE, SECTION.BUSINESS, SECTION.CITY, SECTION.ADDRESS, SECTION.INVITE, SECTION.SPACE, SECTION.REMARK, SECTION.PAY};
            }
            inViewMode = false;
        }
        //将以#分隔的行业字符串转换为json字符串数组
        JsonElement industry = info.get("industry");
        // Only a plain string is converted; an array already stored is left as it is. Example:
        // "a#b##c" splits into a, b, an empty piece and c, and the empty piece is skipped, giving
        // ["a","b","c"]; a leading "#" likewise yields an empty first piece that is dropped.
        if (industry != null && industry.isJsonPrimitive()) {
            String[] industries = industry.getAsString().split("#");
            JsonArray industryJA = new JsonArray();
            for (String i : industries) {
                if (!TextUtils.isEmpty(i)) {
                    industryJA.add(i);
                }
            }
            // add replaces the string under the same key, so the caller's object holds the array
            // from here on.
            info.add("industry", industryJA);
        }
    }

    /**
     * Serves both the PAY and CANCEL rows. findViewById returns null for ids missing from the
     * inflated layout, so each view is guarded and one method can bind either layout. In the
     * foreign variant the pay button and hotline are hidden, and the try and cancel buttons get
     * other texts.
     */
    private void onButtonHolderBind(RecyclerView.ViewHolder holder, int position) {
        Button buttonP = ((Button) holder.itemView.findViewById(R.id.btn_pay));
        Button buttonT = ((Button) holder.itemView.findViewById(R.id.btn_try));
        Button buttonC = ((Button) holder.itemView.findViewById(R.id.btn_cancel));
        TextView tvHot = ((TextView) holder.itemView.findViewById(R.id.tv_hotPhone));
        if (buttonP != null) {
            buttonP.setVisibility(AppTypeUtils.isForeign() ? View.GONE : View.VISIBLE);
            buttonP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRequestListener.onPayClick();
                }
            });
        }
        if (buttonT != null) {
            buttonT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRequestListener.onTryClick();
                }
            });
            if (AppTypeUtils.isForeign()) {
                buttonT.setText(R.string.Login_create_new_company);
                buttonT.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_pay));
            }
        }
        if (buttonC != null) {
            buttonC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRequestListener.onCancelClick();
                }
            });
            if (AppTypeUtils.isForeign()) {
                buttonC.setText(R.string.Login_Apply_cancelCreate);
            }
        }
        if (tvHot != null) {
            tvHot.setText(R.string.hot_line);
            if (AppTypeUtils.isForeign()) {
                tvHot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The listener is removed before the programmatic check so that selecting the default does not
     * write into info; an absent "sex" key therefore stays absent until the user picks. Missing
     * sex or 1 checks the man button; any other value leaves the group's check state as it is.
     */
    private void onGenderHolderBind(RecyclerView.ViewHolder holder, int position) {
        RadioGroup genders = ((RadioGroup) holder.itemView.findViewById(R.id.genders));
        genders.setOnCheckedChangeListener(null);
        JsonElement sex = info.get("sex");
        if (sex == null || sex.getAsInt() == 1) {
            genders.check(R.id.man);
        }
        genders.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any button other than the man button is stored as 2.
                info.addProperty("sex", checkedId == R.id.man ? 1 : 2);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void onTextHolderBind(TextHolder holder, int type, int position) {
        switch (type) {
            case SECTION.NAME:
                //用户名
                holder.text1.setText(R.string.Login_Apply_callName);
                holder.text2.setEnabled(true);
                holder.text2.setHint(R.string.Login_Apply_required);
                holder.arrow.setVisibility(View.GONE);
                //输入框输入事件
                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.addProperty("username", s.toString());
                    }
                });
                // element is declared in this case and reused by the later cases, which share the
                // switch's scope.
                JsonElement element = info.get("username");
                if (element != null) {
                    holder.text2.setText(element.getAsString());
                }
                break;
            case SECTION.COMPANY:
                //公司名
                holder.text1.setText(R.string.Login_comPanyName);
                holder.text2.setEnabled(true);
                holder.text2.setHint(R.string.Login_Apply_required);
                holder.arrow.setVisibility(View.GONE);
                element = info.get("name");
                if (element != null) {
                    String name = element.getAsString();
                    holder.text2.setText(name);
                }
                //输入框输入事件
                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.addProperty("name", s.toString());
                    }
                });
                break;
            case SECTION.TYPE:
                //申请类型
                holder.text1.setText(R.string.Login_Apply_type);
                holder.text2.setHint(R.string.Login_Apply_required);
                holder.arrow.setVisibility(inViewMode ? View.GONE : View.VISIBLE);
                if (!inViewMode) {
                    holder.text2.setEnabled(true);
                    // Returning true consumes every touch, so the field's own touch handling never
                    // runs and a tap does not start text editing. Only the release is turned into
                    // a click on the whole row, which passes the position and SECTION.TYPE to the
                    // listener.
                    holder.text2.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                holder.itemView.performClick();
                            }
                            return true;
                        }
                    });
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {

                                listener.onItemClickListener(position, SECTION.TYPE);
                            }
                        }
                    });
                } else {
                    holder.text2.setEnabled(false);
                }
                // The row only displays "saletype"; nothing in this adapter writes that key.
                element = info.get("saletype");
                if (element != null) {
                    holder.text2.setText(element.getAsString());
                }
                break;
            case SECTION.BUSINESS:
                //行业
                holder.text1.setText(R.string.Login_Apply_business);
                holder.text2.setHint(R.string.Login_Apply_required);
                holder.arrow.setVisibility(inViewMode ? View.GONE : View.VISIBLE);

                if (!inViewMode) {
                    holder.text2.setEnabled(true);
                    // Same tap-to-pick handling as the type row, reporting SECTION.BUSINESS
                    // instead.
                    holder.text2.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                holder.itemView.performClick();
                            }
                            return true;
                        }
                    });
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {

                                listener.onItemClickListener(position, SECTION.BUSINESS);
                            }
                        }
                    });
                } else {
                    holder.text2.setEnabled(false);
                }
                // Expects the array built by the constructor. Each key is looked up in the
                // industry map from DataManager and the found names are joined with 、, while blank
                // or unknown keys are skipped. Example: keys ["a","zz"] where only "a" maps to a
                // name N show just N; ["a","b"] mapping to N and M show N、M.
                element = info.get("industry");
                if (element != null) {
                    JsonArray industry = element.getAsJsonArray();
                    JsonObject industries = DataManager.getInstance().getIndustries();
                    StringBuilder builder = new StringBuilder();
                    for (JsonElement ie : industry) {
                        String key = ie.getAsString();
                        if (!TextUtils.isEmpty(key)) {
                            JsonElement j = industries.get(key);
                            //只显示能在行业列表中找到的key
                            if (j != null) {
                                if (builder.length() != 0) builder.append("、");
                                builder.append(j.getAsString());

                            }
                        }
                    }
                    holder.text2.setText(builder);
                }
                break;
            case SECTION.CITY:
                //城市
                holder.text1.setText(R.string.Login_Apply_city);
                // Foreign builds take free text stored under "city". Domestic builds use the
                // picker pattern and attach the click handler only in edit mode. The domestic
                // branch enables the field again, so in both variants the field stays enabled
                // until the view-mode check after the switch.
                holder.text2.setEnabled(AppTypeUtils.isForeign());
                holder.text2.setHint(R.string.Login_Apply_required);
                if (AppTypeUtils.isForeign()) {
                    holder.text2.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            info.addProperty("city", s.toString());
                        }
                    });
                    holder.arrow.setVisibility(View.GONE);
                } else {
                    holder.text2.setEnabled(true);
                    holder.text2.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                holder.itemView.performClick();
                            }
                            return true;
                        }
                    });
                    holder.arrow.setVisibility(inViewMode ? View.GONE : View.VISIBLE);
                    if (!inViewMode) {
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {

                                    listener.onItemClickListener(position, SECTION.CITY);
                                }
                            }
                        });
                    }
                }

                element = info.get("city");
                if (element != null) {
                    holder.text2.setText(element.getAsString());
                }
                break;
            case SECTION.COUNTRY:
                /*地区*/
                holder.text1.setText(R.string.Client_country);
                holder.text2.setHint(R.string.Login_Apply_required);
                holder.arrow.setVisibility(inViewMode ? View.GONE : View.VISIBLE);
                if (!inViewMode) {
                    holder.text2.setEnabled(true);
                    holder.text2.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                holder.itemView.performClick();
                            }
                            return true;
                        }
                    });
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {

                                listener.onItemClickListener(position, SECTION.COUNTRY);
                            }
                        }
                    });
                } else {
                    holder.text2.setEnabled(false);
                }

                // info keeps the country code; the field shows the name that the shared country
                // list returns for that key.
                element = info.get("country_code");
                if (element != null) {
                    String key = element.getAsString();
                    String countryName = DataCenterManager.INSTANCE.getCountryArray().queryCountryNameByKey(key);
                    holder.text2.setText(countryName);
                }
                break;
            case SECTION.ADDRESS:
                //地址
                holder.text1.setText(R.string.Login_Apply_address);
                holder.text2.setEnabled(true);
                holder.text2.setHint(R.string.Login_Apply_required);
                holder.arrow.setVisibility(View.GONE);
                element = info.get("address");
                if (element != null) {
                    holder.text2.setText(element.getAsString());
                }
                //输入框输入事件
                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.addProperty("address", s.toString());
                    }
                });
                break;
            case SECTION.INVITE:
                //邀请人
                holder.text1.setText(R.string.Login_Apply_inviter);
                holder.text2.setEnabled(true);
                holder.text2.setHint(R.string.Login_Apply_chose);
                holder.arrow.setVisibility(View.GONE);
                element = info.get("inviter");
                if (element != null) {
                    holder.text2.setText(element.getAsString());
                }
                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.addProperty("inviter", s.toString());
                    }
                });
                break;
            case SECTION.REMARK:
                //备注
                holder.text1.setText(R.string.Order_remarked);
                holder.text2.setEnabled(true);
                holder.text2.setHint(R.string.Login_Apply_chose);
                holder.arrow.setVisibility(View.GONE);
                element = info.get("remark");
                if (element != null) {
                    holder.text2.setText(element.getAsString());
                }
                //输入框输入事件
                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.addProperty("remark", s.toString());

                    }
                });
                break;
            case SECTION.ZIP:
                /*邮政编号*/
                holder.text1.setText(R.string.Zip);
                holder.text2.setEnabled(true);
                holder.text2.setHint(R.string.Login_Apply_required);
                holder.arrow.setVisibility(View.GONE);
                element = info.get("zip");
                if (element != null) {
                    holder.text2.setText(element.getAsString());
                }
                //输入框输入事件
                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.addProperty("zip", s.toString());
                    }
                });
                break;
            case SECTION.COMPANYEMAIL:
                /*公司邮箱*/
                holder.text1.setText(R.string.Login_Apply_company_email);
                holder.text2.setEnabled(true);
                holder.text2.setHint(R.string.Login_Apply_required);
                holder.arrow.setVisibility(View.GONE);
                element = info.get("email");
                if (element != null) {
                    holder.text2.setText(element.getAsString());
                }
                //输入框输入事件
                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.addProperty("email", s.toString());
                    }
                });
                break;
            case SECTION.TEL:
                //电话
                holder.text1.setText(R.string.Option_pay_phone);
                holder.text2.setEnabled(true);
                holder.text2.setHint(R.string.Login_Apply_required);
                // Phone keypad input.
                holder.text2.setInputType(InputType.TYPE_CLASS_PHONE);
                holder.arrow.setVisibility(View.GONE);
                // With no stored phone, the logged-in account's phone (when an account exists) is
                // copied into info at once, so info holds it even if the user never edits the
                // field.
                element = info.get("phone");
                if (element != null) {
                    holder.text2.setText(element.getAsString());
                } else {
                    ZenneliaAccount account = DataManager.getInstance().getZenneliaAccount();
                    if (account != null) {
                        String phone = account.getPhone();
                        info.addProperty("phone", phone);
                        holder.text2.setText(phone);
                    }
                }
                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.addProperty("phone", s.toString());
                    }
                });
                break;
        }
        // Runs after every case, so view mode overrides the setEnabled(true) calls above,
        // including those in free-text rows that never check inViewMode themselves.
        if (inViewMode) holder.text2.setEnabled(false);
    }

    @Override
    public int getItemViewType(int position) {
        // The section id itself is the view type, so rows with the same id share recycled holders,
        // and creation and binding switch on the same constants.
        return sections[position];
    }

    @Override
    public int getItemCount() {
        return sections.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // Twelve text sections share one layout and TextHolder. GENDER, PAY and CANCEL get a
        // SpaceHolder and look up their views at bind time.
        switch (viewType) {
            case SECTION.NAME:
            case SECTION.TEL:
            case SECTION.TYPE:
            case SECTION.BUSINESS:
            case SECTION.CITY:
            case SECTION.ADDRESS:
            case SECTION.INVITE:
            case SECTION.REMARK:
            case SECTION.COMPANY:
            case SECTION.COMPANYEMAIL:
            case SECTION.ZIP:
            case SECTION.COUNTRY:
                v = inflater.inflate(R.layout.item_simple_list_1, parent, false);
                return new TextHolder(v);
            case SECTION.GENDER:
                v = inflater.inflate(R.layout.layout_gender_choose, parent, false);
                return new SpaceHolder(v);
            case SECTION.NOTICE:
                // The notice row is built in code. Its text depends on the foreign flag and, for
                // foreign builds, on inViewMode at the moment the holder is created.
                TextView tip = new TextView(context);
                if (AppTypeUtils.isForeign()) {
                    tip.setText(inViewMode ? R.string.MC_Login_apply_record_tips : R.string.MC_Login_apply_create_tips);
                } else {
                    tip.setText(R.string.Login_apply_tips);
                }
                tip.setTextSize(16);
                tip.setTextColor(Color.WHITE);
                tip.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                tip.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Horizontal padding is dp16 and vertical padding is half of it: with dp16 = 48 px
                // that gives 48 left and right and 24 top and bottom.
                tip.setPadding(dp16, dp16 / 2, dp16, dp16 / 2);
                tip.setBackgroundResource(R.color.blue_normal);
                return new SpaceHolder(tip);
            case SECTION.PAY:
                v = inflater.inflate(R.layout.layout_pay_and_try, parent, false);
                return new SpaceHolder(v);
            case SECTION.CANCEL:
                v = inflater.inflate(R.layout.layout_cancel_apply, parent, false);
                return new SpaceHolder(v);
            default:
                // SPACE and any id not listed above become a blank gap dp16 pixels tall.
                Space space = new Space(context);
                space.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp16));
                return new SpaceHolder(space);

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // NOTICE and spacer rows have nothing to bind, because everything they show is set when
        // they are created.
        int type = getItemViewType(position);
        switch (type) {
            case SECTION.NAME:
            case SECTION.TEL:
            case SECTION.TYPE:
            case SECTION.BUSINESS:
            case SECTION.CITY:
            case SECTION.ADDRESS:
            case SECTION.INVITE:
            case SECTION.REMARK:
            case SECTION.COMPANY:
            case SECTION.COMPANYEMAIL:
            case SECTION.ZIP:
            case SECTION.COUNTRY:
                onTextHolderBind(((TextHolder) holder), type, position);
                break;
            case SECTION.GENDER:
                onGenderHolderBind(holder, position);
                break;
            case SECTION.PAY:
            case SECTION.CANCEL:
                onButtonHolderBind(holder, position);
                break;
        }
    }

    /**
     * Linear search for the first row with the given section id, returning -1 when the current set
     * lacks it. Example: in the domestic edit set, SPACE is found at 0 even though it also appears
     * later.
     */
    public int getPositionByType(int type) {
        for (int i = 0; i < sections.length; i++) {
            if (sections[i] == type) return i;
        }
        return -1;
    }

    /**
     * Replaces the whole row set and redraws it. Compared with the constructor's lists, the
     * foreign lists here place city and country before address, and the domestic edit list is
     * shorter, with no name, gender, inviter or pay rows.
     */
    public void setInViewMode(boolean inViewMode) {
        this.inViewMode = inViewMode;
        if (inViewMode) {
            if (AppTypeUtils.isForeign()) {
                sections = new int[]{SECTION.NOTICE, SECTION.COMPANY, SECTION.TYPE, SECTION.BUSINESS, SECTION.CITY, SECTION.COUNTRY, SECTION.ADDRESS, SECTION.ZIP, SECTION.COMPANYEMAIL, SECTION.SPACE, SECTION.REMARK, SECTION.CANCEL};
            } else {
                sections = new int[]{SECTION.NOTICE, SECTION.COMPANY, SECTION.TYPE, SECTION.BUSINESS, SECTION.CITY, SECTION.ADDRESS, SECTION.INVITE, SECTION.SPACE, SECTION.REMARK, SECTION.CANCEL};
            }
        } else {
            if (AppTypeUtils.isForeign()) {
                sections = new int[]{SECTION.NOTICE, SECTION.SPACE, SECTION.NAME, SECTION.SPACE, SECTION.COMPANY, SECTION.TYPE, SECTION.BUSINESS, SECTION.CITY, SECTION.COUNTRY, SECTION.ADDRESS, SECTION.ZIP, SECTION.COMPANYEMAIL, SECTION.SPACE, SECTION.REMARK, SECTION.PAY};
            } else {
                sections = new int[]{SECTION.SPACE, SECTION.COMPANY, SECTION.TYPE, SECTION.BUSINESS, SECTION.CITY, SECTION.ADDRESS, SECTION.SPACE, SECTION.REMARK};
            }
        }
        // A full refresh is used because the row count, order and view types can all change at
        // once.
        notifyDataSetChanged();
    }

    /**
     * Holder for rows whose views are found at bind time or that need none; it declares no bound
     * fields.
     */
    public static class SpaceHolder extends RecyclerView.ViewHolder {
        public SpaceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * text1 holds the label and text2 the value or input. arrow is the picker indicator, hidden
     * for free-text rows and in view mode.
     */
    public static class TextHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text1)
        public TextView text1;
        @BindView(R.id.text2)
        public TextView text2;
        @BindView(R.id.arrow)
        public View arrow;

        public TextHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
