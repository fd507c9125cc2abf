/*
 * Returns 1, 2, 3 and so on from one process-wide static counter.
 */
package app.device;

public class IdGenerator {

	private static int counter;

	public static int next() {
		return ++counter;
	}
}
