/*
 * ArrayAdapter of strings for spinners that uses one layout for both the closed view and the
 * drop-down rows. getView and getDropDownView both go through createViewFromResource, which
 * inflates the layout only when no view is recycled and writes the item into its
 * android.R.id.text1 TextView.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StringSpinnerAdapter extends ArrayAdapter<String> {
    private int layoutRes;

    public StringSpinnerAdapter(@NonNull Context context, int resource, @NonNull String[] objects) {
        super(context, resource, objects);
        this.layoutRes = resource;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return this.createViewFromResource(LayoutInflater.from(this.getContext()), position, convertView, parent, layoutRes);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return this.createViewFromResource(LayoutInflater.from(this.getContext()), position, convertView, parent, layoutRes);
    }

    /**
     * The layout must hold a TextView with id android.R.id.text1; a different view type under that
     * id fails the cast and is rethrown as IllegalStateException.
     */
    @NonNull
    private View createViewFromResource(@NonNull LayoutInflater inflater, int position, @Nullable View convertView, @NonNull ViewGroup parent, int resource) {
        TextView view;
        if (convertView == null) {
            // Inflated with attachToRoot false because the spinner adds the returned view itself.
            convertView = inflater.inflate(resource, parent, false);
        }

        try {
            view = (TextView) convertView.findViewById(android.R.id.text1);
        } catch (ClassCastException e) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }

        String str = getItem(position);
        view.setText(str);
        return convertView;
    }
}
