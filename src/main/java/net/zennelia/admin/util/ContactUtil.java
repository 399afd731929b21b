package net.zennelia.admin.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import net.zennelia.admin.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone's address book.
 */
public class ContactUtil {

    /**
     * Every phone number of the address book as {"displayName", "iphone"}; empty without the
     * contacts permission.
     */
    public static JSONArray readContacts() throws JSONException {
        JSONArray result = new JSONArray();
        Context context = App.getContext();
        if (context == null) return result;
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)) {
            if (cursor == null) return result;
            while (cursor.moveToNext()) {
                JSONObject contact = new JSONObject();
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                contact.put("displayName", name == null ? "" : name);
                contact.put("iphone", phone == null ? "" : phone);
                result.put(contact);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return result;
    }
}
