package records;

/**
 * A function entry of a director screen. V68DirectedLiveActivity2 declares a list and an array of
 * these (funcRecords, funcRecordArray) and calls no member of it, so the class has none yet.
 */
public class FuncRecord {
}
