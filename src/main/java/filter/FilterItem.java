package filter;

/**
 * An entry of a director screen's filter list. V68DirectedLiveActivity2 declares a list of these
 * (filterItems) and calls no member of it, so the class has none yet.
 */
public class FilterItem {
}
