/*
 * Listener for menu actions on a Clazz, plus a callback carrying the URL of a loaded blurred
 * image.
 */
package unnamed;

import com.Lornetor.model.Clazz;

/**
 * 班级操作 监听器
 */
public interface ClassMenuListener {

    // 请求加入
    void onClickedRequest(Clazz clazz);

    // 关于班级
    void onClickedAbout(Clazz clazz);

    // 班级成员
    void onClickedMembers(Clazz clazz);

    void onLoadCompleteBlurredImage(String bitmapUrl);
}
