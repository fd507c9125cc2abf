/*
 * Checked exception carrying a public integer error code with its message; both constructors set
 * the code and toString shows it.
 */
package com.volcengine.zeus;

public class ZeusException extends Exception{
    public int errorCode;
    public ZeusException(String msg, int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    public ZeusException(String msg, Throwable cause, int errorCode) {
        super(msg, cause);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // mirrors Throwable.toString except for also displaying error code
        String s = getClass().getName();
        String message = getLocalizedMessage();
        // With no message only the class name prints, so the error code is dropped as well.
        return (message != null) ? (s + ": " + message + " errorCode: " + errorCode) : s;
    }
}
