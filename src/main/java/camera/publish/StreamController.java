package camera.publish;

/**
 * Lifecycle: startPublish, stopPublish, possibly start again, then release once.
 */
public interface StreamController {
	
	public void startPublish(String url, String key, String id);
	
	public void stopPublish();
	
	public void release();

	/**
	 * The low-space alarm threshold (MB) StreamSession.setReportInterval passes on. No publisher in
	 * this source uses it, so the default ignores it.
	 */
	default void setInterval(long interval) {
	}
}
