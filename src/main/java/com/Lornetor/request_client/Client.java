/*
 * Turns each app-level request into a server address and hands it, with any payload, to a task
 * object whose execute() is called straight away. Results reach the caller only through the
 * Handler callbacks, because every request method returns void. Most addresses are built by
 * appending path segments to Constants.Url.get(). Many fill the user segment from
 * Session.sharedManager().getUserId() at call time, so a user id must be set before those calls,
 * or the path carries the text null. Methods that take a ready url skip the base prefix. Several
 * methods share one address and differ only in the task they start.
 */
package com.Lornetor.request_client;

import com.Lornetor.consts.Constants;
import com.Lornetor.model.School;
import com.Lornetor.model.Topic;
import com.Lornetor.params.SearchMentionParams;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.session.Session;

import java.util.HashMap;

import unnamed.TaskAcceptAllOperateClassJoin;
import unnamed.TaskAcceptFriend;
import unnamed.TaskAcceptOperateClassJoin;
import unnamed.TaskAcceptTing;
import unnamed.TaskAddPhotoBook;
import unnamed.TaskAlertSystem;
import unnamed.TaskCancelOperateClassJoin;
import unnamed.TaskCancelRequestedFriend;
import unnamed.TaskCancelRequestedTing;
import unnamed.TaskChangeClassAdminRole;
import unnamed.TaskChangeClassRole;
import unnamed.TaskChangePrivacy;
import unnamed.TaskChangePrivacySettingsInSettings;
import unnamed.TaskChangeTopic;
import unnamed.TaskChangeUserNotification;
import unnamed.TaskCheckClassMember;
import unnamed.TaskCheckOpenClass;
import unnamed.TaskCheckVideo;
import unnamed.TaskClassBoxFeed;
import unnamed.TaskClassVideo;
import unnamed.TaskCloseClass;
import unnamed.TaskConfirmMobileNumber;
import unnamed.TaskCopyLornetorUrl;
import unnamed.TaskCopyInvitationUrl;
import unnamed.TaskCounseling;
import unnamed.TaskCreateClass;
import unnamed.TaskDeactivateAccount;
import unnamed.TaskDeleteComment;
import unnamed.TaskDeleteMatchTing;
import unnamed.TaskDeleteMent;
import unnamed.TaskDeleteNoticeboard;
import unnamed.TaskDeletePhoto;
import unnamed.TaskDeletePhotoBook;
import unnamed.TaskDeleteTopic;
import unnamed.TaskEditPhotoBook;
import unnamed.TaskExpelClass;
import unnamed.TaskFavorite;
import unnamed.TaskFavoriteClass;
import unnamed.TaskGetClassCode;
import unnamed.TaskGetClassFeed;
import unnamed.TaskGetClassFeedWithTopic;
import unnamed.TaskGetClassMemberCandidates;
import unnamed.TaskGetClassMembers;
import unnamed.TaskGetClassNoticeboards;
import unnamed.TaskGetClassPrivacy;
import unnamed.TaskGetClassPrivacyForNoticeboard;
import unnamed.TaskGetClassPrivacyNFileCapacity;
import unnamed.TaskGetClassTopicMents;
import unnamed.TaskGetClassboxes;
import unnamed.TaskGetClasses;
import unnamed.TaskGetClazz;
import unnamed.TaskGetDiscover;
import unnamed.TaskGetFavoritesFeed;
import unnamed.TaskGetFriends;
import unnamed.TaskGetFriendsReceived;
import unnamed.TaskGetFriendsSent;
import unnamed.TaskGetIp;
import unnamed.TaskGetMent;
import unnamed.TaskGetNewsfeed;
import unnamed.TaskGetOwnerGallery;
import unnamed.TaskGetOwnerGalleryMore;
import unnamed.TaskGetPhotoBook;
import unnamed.TaskGetPhotoMent;
import unnamed.TaskGetSchool;
import unnamed.TaskGetSchoolClasses;
import unnamed.TaskGetSchoolFeed;
import unnamed.TaskGetSchoolNoticeboards;
import unnamed.TaskGetSchoolPrivacy;
import unnamed.TaskGetSelectClasses;
import unnamed.TaskGetTing;
import unnamed.TaskGetTingFeed;
import unnamed.TaskGetTingList;
import unnamed.TaskGetTingPrivacy;
import unnamed.TaskGetTings;
import unnamed.TaskGetTopics;
import unnamed.TaskGetUser;
import unnamed.TaskGetUserClasses;
import unnamed.TaskGetUserFeed;
import unnamed.TaskGetUserNoticeboards;
import unnamed.TaskGetUserPrivacy;
import unnamed.TaskHideMent;
import unnamed.TaskInviteToClass;
import unnamed.TaskJoinClass;
import unnamed.TaskJoinClassAuto;
import unnamed.TaskLitOff;
import unnamed.TaskLitUp;
import unnamed.TaskLitUpPeople;
import unnamed.TaskLoadMatchClass;
import unnamed.TaskLoadMore;
import unnamed.TaskLoadMoreCheckClassMember;
import unnamed.TaskLoadMoreClassMembers;
import unnamed.TaskLoadMoreClassboxes;
import unnamed.TaskLoadMoreClasses;
import unnamed.TaskLoadMoreComments;
import unnamed.TaskLoadMoreFriends;
import unnamed.TaskLoadMoreLitupPeople;
import unnamed.TaskLoadMoreMyboxes;
import unnamed.TaskLoadMoreNoticeboard;
import unnamed.TaskLoadMoreNotifications;
import unnamed.TaskLoadMoreReaders;
import unnamed.TaskLoadMoreSchoolClasses;
import unnamed.TaskLoadMoreSchools;
import unnamed.TaskLoadMoreSearchMents;
import unnamed.TaskLoadMoreSearchedTingList;
import unnamed.TaskLoadMoreSharedPeople;
import unnamed.TaskLoadMoreUsers;
import unnamed.TaskLoadMyboxes;
import unnamed.TaskLoadNotificationSettings;
import unnamed.TaskLoadNotifications;
import unnamed.TaskLoadPrivacySettings;
import unnamed.TaskMe;
import unnamed.TaskModifyNoticeboard;
import unnamed.TaskMyboxFeed;
import unnamed.TaskNewTopic;
import unnamed.TaskNotifyNoticeboard;
import unnamed.TaskNumberOfNoticeBoardReadersVC;
import unnamed.TaskNumberOfNoticeBoardUnreadersVC;
import unnamed.TaskPinPost;
import unnamed.TaskPutMent;
import unnamed.TaskPutTopic;
import unnamed.TaskRegisterTingBoard;
import unnamed.TaskRejectClassInvitation;
import unnamed.TaskRejectOperateClassJoin;
import unnamed.TaskRejectRequestedFriend;
import unnamed.TaskRejectRequestedTing;
import unnamed.TaskRemoveFriend;
import unnamed.TaskRemoveTing;
import unnamed.TaskRenewClassCode;
import unnamed.TaskReport;
import unnamed.TaskRequestFriend;
import unnamed.TaskRequestTing;
import unnamed.TaskSaveCacheVideo;
import unnamed.TaskSearch;
import unnamed.TaskSearchClassCode;
import unnamed.TaskSearchClasses;
import unnamed.TaskSearchMentions;
import unnamed.TaskSearchMents;
import unnamed.TaskSearchSchools;
import unnamed.TaskSearchUrl;
import unnamed.TaskSearchUsers;
import unnamed.TaskSendSmsReceivers;
import unnamed.TaskSharedPeople;
import unnamed.TaskShowNotification;
import unnamed.TaskSubscribe;
import unnamed.TaskUnSubscribe;
import unnamed.TaskUpdateChildName;
import unnamed.TaskUpdateClassSetting;
import unnamed.TaskUpdateProfileSettings;

