/*
 * Implemented by a RecyclerView adapter; FastScroller checks for it with instanceof and asks for
 * the title of the position it scrolled to.
 */
package net.zennelia.admin.widget.fastscroll;

/**
 * An adapter that names the section of a position, shown in FastScroller's bubble.
 */
public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
