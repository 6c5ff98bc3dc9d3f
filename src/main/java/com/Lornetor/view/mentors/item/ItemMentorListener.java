/*
 * Callbacks through which an ItemMentor row reports which control was tapped, each receiving the
 * row's bound mentor.
 */
package com.Lornetor.view.mentors.item;

import android.view.View;

import com.Lornetor.model.Mentor;

public interface ItemMentorListener {

    public void onClickedOverflow(View view, Mentor mentor);

    public void onClickedCancel(Mentor mentor);

    public void onClickedReject(Mentor mentor);

    public void onClickedAccept(Mentor mentor);
}
