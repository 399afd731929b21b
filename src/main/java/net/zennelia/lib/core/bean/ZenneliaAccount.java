/*
 * Holds a user account parsed from JSON: contact details, three account lists in user, user_login
 * and staff, industry and sale type lists, and two raw JsonObject fields. The class supports Java
 * serialization. Custom writeObject and readObject hooks carry the two JsonObject fields as JSON
 * text, so a stored copy keeps them after a round trip. getIndustries rebuilds an id-to-name
 * object from industryList on every call.
 */
package net.zennelia.lib.core.bean;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZenneliaAccount implements Serializable {


    public String              email;
    public String              img;
    public long                id;
    public String              nickname;
    public String              pic_url;
    public String              phone;
    public List<CompanyAccount> user;
    public List<AdminAccountGroup> user_login;
    public List<AdminAccount> staff;
    public ExperienceShop experience_shop;
    public JsonObject industry;
    public JsonObject apply;
    public int        status;
    public int        try_day;
    @SerializedName("industry_list")
    private                  List<Industry> industryList = new ArrayList<>();
    /**
     * Read through isPasswordSet, which treats only 1 as true; setPasswordSet stores 1 or 0.
     */
    @SerializedName("password_set")
    private                  int            passwordSet;
    @SerializedName("sale_type_list")
    private List<Industry> saleTypeList = new ArrayList<>();

    public JsonObject getApply() {
        return apply;
    }

    @NonNull public List<AdminAccountGroup> getAdminAccountGroup() {
        return user_login;
    }

    @NonNull
    public List<AdminAccount> getAdminAccounts() {
        return staff;
    }

    public List<CompanyAccount> getCompanyAccount() {
        return user;
    }
    public String getEmail() {
        return email;
    }

    public ExperienceShop getExperienceShop() {
        return experience_shop;
    }

    public String getHeadImageName() {
        return img;
    }

    /**
     * Joins pic_url and img with no separator, so pic_url must carry any needed trailing slash. A
     * null part appears as the text null.
     */
    public String getHeadImageUrl() {
        return pic_url + img;
    }

    public long getId() {
        return id;
    }

    public JsonObject getIndustries() {
        return translateIndustListToIndustries();
    }

    public List<Industry> getIndustryList() {
        return industryList;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public List<Industry> getSaleTypeList() {
        return saleTypeList;
    }

    public int getStatus() {
        return status;
    }

    public int getTryDay() {
        return try_day;
    }

    /**
     * Each Industry becomes one property keyed by its id, with its name as the value. A later
     * entry with the same id replaces an earlier one, so ids 1/A then 1/B give {"1":"B"}. An empty
     * list gives {}.
     */
    private JsonObject translateIndustListToIndustries() {
        JsonObject jsonObject = new JsonObject();
        for (Industry industry : industryList) {
            jsonObject.addProperty(Industry.idOf(industry), Industry.nameOf(industry));
        }
        return jsonObject;
    }

    /**
     * Clears industry and apply before defaultWriteObject so the default stream writes them as
     * null, and restores them in finally even if writing fails. It then appends each field as JSON
     * text or null. readObject must read the two strings back in this same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        JsonObject industryValue = industry;
        JsonObject applyValue = apply;
        industry = null;
        apply = null;
        try {
            out.defaultWriteObject();
        } finally {
            industry = industryValue;
            apply = applyValue;
        }
        out.writeObject(industryValue == null ? null : industryValue.toString());
        out.writeObject(applyValue == null ? null : applyValue.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String industryJson = (String) in.readObject();
        String applyJson = (String) in.readObject();
        // Null text gives a null field; otherwise the text is parsed back into a JsonObject,
        // reversing the toString done in writeObject.
        industry = industryJson == null ? null : new JsonParser().parse(industryJson).getAsJsonObject();
        apply = applyJson == null ? null : new JsonParser().parse(applyJson).getAsJsonObject();
    }

    public boolean isPasswordSet() {
        return 1 == passwordSet;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIndustryList(List<Industry> industryList) {
        this.industryList = industryList;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPasswordSet(boolean passwordSet) {
        this.passwordSet = passwordSet ? 1 : 0;
    }

    public void setSaleTypeList(List<Industry> saleTypeList) {
        this.saleTypeList = saleTypeList;
    }

    /**
     * An id and name pair used for both industryList and saleTypeList; the static idOf and nameOf
     * read an instance's fields directly.
     */
    public class Industry implements Serializable {
        private String id;
        private String name;

        public static String idOf(Industry industry) {
            return industry.id;
        }

        public static String nameOf(Industry industry) {
            return industry.name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
