/*
 * Builds the filter menu: a list of expandable sections, each stored in mSections under an integer
 * key as a Tuple2 of the selected FilterBean (_1) and its option list (_2). Subclasses fill the
 * sections through addSection and removeSection, and turn the selections into request parameters
 * through addParams. prepare runs at construction and on every refresh. It rebuilds the sections,
 * records the resulting parameters in lastParams, and puts a SearchBean at the head of any option
 * list longer than SEARCH_SHOW_LIMIT_COUNT. Tapping an option swaps it with the section's
 * selection through resortSubData. Tapping the search entry posts a FilterSearchBean and opens
 * FilterSearchActivity; setSearchResult later applies the chosen bean.
 */
package net.zennelia.admin.module.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wansir.lib.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.module.search.FilterSearchActivity;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.lib.core.bean.FilterBean;
import net.zennelia.lib.core.bean.Order;
import net.zennelia.lib.core.bean.SearchBean;

public abstract class BaseMenuAdapter extends MenuAdapter implements IMenuAdapter {

  /**
   * Option lists with more than this many entries get a SearchBean at index 0; a list of 25
   * becomes 26 entries.
   */
  private final int SEARCH_SHOW_LIMIT_COUNT = 20;
  protected FilterData filterData;
  /**
   * Key is the subclass's section constant. Each value is Tuple2<FilterBean, List<FilterBean>>,
   * stored raw, so readers cast it on get.
   */
  protected SparseArray<Tuple2> mSections;
  protected Map<String, String> params;
  protected long customerClientGroupId;
  protected boolean fromStatement = false;
  /**
   * A copy of the parameters taken at the last prepare, or at the last isFilter call that saw a
   * change. isTransferOrder and isTransferOutOrder read this copy, not the live params.
   */
  private Map<String, String> lastParams;
  private Context mContext;
  private LayoutInflater inflater;

  public BaseMenuAdapter(Context context) {
    mContext = context;
    inflater = LayoutInflater.from(context);
    // prepare runs inside the constructor, so a subclass's addSection and addParams execute before
    // the subclass's field initializers and constructor body.
    prepare();
  }
  public BaseMenuAdapter(Context context, boolean fromStatement) {
    // Assigned before prepare so that addSection can already see it.
    this.fromStatement = fromStatement;
    mContext = context;
    inflater = LayoutInflater.from(context);
    prepare();
  }

  /**
   * 添加Section
   */
  public abstract void addSection();

  /**
   * 添加参数
   */
  public abstract void addParams(Map<String, String> params);

  /**
   * Description:移除Section
   */
  public abstract void removeSection();

  /**
   * Puts the selected bean's id under key. Nothing is put when the section is absent or its id is
   * -1. Example: section SHOP with selected id 12 gives shop_id="12".
   */
  public <T extends FilterBean> void addParams(int index, String key, Map<String, String> params) {
    Tuple2 target;
    if ((target = mSections.get(index)) != null && ((T) target._1).getId() != -1) {
      params.put(key, String.valueOf(((T) target._1).getId()));
    }
  }

  /**
   * Returns true and takes a new snapshot only when the current parameters differ from lastParams.
   * Two calls in a row with no selection change in between return true, then false.
   */
  @Override public boolean isFilter() {
    Map<String, String> current = getParams();
    if (lastParams.equals(current)) {
      return false;
    } else {
      setLastParams(current);
      return true;
    }
  }

  /**
   * True for a transfer order type, or for a purchase type whose trans_id is "1". An empty or
   * missing order_type gives false.
   */
  public boolean isTransferOrder() {
    String orderType = lastParams.get("order_type");
    return !TextUtils.isEmpty(orderType) && (String.valueOf(Order.TYPE_TRANSFER)
        .equals(orderType) || (String.valueOf(Order.TYPE_PURCHASE).equals(orderType)
        && "1".equals(lastParams.get("trans_id"))));
  }

  public boolean isTransferOutOrder() {
    String orderType = lastParams.get("order_type");
    return String.valueOf(Order.TYPE_TRANSFER).equals(orderType);
  }

  public void prepare() {
    if (mSections == null) {
      mSections = new SparseArray<>();
      filterData = new FilterData(mSections);
    } else {
      //这一句是为了记上次成功筛选的
      filterData.recordSelectItem();
      removeSection();
    }
    addSection();
    // The baseline is taken after the sections are rebuilt, so a following isFilter call reports
    // false unless something changes.
    setLastParams(getParams());

    //超过20条时在首位加入搜索项
    for (int i = 0; i < mSections.size(); i++) {
      int index = mSections.keyAt(i);
      Tuple2<FilterBean, List<FilterBean>> tuple2 = mSections.get(index);
      if (tuple2._2.size() > SEARCH_SHOW_LIMIT_COUNT) {
        // Lists are kept across refreshes, so this check stops a second SearchBean from being
        // inserted on each prepare.
        if (tuple2._2.get(0) instanceof SearchBean) {
          continue;
        }
        tuple2._2.add(0, new SearchBean());
      }
    }
  }

