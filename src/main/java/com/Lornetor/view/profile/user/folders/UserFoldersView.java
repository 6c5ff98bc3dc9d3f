/*
 * Callbacks through which the folders presenter hands over the whole folder list and ends the
 * refresh indicator.
 */
package com.Lornetor.view.profile.user.folders;

import com.Lornetor.model_list.Folders;
import com.Lornetor.view.defaults.RequestView;

public interface UserFoldersView extends RequestView {
	void notifyDataAllChanged(Folders data);

	void stopRefresh();
}
