// Stand-in for KakaoLink: "sends" a built KakaoTalk message by recording it in SENT (no KakaoTalk app here).
package com.kakao.kakaolink;

import android.content.Context;

import com.kakao.util.KakaoParameterException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KakaoLink {
    /** Every message sent, as built by KakaoTalkLinkMessageBuilder.build(). */
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

    private KakaoLink() {
    }

    public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
        if (context == null) {
            throw new KakaoParameterException("context is null");
        }
        return new KakaoLink();
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
        return new KakaoTalkLinkMessageBuilder();
    }

    public void sendMessage(String linkMessage, Context context) throws KakaoParameterException {
        if (linkMessage == null || linkMessage.isEmpty()) {
            throw new KakaoParameterException("The message is empty");
        }
        SENT.add(linkMessage);
    }
}
