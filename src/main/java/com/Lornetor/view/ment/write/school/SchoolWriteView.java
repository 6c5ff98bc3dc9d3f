/*
 * View contract for the school editor, adding a callback that receives the school once its privacy
 * is loaded.
 */
package com.Lornetor.view.ment.write.school;

import com.Lornetor.model.School;
import com.Lornetor.view.ment.write.WriteView;

public interface SchoolWriteView extends WriteView 
{
    void showPrivacy(School school);
}
