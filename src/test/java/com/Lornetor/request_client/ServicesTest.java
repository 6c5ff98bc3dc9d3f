/*
 * Calls the generated request services (OauthService_, UserService_, ClassService_, PostService_,
 * CommentService_, PhotoService_) as blocking calls, after the shared server has been started once
 * for the class and the session has been reset before each test. The first test chains sign-up,
 * sign-in, me, class creation, a post and a comment, feeding each returned id into the next
 * request before reading everything back. The second test uploads a plain text file through the
 * photo service and checks that the local file still exists afterwards.
 */
package com.Lornetor.request_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Ments;
import com.Lornetor.params.CommentParams;
import com.Lornetor.params.PostParams;
import com.Lornetor.params.SignUpParams;
import com.Lornetor.params.TokenParams;
import com.Lornetor.request_client.oauth.OauthService;
import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.oauth.Token;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.CommentService_;
import com.Lornetor.request_client.service.PhotoService_;
import com.Lornetor.request_client.service.PostService;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.UserService_;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.view.ment.detail.MentActivity;
import com.Lornetor.view.start.StartFlows;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's request services against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @BeforeClass
    public static void server() throws Exception {
        // Makes sure the shared API server is running before any test.
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        // Clears the session so that tokens and the user left by an earlier test are not reused.
        StartFlows.resetSession();
    }

    /**
     * Signs up and signs in as the presenters do, creates an open class, writes a post on its wall
     * and a comment on the post, then reads the class, the post with its comment and the class
     * feed back through the same services.
     */
    @Test
    public void signUpSignInCreateClassPostAndCommentThenReadThemBack() {
        Context app = RuntimeEnvironment.getApplication();
        OauthService oauth = OauthService_.getInstance_(app);
        ClassService classes = ClassService_.getInstance_(app);
        PostService posts = PostService_.getInstance_(app);
        // nanoTime in the address gives each run a new account, so repeated runs do not collide
        // with an existing one.
        String email = "services" + System.nanoTime() + "@example.com";

        // toBlocking().first() waits for the first emission; the sign-up token's user id is
        // compared with the me result later.
        Token signedUp = oauth.signUp(SignUpParams.getEmailSignUpParams(email, "secret1", "Mina", "teacher",
                Session.sharedManager().getCountryIso(), AppUtils.appVersion(app))).toBlocking().first();
        // The sign-up token is not stored; signing in with the same credentials gives the token
        // the session uses for all later calls.
        Session.sharedManager().setToken(oauth.getToken(TokenParams.getTokenParams(email, "secret1")).toBlocking().first());
        User me = UserService_.getInstance_(app).me().toBlocking().first();
        Session.sharedManager().setUser(me);
        // Confirms that sign-up and me refer to the same account.
        assertEquals(signedUp.getUserId(), me.getId());
        assertEquals("Mina", me.getName());

        HashMap<String, String> classParams = new HashMap<>();
        // "1" requests an open class, which is checked below through isOpenClass.
        classParams.put("is_openclass", "1");
        classParams.put("class", "Star Gazers");
        classParams.put("role", "teacher");
        classParams.put("country", "Korea");
        classParams.put("post_write_access", "members");
        classParams.put("country_code", "KR");
        // createClass emits the new class's id, which the later requests use.
        String classId = classes.createClass(classParams).toBlocking().first();
        Clazz clazz = classes.getClazz(classId).toBlocking().first();
        assertEquals("Star Gazers", clazz.getName());
        assertTrue(clazz.isOpenClass());

        HashMap<String, Object> postMap = new HashMap<>();
        // Target.convert(clazz) makes the class the owner of the post, which goes on its home
        // wall.
        postMap.put("owner", Target.convert(clazz));
        postMap.put("postwall", "home");
        postMap.put("message", "Mars is bright tonight");
        postMap.put("privacy", "public");
        PostParams post = new PostParams();
        post.setParams(postMap);
        // newUploadMent takes the serialized params and emits the created post; only its id is
        // kept.
        String postId = posts.newUploadMent(post.toSerialize()).toBlocking().first().getId();

        CommentParams comment = new CommentParams();
        // The parent type and postId attach the comment to the post, while classId and "class" are
        // passed as the owner's id and kind.
        comment.setParentType(MentActivity.Type.POST.get());
        comment.setParentId(postId);
        comment.setMessage("Saw it too");
        CommentService_.getInstance_(app).uploadComment(comment.toSerialize(), classId, "class").toBlocking().first();

        Ment read = posts.getMent(postId).toBlocking().first();
        assertEquals("Mars is bright tonight", read.getMessage());
        assertEquals(me.getId(), read.getWriter().getId());
        assertEquals(classId, read.getOwner().getId());
        // A count of 1 and the first reply's message show that the comment is attached to the
        // post.
        assertEquals(1, read.getCommentsCount());
        assertEquals("Saw it too", read.getReplies().get(0).getMessage());
        Ments feed = posts.getClassFeed(classId).toBlocking().first();
        // The new post is the only one in this class, so it must be the feed's first item.
        assertEquals(postId, feed.get(0).getId());
    }

    /** A file that is not reduced before the upload is sent as it is and stays on the device. */
    @Test
    public void uploadingAFileThatIsNotReducedKeepsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String email = "photos" + System.nanoTime() + "@example.com";
        // signUpByEmail returns the new user's id, and storeSignedIn signs in with the same
        // credentials for the session.
        String userId = StartFlows.signUpByEmail(email, "secret1", "Mina", "teacher");
        StartFlows.storeSignedIn(email, "secret1");
        // A text file rather than an image, written to the app's cache directory.
        File own = new File(app.getCacheDir(), "notes.txt");
        FileOutputStream out = new FileOutputStream(own);
        out.write("Mars is bright tonight".getBytes("UTF-8"));
        out.close();

        // materialize turns an error into an emitted item, so first() returns whether or not the
        // upload succeeds; only the file's survival is asserted.
        PhotoService_.getInstance_(app).uploadPhoto(userId, own.getPath(), new WeakReference<>(app), null).materialize().toBlocking().first();
        assertTrue(own.exists());
    }
}
