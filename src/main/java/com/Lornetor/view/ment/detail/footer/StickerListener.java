/*
 * Callback that StickerView fires when it sees the soft keyboard close.
 */
package com.Lornetor.view.ment.detail.footer;

public interface StickerListener {
	void onKeyboardClose();
}
