/*
 * Checked wrapper for MessageParser failures; its message is the cause's toString().
 */
package app.device;

public class ParseException2 extends Exception {

	public ParseException2(Exception e) {
		super(e);
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}

}
