package util.property;

/**
 * A Property is an abstracted property of a Java class or object.
 *
 * @param <T> the type of the object
 * @param <V> the type of the field (boxed type if int, double, etc.)
 */
public abstract class Property2<T, V> {

    private final String name;
    private final Class<V> type;

    public Property2(Class<V> type, String name) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public abstract V read(T object);

    /**
     * Read-only by default: subclasses override this to allow writes, otherwise it throws with the
     * property name.
     */
    public void write(T object, V value) {
        throw new UnsupportedOperationException("Property " + getName() + " is read-only");
    }
}