/**
 * The methods below read no instance state. Each builds its address from its arguments, Constants
 * and Session, and passes this Client to the task it creates, so no call depends on an earlier
 * one.
 */
public class Client {

    /**
     * Returns a new Client on every call rather than a shared one. Because the methods keep
     * nothing in the instance, Client.with().getMent(...) behaves the same as reusing one object.
     */
    public static Client with(){
        return new Client();
    }


    /**
     * /posts/{mentId}
     * id == 글 이름
     */
    public void getMent(String id, final Handler handler){
        // The id is appended as given, with no encoding. A null id yields /posts/null, because
        // Java string concatenation prints null references that way; the same holds for every id
        // in this class. getMent and putMent build this same address.
        String url = Constants.Url.get() + "/posts/" + id;

        new TaskGetMent(this, url, handler).execute();
    }

    /**
     * /posts/{mentId}
     * id == 글 이름
     */
    public void putMent(String id, HashMap<String, String> params, final Handler handler){
        // Same address as getMent. The params map goes to the task after the url; being a HashMap,
        // it holds one value per key, so a key that is put twice keeps only its last value.
        String url = Constants.Url.get() + "/posts/" + id;

        new TaskPutMent(this, url, params, handler).execute();
    }

    /**
     * 신고
     *
     * /posts/{mentId}/report
     * /comments/{commentId}/report
     */
    public void report(ClientOp clientOp, String id, String reason, final Handler handler){
        // Only REPORT_MENT selects the post path; any other ClientOp, null included, falls to the
        // comment path without throwing. Example: REPORT_MENT with id 15 gives
        // base/posts/15/report, while any other op with id 15 gives base/comments/15/report.
        final String op = clientOp == ClientOp.REPORT_MENT ? "/posts/" + id + "/report" : "/comments/" + id + "/report";
        String url = Constants.Url.get() + op;

        // The reason text is not in the URL. It goes to the task, which takes reason before url,
        // unlike most tasks here, which take url first.
        new TaskReport(this, reason, url, handler).execute();
    }

    /**
     * 포토 정보를 가져온다.
     *
     * /photos/{photoId}
     */
    public void getPhotoMent(String photoId, final Handler handler){
        // deletePhoto, and changePrivacy with any op other than CHANGE_PRIVACY_MENT, build this
        // same /photos/{id} address.
        String url = Constants.Url.get() + "/photos/" + photoId;

        new TaskGetPhotoMent(this, url, handler).execute();
    }

    /**
     * /users/{userId}/newsfeed
     */
    public void getNewsfeed(final Handler handler){
        // The user segment is read from the session at call time, so this only reaches the
        // signed-in user's newsfeed. getUserFeed takes any userId instead, but it targets /home.
        String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/newsfeed";

        new TaskGetNewsfeed(this, url, handler).execute();
    }


    /**
     * /classes/{classId}
     */
    public void getClassFeed(String classId, final Handler handler){
        // The bare /classes/{classId} address is also built by getClassPrivacy, getClazz,
        // getTings, getTopics, getClassboxes, getClassMembers, loadMatchClass, closeClass,
        // checkOpenClass and others. In each of them only the task started differs.
        String url = Constants.Url.get() + "/classes/" + classId;

        new TaskGetClassFeed(this, url, handler).execute();
    }

    /**
     * /schools/{schoolId}/news
     */
    public void getSchoolFeed(String schoolId, final Handler handler){
        // The school id is followed by /news, whereas getSchool and getSchoolPrivacy use the bare
        // school address.
        String url = Constants.Url.get() + "/schools/" + schoolId + "/news";

        new TaskGetSchoolFeed(this, url, handler).execute();
    }

    /**
     * 클래스팅 홈 토픽 별로 글 목록 불러오기
     *
     * /classes/{classId}/home
     */
    public void getClassFeedWithTopic(String classId, String bucketId, final Handler handler){
        // bucketId is not in the path; it is handed to the task before the url. getClassTopicMents
        // builds this identical /home address with a bucket id too, so a change to this path
        // should be weighed against that method.
        String url = Constants.Url.get() + "/classes/" + classId + "/home";

        new TaskGetClassFeedWithTopic(this, bucketId, url, handler).execute();
    }

    /**
     * /classes/{classId}/counseling
     */
    public void getCounselingFeed(String classId, final Handler handler){
        // The counseling feed uses the class path with a /counseling suffix and no extra
        // arguments.
        String url = Constants.Url.get() + "/classes/" + classId + "/counseling";

        new TaskCounseling(this, url, handler).execute();
    }

    /**
     * /tingclasses/{tingId}/timeline
     */
    public void getTingFeed(String tingId, final Handler handler){
        // Ting ids live under tingclasses, not classes. getTing and getTingPrivacy use the same
        // collection without /timeline.
        String url = Constants.Url.get() + "/tingclasses/" + tingId + "/timeline";

        new TaskGetTingFeed(this, url, handler).execute();
    }

    /**
     * /tingclasses/{tingId}
     */
    public void getTing(String tingId, final Handler handler){
        // Identical string to getTingPrivacy; only the task class differs.
        String url = Constants.Url.get() + "/tingclasses/" + tingId;

        new TaskGetTing(this, url, handler).execute();
    }

    /**
     * my favorite list
     *
     * /users/{userId}/favorites
     */
    public void getFavoritesfeed(String userId, final Handler handler){
        // Unlike getNewsfeed, the user id comes from the caller, so this path can be built for any
        // user, not just the session user.
        String url = Constants.Url.get() + "/users/" + userId + "/favorites";

        new TaskGetFavoritesFeed(this, url, handler).execute();
    }

    /**
     * 반 자료실
     *
     * /posts
     */
    public void getClassboxFeed(String classId, String boxId, final Handler handler){
        // The address is the bare /posts collection. classId and boxId are not in the URL; they
        // reach the task, in that order, ahead of the url.
        String url = Constants.Url.get() + "/posts";

        new TaskClassBoxFeed(this, classId, boxId, url, handler).execute();
    }

    /**
     * 내자료실
     *
     * /posts
     */
    public void getMyboxFeed(String userId, String boxId, final Handler handler){
        // Same bare /posts address as getClassboxFeed, but userId and boxId go to a separate task.
        String url = Constants.Url.get() + "/posts";

        new TaskMyboxFeed(this, userId, boxId, url, handler).execute();
    }

    /**
     * /users/{userId}/home
     */
    public void getUserFeed(String userId, final Handler handler){
        // The caller supplies the user id. The class counterpart with the same /home suffix is
        // getClassFeedWithTopic.
        String url = Constants.Url.get() + "/users/" + userId + "/home";

        new TaskGetUserFeed(this, url, handler).execute();
    }

    /**
     * /classes/{classId}/home
     */
    public void getClassTopicMents(String classId, String bucketId, final Handler handler){
        // Builds exactly the string getClassFeedWithTopic builds and passes bucketId the same way;
        // only the task type tells the two apart.
        String url = Constants.Url.get() + "/classes/" + classId + "/home";

        new TaskGetClassTopicMents(this, bucketId, url, handler).execute();
    }

    /**
     * Noticeboard
     *
     * /classes/{classId}/noticeboard
     */
    public void getClassNoticeboards(String classId, final Handler handler){
        // Class noticeboard list. The user and school variants below differ only in the collection
        // segment and in where the id comes from.
        String url = Constants.Url.get() + "/classes/" + classId + "/noticeboard";

        new TaskGetClassNoticeboards(this, url, handler).execute();
    }

    /**
     * Noticeboard
     *
     * /users/{userId}/noticeboard
     */
    public void getUserNoticeboards(final Handler handler){
        // Takes no id: the session user's noticeboard is addressed, read at call time.
        String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/noticeboard";

        new TaskGetUserNoticeboards(this, url, handler).execute();
    }

