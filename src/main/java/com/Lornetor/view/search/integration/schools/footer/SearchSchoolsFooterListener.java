/*
 * Callback through which the school search footer reports a click on its create-school link.
 */
package com.Lornetor.view.search.integration.schools.footer;

public interface SearchSchoolsFooterListener {
  void onClickedCreateSchool();
}
