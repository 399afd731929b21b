/*
 * Keeps its observers in a DataSetObservable. TableFixHeaders registers one observer in
 * setAdapter, and notifyDataSetChanged or notifyDataSetInvalidated runs every registered observer,
 * which for the table rebuilds all cells. Subclasses supply the data methods of TableAdapter.
 */
package net.zennelia.admin.widget.tablefixhead.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * A TableAdapter that tells its observers (the table) when its data changes.
 */
public abstract class BaseTableAdapter implements TableAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void notifyDataSetInvalidated() {
        observable.notifyInvalidated();
    }
}