    /**
     * Noticeboard
     *
     * /schools/{schoolId}/noticeboard
     */
    public void getSchoolNoticeboards(String classId, final Handler handler){
        // The argument named classId is placed in the schools segment, so callers pass a school id
        // here. Example: 7 gives base/schools/7/noticeboard.
        String url = Constants.Url.get() + "/schools/" + classId + "/noticeboard";

        new TaskGetSchoolNoticeboards(this, url, handler).execute();
    }

    /**
     * Noticeboard
     *
     * 노티보드 목록 더보기
     */
    public void loadMoreNoticeboard(String url, final Handler handler){
        // The url is passed through untouched; nothing here prefixes Constants.Url.get(), so the
        // caller decides the whole address. The loadMore methods below follow the same shape.
        new TaskLoadMoreNoticeboard(this, url, handler).execute();
    }

    /**
     * Noticeboard
     */
    public void notifyNoticeboard(String url, String status, boolean resend, final Handler handler){
        // Takes a ready url, like loadMoreNoticeboard. status and the resend flag go to the task
        // in that order, after the url.
        new TaskNotifyNoticeboard(this, url, status, resend, handler).execute();
    }

    /**
     * Noticeboard
     */
    public void modifyNoticeboard(String url, HashMap<String, String> params, final Handler handler){
        // Ready url again, with no base added. params is a HashMap, so each field name carries at
        // most one value.
        new TaskModifyNoticeboard(this, url, params, handler).execute();
    }

    /**
     * 더보기
     */
    public void loadMore(String url, final Handler handler){
        // The most general pass-through: a bare url and the handler, with no id and no base added.
        new TaskLoadMore(this, url, handler).execute();
    }

    /**
     * 코멘트 더보기
     */
    public void loadMoreComments(String url, final Handler handler){
        // Same pass-through shape as loadMore, started with the comment-specific task.
        new TaskLoadMoreComments(this, url, handler).execute();
    }

    /**
     * 공지 읽은 사람 목록 더보기
     */
    public void loadMoreReaders(String url, final Handler handler){
        // Pass-through. The first page of readers comes from numberOfNoticeboardReader, which does
        // build its own address.
        new TaskLoadMoreReaders(this, url, handler).execute();
    }

    /**
     * 학교 검색 결과 더보기
     */
    public void loadMoreSchools(String url, final Handler handler){
        // Pass-through for school results. searchSchools produces the first page through /search.
        new TaskLoadMoreSchools(this, url, handler).execute();
    }

    /**
     * 클래스 검색 결과 더보기
     */
    public void loadMoreClasses(String url, final Handler handler){
        // Pass-through for class results. The first page comes from searchClasses, which uses the
        // same /search address as the other searches.
        new TaskLoadMoreClasses(this, url, handler).execute();
    }

    /**
     * 학교 클래스 더보기
     */
    public void loadMoreSchoolClasses(String url, final Handler handler){
        // Pass-through, distinct from loadMoreClasses only by task type.
        new TaskLoadMoreSchoolClasses(this, url, handler).execute();
    }

    /**
     * 유저 검색 더보기
     */
    public void loadMoreUsers(String url, final Handler handler){
        // Pass-through for user search pages; no query or base is added here.
        new TaskLoadMoreUsers(this, url, handler).execute();
    }

    /**
     * 자료실 목록 더보기
     */
    public void loadMoreClassboxes(String url, final Handler handler){
        // Pass-through for classbox lists; getClassboxes builds the initial class address.
        new TaskLoadMoreClassboxes(this, url, handler).execute();
    }

    /**
     * 글 검색 더보기
     */
    public void loadMoreSearchMents(String url, final Handler handler){
        // Pass-through for post search pages; the query is not re-sent by this method.
        new TaskLoadMoreSearchMents(this, url, handler).execute();
    }

    /**
     * 글 감추기
     *
     * /users/{userId}/newsfeed/{mentId}
     */
    public void hideMent(String mentId, boolean isNot, final Handler handler){
        // The session user id is read once into a local and put ahead of the post id, so only the
        // current user's newsfeed entry is addressed.
        final String userId = Session.sharedManager().getUserId();
        String url = Constants.Url.get() + "/users/" + userId + "/newsfeed/" + mentId;

        // isNot is not in the URL. The same address is used whatever its value, and the flag
        // travels to the task.
        new TaskHideMent(this, isNot, url, handler).execute();
    }


    /**
     * 클래스멤버의 프라이버시 정보를 가져온다.
     *
     * /classes/{classId}
     */
    public void getClassPrivacy(String c_id, final Handler handler){
        // Same bare class address as getClazz; c_id is appended unchanged.
        String url = Constants.Url.get() + "/classes/" + c_id;

        new TaskGetClassPrivacy(this, url, handler).execute();
    }

    /**
     * 클래스멤버 프라이버시 + gallery 용량 가져오기
     *
     * /classes/{classId}
     */
    public void getClassPrivacyNFileCapacity(String c_id, final Handler handler){
        // Identical string to getClassPrivacy; only the task type differs.
        String url = Constants.Url.get() + "/classes/" + c_id;

        new TaskGetClassPrivacyNFileCapacity(this, url, handler).execute();
    }

    /**
     * Noticeboard 권한 조회
     *
     * /classes/{classId}
     */
    public void getClassPrivacyForNoticeboard(String c_id, final Handler handler){
        // A third task on the same /classes/{c_id} address, used for noticeboard permissions.
        String url = Constants.Url.get() + "/classes/" + c_id;

        new TaskGetClassPrivacyForNoticeboard(this, url, handler).execute();
    }

    /**
     * /tingclasses/{tingId}
     */
    public void getTingPrivacy(String c_id, final Handler handler){
        // The tingclasses counterpart of getClassPrivacy; getTing builds the same string.
        String url = Constants.Url.get() + "/tingclasses/" + c_id;

        new TaskGetTingPrivacy(this, url, handler).execute();
    }

    /**
     * 스쿨의 프라이버시정보 조회
     *
     * /schools/{schoolId}
     */
    public void getSchoolPrivacy(String s_id, final Handler handler){
        // getSchool, and getSchoolClasses for the same id, build this /schools/{id} string too.
        String url = Constants.Url.get() + "/schools/" + s_id;

        new TaskGetSchoolPrivacy(this, url, handler).execute();
    }

    /**
     * /users/{userId}
     */
    public void getUserPrivacy(String u_id, final Handler handler){
        // getUser builds the same string, and when u_id equals the session user's id, so does
        // me().
        String url = Constants.Url.get() + "/users/" + u_id;

        new TaskGetUserPrivacy(this, url, handler).execute();
    }

    /**
     * 공지한 곳 선택하기
     *
     * /users/{userId}
     */
    public void getSelectClasses(boolean isChild, final Handler handler){
        // The address is the session user's, the same one that getClasses, me,
        // updateProfileSettings and deactivateAccount build.
        String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId();

        new TaskGetSelectClasses(this, url, handler).execute();
    }

    /**
     * /users/{userId}/classes?fields=...
     */
    public void getUserClasses(String userId, final Handler handler){
        // The fields query is fixed text appended after userId, so a userId containing ? or /
        // would change the path. The list is comma-separated with no spaces, and adding a field
        // means editing this literal.
        String url = Constants.Url.get() + "/users/" + userId
                + "/classes?fields=id,url_id,year,grade,is_openclass,name,class,profile,profile_image,url,managers,members_count,post_write_access,is_favorited,relation,school,access,passcode,is_notification_received,msg,role,child,photos_count,ting_count";

        new TaskGetUserClasses(this, url, handler).execute();
    }

