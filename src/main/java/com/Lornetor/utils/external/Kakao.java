/*
 * Shares a title and a link to KakaoTalk through the Kakao link SDK. The constructor gets a
 * KakaoLink and one message builder for the given context. sendKakaotalkLink adds the title as
 * text plus a web button whose label comes from resources, then builds and sends the message. If
 * the SDK rejects a parameter, it shows an alert dialog with the exception's message. The static
 * isAvailableIntent checks whether any activity handles an ACTION_SEND intent for the kakaolink
 * URI.
 */
package com.Lornetor.utils.external;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.Lornetor.R;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.view.dialogs.Dialog;
import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;
import com.kakao.util.KakaoParameterException;

import java.util.List;

public class Kakao {
    private static String KakaoLinkURLBaseString = "kakaolink://sendurl";

    private KakaoLink kakaoLink;
    private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;
    private Context context;

    /**
     * If the SDK throws here, the stack trace is printed, and kakaoLink and the builder stay null.
     */
    public Kakao(Context context) {
        try {
            this.context = context;
            kakaoLink = KakaoLink.getKakaoLink(context);
            kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
        } catch (KakaoParameterException e) {
            AppUtils.printStackTrace(e);
        }
    }

    public static boolean isAvailableIntent(Context context) {
        Uri uri = Uri.parse(KakaoLinkURLBaseString);
        Intent intent = new Intent(Intent.ACTION_SEND, uri);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity matches. MATCH_DEFAULT_ONLY counts only activities that
        // accept the default category.
        return (list != null && list.size() > 0);
    }

    /**
     * Uses the builder made in the constructor and the context passed there.
     */
    public void sendKakaotalkLink(String title, String url) throws PackageManager.NameNotFoundException {
        try {
            kakaoTalkLinkMessageBuilder
                    .addText(title)
                    .addWebButton(context.getString(R.string.btn_kakaotalk_go_to_lornetor), url);
            kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), context);
        } catch (KakaoParameterException e) {
            alert(e.getMessage());
        }
    }

    /**
     * Shows an alert with the app name as title and an OK button that has no listener.
     */
    private void alert(String message) {
        Dialog.with(context, Dialog.Type.ALERT).title(R.string.lornetor).message(message)
                .onPositive(android.R.string.ok, null).show();
    }
}
