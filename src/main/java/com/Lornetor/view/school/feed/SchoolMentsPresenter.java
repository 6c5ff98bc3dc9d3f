/*
 * Loads and shows a school's post feed. refresh asks the inherited post service for the feed of
 * the school's id, merges in local previews, and pushes either the list or an error state to a
 * SchoolMentsView. setView and setModel must run before init or refresh, because both read mView
 * and mSchool. registerObserver and removeObserver attach and detach the inherited observers on
 * two shared observables. changeSubscribe flips the school's subscription flags and reports the
 * new state to the view.
 */
package com.Lornetor.view.school.feed;

import com.Lornetor.model.Preview;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Ments;
import com.Lornetor.observer.ShowPreviewsObservable;
import com.Lornetor.observer.UploadObservable;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.SchoolService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.view.ments.ObservableMents.ObservableMentsPresenter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class SchoolMentsPresenter extends ObservableMentsPresenter {

    @Bean
    SchoolService schoolService;

    /**
     * Both observables come from getInstance, so they are shared instances and observers added
     * here stay attached until removeObserver runs.
     */
    private UploadObservable uploadObservable = UploadObservable.getInstance();
    private ShowPreviewsObservable showPreviewsObservable = ShowPreviewsObservable.getInstance();

    private SchoolMentsView mView;
    private School mSchool;

    public void setView(SchoolMentsView view) {
        super.setView(view);
        // mView keeps the SchoolMentsView type so that onSubscribe and onUnsubscribe can be called
        // on it.
        mView = view;
    }

    public void setModel(School school) {
        mSchool = school;
    }

    @Override
    public School getOwner() {
        return mSchool;
    }

    @Override
    public void init() {
        // The loading footer is shown before the first request, so the list shows progress until a
        // result or an error arrives.
        mView.showLoadingFooter();
        refresh();
    }

    @Override
    public void refresh() {
        // The request's subscription is kept in subscriptions so it can be cancelled together with
        // the presenter's other requests.
        subscriptions.add(RequestUtils.apply(postService.getSchoolFeed(mSchool.getId()))
                .subscribe(new Action1<Ments>() {
                    @Override
                    public void call(Ments ments) {
                        onFeedLoaded(ments);
                    }

                    public void onFeedLoaded(Ments ments) {
                        mMents = ments;

                        // The preview-merged list replaces the raw feed, so the emptiness check
                        // below also counts previews as content.
                        mMents = getMentsWithPreviews();

                        if (mMents.isEmpty()) {
                            mView.stopRefresh();
                            mView.showNoContent();
                        } else {
                            // The data is handed over before the spinner stops, and the footer is
                            // unlocked with false so scrolling can load more; the list then jumps
                            // to the top.
                            mView.notifyDataAllChanged(mMents);
                            mView.stopRefresh();
                            mView.showEmptyFooter(false);

                            mView.scrollToTop();
                            mView.resetList();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onFeedError(throwable);
                    }

                    public void onFeedError(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;

                            // RE_LOGIN sends the user to log in again, RETRY and CANCEL show
                            // nothing, and any other code shows the server's message.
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
                            // Any throwable that is not a RequestError shows the fixed local_error
                            // text.
                            mView.showError("local_error");
                        }

                        // The refresh spinner stops on every error. The footer shows no content
                        // when no items are held; otherwise it turns empty with loading more
                        // locked, unlike the success path, which passes false.
                        mView.stopRefresh();
                        if (mMents.isEmpty()) {
                            mView.showNoContent();
                        } else {
                            mView.showEmptyFooter(true);
                        }
                    }
                })
        );
    }

    public void changeSubscribe() {
        // It unsubscribes only when both news and noticeboards are on; any other mix subscribes to
        // both. For example, news on and noticeboards off ends with both on and onSubscribe
        // called.
        if (mSchool.getSubscription().isNews() && mSchool.getSubscription().isNoticeboards()) {
            mSchool.getSubscription().setNews(false);
            mSchool.getSubscription().setNoticeboards(false);

            mView.onUnsubscribe(mSchool);

        } else {
            mSchool.getSubscription().setNews(true);
            mSchool.getSubscription().setNoticeboards(true);

            mView.onSubscribe(mSchool);
        }
    }

    @Override
    public void registerObserver() {
        uploadObservable.addObserver(uploadObserver);
        showPreviewsObservable.addObserver(showPreviewObserver);
    }

    @Override
    public void removeObserver() {
        uploadObservable.deleteObserver(uploadObserver);
        showPreviewsObservable.deleteObserver(showPreviewObserver);
    }

    @Override
    protected Ments getPreviews() {
        // Previews are asked for with this school as the target, on the NEWS wall.
        return previewManager.getPreviewMents(Target.convert(mSchool), Preview.PostWall.NEWS);
    }
}