    /**
     * /users/{userId}
     */
    public void getClasses(final Handler handler){
        String userId = Session.sharedManager().getUserId();
        // The session id is read into a local first. The resulting string matches me() and
        // updateProfileSettings.
        String url = Constants.Url.get() + "/users/" + userId;

        new TaskGetClasses(this, url, handler).execute();
    }

    /**
     * /discover
     */
    public void getDiscover(String q, final Handler handler){
        // The URL is always /discover. The q text goes to the task, ahead of the url.
        String url = Constants.Url.get() + "/discover";

        new TaskGetDiscover(this, q, url, handler).execute();
    }

    /**
     * 학교별 반보기
     *
     * /schools/{schoolId}
     */
    public void getSchoolClasses(School school, final Handler handler){
        // school must be non-null: getId() is called on it here, and a null throws
        // NullPointerException before any task exists. The same object is also handed to the task.
        String url = Constants.Url.get() + "/schools/" + school.getId();

        new TaskGetSchoolClasses(this, url, school, handler).execute();
    }

    /**
     * /classes/{classId}
     */
    public void getClazz(String id, final Handler handler){
        // Bare class address; getClassPrivacy, getTopics and the others build the same text.
        String url = Constants.Url.get() + "/classes/" + id;

        new TaskGetClazz(this, url, handler).execute();
    }

    /**
     * /schools/{schoolId}
     */
    public void getSchool(String id, final Handler handler){
        // Same string as getSchoolPrivacy; only the task differs.
        String url = Constants.Url.get() + "/schools/" + id;

        new TaskGetSchool(this, url,  handler).execute();
    }

    /**
     * /classes/{classId}
     */
    public void getTings(String id, final Handler handler)
    {
        // Despite the ting name, this uses the classes collection, not tingclasses.
        String url = Constants.Url.get() + "/classes/" + id;

        new TaskGetTings(this, url, handler).execute();
    }

    /**
     * /classes/{classId}
     */
    public void getTopics(String id, final Handler handler){
        // Class address again; the topic list is distinguished only by the task.
        String url = Constants.Url.get() + "/classes/" + id;

        new TaskGetTopics(this, url, handler).execute();
    }

    /**
     * /posts/{postId}
     * @param id - post_id
     */
    public void changeTopic(String id, Topic topic, final Handler handler){
        // The id is a post id. topic is passed whole to the task and is not dereferenced here, so
        // a null topic is not caught at this point.
        String url = Constants.Url.get() + "/posts/" + id;

        new TaskChangeTopic(this, topic, url, handler).execute();
    }

    /**
     * /classes/{classId}/topics/{topicId}
     */
    public void deleteTopic(String c_id, String t_id, final Handler handler){
        // Both the class id and the topic id are path segments, class first. Swapping them
        // addresses a different resource.
        String url = Constants.Url.get() + "/classes/" + c_id + "/topics/" + t_id;

        new TaskDeleteTopic(this, url, handler).execute();
    }

    /**
     * /classes/{classId}/topics
     */
    public void newTopic(String id, HashMap<String, String> params, final Handler handler){
        // A new topic is addressed at the class's topics collection, and its fields travel in
        // params.
        String url = Constants.Url.get() + "/classes/" + id + "/topics";

        new TaskNewTopic(this, url, params, handler).execute();
    }

    /**
     * /classes/{classId}/topics/{topicId}
     */
    public void putTopic(String id, Topic topic, final Handler handler){
        // Unlike changeTopic, this calls topic.getId(), so a null topic throws
        // NullPointerException before the task is created. The topic object then goes to the task
        // whole.
        String url = Constants.Url.get() + "/classes/" + id + "/topics/" + topic.getId();

        new TaskPutTopic(this, topic, url, handler).execute();
    }

    /**
     * 공지 확인한 사람들
     *
     * /notices/{noticeId}/readers
     */
    public void numberOfNoticeboardReader(String id, final Handler handler){
        // Readers of a notice live under /notices, not under the class that posted it.
        String url = Constants.Url.get() + "/notices/" + id + "/readers";

        new TaskNumberOfNoticeBoardReadersVC(this, url, handler).execute();
    }

    /**
     * 공지 확인하지 않은 사람들
     *
     * /notices/{noticeId}/unreaders
     */
    public void numberOfNoticeboardUnreader(String id, final Handler handler){
        // Mirrors numberOfNoticeboardReader with /unreaders as the suffix.
        String url = Constants.Url.get() + "/notices/" + id + "/unreaders";

        new TaskNumberOfNoticeBoardUnreadersVC(this, url, handler).execute();
    }

    /**
     * 공지 삭제
     *
     * /notices/{noticeId}
     */
    public void deleteNoticeboard(String id, final Handler handler){
        // Same /notices collection as the reader calls, without a suffix.
        String url = Constants.Url.get() + "/notices/" + id;

        new TaskDeleteNoticeboard(this, url, handler).execute();
    }

    /**
     * 클래스 코드 조회
     *
     * /classes/{classId}/classcode
     */
    public void classCode(String id, final Handler handler){
        // classCode and renewClassCode build identical addresses; which of the two happens is
        // fixed by the task class.
        String url = Constants.Url.get() + "/classes/" + id + "/classcode";

        new TaskGetClassCode(this, url, handler).execute();
    }

    /**
     * 클래스 코드 재발급
     *
     * /classes/{classId}/classcode
     */
    public void renewClassCode(String id, final Handler handler){
        // Same string as classCode, started with the renewal task.
        String url = Constants.Url.get() + "/classes/" + id + "/classcode";

        new TaskRenewClassCode(this, url, handler).execute();
    }

    /**
     * 학교 검색
     *
     * /search
     */
    public void searchSchools(String q, final Handler handler){
        // The /search address is shared by searchSchools, searchClasses, searchUsers, searchMents,
        // search, searchClassCode, searchUrl and searchMentions. Each passes its input to a
        // different task, so the kind of search is set by the task, not the path.
        String url = Constants.Url.get() + "/search";

        new TaskSearchSchools(this, q, url, handler).execute();
    }

    /**
     * 팅보드 추가
     *
     * /classes/{classId}/tingboard
     */
    public void registerTingBoard(String class_id, String school_id, final Handler handler){
        // class_id is in the path, while school_id goes to the task.
        String url = Constants.Url.get() + "/classes/" + class_id + "/tingboard";

        new TaskRegisterTingBoard(this, school_id, url, handler).execute();
    }

    /**
     * 클래스 검색
     *
     * /search
     */
    public void searchClasses(String q, final Handler handler){
        // The query goes to the class-search task; the endpoint is identical to searchSchools.
        String url = Constants.Url.get() + "/search";

        new TaskSearchClasses(this, q, url, handler).execute();
    }

    /**
     * 팅 보드에서 팅 찾을 때 사용함
     *
     * /classes/{classId}
     */
    public void getTingList(String url, String code, String message, final Handler handler){
        // The parameter named url is a class path segment, not an address. It is appended after
        // /classes/, and the result u is what the task receives, after code and message.
        String u = Constants.Url.get() + "/classes/" + url;

        new TaskGetTingList(this, code, message, u, handler).execute();
    }

    /**
     * 유저검색
     *
     * /search
     */
    public void searchUsers(String url, final Handler handler){
        // Here too the parameter called url is the search input handed to the task, while u is the
        // fixed /search endpoint.
        String u = Constants.Url.get() + "/search";

        new TaskSearchUsers(this, url, u, handler).execute();
    }

    /**
     * 내용검색
     *
     * /search
     */
    public void searchMents(String q, String classId, final Handler handler){
        // Both q and classId go to the task; the endpoint carries no class segment.
        String u = Constants.Url.get() + "/search";
        new TaskSearchMents(this, q, classId, u, handler).execute();
    }

    /**
     * Same pattern as searchUsers: the url argument is task input, and u is the /search endpoint.
     */
    public void search(String url, final Handler handler){
        String u = Constants.Url.get() + "/search";

        new TaskSearch(this, url, u, handler).execute();
    }

