/*
 * Concrete presenter that fills the service fields of MentsPresenter from their getInstance_
 * factories for a given Context, sets the base context and calls loadBean. getInstance_ builds a
 * new instance on every call, so each fragment gets its own presenter with its own query, list and
 * sequence state.
 */
package com.Lornetor.view.search.ments;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TingService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.UserService_;

public final class SearchMentsPresenter_ extends SearchMentsPresenter {
  private Context context_;

  private SearchMentsPresenter_(Context context) {
    context_ = context;
    init_();
  }

  public static SearchMentsPresenter_ getInstance_(Context context) {
    return new SearchMentsPresenter_(context);
  }

  private void init_() {
    topicService = TopicService_.getInstance_(context_);
    postService = PostService_.getInstance_(context_);
    tingService = TingService_.getInstance_(context_);
    classService = ClassService_.getInstance_(context_);
    userService = UserService_.getInstance_(context_);
    searchService = SearchService_.getInstance_(context_);
    schoolService = SchoolService_.getInstance_(context_);
    context = context_;
    loadBean();
  }

  public void rebind(Context context) {
    // Unsubscribes first, then rebuilds every service for the new context.
    unsubscribe();
    context_ = context;
    init_();
  }

}
