/*
 * Abstract contract for a list-backed filter menu: subclasses supply the rows as a BaseAdapter and
 * build request parameters from the chosen options.
 */
package net.zennelia.admin.module.main;

import android.widget.BaseAdapter;

import java.util.Map;

/**
 * A filter menu shown as a list: its rows come from BaseAdapter, and it turns the selected options
 * into request parameters, remembering the last set applied so a screen can tell whether the
 * filter changed.
 */
public abstract class MenuAdapter extends BaseAdapter {

  /** Whether the current parameters differ from the last set applied. */
  public abstract boolean isFilter();

  public abstract Map<String, String> getParams();

  public abstract Map<String, String> getLastParams();

  /**
   * Stores current as the applied set, so later isFilter calls compare against it; call it after a
   * request with those parameters has been sent.
   */
  public abstract void setLastParams(Map<String, String> current);

  /** Rebuilds the sections and redraws the list. */
  public abstract void refresh();

  /** Puts the option picked on the search screen into its section. */
  public abstract void setSearchResult(BaseMenuAdapter.FilterSearchBean filterSearchBean);

  public abstract String getTitle();

  public abstract String getSubTitle();
}