    /**
     * 클래스 코드 검색
     *
     * /search
     */
    public void searchClassCode(String q, final Handler handler){
        // The class code is sent as q to its own task; the address is the shared /search.
        String u = Constants.Url.get() + "/search";

        new TaskSearchClassCode(this, q, u, handler).execute();
    }

    /**
     * 팅 목록 더 불러오기
     */
    public void loadMoreSearchedTingList(String url, final Handler handler){
        // Pass-through for ting search pages, with no base added.
        new TaskLoadMoreSearchedTingList(this, url, handler).execute();
    }

    /**
     * /users/{userId}/mobile_activation
     */
    public void confirmMobileNumber(String mobile, String countryCode, String activationCode, final Handler handler){
        // The session user's mobile_activation path is used, so only the current account is
        // activated.
        String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/mobile_activation";

        // The task takes activationCode first, then mobile and countryCode, unlike this method's
        // order of mobile, countryCode, activationCode. Keep the mapping when changing either
        // signature.
        new TaskConfirmMobileNumber(this, activationCode, mobile, countryCode, url, handler).execute();
    }

    /**
     * 학교 구독 등록
     *
     * /schools/{schoolId}/subscription/{op}
     */
    public void subscribe(ClientOp clientOp, String id, final Handler handler){
        // clientOp.get() supplies the final path segment. Example: id 3 gives
        // base/schools/3/subscription/ followed by whatever get() returns. A null clientOp throws
        // NullPointerException here.
        String url = Constants.Url.get() + "/schools/" + id + "/subscription/" + clientOp.get();

        new TaskSubscribe(this, url, handler).execute();
    }

    /**
     * 학교 구독 해제
     *
     * /schools/{schoolId}/subscription/{op}
     */
    public void unSubscribe(ClientOp clientOp, String id, final Handler handler){
        // Builds exactly the string subscribe builds from the same arguments; only the task class
        // differs.
        String url = Constants.Url.get() + "/schools/" + id + "/subscription/" + clientOp.get();

        new TaskUnSubscribe(this, url, handler).execute();
    }

    /**
     * /posts/{postId}
     * /photos/{photoId}
     */
    public void changePrivacy(ClientOp clientOp, String id, String privacy, final Handler handler){
        // Only CHANGE_PRIVACY_MENT picks /posts/{id}; every other op, null included, picks
        // /photos/{id}. Example: CHANGE_PRIVACY_MENT with id 9 gives base/posts/9, and any other
        // op with 9 gives base/photos/9.
        String op = clientOp == ClientOp.CHANGE_PRIVACY_MENT ? "/posts/" + id : "/photos/" + id;
        String url = Constants.Url.get() + op;

        new TaskChangePrivacy(this, privacy, url, handler).execute();
    }

    /**
     * 자녀 이름 설정
     *
     * /classes/{classId}/parents/{userId}
     */
    public void updateChildName(String classId, String childName, final Handler handler){
        // The parents segment is filled with the session user, so this call only sets the current
        // user's child name in the given class.
        String url = Constants.Url.get() + "/classes/" + classId + "/parents/" + Session.sharedManager().getUserId();

        new TaskUpdateChildName(this, childName, url, handler).execute();
    }

    /**
     * 클래스 가입하기
     *
     * /classes/{classId}/members/{userId}
     *
     * @param classId
     * @param loginName
     * @param password
     * @param targetName
     * @param handler
     */
    public void joinClassAuto(String classId, String loginName, String password, String targetName,  final Handler handler){
        // The member segment is the session user. loginName, password and targetName go to the
        // task in that order, before the url.
        String url = Constants.Url.get() + "/classes/" + classId + "/members/" + Session.sharedManager().getUserId();

        new TaskJoinClassAuto(this, loginName, password, targetName, url, handler).execute();
    }

    /**
     * /dashboard/system_alert
     */
    public void alertSystem(){
        // No handler is taken or passed on, so the caller gets no callback from this request.
        String url = Constants.Url.get() + "/dashboard/system_alert";

        new TaskAlertSystem(this, url).execute();
    }

    /**
     * 내정보 가져오기
     *
     * /users/{userId}
     */
    public void me(final Handler handler){
        // The session user's own profile, read at call time.
        String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId();

        new TaskMe(this, url, handler).execute();
    }

    /**
     * /users/{userId}
     */
    public void getUser(String id, final Handler handler){
        // Any user by id; with the session user's id the string equals the one me() builds.
        String url = Constants.Url.get() + "/users/" + id;

        new TaskGetUser(this, url, handler).execute();
    }

    /**
     * /classes/{classId}
     */
    public void loadMatchClass(String classId, final Handler handler){
        // Bare class address; only the task distinguishes this from getClazz.
        String url = Constants.Url.get() + "/classes/" + classId;

        new TaskLoadMatchClass(this, url, handler).execute();
    }

    /**
     * /classes/{classId}/wanting
     */
    public void deleteMatchTing(String classId, final Handler handler){
        // The /wanting suffix sits under the class, with no target id in the path.
        String url = Constants.Url.get() + "/classes/" + classId + "/wanting";

        new TaskDeleteMatchTing(this, url, handler).execute();
    }


    /**
     * 클래스 즐겨찾기
     *
     * /users/{userId}/favorited_classes/{classId}
     */
    public void favoriteClass(String classId, boolean favorite, final Handler handler){
        // The favorite flag goes to the task. The URL is the same for true and false.
        String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/favorited_classes/" + classId;

        new TaskFavoriteClass(this, favorite, url, handler).execute();
    }

    /**
     * /users/{userId}/favorites/{postId}
     */
    public void favorite(ClientOp op, String postsId, final Handler handler){
        // op is not in the URL; it is passed to the task with the address, so the action for each
        // ClientOp is decided there.
        String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/favorites/" + postsId;

        new TaskFavorite(this, op, url, handler).execute();
    }

    /**
     * /posts/{postId}
     */
    public void deleteMent(String id, final Handler handler){
        // Same /posts/{id} address as getMent and putMent.
        String url = Constants.Url.get() + "/posts/" + id;

        new TaskDeleteMent(this, url, handler).execute();
    }

    /**
     * /photos/{photoId}
     */
    public void deletePhoto(String id, final Handler handler){
        // Same /photos/{id} address as getPhotoMent.
        String url = Constants.Url.get() + "/photos/" + id;

        new TaskDeletePhoto(this, url, handler).execute();
    }

    /**
     * /search
     */
    public void searchUrl(String q, final Handler handler){
        // URL search through the shared /search endpoint; q goes to the task.
        String url = Constants.Url.get() + "/search";

        new TaskSearchUrl(this, q, url, handler).execute();
    }

    /**
     * 자료실
     *
     * /classes/{classId}
     */
    public void getClassboxes(String classId, final Handler handler){
        // Bare class address again, paired with the classbox task.
        String url = Constants.Url.get() + "/classes/" + classId;

        new TaskGetClassboxes(this, url, handler).execute();
    }

    /**
     * 클래스 동영상 가져오기
     *
     * /classes/{classId}/albums/videos
     */
    public void getClassVideo(String classId, final Handler handler){
        // Videos sit under the class's albums path, not under /albums/{albumId}.
        String url = Constants.Url.get() + "/classes/" + classId + "/albums/videos";

        new TaskClassVideo(this, url, handler).execute();
    }

    /**
     * 클래스/유저 앨범(PhotoBook) 가져오기
     *
     * /classes/{classId}/albums
     * /users/{userId}/albums
     */
    public void getPhotoBook(String id, ClientOp op, final Handler handler){
        // Only PHOTOBOOK_CLASS selects /classes/; any other op, null included, selects /users/.
        // Example: PHOTOBOOK_CLASS with id 4 gives base/classes/4/albums, and the same id with
        // another op gives base/users/4/albums.
        String ops = ClientOp.PHOTOBOOK_CLASS == op ? "/classes/" : "/users/";
        String url = Constants.Url.get() + ops + id + "/albums";

        new TaskGetPhotoBook(this, url, handler).execute();
    }

