/*
 * Runs a user-mention search for the target set by setTarget and feeds the outcome to a
 * MentionPopupView. search builds and validates the request parameters, subscribes to the search
 * service and filters out anyone in the excluded map. It then either refills the shared mentions
 * list and shows the popup, or dismisses it. When mSearchInProgress is true, which callers can
 * set, the next arriving result is dropped; every result or error resets the flag to false.
 */
package unnamed;

import android.content.Context;
import android.widget.PopupWindow;

import com.Lornetor.R;
import com.Lornetor.model.Mention;
import com.Lornetor.model_list.Mentions;
import com.Lornetor.params.SearchMentionParams;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.SearchService;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.utils.RequestUtils;

import java.util.HashMap;

import rx.functions.Action1;

/**
 *
 * 提及功能 数据操作
 *  查询目标提及人、设置提及对应 View、绑定查询结果
 */ 
public class MentionSearchPresenter {
    private Context context;
    private String mTargetId;
    private String mTargetType;

    private boolean mSearchInProgress = false;
    /**
     * This map is passed as is to removeAlreadyMentions, so setExcludedMentions should be called
     * before search.
     */
    private HashMap<Integer, String> mentionTargets;
    /**
     * The same list object is cleared and refilled, never replaced, and is handed to the popup on
     * each update.
     */
    private Mentions mentions;
    private MentionPopupView mentionPopup;
    private PopupWindow mentionPopupWindow;
    private SearchService searchService;

    public MentionSearchPresenter(Context context, MentionPopupView mentionPopupView, PopupWindow mentionPopupWindow) {
        this.context = context;
        this.mentionPopup = mentionPopupView;
        this.mentionPopupWindow = mentionPopupWindow;
        mentions = new Mentions();
        this.mSearchInProgress = false;
        this.searchService = SearchService_.getInstance_(context);
    }

    public void setExcludedMentions(HashMap<Integer, String> mentionTargets) {
        this.mentionTargets = mentionTargets;
    }

    public void clearResults() {
        this.mentions.clear();
    }

    public void setSearchInProgress(boolean searchInProgress) {
        this.mSearchInProgress = searchInProgress;
    }

    // 设置搜索目标
    public void setTarget(String target, String targetType) {
        this.mTargetId = target;
        this.mTargetType = targetType;
    }

    // 查询提及人
    public void search(String query) {
        SearchMentionParams params = buildSearchParams(query);
        // Invalid parameters show a loading error without sending a request, and leave both the
        // popup and mSearchInProgress unchanged.
        if (!params.isValid()) {
            this.mentionPopup.showError(this.context.getString(R.string.toast_page_loading_error));
            return;
        }
        RequestUtils.apply(this.searchService.searchMentions(params)).subscribe(new Action1<Mentions>() {
            @Override
            public void call(Mentions mentions) {
                handleResults(mentions);
            }

            public void handleResults(Mentions searchResults) {
                // 剔除已提及的人
                Mentions mentions = searchResults.removeAlreadyMentions(MentionSearchPresenter.this.mentionTargets);

                // 剔除后可能为空结果，此时关闭弹窗，不展开列表
                if (!MentionSearchPresenter.this.mSearchInProgress && mentions.isEmpty()) {
                    MentionSearchPresenter.this.mentionPopup.dismiss();
                } else if (!MentionSearchPresenter.this.mSearchInProgress) {
                    MentionSearchPresenter.this.mentions.clear();
                    MentionSearchPresenter.this.mentions.addAll(mentions);
                    MentionSearchPresenter.this.mentionPopup.show();
                    MentionSearchPresenter.this.mentionPopup.notifyDataSetChanged(MentionSearchPresenter.this.mentions);
                    MentionSearchPresenter.this.mentionPopup.showEmptyFooter(true);
                }
                MentionSearchPresenter.this.mSearchInProgress = false;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                if (throwable instanceof RequestError) {
                    RequestError error = (RequestError) throwable;
                    // The RE_LOGIN, RETRY and CANCEL codes stay silent, and any other code shows
                    // the error's message.
                    switch (error.getCode()) {
                        case RE_LOGIN:
                        case RETRY:
                        case CANCEL:
                            break;
                        default:
                            MentionSearchPresenter.this.mentionPopup.showError(error.getMessage());
                            break;
                    }
                } else {
                    // Errors other than RequestError show the fixed text local_error.
                    MentionSearchPresenter.this.mentionPopup.showError("local_error");
                }
                // Every error path empties the list, clears the flag and dismisses the popup.
                MentionSearchPresenter.this.mentions.clear();
                MentionSearchPresenter.this.mSearchInProgress = false;
                MentionSearchPresenter.this.mentionPopup.dismiss();
            }
        });
    }


    private SearchMentionParams buildSearchParams(String query) {
        // Always searches users. The target id and type are whatever setTarget last stored, or
        // null if it was never called.
        return new SearchMentionParams(Mention.Type.USER, this.mTargetId, this.mTargetType, query);
    }
}
