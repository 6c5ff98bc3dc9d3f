package com.Lornetor.view.custom.sections;

/**
 * Tells a section adapter which section an item belongs to, and what its header shows.
 */
public interface Sectionizer<T> {

    String getSectionTitleForItem(T instance);

    boolean isTitleVisible(String title);

    /**
     * Whether the header's second view (e.g. the accept-all button) shows under this title.
     */
    boolean isSubTitleVisible(String title);
}
