/*
 * Loads and updates the counseling feed of a single class for a CounselingView. setView and
 * setModel must both be called before refresh. refresh requests the feed by class id, stores it in
 * the shared mMents list and tells the view to show either the list or an empty state. On errors
 * it reports by error code, then leaves the view showing no content or the footer, depending on
 * what is already loaded. The upload observer hooks and updateMentFromJson let new or edited ments
 * reach the list.
 */
package com.Lornetor.view.counseling.ments;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Ments;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.view.ments.ObservableMents.ObservableMentsPresenter;
import com.google.gson.Gson;

import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class CounselingPresenter extends ObservableMentsPresenter {
    private Clazz mClass;

    private CounselingView mView;

    public void setView(CounselingView view) {
        super.setView(view);
        mView = view;
    }

    public void setModel(Clazz model) {
        mClass = model;
    }

    @Override
    protected Clazz getOwner() {
        return mClass;
    }

    @Override
    public void refresh() {
        // The request is added to the inherited subscriptions so unsubscribe can cancel it. mClass
        // must be non-null, because its id is read as soon as refresh is called.
        subscriptions.add(
                RequestUtils.apply(postService.getCounselingFeed(mClass.getId()))
                        .subscribe(new Action1<Ments>() {
                            @Override
                            public void call(Ments ments) {
                                handleSuccess(ments);
                            }

                            public void handleSuccess(Ments response) {
                                mMents = response;
                                // A successful load replaces the previous list entirely, and
                                // setCounselings is applied to it before anything is shown.
                                mMents.setCounselings();
                                if (mMents.isEmpty()) {
                                    mView.stopRefresh();
                                    mView.showNoContent();
                                } else {
                                    mView.stopRefresh();
                                    mView.showEmptyFooter(false);
                                    mView.notifyDataAllChanged(mMents);
                                    mView.scrollToTop();
                                    mView.resetList();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable e) {
                                if (e instanceof RequestError) {
                                    RequestError error = (RequestError) e;
                                    // RE_LOGIN only asks the view to log in again, RETRY and
                                    // CANCEL show nothing, and every other code shows the message
                                    // carried by the error.
                                    switch (error.getCode()) {
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;
                                        case RETRY:
                                        case CANCEL:
                                            break;
                                        default:
                                            mView.showError(error.getMessage());
                                            break;
                                    }
                                } else {
                                    mView.showError("local_error");
                                }

                                // Runs for every error, RETRY and CANCEL included. Refreshing
                                // stops; with nothing loaded the no-content state is shown,
                                // otherwise the current list stays and the footer is shown.
                                mView.stopRefresh();
                                if (mMents.isEmpty()) {
                                    mView.showNoContent();
                                }else {
                                    mView.showEmptyFooter(true);
                                }
                            }
                        })
        );
    }

    /*
     * Upload Observer Pattern
     */
    @Override
    public void registerObserver() {
        uploadObservable.addObserver(uploadObserver);
    }

    @Override
    public void removeObserver() {
        uploadObservable.deleteObserver(uploadObserver);
    }

    void updateMentFromJson(String json) {
        // Parses the JSON from the write screen into a Ment and passes it to updateMent only when
        // its owner matches this class converted to a Target, so a ment for another class leaves
        // the list unchanged.
        Ment ment = new Gson().fromJson(json, Ment.class);
        Target eTarget = Target.convert(getOwner());

        if (getOwner() == null || ment.getOwner().equals(eTarget)) {
            updateMent(ment);
        }
    }
}
