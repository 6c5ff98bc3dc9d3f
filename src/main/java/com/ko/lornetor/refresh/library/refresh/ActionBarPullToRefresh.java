package com.ko.lornetor.refresh.library.refresh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;

/**
 * Sets up pull to refresh on a screen:
 * from(activity).insertLayoutInto(viewGroup).theseChildrenArePullable(ids).listener(l).setup(layout).
 */
public class ActionBarPullToRefresh {

    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    public static class SetupWizard {
        private ViewGroup mViewGroup;
        private int[] mPullableIds;
        private OnRefreshListener mListener;

        private SetupWizard() {
        }

        /**
         * The view group whose children move into the PullToRefreshLayout, which then takes their
         * place as its only child. The children are laid out by the layout, a FrameLayout.
         */
        public SetupWizard insertLayoutInto(ViewGroup viewGroup) {
            mViewGroup = viewGroup;
            return this;
        }

        /**
         * The ids of the views a pull may start on; ids not found are skipped.
         */
        public SetupWizard theseChildrenArePullable(int... viewIds) {
            mPullableIds = viewIds;
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            mListener = listener;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            if (mViewGroup != null) {
                while (mViewGroup.getChildCount() > 0) {
                    View child = mViewGroup.getChildAt(0);
                    mViewGroup.removeViewAt(0);
                    layout.addContentView(child);
                }
                mViewGroup.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (mPullableIds != null) {
                for (int id : mPullableIds) {
                    View view = layout.findViewById(id);
                    if (view != null) {
                        layout.addPullableView(view);
                    }
                }
            }
            layout.setOnRefreshListener(mListener);
        }
    }
}