    /**
     * 앨범(PhotoBook) 추가하기
     *
     * /albums
     */
    public void addPhotoBook(ClientOp op, String id, String name,  final Handler handler){
        // Fixed /albums address. op, the owner id and the name go to the task, so whether the
        // owner is a class or a user is not visible in the URL.
        String url = Constants.Url.get() + "/albums";

        new TaskAddPhotoBook(this, op, id, name, url, handler).execute();
    }

    /**
     * 앨범(PhotoBook) 수정하기
     *
     * /albums/{albumId}
     */
    public void editPhotoBook(String albumId, String name, final Handler handler){
        // editPhotoBook and deletePhotoBook share /albums/{albumId}; the new name goes to the
        // task.
        String url = Constants.Url.get() + "/albums/" + albumId;

        new TaskEditPhotoBook(this, name, url, handler).execute();
    }

    /**
     * 앨범(PhotoBook) 삭제하기
     *
     * /albums/{albumId}
     */
    public void deletePhotoBook(String albumId, final Handler handler){
        // Same album address as editPhotoBook, started with the delete task.
        String url = Constants.Url.get() + "/albums/" + albumId;

        new TaskDeletePhotoBook(this, url, handler).execute();
    }

    /**
     * /users/{userId}
     */
    public void updateProfileSettings(HashMap<String, String> params, final Handler handler){
        // The session user's address. Note the task order of params before url, the reverse of
        // updateClassSetting's url-then-params.
        String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId();

        new TaskUpdateProfileSettings(this, params, url, handler).execute();
    }

    /**
     * /classes/{classId}
     */
    public void updateClassSetting(String classId, HashMap<String, String> params, final Handler handler){
        // Class settings use the bare class address, with the url passed ahead of params.
        String url = Constants.Url.get() + "/classes/" + classId;

        new TaskUpdateClassSetting(this, url, params, handler).execute();
    }


    /**
     * /classes/{classId}/members/{userId}
     *
     * @param classId
     * @param userId
     */
    public void expelClass(String classId, String userId, final Handler handler){
        // userId is the member being targeted, not the session user. acceptOperateClassJoin and
        // changeClassRole build this same /members/{userId} address.
        String url = Constants.Url.get() + "/classes/" + classId + "/members/" + userId;

        new TaskExpelClass(this, url, handler).execute();
    }

    /**
     * /classes/{classId}
     *
     * @param classId
     */
    public void closeClass(String classId, final Handler handler){
        // The plain class address, also built by reading methods; only the task class
        // distinguishes this from getClazz.
        String url = Constants.Url.get() + "/classes/" + classId;

        new TaskCloseClass(this, url, handler).execute();
    }

    /**
     * 클래스 가입
     *
     * /classes/{classId}/members/{userId}
     */
    public void joinClass(String classId, HashMap<String, String> params, final Handler handler){
        // The member segment is the session user, so the current user is the one joining; params
        // go to the task.
        String url = Constants.Url.get() + "/classes/" + classId + "/members/" + Session.sharedManager().getUserId();

        new TaskJoinClass(this, url, params, handler).execute();
    }

    /**
     * 클래스 조인 요청 승인
     *
     * /classes/{classId}/members/{userId}
     */
    public void acceptOperateClassJoin(String classId, String userId, final Handler handler){
        // Same members path as expelClass, with the accept task.
        String url = Constants.Url.get() + "/classes/" + classId + "/members/" + userId;

        new TaskAcceptOperateClassJoin(this, url, handler).execute();
    }

    /**
     * 클래스 조인 전부 승인
     *
     * /classes/{classId}/members
     */
    public void acceptAllOperateClassJoin(String classId, String userIds, final Handler handler){
        // userIds is a single String handed to the task, and the URL is the members collection
        // with no user segment. How several ids are packed into it is settled between the caller
        // and the task.
        String url = Constants.Url.get() + "/classes/" + classId + "/members";

        new TaskAcceptAllOperateClassJoin(this, userIds, url, handler).execute();
    }

    /**
     * 클래스 조인 요청 거절
     *
     * /classes/{classId}/member_candidates/{userId}
     */
    public void rejectOperateClassJoin(String classId, String userId, final Handler handler){
        // Rejection uses member_candidates, where acceptance uses members.
        String url = Constants.Url.get() + "/classes/" + classId + "/member_candidates/" + userId;

        new TaskRejectOperateClassJoin(this, url, handler).execute();
    }

    /**
     * 클래스 가입 요청 취소
     *
     * /users/{userId}/waiting_classes/{classId}
     */
    public void cancelOperateClassJoin(String classId, final Handler handler){
        // Cancelling is addressed from the user side,
        // /users/{sessionUser}/waiting_classes/{classId}, not from the class side.
        String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/waiting_classes/" + classId;

        new TaskCancelOperateClassJoin(this, url, handler).execute();
    }

    /**
     * /albums/{albumId}/contents
     */
    public void getOwnerGallery(String albumId, final Handler handler){
        // First page of an album's contents; getOwnerGalleryMore takes over with a ready url.
        String url = Constants.Url.get() + "/albums/" + albumId + "/contents";

        new TaskGetOwnerGallery(this, url, handler).execute();
    }


    /**
     * 앨범 더보기
     */
    public void getOwnerGalleryMore(String url, final Handler handler){
        // Pass-through: the url goes to the task untouched.
        new TaskGetOwnerGalleryMore(this, url, handler).execute();
    }

    /**
     * 동영상 불러와서 파일로 저장
     */
    public void saveCacheVideoFile(String flag, final Handler handler){
        // No URL is built here; the flag and the handler are all the task receives besides this
        // client.
        new TaskSaveCacheVideo(this, flag, handler).execute();
    }

    /**
     * /{category}/{id}/litup
     * <p/>
     * 좋아요
     *
     * @param id       - post_id
     */
    public void litUp(ClientOp clientOp, String id, final Handler handler) {
        // clientOp.get() is the category segment. Example: for id 12 and an op whose get() returns
        // s, the address is base/s/12/litup. litUpPeople builds the identical string.
        String url = Constants.Url.get() + "/" + clientOp.get() + "/" + id + "/litup";

        new TaskLitUp(this, url, handler).execute();
    }

    /**
     * /{category}/{id}/litup/{userId}
     * <p/>
     * 좋아요 취소
     * @param id       - post_id
     */
    public void litOff(ClientOp clientOp, String id, final Handler handler) {
        // Same as litUp plus the session user id as the last segment, so only the current user's
        // like is addressed.
        String url = Constants.Url.get() + "/" + clientOp.get() + "/" + id + "/litup/" + Session.sharedManager().getUserId();

        new TaskLitOff(this, url, handler).execute();
    }

    /**
     * /{category}/{id}/litup
     *
     * 좋아요 조회
     *
     * @param postId   - post_id
     */
    public void litUpPeople(ClientOp clientOp, String postId, final Handler handler){
        // Same string as litUp for the same op and id; only the task differs.
        String url = Constants.Url.get() + "/" + clientOp.get() + "/" + postId + "/litup";

        new TaskLitUpPeople(this, url, handler).execute();
    }

    /**
     * 좋아요 - 더보기
     */
    public void loadMoreLitupPeople(String url, final Handler handler){
        // Pass-through for later pages of the likers list.
        new TaskLoadMoreLitupPeople(this, url, handler).execute();
    }

