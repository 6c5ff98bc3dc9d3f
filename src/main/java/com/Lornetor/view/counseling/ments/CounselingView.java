/*
 * Marker view type for the counseling feed that adds nothing to MentsView.
 */
package com.Lornetor.view.counseling.ments;

import com.Lornetor.view.ments.MentsView;

public interface CounselingView extends MentsView {
}
