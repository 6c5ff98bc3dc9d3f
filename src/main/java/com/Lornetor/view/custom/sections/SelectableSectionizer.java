package com.Lornetor.view.custom.sections;

/**
 * A sectionizer whose headers can be tapped, for the sections whose first item allows it.
 */
public interface SelectableSectionizer<T> extends Sectionizer<T> {

    boolean isItemSelectable(T instance);
}
