// Stand-in for KakaoLink's KakaoParameterException: a message part is missing or invalid.
package com.kakao.util;

public class KakaoParameterException extends Exception {
    public KakaoParameterException(String message) {
        super(message);
    }
}
