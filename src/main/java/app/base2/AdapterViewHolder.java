/*
 * View holder subtype that the list and pager adapters require.
 */
package app.base2;

import android.view.View;

public class AdapterViewHolder extends BaseViewHolder {

    public AdapterViewHolder(View itemView) {
        super(itemView);
    }
}
