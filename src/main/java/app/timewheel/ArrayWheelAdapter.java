package app.timewheel;

import java.util.List;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    /** The items */
    private List<T> items;
    /** The max length */
    private int maxLength;

    /**
     * Constructor
     * @param items the items
     * @param maxLength the max items length
     */
    public ArrayWheelAdapter(List<T> items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }
    /**
     * Constructor
     * @param items the items
     */
    public ArrayWheelAdapter(List<T> items) {
        this(items, -1);
    }

    @Override
    public int getItemsCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getMaxTextLength() {
        return maxLength;
    }

    @Override
    public String getItem(int index) {
        T item = getItemAt(index);
        if (item != null) {
            return (item instanceof Labeled) ? ((Labeled) item).getLabel() : item.toString();
        }
        return null;
    }

    /**
     * get item at
     * @param index the item position
     * @return the element
     */
    public T getItemAt(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    public interface Labeled {
        String getLabel();
    }
}
