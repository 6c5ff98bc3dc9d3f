/*
 * Popup callbacks: show, dismiss, errors, new Mentions data and an empty-footer flag.
 */
package unnamed;

import com.Lornetor.model_list.Mentions;

public interface MentionPopupView {
    void dismiss();

    void show();

    void showEmptyFooter(boolean filtered);

    void showError(String error);

    void notifyDataSetChanged(Mentions mentions);
}
