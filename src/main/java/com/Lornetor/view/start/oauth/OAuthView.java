package com.Lornetor.view.start.oauth;

import com.Lornetor.model.Client;
import com.Lornetor.view.defaults.RefreshView;

public interface OAuthView extends RefreshView {
    /**
     * The presenter passes the LornetorCode serialized to JSON here, not a bare token string.
     */
    void success(String token);
    void showError(String err);
    void bind(Client response);
    void showLoading();
    void hideLoading();
    void moveToLogin();
}
