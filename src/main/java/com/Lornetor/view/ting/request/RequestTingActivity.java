/*
 * Guides the user through requesting a Ting to the class passed in as toClazz. The activity first
 * shows a class selection fragment. When that fragment reports a choice through onSelect, the
 * activity swaps in a write fragment built with the chosen class as from and toClazz as to. While
 * the write fragment has a view, back is routed to its confirmContent.
 */
package com.Lornetor.view.ting.request;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;
import com.Lornetor.view.ting.request.clazz.RequestTingFragment;
import com.Lornetor.view.ting.request.clazz.RequestTingFragment_;
import com.Lornetor.view.ting.request.select.TingSelectClassFragment;
import com.Lornetor.view.ting.request.select.TingSelectClassFragment_;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class RequestTingActivity extends DefaultActivity implements TingSelectClassFragment.OnSelectListener{
    @Extra Clazz toClazz;

    /**
     * Tag for the selection fragment. tag() names the write fragment, and execute checks both
     * tags.
     */
    private final String mClassTag = "select_class_fragment";

    @Override
    public void loadViews(){
        super.loadViews();
        execute(getSupportFragmentManager());
    }

    @Override
    public void execute(FragmentManager fragmentManager){
        // The tag checks keep a recreated activity from replacing the fragment the manager already
        // restored.
        if(fragmentManager.findFragmentByTag(mClassTag) == null
                && fragmentManager.findFragmentByTag(tag()) == null)
            fragmentManager.beginTransaction()
                           .replace(R.id.container, getFragment(), mClassTag)
                           .commit();
    }

    @Override public String     tag()         { return "ting_request_fragment"; }
    @Override public Fragment   getFragment() { return new TingSelectClassFragment_(); }
    @Override public void       onBackPressed(){
        RequestTingFragment fragment = (RequestTingFragment) getFragment(getSupportFragmentManager());

        // Back closes the activity only when the write fragment is absent or has no view.
        if(fragment != null && fragment.getView() != null) fragment.confirmContent();
        else super.onBackPressed();
    }

    @Override
    public void onSelect(Object object) {
        // Skipped when the write fragment already exists, so a repeated selection does not add a
        // second one. No back stack entry is added.
        if(getSupportFragmentManager().findFragmentByTag(tag()) == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, getWriteFragment((Clazz) object), tag())
                    .commit();
    }

    /**
     * toClazz comes from the "to" intent extra and stays null if that extra was absent.
     */
    private Fragment getWriteFragment(Clazz from){
        return RequestTingFragment_.builder()
                .to(toClazz)
                .from(from)
                .build();
    }
}
