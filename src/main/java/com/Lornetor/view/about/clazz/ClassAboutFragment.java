/*
 * Shows a class's about page as a list with a fixed header and a footer, and turns the user's taps
 * into calls on ClassAboutPresenter or into other screens started for a result. The fragment is
 * the presenter's view: the presenter calls back into methods such as drawFooter,
 * drawProfileHeader, setResult and moveToClass, which redraw the list or set the host activity's
 * result and finish it. Every screen started for a result here uses Constants.REQUEST_CODE, so
 * onResult tells them apart only by result code. The host activity must implement
 * ClassRefreshListener, and loadViews must have run before the adapter is touched.
 */
package com.Lornetor.view.about.clazz;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Photo;
import com.Lornetor.model.Target;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.about.change.ChangeClassProfileActivity_;
import com.Lornetor.view.about.clazz.footer.ClassAboutFooter;
import com.Lornetor.view.about.clazz.footer.ClassAboutFooterListener;
import com.Lornetor.view.about.clazz.header.ClassAboutProfileViewListener;
import com.Lornetor.view.about.clazz.item.AboutListener;
import com.Lornetor.view.about.edit.EditAboutActivity_;
import com.Lornetor.view.clazz.join.ClassJoinActivity;
import com.Lornetor.view.clazz.join.ClassJoinActivity_;
import com.Lornetor.view.profile.ScrollTabHolderFragment;
import com.Lornetor.view.settings.profile.school_grade.SchoolGradeActivity_;
import com.Lornetor.view.ting.request.RequestTingActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import unnamed.ClassDetailView;
import unnamed.ClassRefreshListener;

