package com.Lornetor.view.custom.sections;

public interface SelectableSimpleSectionListener {

    /**
     * A tapped section header: its list position and the first item of its section.
     */
    void onClickedItem(int position, Object data);
}
