/*
 * Callback for message and alert events, each carrying one string.
 */
package listeners;

public interface MessageListener
{
	void onMessage(String message); 
	void onAlert(String message); 
}
