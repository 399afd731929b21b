/*
 * Shows a searchable city list with a fast-scroll bubble and returns the tapped city to the
 * caller. Each text change passes the full query to adapter.filter. Tapping a city sets RESULT_OK
 * with a "city" extra and finishes; leaving any other way produces no result data.
 */
package net.zennelia.admin.module.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.module.account.adapter.CityPickerAdapter;
import net.zennelia.admin.widget.fastscroll.FastScroller;

public class CityPickerActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.fast_scroll)
    FastScroller fastScroll;
    private CityPickerAdapter adapter;
    /**
     * Given to the adapter, so a row tap ends the activity with the chosen name.
     */
    private OnCityClickListener onCityClickListener = new OnCityClickListener() {
        @Override
        public void onCityClick(String city) {
            Intent data = new Intent();
            data.putExtra("city", city);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    };
    private TextWatcher onTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The whole current query is passed after every edit, so an emptied field passes an
            // empty string.
            adapter.filter(s.toString());
        }
    };

    private void initViews() {
        adapter = new CityPickerAdapter(this, onCityClickListener);
        list.setAdapter(adapter);
        fastScroll.setRecyclerView(list);
        fastScroll.setBubbleTextAppearance(R.style.white_text_normal);
        fastScroll.setBubbleColor(getResources().getColor(R.color.material_blueA400));
        etSearch.addTextChangedListener(onTextChange);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_picker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Callback the adapter uses to report a tapped city name.
     */
    public interface OnCityClickListener {
        void onCityClick(String city);
    }
}
