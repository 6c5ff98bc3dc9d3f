/*
 * Sends post and comment reports to PostService and relays the outcome to a ReportView. setView
 * must be called before a request completes, since both callbacks use mView. Each request's
 * Subscription is added to one CompositeSubscription, created after injection, so unsubscribe
 * cancels every pending request at once. On success the server message goes to completeToReport,
 * and failures lead to relogin, no message, or an error message.
 */
package com.Lornetor.view.report;

import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.service.PostService;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.ReportView;

@EBean
public class ReportPresenter {

    @Bean
    PostService postService;

    /**
     * Created in initSubscriptions. Once unsubscribe has been called, RxJava unsubscribes any
     * subscription added to it immediately, so requests started after that are cancelled at once.
     */
    private CompositeSubscription subscriptions;
    private ReportView mView;

    /**
     * Runs after postService is injected, so subscriptions exists before any report call.
     */
    @AfterInject
    void initSubscriptions() {
        subscriptions = new CompositeSubscription();
    }

    public void setView(ReportView view) {
        mView = view;
    }

    /**
     * Called from the activity's onDestroy; cancels every request added so far.
     */
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    void reportPost(String reason, String targetId) {
        // Post reports use ClientOp.REPORT_MENT, while reportComment uses ClientOp.REPORT_COMMENT.
        // The reason is the array entry or the typed text chosen by the activity.
        Subscription subscription = RequestUtils.apply(postService.report(ClientOp.REPORT_MENT, targetId, reason))
                .subscribe(
                        new Action1<String>() {
                            @Override
                            public void call(String msg) {
                                onPostReported(msg);
                            }

                            public void onPostReported(String msg) {
                                CLog.e("reportPost finish!!");
                                mView.completeToReport(msg);
                            }
                        }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onPostReportError(throwable);
                            }

                            public void onPostReportError(Throwable t) {
                                // RE_LOGIN asks the view to log in again, and RETRY and CANCEL
                                // show nothing. Any other RequestError shows its message, and any
                                // other Throwable shows the literal "local_error".
                                if(t instanceof RequestError)
                                {
                                    RequestError requestError = (RequestError)t;
                                    switch (requestError.getCode()) {
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;
                                        case RETRY:
                                        case CANCEL:
                                            break;
                                        default:
                                            mView.showError(requestError.getMessage());
                                            break;
                                        }
                                } else {
                                    mView.showError("local_error");
                                }
                            }
                        });

        // Kept so that onDestroy, through unsubscribe, can cancel the request and its callbacks.
        subscriptions.add(subscription);
    }

    void reportComment(String reason, String targetId) {
        // Same flow as reportPost, differing only in the ClientOp and the log text.
        Subscription subscription = RequestUtils.apply(postService.report(ClientOp.REPORT_COMMENT, targetId, reason))
                .subscribe(
                        new Action1<String>() {
                            @Override
                            public void call(String msg) {
                                onCommentReported(msg);
                            }

                            public void onCommentReported(String msg) {
                                CLog.e("reportComment finish!!");
                                mView.completeToReport(msg);
                            }
                        }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onCommentReportError(throwable);
                            }

                            public void onCommentReportError(Throwable t) {
                                // Same handling as the post error path. For example, a
                                // RequestError with code RETRY ends here without any message.
                                if(t instanceof RequestError)
                                {
                                    RequestError requestError = (RequestError)t;
                                    switch (requestError.getCode()) {
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;
                                        case RETRY:
                                        case CANCEL:
                                            break;
                                        default:
                                            mView.showError(requestError.getMessage());
                                            break;
                                    }
                                } else {
                                    mView.showError("local_error");
                                }
                            }
                        });

        // Added like the post request, so unsubscribe cancels it too.
        subscriptions.add(subscription);
    }

}