  /**
   * Returns the same map instance on every call, cleared and refilled. A caller that keeps an
   * earlier result sees it change.
   */
  @Override public Map<String, String> getParams() {
    if (params == null) {
      params = new HashMap<>();
    } else {
      params.clear();
    }
    addParams(params);
    return params;
  }

  @Override public Map<String, String> getLastParams() {
    return lastParams;
  }

  @Override public void refresh() {
    prepare();
    notifyDataSetChanged();
  }

  /**
   * Makes the option at index the selection and puts the old selection in its place, then sorts
   * the list by FilterBean's ordering. Example: selection A with options [B, C, D] and index 1
   * gives C selected and [B, A, D] before sorting. A missing section is ignored.
   */
  public <T extends FilterBean> void resortSubData(int key, int index) {
    Tuple2<FilterBean, List<FilterBean>> tuple2 = mSections.get(key);
    if (tuple2 == null) {
      return;
    }
    List<FilterBean> filterBeans = tuple2._2;
    FilterBean addBean = filterBeans.get(index);
    filterBeans.set(index, tuple2._1);
    Collections.sort(filterBeans);
    mSections.put(key, tuple2.replace(addBean, filterBeans));
  }

  /**
   * Copies the entries into a map this adapter owns, so clearing params later leaves the snapshot
   * intact.
   */
  @Override public void setLastParams(Map<String, String> current) {
    if (lastParams == null) {
      lastParams = new HashMap<>();
    } else {
      lastParams.clear();
    }
    lastParams.putAll(current);
  }

  /**
   * Description:最多显示40条
   */
  public void setSubData(Tuple2<FilterBean, List<FilterBean>> rawData,
      List<Tuple2<Integer, FilterBean>> subList, int index) {
    // Entries are tagged with the section key so the click handler can find the section. The cap
    // counts entries already in subList, so with a SearchBean first the list shows it plus 39
    // options.
    for (FilterBean t : rawData._2) {
      subList.add(Tuple2.create(index, t));
      if (subList.size() == 40) {
        break;
      }
    }
  }

