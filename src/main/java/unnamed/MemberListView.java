/*
 * A RequestView for a Members list, with footer, section and action-loading toggles and a refresh
 * result.
 */
package unnamed;

import com.Lornetor.model_list.Members;
import com.Lornetor.view.defaults.RequestView;

public interface MemberListView extends RequestView {
    void drawFooter(boolean isSelection);

    void notifyDataAllChanged(Members members);

    void setResultRefresh();

    void setSectionable(boolean isSectionable);

    void showActionLoading(boolean isLoading);
}
