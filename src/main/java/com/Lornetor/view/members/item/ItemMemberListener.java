/*
 * Callbacks through which an ItemMember row reports accept, reject and overflow taps, each with
 * the member it shows.
 */
package com.Lornetor.view.members.item;

import android.view.View;

import com.Lornetor.model.Member;

public interface ItemMemberListener {

    public void onClickedAccept(Member member);

    public void onClickedReject(Member member);

    public void onClickedOverflow(View view, Member member);
}
