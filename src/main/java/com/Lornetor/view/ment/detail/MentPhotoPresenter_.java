/*
 * Creates MentPhotoPresenter instances with every service field and the context filled in from one
 * Context, then calls initialize once all of them are assigned. rebind drops the current
 * subscriptions and repeats that setup for a new context.
 */
package com.Lornetor.view.ment.detail;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.CommentService_;
import com.Lornetor.request_client.service.FileService_;
import com.Lornetor.request_client.service.PhotoService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.StickerService_;
import com.Lornetor.request_client.service.TingService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.UserService_;

public final class MentPhotoPresenter_
	extends MentPhotoPresenter
{

	private Context appContext;

	private MentPhotoPresenter_(Context context) {
		this.appContext = context;
		init_();
	}

	public static MentPhotoPresenter_ getInstance_(Context context) {
		// No caching: each call returns a new presenter.
		return new MentPhotoPresenter_(context);
	}

	private void init_() {
		commentService = CommentService_.getInstance_(appContext);
		stickerService = StickerService_.getInstance_(appContext);
		classService = ClassService_.getInstance_(appContext);
		searchService = SearchService_.getInstance_(appContext);
		tingService = TingService_.getInstance_(appContext);
		userService = UserService_.getInstance_(appContext);
		topicService = TopicService_.getInstance_(appContext);
		photoService = PhotoService_.getInstance_(appContext);
		postService = PostService_.getInstance_(appContext);
		fileService = FileService_.getInstance_(appContext);
		schoolService = SchoolService_.getInstance_(appContext);
		context = appContext;
		// Runs last, after every service and the context have been set.
		initialize();
	}

	public void rebind(Context context) {
		// Existing subscriptions are unsubscribed before the services and context are reassigned.
		subscriptions.unsubscribe();
		this.appContext = context;
		init_();
	}

}
