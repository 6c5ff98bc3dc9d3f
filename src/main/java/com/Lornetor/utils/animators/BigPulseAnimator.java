/*
 * Scales a view up to 2.1 times its size on both axes and back to normal, running the X and Y
 * scale animations together as one pulse.
 */
package com.Lornetor.utils.animators;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class BigPulseAnimator extends BaseViewAnimator {

	@Override
	public void prepare(View target) {
		getAnimatorAgent().playTogether(
			ObjectAnimator.ofFloat(target, "scaleY", 1, 2.1f, 1),
			ObjectAnimator.ofFloat(target, "scaleX", 1, 2.1f, 1)
		);		
	}
}
