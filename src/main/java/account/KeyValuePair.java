/*
 * Pairs a string key with a string value; the no-argument constructor leaves both null.
 */
package account;

public class KeyValuePair {

	public KeyValuePair(){
		
	}
	public KeyValuePair(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}
	private String key;
	private String value;
	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}

}
