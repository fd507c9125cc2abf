/*
 * Single-method factory: provideBinder returns a binder typed VH.
 */
package app.ui.binder;

public interface BinderProvider<VH extends ItemBinder> {
    public VH provideBinder();
}
