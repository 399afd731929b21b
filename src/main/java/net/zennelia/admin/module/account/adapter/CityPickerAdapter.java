/*
 * Lists cities read from the city.json asset in a RecyclerView, with a text filter and
 * first-letter section titles for the fast scroller. The constructor parses the asset into data
 * and copies its elements into source. filter rebuilds data from source, and binding, item count
 * and section titles all read data. Tapping a row sends a display string, built from the city's
 * province and name, to the OnCityClickListener.
 */
package net.zennelia.admin.module.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;

import net.zennelia.admin.R;
import net.zennelia.admin.module.account.CityPickerActivity;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.widget.fastscroll.SectionTitleProvider;

/**
 * 城市列表Adapter
 */

public class CityPickerAdapter extends RecyclerView.Adapter<CityPickerAdapter.CityPickerHolder> implements SectionTitleProvider {

    Context context;
    LayoutInflater inflater;
    /**
     * source keeps every parsed city and is not changed after construction. data is the filtered
     * list that the adapter actually displays.
     */
    JsonArray source;
    JsonArray data;
    CityPickerActivity.OnCityClickListener listener;

    public CityPickerAdapter(Context context, CityPickerActivity.OnCityClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        source = new JsonArray();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(context.getResources().getAssets().open("city.json")));
            data = SimpleGson.getInstance().fromJson(reader, JsonArray.class);
        } catch (IOException e) {
            // A missing or unreadable asset leaves an empty list instead of failing construction.
            data = new JsonArray();
            e.printStackTrace();
        }
        source.addAll(data);
    }


    public static class CityPickerHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public CityPickerHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(android.R.id.text1);
        }

    }


    public void filter(String filter) {
        // data is emptied in place. source is a separate array, so no cities are lost.
        while (data.size() > 0) {
            data.remove(0);
        }
        //如果为空则显示全部
        if (TextUtils.isEmpty(filter)) {
            data.addAll(source);
        } else {
            for (JsonElement element : source) {
                JsonObject object = element.getAsJsonObject();
                // Matching is a case-sensitive substring test on either name or pinyin, so every
                // city object needs both string fields or getAsString fails.
                if (object.get("name").getAsString().contains(filter) || object.get("pinyin").getAsString().contains(filter)) {
                    data.add(element);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public CityPickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_city, parent, false);
        view.setBackgroundResource(R.drawable.selectable_item_background);
        return new CityPickerHolder(view);
    }

    @Override
    public void onBindViewHolder(CityPickerHolder holder, int position) {


        final JsonObject object = data.get(position).getAsJsonObject();

        holder.textView.setText(object.get("name").getAsString());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String province = object.get("province").getAsString();
                String name = object.get("name").getAsString();

                String text;

                // For province "X" and name "X" the text is just "X"; for province "X" and name
                // "Y" it becomes "X Y".
                if (province.equals(name)) {
                    text = name;
                } else {
                    text = String.format("%s %s", province, name);
                }

                listener.onCityClick(text);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public String getSectionTitle(int position) {
        JsonObject object = data.get(position).getAsJsonObject();
        String title = object.get("pinyin").getAsString();
        // Pinyin must be non-empty, since the title is its first character in upper case.
        return title.toUpperCase().substring(0, 1);
    }


}
