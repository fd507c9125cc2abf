/*
 * Holds the address of a native callback object, which the public constructor allocates and marks
 * as owned.
 */
package org.almenex.api;

public class NDISendAVCallback {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected NDISendAVCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NDISendAVCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * When owned, the flag is cleared and the exception thrown before the address is zeroed, so a
   * second call only clears swigCPtr.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public NDISendAVCallback() {
    this(LibavengineJNI.new_NDISendAVCallback(), true);
  }

}
