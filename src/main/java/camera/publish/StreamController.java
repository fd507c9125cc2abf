package camera.publish;

/**
 * Lifecycle: startPublish, stopPublish, possibly start again, then release once.
 */
public interface StreamController {
	
	public void startPublish(String url, String key, String id);
	
	public void stopPublish();
	
	public void release();
}