  @Override public int getCount() {
    // One row per section. Rows follow ascending key order through keyAt.
    return mSections.size();
  }

  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // The holder is stored under a view tag id so a recycled row reuses its views.
      convertView = inflater.inflate(R.layout.item_expandable, parent, false);
      convertView.setTag(R.id.holder, new ExpandViewHolder(convertView));
    }
    final ExpandViewHolder holder = (ExpandViewHolder) convertView.getTag(R.id.holder);
    final int key = mSections.keyAt(position);
    Tuple2<FilterBean, List<FilterBean>> rawData = mSections.get(key);
    FilterBean data = rawData._1;
    String title = data.getName();
    Integer imgRes = data.getIcon();
    List<Tuple2<Integer, FilterBean>> subData = new ArrayList<Tuple2<Integer, FilterBean>>();
    setSubData(rawData, subData, key);
    // A fresh SubAdapter is built on each bind from the current option list, so it reflects the
    // latest resort.
    final SubAdapter adapter = new SubAdapter(subData, mContext);
    holder.list.setAdapter(adapter);
    holder.mIvIc.setVisibility(View.VISIBLE);
    // An explicit icon resource is shown as the image. When the bean gives null or 0, the
    // subclass's getMipmapRes result is set as the background instead.
    if (imgRes != null && imgRes != 0) {
      holder.mIvIc.setImageResource(imgRes);
    } else {
      int resId = getMipmapRes(data);
      holder.mIvIc.setBackgroundResource(resId);
    }
    holder.text.setText(title);
    holder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Tuple2<Integer, FilterBean> item = (Tuple2<Integer, FilterBean>) adapter.getItem(position);
        // The search entry opens FilterSearchActivity instead of selecting. The posted bean
        // carries the section key, row holder and adapter that setSearchResult reads back;
        // selectedFilterBean is still unset here.
        if (item._2 instanceof SearchBean) {
          FilterSearchBean filterSearchBean = new FilterSearchBean();
          filterSearchBean.mSectionsKey = key;
          filterSearchBean.holder = holder;
          filterSearchBean.baseMenuAdapter = BaseMenuAdapter.this;
          filterSearchBean.mSections = BaseMenuAdapter.this.mSections;
          RxBus.getDefault().postSticky(new BaseEventSticky(Event.EVENT_FILTER_SEARCH, filterSearchBean));
          Intent intent = new Intent(getContext(BaseMenuAdapter.this), FilterSearchActivity.class);
          getContext(BaseMenuAdapter.this).startActivity(intent);
          return;
        }

        // The section key comes from the tapped item; it equals the key of this row.
        Integer sectionKey = ((Tuple2<Integer, FilterBean>) ((SubAdapter) holder.list.getAdapter()).getItem(
            position))._1;
        // The tapped position indexes the option list directly, because setSubData copies options
        // in order from index 0.
        BaseMenuAdapter.this.resortSubData(sectionKey, position);
        holder.list.invalidate();
        BaseMenuAdapter.this.notifyDataSetChanged();
        // The option list collapses once a choice is made.
        holder.row.hide();
      }
    });
    return convertView;
  }

  /**
   * Carries a search request out to FilterSearchActivity and back. selectedFilterBean must be set
   * before the bean is passed to setSearchResult.
   */
  public static class FilterSearchBean{
    public FilterBean   selectedFilterBean;
    public ExpandViewHolder holder;
    public int mSectionsKey;
    public SparseArray<Tuple2> mSections;
    public BaseMenuAdapter   baseMenuAdapter;
  }

  /**
   * Finds the first option whose name equals the chosen bean's name and selects it as a tap would.
   * When no option matches, nothing changes.
   */
  @Override public void setSearchResult(FilterSearchBean filterSearchBean) {
    Tuple2<FilterBean, List<FilterBean>> rawData = mSections.get(filterSearchBean.mSectionsKey);
    for(int index = 0;index < rawData._2.size();index++) {
      if(TextUtils.equals(rawData._2.get(index).getName(), filterSearchBean.selectedFilterBean.getName())) {
        resortSubData(filterSearchBean.mSectionsKey, index);
        filterSearchBean.holder.list.invalidate();
        notifyDataSetChanged();
        filterSearchBean.holder.row.hide();
        return;
      }
    }
  }

  /**
   * Calls refresh first, which rebuilds the sections and resets lastParams. Returns "" when
   * section 0 is absent.
   */
  @Override public String getSubTitle() {
    refresh();
    Logger.d("OrderFilterAdapter getSubTitle");
    Tuple2<FilterBean, List<FilterBean>> shop = mSections.get(0);
    if (shop == null) {
      return "";
    }
    return shop._1.getName();
  }

  public <T extends FilterBean> void appendTitle(int index, StringBuilder title) {
    appendTitle(index,title,false);
  }
  /**
   * Calls refresh on every call. A section whose selected id is -1 is skipped unless showEmpty is
   * set. Example: title "Main" plus brand "Nike" gives "Main·Nike".
   */
  public <T extends FilterBean> void appendTitle(int index, StringBuilder title,boolean showEmpty) {
    refresh();
    Tuple2<T, List<T>> tuple2;
    if ((tuple2 = mSections.get(index)) != null) {
      if (tuple2._1.getId() == -1 && !showEmpty) return;
      if (title.length() > 0) title.append("·");
      title.append(tuple2._1.getName());
    }
  }

  /**
   * Static accessor to the private context, used by the click listener to start the search
   * activity.
   */
  public static Context getContext(BaseMenuAdapter adapter) {
    return adapter.mContext;
  }

  /**
   * Fallback icon for sections whose bean has no icon; subclasses choose by bean type.
   */
  public int getMipmapRes(FilterBean data) {
    return R.mipmap.ic_list;
  }

  /**
   * One section row: a header with the icon and the selected option, which shows or hides the
   * section's option list when tapped.
   */
  public static class ExpandViewHolder {
    public final ImageView mIvIc;
    public final TextView text;
    public final ListView list;
    public final ExpandRow row;

    public ExpandViewHolder(View itemView) {
      mIvIc = itemView.findViewById(R.id.iv_ic);
      text = itemView.findViewById(R.id.tv_name);
      list = itemView.findViewById(R.id.lv_sub);
      row = new ExpandRow(itemView.findViewById(R.id.rl_header), list);
    }
  }

  /**
   * Opens and closes a section's option list from its header.
   */
  public static class ExpandRow {
    private final View content;

    public ExpandRow(View header, View content) {
      this.content = content;
      // Every row starts collapsed, and the header toggles between GONE and VISIBLE.
      content.setVisibility(View.GONE);
      header.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ExpandRow.this.content.setVisibility(
              ExpandRow.this.content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
      });
    }

    public void hide() {
      content.setVisibility(View.GONE);
    }
  }

  /**
   * A section's options, each item the Tuple2 of the section key and the option.
   */
  public static class SubAdapter extends BaseAdapter {
    private final List<Tuple2<Integer, FilterBean>> data;
    private final LayoutInflater inflater;

    public SubAdapter(List<Tuple2<Integer, FilterBean>> data, Context context) {
      this.data = data;
      this.inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
      return data.size();
    }

    @Override public Object getItem(int position) {
      return data.get(position);
    }

    @Override public long getItemId(int position) {
      return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        // Views are recycled; only the text is reset, to the option's name.
        convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
      }
      ((TextView) convertView.findViewById(android.R.id.text1)).setText(data.get(position)._2.getName());
      return convertView;
    }
  }
}
