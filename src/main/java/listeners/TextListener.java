/*
 * Callback for one text, or a key and value text pair.
 */
package listeners;

public interface TextListener
{
	void onText(String text); 
	void onTextPair(String keyStr,String valueStr);
}
