/*
 * Callback tied to an InputSource that carries a leading string plus either result text or a
 * StreamConfig.
 */
package app.listener;

import app.config2.InputSource;
import app.device.model.StreamConfig;

public interface OptionListener {
	void onOption(String str, InputSource inputSource, String str2);

	void onOptionObject(String str, InputSource inputSource, StreamConfig streamConfig);
}
