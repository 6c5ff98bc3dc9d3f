// Stand-in for KakaoTalkLinkMessageBuilder: collects the text and web button of a KakaoTalk message and builds it as JSON.
package com.kakao.kakaolink;

import com.kakao.util.KakaoParameterException;

import org.json.JSONException;
import org.json.JSONObject;

public class KakaoTalkLinkMessageBuilder {
    private final JSONObject message = new JSONObject();

    KakaoTalkLinkMessageBuilder() {
    }

    public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
        if (text == null || text.isEmpty()) {
            throw new KakaoParameterException("text is empty");
        }
        put("text", text);
        return this;
    }

    public KakaoTalkLinkMessageBuilder addWebButton(String text, String url) throws KakaoParameterException {
        if (text == null || text.isEmpty() || url == null || url.isEmpty()) {
            throw new KakaoParameterException("A web button needs a text and a url");
        }
        JSONObject button = new JSONObject();
        try {
            button.put("text", text).put("url", url);
        } catch (JSONException e) {
            throw new KakaoParameterException(e.getMessage());
        }
        put("webButton", button);
        return this;
    }

    public String build() throws KakaoParameterException {
        if (message.length() == 0) {
            throw new KakaoParameterException("Nothing was added to the message");
        }
        return message.toString();
    }

    /**
     * A second addText or addWebButton call here quietly replaces the earlier text or button,
     * because JSONObject.put overwrites the key; the Kakao SDK throws KakaoParameterException
     * instead, since it allows each kind of part only once per message.
     */
    private void put(String key, Object value) throws KakaoParameterException {
        try {
            message.put(key, value);
        } catch (JSONException e) {
            throw new KakaoParameterException(e.getMessage());
        }
    }
}
