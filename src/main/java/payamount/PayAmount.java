/*
 * Fixed set of payment amounts, each holding its value as a long; pay50 gives 50.
 */
package payamount;

public enum PayAmount {
    pay10(10L), pay20(20L), pay50(50L), pay100(100L), pay200(200L), pay500(500L),;
    PayAmount(long amount) {
        this.amount = amount;
    }

    long amount;

    public long getAmount() {
        return amount;
    }
}
