/*
 * Holds the state for editing a class's ting message and sends the new text to the server. The
 * owner calls setView, setModel and setFromClass, then init to push the current message into the
 * view. registerTingMessage posts the text through ClassService and RequestUtils.apply. On success
 * it stores the returned message on the clazz before navigating on or finishing, and on failure it
 * maps the error to a view action. Each request subscription is collected in subscriptions, which
 * loadBean creates and clearSubscriptions unsubscribes.
 */
package com.Lornetor.view.ting.search.manage;

import android.content.Context;

import com.Lornetor.model.Clazz;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.TingMessageView;

@EBean
public class WriteTingIntroPresenter {

    @RootContext
    Context context;

    @Bean
    ClassService classService;

    /**
     * Created by loadBean; each request subscription is added here so clearSubscriptions can
     * cancel them together.
     */
    private CompositeSubscription subscriptions;

    private TingMessageView mView;
    /**
     * Must be set through setModel before init, getTingMessage or registerTingMessage, each of
     * which dereferences it.
     */
    private Clazz mClazz;
    /**
     * Selects the success path in registerTingMessage; it defaults to false, which means setResult
     * then finish.
     */
    private boolean mFromClass;

    @AfterInject
    public void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    void clearSubscriptions() {
        // In RxJava 1 an unsubscribed CompositeSubscription also unsubscribes anything added to it
        // later, which is why the rebind path creates a fresh one through loadBean.
        subscriptions.unsubscribe();
    }

    public void setView(TingMessageView view) {
        mView = view;
    }

    public void setModel(Clazz clazz) {
        mClazz = clazz;
    }

    void setFromClass(boolean fromClass) {
        mFromClass = fromClass;
    }

    public void init() {
        // Requires both setView and setModel first, since it dereferences mView and mClazz.
        mView.loadTingMessage(mClazz.getTingMessage());
    }

    public String getTingMessage() {
        return mClazz.getTingMessage();
    }

    void registerTingMessage(String tingMessage) {
        // Sends the clazz id with the new text; the subscription is kept so clearSubscriptions can
        // cancel a request still in flight.
        subscriptions.add(RequestUtils.apply(classService.registerTingBoard(mClazz.getId(), tingMessage))
                                      .subscribe(
                                              new Action1<String>() {
                                                  @Override
                                                  public void call(String message) {
                                                      handleRegistered(message);
                                                  }

                                                  public void handleRegistered(String message) {
                                                      // The message returned by the server, not the text
                                                      // that was sent, becomes the stored message.
                                                      mClazz.setTingMessage(message);

                                                      // When opened from a class, the screen moves on to
                                                      // ting search with the updated clazz; otherwise it
                                                      // hands the clazz back as the result and closes.
                                                      if (mFromClass) {
                                                          mView.moveToSearchTing(mClazz);

                                                      } else {
                                                          mView.setResult(mClazz);
                                                          mView.finish();
                                                      }
                                                  }
                                              },
                                              new Action1<Throwable>() {
                                                  @Override
                                                  public void call(Throwable e) {
                                                      handleError(e);
                                                  }

                                                  public void handleError(Throwable e) {
                                                      // The RequestError code decides the reaction:
                                                      // RE_LOGIN asks the view to log in again, RETRY and
                                                      // CANCEL show nothing, and any other code shows the
                                                      // error's own message.
                                                      if (e instanceof RequestError) {
                                                          RequestError error = (RequestError) e;

                                                          switch (error.getCode()) {
                                                              case RE_LOGIN:
                                                                  mView.relogin();
                                                                  break;
                                                              case RETRY:
                                                                  break;
                                                              case CANCEL:
                                                                  break;
                                                              default:
                                                                  mView.showError(error.getMessage());
                                                                  break;
                                                          }
                                                      } else {
                                                          // Any other throwable shows the fixed local_error
                                                          // text instead of its own message.
                                                          mView.showError("local_error");
                                                      }
                                                  }
                                              }
                                      ));
    }

}
