package com.Lornetor.view.search.ments.cover;

/**
 * Shortcuts of the cover over an empty post search: the class teacher's posts or my own.
 */
public interface CoverViewListener {
    void onClickedHomeTeacher();

    void onClickedMe();
}