@EFragment(R.layout.fragment_class_about)
public class ClassAboutFragment extends ScrollTabHolderFragment
        implements AbsListView.OnScrollListener, ClassAboutFooterListener, ClassAboutProfileViewListener, AboutListener, ClassDetailView,
        HasViews, OnViewChangedListener {
    /**
     * Class from the "clazz" fragment argument; it seeds the adapter, presenter and footer, and
     * the role dialogs convert this field, not the presenter's current copy, into the join target.
     */
    @FragmentArg Clazz clazz;
    @ViewById(R.id.list) ListView listView;
    @ViewById(R.id.footer_view) ClassAboutFooter footer;
    @Bean ClassAboutPresenter presenter;
    /**
     * Tab index from the fragment arguments, passed on in onScroll so the scroll holder knows
     * which tab moved.
     */
    @FragmentArg int position;
    private LoadingDialog mLoadingDialog;
    /**
     * False until the first loadViews finishes; later passes, after a configuration change, keep
     * the existing adapter and presenter wiring.
     */
    private boolean isOriented;
    /**
     * Set in onAttach from the host activity; refresh(Clazz) forwards to it.
     */
    private ClassRefreshListener mListener;
    private ClassAboutHeader mHeaderView;
    private ClassAboutAdapter mAdapter;
    /**
     * Page name sent with every page-start event and saved as the current screen.
     */
    private String screenName = "Class About";

    /**
     * Runs once the views are bound, and again each time onConfigurationChanged rebuilds the
     * layout.
     */
    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), "");

        // The dialog is made once and kept across rebuilds, so showLoading and hideLoading act on
        // the same instance.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getContext());
        }

        mHeaderView = ClassAboutHeader_.build(getActivity());

        // No data object and isSelectable false, so the header is not a clickable list item; it is
        // added before setAdapter, which older ListView versions require.
        listView.addHeaderView(mHeaderView, null, false);

        drawFooter(clazz);
        footer.setListener(this);

        // First pass only: create the adapter and hand the presenter this view and the argument
        // class; later passes reuse both.
        if (!isOriented) {
            mAdapter = new ClassAboutAdapter(getActivity());
            mAdapter.setListener(this);
            mAdapter.setClazz(clazz);

            presenter.setView(this);
            presenter.setModel(clazz);
        }

        listView.setOnScrollListener(this);
        listView.setScrollingCacheEnabled(false);

        listView.setAdapter(mAdapter);

        // init runs on every pass, including rebuilds after a configuration change.
        presenter.init();

        isOriented = true;
    }

    @Override public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    /**
     * Called on each resume, so returning to this page records a fresh page start.
     */
    @Override public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override public void onDestroy() {
        // The presenter is torn down before the fragment itself is destroyed.
        presenter.destroy();
        super.onDestroy();
    }

    /**
     * Does nothing until loadViews has created the dialog.
     */
    @Override public void showLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }

    @Override public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override public <T> void refresh(T data) {

    }

    @Override public <T> void putModel(T data) {

    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Set before the rebuild so the loadViews run it triggers skips the first-pass setup.
        isOriented = true;

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        ViewGroup view = (ViewGroup) getView();

        // Re-inflate the layout in place and rebind the views
        if (view != null) {
            view.removeAllViewsInLayout();

            // In ClassAboutFragment_ this call also stores the new root, so later view lookups
            // search the new layout.
            View newView = onCreateView(inflater, view, null);

            view.addView(newView);
        }

        // Dispatches to the ClassAboutFragment_ override, which looks up the footer and list in
        // the new layout and runs loadViews again with the existing adapter.
        onViewChanged(this);
    }

    /**
     * This base version finds nothing; ClassAboutFragment_ overrides it to search the content
     * view.
     */
    @Override public View findViewById(int id) {
        return null;
    }

    @Override public void onViewChanged(HasViews hasViews) {
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement ClassRefreshListener; any other activity fails here with
        // IllegalStateException.
        if (activity instanceof ClassRefreshListener) {
            mListener = (ClassRefreshListener) activity;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }

    /**
     * The clazz argument is unused; the picked image comes back to onResult as RESULT_OK and is
     * paired there with presenter.getClazz().
     */
    @Override public void onClickedChangeProfile(Clazz clazz) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, Constants.REQUEST_CODE);
    }

    @Override public void onClickedEdit(Clazz clazz) {
        EditAboutActivity_.intent(this).clazz(clazz).startForResult(Constants.REQUEST_CODE);
    }

    @Override public void onClickedRequestTing(Clazz clazz) {
        // Started without a result, so nothing from that screen reaches onResult.
        RequestTingActivity_.intent(this).to(clazz).start();
    }

    /**
     * Open classes join directly; otherwise a parent goes to ClassJoinActivity in JOIN mode, a
     * teacher first picks a role, and any other user joins directly. Each direct join sends one
     * JOIN_CLASS event.
     */
    @Override public void onClickedJoin(Clazz clazz) {
        if (clazz.isOpenClass()) {
            presenter.joinOpenClass();
            eventTracker.sendEvent(Category.JOIN_CLASS.value(), Action.JOIN.value(), Label.OPEN_CLASS.value(), 1L);
        } else {
            if (Session.sharedManager().getUser().isParent()) {
                ClassJoinActivity_.intent(this).target(Target.convert(clazz))
                        .type(ClassJoinActivity.Type.JOIN).startForResult(Constants.REQUEST_CODE);
            } else if (Session.sharedManager().getUser().isTeacher()) {
                showJoinWithRole();
            } else {
                presenter.join();
                eventTracker.sendEvent(Category.JOIN_CLASS.value(), Action.JOIN.value(), Label.CLAZZ.value(), 1L);
            }
        }
    }

    @Override public void onClickedCancel(Clazz clazz) {
        presenter.cancelJoin();
    }

    @Override public void onClickedReject(Clazz clazz) {
        presenter.reject();
    }

    /**
     * Same branching as onClickedJoin, with accept calls and ClassJoinActivity in ACCEPT mode;
     * every direct accept is tracked with the ACCEPT_INVITATION label.
     */
    @Override public void onClickedAccept(Clazz clazz) {
        if (clazz.isOpenClass()) {
            presenter.acceptOpenClass();
            eventTracker.sendEvent(Category.JOIN_CLASS.value(), Action.JOIN.value(), Label.ACCEPT_INVITATION.value(), 1L);
        } else {
            if (Session.sharedManager().getUser().isParent()) {
                ClassJoinActivity_.intent(this).target(Target.convert(clazz))
                        .type(ClassJoinActivity.Type.ACCEPT).startForResult(Constants.REQUEST_CODE);
            } else if (Session.sharedManager().getUser().isTeacher()) {
                showAcceptWithRole();
            } else {
                presenter.accept();
                eventTracker.sendEvent(Category.JOIN_CLASS.value(), Action.JOIN.value(), Label.ACCEPT_INVITATION.value(), 1L);
            }
        }
    }

    @Override public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem,
                                   int visibleItemCount, int totalItemCount) {

        // Without a scroll holder the scroll is not forwarded.
        if (mScrollTabHolder != null) {
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
        }
    }

    @Override public void adjustScroll(int scroll) {

    }

    @Override public void resetHolderFooter() {
        // Redraws the list from the adapter's current data.
        mAdapter.notifyDataSetChanged();
    }

    @Override public void adjustListView(int position) {

    }


    /**
     * All screens started here share Constants.REQUEST_CODE, so the result code alone picks the
     * branch; codes not listed do nothing.
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        switch (resultCode) {
            // RESULT_OK is handled as an image pick, so data and its URI are read without checks.
            case Activity.RESULT_OK:
                ViewUtils.printInent(data);

                String photoUrl;
                if (data.getData().toString().startsWith("file")) {
                    photoUrl = FileUtils.createFile(data.getData().getPath(), getContext());
                } else {
                    photoUrl = data.getData().toString();
                }

                Photo photo = new Photo();
                photo.setUrl(photoUrl);

                // Started with the same request code, so its outcome comes back into this switch.
                ChangeClassProfileActivity_.intent(this)
                        .photo(photo)
                        .clazz(presenter.getClazz())
                        .startForResult(Constants.REQUEST_CODE);

                break;

            case Constants.RESULT_CLASS_MODIFIED:
                // Reads the same "clazz" extra that setResultPut writes.
                Clazz clazz = (Clazz) data.getSerializableExtra("clazz");
                presenter.edit(clazz);
                break;

            case Constants.RESULT_REFRESH:
                presenter.refresh();
                break;

            case Constants.RESULT_JOIN:
                presenter.handleLeftClass();
                break;

            case Constants.RESULT_ACCEPT:
                presenter.handleDeactivated();
                break;
        }
    }


    /**
     * Passes the changed class back with RESULT_CLASS_MODIFIED under the "clazz" key, the pair
     * onResult also reads.
     */
    @Override public void setResultPut(Clazz clazz) {
        Intent intent = new Intent();
        intent.putExtra("clazz", clazz);
        getActivity().setResult(Constants.RESULT_CLASS_MODIFIED, intent);

    }

    @Override public void setResultRefresh(boolean isShowSchoolGrade) {
        CLog.e("isShowSchoolGrade : " + isShowSchoolGrade);
        // For example, true gives RESULT_REFRESH_SCHOOL_GRADE and false gives plain
        // RESULT_REFRESH.
        int resultCode = isShowSchoolGrade ? Constants.RESULT_REFRESH_SCHOOL_GRADE : Constants.RESULT_REFRESH;
        getActivity().setResult(resultCode);
    }

    /**
     * Needs onAttach to have run, since mListener is only set there.
     */
    @Override public void refresh(Clazz clazz) {
        mListener.refresh(clazz);
    }

    /**
     * Joined classes and open classes both report RESULT_CANCELED; only a class that is neither
     * reports RESULT_OK.
     */
    @Override public void setResult(Clazz clazz) {
        if (clazz.isJoined()) {
            getActivity().setResult(Activity.RESULT_CANCELED);
        } else if (clazz.isOpenClass()) {
            getActivity().setResult(Activity.RESULT_CANCELED);
        } else {
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Passes the updated class to the adapter and redraws the list.
     */
    @Override public void drawProfileHeader(Clazz clazz) {
        mAdapter.setClazz(clazz);
        mAdapter.notifyDataSetChanged();
    }

    @Override public void drawFooter(Clazz clazz) {
        footer.bind(clazz);
    }

    @Override public void moveToClass() {
        // Skipped when the fragment is detached or the activity is already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // A deactivated session reports RESULT_ACCEPT before finishing; otherwise the activity
            // finishes with whatever result was set before.
            if (Session.sharedManager().isDeactivated()) {
                getActivity().setResult(Constants.RESULT_ACCEPT);
            }

            getActivity().finish();
        }
    }

    /**
     * Item 0 of the teacher role list accepts directly; any other item opens ClassJoinActivity in
     * ACCEPT mode.
     */
    private void showAcceptWithRole() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.field_role)
                .items(R.array.class_roles_for_teacher)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override public void onSelection(MaterialDialog dialog,
                                                      View itemView, int which, CharSequence text) {
                        if (which == 0) {
                            presenter.accept();
                            eventTracker.sendEvent(Category.JOIN_CLASS.value(), Action.JOIN.value(), Label.ACCEPT_INVITATION.value(), 1L);
                        } else {
                            ClassJoinActivity_.intent(ClassAboutFragment.this).target(Target.convert(clazz))
                                    .type(ClassJoinActivity.Type.ACCEPT).startForResult(Constants.REQUEST_CODE);
                        }
                    }
                })
                .show();
    }

    /**
     * Item 0 of the teacher role list joins directly; any other item opens ClassJoinActivity in
     * JOIN mode.
     */
    private void showJoinWithRole() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.field_role)
                .items(R.array.class_roles_for_teacher)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override public void onSelection(MaterialDialog dialog,
                                                      View itemView, int which, CharSequence text) {
                        if (which == 0) {
                            presenter.join();
                            eventTracker.sendEvent(Category.JOIN_CLASS.value(), Action.JOIN.value(), Label.CLAZZ.value(), 1L);
                        } else {
                            ClassJoinActivity_.intent(ClassAboutFragment.this)
                                    .target(Target.convert(clazz)).type(ClassJoinActivity.Type.JOIN)
                                    .startForResult(Constants.REQUEST_CODE);
                        }
                    }
                })
                .show();
    }

    /**
     * When registered, the negative button reads cancel and just closes; otherwise it reads edit
     * info and opens SchoolGradeActivity. The positive button always asks the presenter to update
     * the school grade.
     */
    @Override public void showSchoolGrade(String message, final boolean registered) {
        int Res = registered ? R.string.btn_cancel :R.string.btn_edit_info;

        new MaterialDialog.Builder(getContext())
                .content(message)
                .negativeText(Res)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if(!registered) {
                            SchoolGradeActivity_.intent(getActivity()).start();
                        }
                    }
                })
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.updateSchoolGrade();
                    }
                })
                .show();
    }

    /**
     * Shown after a failed school-grade update; try again repeats the same presenter call, cancel
     * only closes.
     */
    @Override public void retryToUpdateSchooGrade() {
        new MaterialDialog.Builder(getContext())
                .content(R.string.modal_register_school_grade_failed)
                .negativeText(R.string.btn_cancel)
                .positiveText(R.string.btn_try_again)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.updateSchoolGrade();
                    }
                })
                .show();
    }
}
