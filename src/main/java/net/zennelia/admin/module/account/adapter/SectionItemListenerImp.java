/*
 * One callback carries both position and section type, so a single listener can serve every
 * section.
 */
package net.zennelia.admin.module.account.adapter;

/**
 * A tap on a choice row of SectionAdapter: the row's position and its section type (SECTION.TYPE,
 * BUSINESS, CITY, COUNTRY ...).
 */
public interface SectionItemListenerImp {
    void onItemClickListener(int position, int type);
}