    /**
     * /comments/{commentId}
     */
    public void deleteComment(String commentId, final Handler handler){
        // Comments are addressed directly by id, with no post segment.
        String url = Constants.Url.get() + "/comments/" + commentId;

        new TaskDeleteComment(this, url, handler).execute();
    }

    /**
     * 일촌 신청
     *
     * /users/{userId}/friends/{targetId}
     */
    public void requestFriend(String tagetId, final Handler handler){
        // The session user is the owner and tagetId the target. requestFriend, acceptFriend and
        // removeFriend produce one identical address and differ only in their task.
        String url = Constants.Url.get() + "/users/" + (Session.sharedManager().getUserId()) + "/friends/" + tagetId;

        new TaskRequestFriend(this, url, handler).execute();
    }

    /**
     * 일촌 신청 수락
     *
     * /users/{userId}/friends/{targetId}
     */
    public void acceptFriend(String tagetId, final Handler handler){
        // Identical address to requestFriend for the same target.
        String url = Constants.Url.get() + "/users/" + (Session.sharedManager().getUserId()) + "/friends/" + tagetId;

        new TaskAcceptFriend(this, url, handler).execute();
    }

    /**
     * 일촌 명단에서 해제
     *
     * /users/{userId}/friends/{targetId}
     */
    public void removeFriend(String tagetId, final Handler handler){
        // Identical address again; the removal is chosen by the task class.
        String url = Constants.Url.get() + "/users/" + (Session.sharedManager().getUserId()) + "/friends/" + tagetId;

        new TaskRemoveFriend(this, url, handler).execute();
    }

    /**
     * 일촌 신청 취소
     *
     * /users/{userId}/friends_sent/{targetId}
     */
    public void cancelRequestedFriend(String tagetId, final Handler handler){
        // Cancel works on friends_sent, while rejectRequestedFriend uses friends_received.
        String url = Constants.Url.get() + "/users/" + (Session.sharedManager().getUserId()) + "/friends_sent/" + tagetId;

        new TaskCancelRequestedFriend(this, url, handler).execute();
    }

    /**
     * 신청된 일촌 거절
     *
     * /users/{userId}/friends_received/{targetId}
     */
    public void rejectRequestedFriend(String tagetId, final Handler handler){
        // The incoming-list counterpart of cancelRequestedFriend.
        String url = Constants.Url.get() + "/users/" + (Session.sharedManager().getUserId()) + "/friends_received/" + tagetId;

        new TaskRejectRequestedFriend(this, url, handler).execute();
    }

    /**
     * 팅보내기
     *
     * /classes/{classId}/ting/{targetClassId}
     */
    public void requestTing(String classId, String targetClassId, String msg, final Handler handler){
        // classId comes first in the path and targetClassId last; msg goes to the task. acceptTing
        // and removeTing build this same address.
        String url = Constants.Url.get() + "/classes/" + classId + "/ting/" + targetClassId;

        new TaskRequestTing(this, msg, url, handler).execute();
    }

    /**
     * 받은 ting에 대한 승인
     *
     * /classes/{classId}/ting/{targetClassId}
     */
    public void acceptTing(String classId, String targetClassId, final Handler handler){
        // Same ting path as requestTing, with no message.
        String url = Constants.Url.get() + "/classes/" + classId + "/ting/" + targetClassId;

        new TaskAcceptTing(this, url, handler).execute();
    }

    /**
     * TING해제
     *
     * /classes/{classId}/ting/{targetClassId}
     */
    public void removeTing(String classId, String targetClassId, final Handler handler){
        // Same ting path again; the task decides the removal.
        String url = Constants.Url.get() + "/classes/" + classId + "/ting/" + targetClassId;

        new TaskRemoveTing(this, url, handler).execute();
    }

    /**
     * T:ING 취소
     *
     * /classes/{classId}/ting_sent/{friendId}
     */
    public void cancelRequestedTing(String classId, String friendId, final Handler handler){
        // ting_sent and ting_received mirror the friend calls, but under a class instead of the
        // session user.
        String url = Constants.Url.get() + "/classes/" + classId + "/ting_sent/" + friendId;

        new TaskCancelRequestedTing(this, url, handler).execute();
    }

    /**
     * 팅 거부
     *
     * /classes/{classId}/ting_received/{friendId}
     */
    public void rejectRequestedTing(String classId, String friendId, final Handler handler){
        // The incoming-list counterpart of cancelRequestedTing.
        String url = Constants.Url.get() + "/classes/" + classId + "/ting_received/" + friendId;

        new TaskRejectRequestedTing(this, url, handler).execute();
    }

    /**
     * 클래스 생성
     *
     * /classes
     */
    public void createClass(HashMap<String, String> params, final Handler handler){
        // The class collection itself, with every field carried in params.
        String url = Constants.Url.get() + "/classes";

        new TaskCreateClass(this, url, params, handler).execute();
    }

    /**
     * /invitations
     */
    public void inviteToClass(String emailTo, String classId, final Handler handler){
        // The method takes emailTo then classId, but the task receives classId then emailTo.
        String url = Constants.Url.get() + "/invitations";

        new TaskInviteToClass(this, classId, emailTo, url, handler).execute();
    }

    /**
     * /invitations
     */
    public void sendSMSReceivers(String classId, String userId, final Handler handler){
        // The method takes classId then userId, but the task receives userId then classId. The
        // address is the same /invitations used by inviteToClass.
        String url = Constants.Url.get() + "/invitations";

        new TaskSendSmsReceivers(this, userId, classId, url, handler).execute();
    }

    /**
     * 초대받은 클래스 삭제
     *
     * /users/{userId}/invited_classes/{classId}
     */
    public void rejectClassInvitation(String classId, final Handler handler){
        // Addressed under the session user's invited_classes, so it only affects the current
        // user's invitation.
        String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/invited_classes/" + classId;

        new TaskRejectClassInvitation(this, url, handler).execute();
    }

    /**
     * 멤버 조회
     *
     * /classes/{classId}
     */
    public void getClassMembers(String classId, final Handler handler){
        // Bare class address, paired with the member-list task.
        String url = Constants.Url.get() + "/classes/" + classId;

        new TaskGetClassMembers(this, url, handler).execute();
    }

    /**
     * 회원관리 멤버목록 더보기
     */
    public void loadMoreClassMembers(String url, final Handler handler){
        // Pass-through for later member pages.
        new TaskLoadMoreClassMembers(this, url, handler).execute();
    }

    /**
     * 회원관리 예비멤버 조회
     *
     * /classes/{classId}/member_candidates
     */
    public void getClassMemberCandidatesCount(String classId, final Handler handler){
        // The method name mentions a count, but the address is the whole member_candidates
        // collection.
        String url = Constants.Url.get() + "/classes/" + classId + "/member_candidates";

        new TaskGetClassMemberCandidates(this, url, handler).execute();
    }

    /**
     * /users/{userId}/friends
     */
    public void getFriends(String userId, final Handler handler){
        // Any user's friend list; the sent and received lists below are fixed to the session user.
        String url = Constants.Url.get() + "/users/" + userId + "/friends";

        new TaskGetFriends(this, url, handler).execute();
    }


    /**
     * 보낸 일촌 명단
     *
     * /users/{userId}/friends_sent
     */
    public void getFriendsSent(final Handler handler){
        // Only the session user's outgoing requests.
        String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/friends_sent";

        new TaskGetFriendsSent(this, url, handler).execute();
    }

    /**
     * 받은 일촌 명단
     *
     * /users/{userId}/friends_received
     */
    public void getFriendsReceived(final Handler handler){
        // Only the session user's incoming requests.
        String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/friends_received";

        new TaskGetFriendsReceived(this, url, handler).execute();
    }

    /**
     * 일촌 목록 더보기
     */
    public void loadMoreFriends(String url, final Handler handler){
        // Pass-through for later friend pages.
        new TaskLoadMoreFriends(this, url, handler).execute();
    }

    /**
     * 글 상단 고정
     *
     * /classes/{classId}/announcement/{postId}
     */
    public void pinPost(ClientOp op, String classId, String post_id, final Handler handler){
        // op goes to the task; the URL is the same whatever op is given.
        String url = Constants.Url.get() + "/classes/" + classId + "/announcement/" + post_id;

        new TaskPinPost(this, op, url, handler).execute();
    }

    /**
     * 클래스 초대 코드 조회
     *
     * /classes/{classId}/icode
     */
    public void copyInvitationUrl(String classId, final Handler handler){
        // Class-side icode; copyLornetorUrl uses the user-side equivalent.
        String url = Constants.Url.get() + "/classes/" + classId + "/icode";

        new TaskCopyInvitationUrl(this, url, handler).execute();
    }

    /**
     * /users/{userId}/icode
     */
    public void copyLornetorUrl(final Handler handler){
        // The session user's icode path, read at call time.
        String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/icode";

        new TaskCopyLornetorUrl(this, url, handler).execute();
    }

    /**
     * /notifications/{id}
     */
    public void getNotification(String id, final Handler handler){
        // Notifications are addressed by their own id, with no session segment.
        String url = Constants.Url.get() + "/notifications/" + id;

        new TaskShowNotification(this, url, handler).execute();
    }

    /**
     * /ip
     */
    public void getIp(final Handler handler){
        // A fixed path with no arguments besides the handler.
        String url = Constants.Url.get() + "/ip";

        new TaskGetIp(this, url, handler).execute();
    }

    /**
     * 프라이버시 설정 조회
     *
     * /privacy_settings
     */
    public void loadPrivacySettings(final Handler handler){
        // A fixed path; unlike most user data, no user id is in it.
        String url = Constants.Url.get() + "/privacy_settings";

        new TaskLoadPrivacySettings(this, url, handler).execute();
    }

    /**
     * 설정 페이지에서 설정을 변경하는 경우
     *
     * /privacy_settings/{field}
     */
    public void changePrivacySettingsInSettings(String field, String value, final Handler handler){
        // field is a raw path segment and value goes to the task, so the setting name must already
        // be path-safe.
        String url = Constants.Url.get() + "/privacy_settings/" + field;

        new TaskChangePrivacySettingsInSettings(this, value, url, handler).execute();
    }

    /**
     * /classes/{classId}/members
     */
    public void checkClassMember(String classId, final Handler handler){
        // Same members collection that acceptAllOperateClassJoin uses, with a different task.
        String url = Constants.Url.get() + "/classes/" + classId + "/members";

        new TaskCheckClassMember(this, url, handler).execute();
    }

    /**
     * checkClassMember 의 더보기
     */
    public void loadMoreCheckClassMember(String url, final Handler handler){
        // Pass-through paging for checkClassMember.
        new TaskLoadMoreCheckClassMember(this, url, handler).execute();
    }

    /**
     * 공개 글 공유한 사람들 조회
     *
     * /posts/{postId}/shared_people
     */
    public void sharedPeople(String postId, final Handler handler){
        // Shared people hang off the post path.
        String url = Constants.Url.get() + "/posts/" + postId + "/shared_people";

        new TaskSharedPeople(this, url, handler).execute();
    }

    /**
     * 공개 글 공유한 사람들 더보기
     */
    public void loadMoreSharedPeople(String url, final Handler handler){
        // Pass-through for later shared-people pages.
        new TaskLoadMoreSharedPeople(this, url, handler).execute();
    }

    /**
     * 회원탈퇴
     *
     * /users/{userId}
     */
    public void deactivateAccount(String text, final Handler handler){
        // text goes to the task. The address is the session user's, so this only acts on the
        // current account.
        String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId();

        new TaskDeactivateAccount(this, text, url, handler).execute();
    }

    /**
     * 내자료실 조회하기
     *
     * /users/{userId}/mybox
     */
    public void loadMyboxes(String userId, final Handler handler){
        // The user id comes from the caller, unlike the session-based /users/ calls.
        String url = Constants.Url.get() + "/users/" + userId + "/mybox";

        new TaskLoadMyboxes(this, url, handler).execute();
    }

    /**
     * Pass-through: the given url goes untouched to the mybox paging task.
     */
    public void loadMoreMyboxes(String url, final Handler handler){
        new TaskLoadMoreMyboxes(this, url, handler).execute();
    }

    /**
     * /notification_settings
     */
    public void loadNotificationSettings(final Handler handler){
        // A fixed settings collection with no user segment.
        String url = Constants.Url.get() + "/notification_settings";

        new TaskLoadNotificationSettings(this, url, handler).execute();
    }

    /**
     * /notification_settings/{settingId}
     */
    public void changeUserNotification(String settingId, boolean isActivating, final Handler handler){
        // isActivating is not in the URL; the same address serves both values.
        String url = Constants.Url.get() + "/notification_settings/" + settingId;

        new TaskChangeUserNotification(this, isActivating, url, handler).execute();
    }

    /**
     * /users/{userId}/notifications
     */
    public void loadNotifications(final Handler handler){
        // The session user's notification list; loadMoreNotifications continues from a ready url.
        String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/notifications";

        new TaskLoadNotifications(this, url, handler).execute();
    }

    /**
     * 알림 더보기
     */
    public void loadMoreNotifications(String url, final Handler handler){
        // Pass-through for later notification pages.
        new TaskLoadMoreNotifications(this, url, handler).execute();
    }

    /**
     * 클래스 회원 권한 변경
     *
     * /classes/{classId}/members/{userId}
     */
    public void changeClassRole(String classId, String userId, String role, final Handler handler){
        // role is passed to the task; the URL matches expelClass and acceptOperateClassJoin for
        // the same ids.
        String url = Constants.Url.get() + "/classes/" + classId + "/members/" + userId;

        new TaskChangeClassRole(this, role, url, handler).execute();
    }

    /**
     * /classes/{classId}/{op}/{userId}
     */
    public void changeClassAdminRole(String classId, String userId, String op, final Handler handler){
        // op here is a plain String used as a path segment between the class and user ids, not a
        // ClientOp. Example: classId 5, op m and userId 8 give base/classes/5/m/8.
        String url = Constants.Url.get() + "/classes/" + classId + "/" + op + "/" + userId;

        new TaskChangeClassAdminRole(this, url, handler).execute();
    }

    /**
     * /search
     */
    public void searchMentions(SearchMentionParams params, final Handler handler){
        // Every search option travels in the SearchMentionParams object. The task takes url before
        // params.
        String url = Constants.Url.get() + "/search";

        new TaskSearchMentions(this, url, params, handler).execute();
    }

    public void checkOpenClass(String classId, final Handler handler){
        // Plain class address shared with getClazz and others; the open-class check is decided by
        // the task.
        String url = Constants.Url.get() + "/classes/" + classId;

        new TaskCheckOpenClass(this, url, handler).execute();
    }

    /**
     * view Video src
     */
    public void checkVideo(String videoId, final Handler handler){
        // Uses Constants.VideoUrl instead of Constants.Url, so video lookups go to a separate
        // base; videoId is appended after a slash.
        String url = Constants.VideoUrl.get() + "/" + videoId;

        new TaskCheckVideo(this, url, handler).execute();
    }

    /**
     * Handler has two abstract methods and onSuccess is generic, so it cannot be a lambda target;
     * implement it with an anonymous or named class. T is inferred at each call, so an
     * implementation gets the result with no static type and must cast it to what the started task
     * delivers.
     */
    public interface Handler{
        /**
         * Called when HTTP request is successful.
         */
        <T> void onSuccess(T t);

        /**
         * Called when HTTP request is failed.
         */
        void onFail(int errorCode, String msg);
    }
}
