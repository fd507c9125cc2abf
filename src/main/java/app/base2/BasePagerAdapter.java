/*
 * ViewPager adapter that inflates one page view per item in setItems and binds items into those
 * pages lazily as pages become primary. Page count comes from the views list, so no pages exist
 * until setItems runs. Each page keeps its holder in the view's tag. getItemPosition returns
 * POSITION_NONE, so each notifyDataSetChanged makes the pager drop and re-add its pages.
 */
package app.base2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePagerAdapter<T, V extends AdapterViewHolder>
        extends PagerAdapter {

    protected Context context;
    protected List<T> items;
    protected List<View> views;

    private Map<Integer, Boolean> checkedPositions = new HashMap<Integer, Boolean>();

    public BasePagerAdapter(Context context, List<T> items) {
        super();

        this.context = context;
        this.views = new ArrayList<View>();
        this.items = items;
    }

    protected abstract V createViewHolder(View itemView);

    protected abstract void bindViewHolder(V viewHolder, int position, T item);

    /**
     * layout resource id inflated for each page
     */
    public abstract int getLayoutId();

    /**
     * A null position or a missing key counts as not loaded.
     */
    private boolean isPositionLoaded(Integer position) {
        if (position == null) {
            return false;
        }
        Boolean loaded = checkedPositions.get(position);
        if (loaded == null) {
            return false;
        } else {
            return loaded;
        }
    }

    /**
     * Wraps the position modulo the item count: position 5 with 3 items gives index 2; an empty
     * list gives null.
     */
    public T getItem(int position) {
        if (items.size() <= 0) {
            return null;
        } else {
            return items.get(position % items.size());
        }
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

    /**
     * Discards the old page views and inflates a fresh one per item, so earlier holders are lost
     * and pages are bound again by loadPage.
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.views.clear();
        for (int i = 0; i < items.size(); i++) {
            View patingView = LayoutInflater.from(this.context).inflate(this.getLayoutId(), null);
            views.add(patingView);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Wraps the position into the views list and creates the holder on first use. With 3 pages,
     * loadPage(4) binds views[1] with item 1 but passes 4 to bindViewHolder.
     */
    public void loadPage(int position) {
        if (this.getCount() > 0) {
            int index = position % this.getCount();
            View patingView = views.get(index);
            T item = this.getItem(index);
            @SuppressWarnings("unchecked")
            V viewHolder = (V) patingView.getTag();

            if (viewHolder == null) {
                viewHolder = createViewHolder(patingView);
                patingView.setTag(viewHolder);
            }

            this.bindViewHolder(viewHolder, position, item);


        }
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The current page is bound on every call, and the next one when it exists and is not
        // marked loaded; with 3 pages at position 2, only page 2 is bound since 3 > 3 fails.
        if (this.getCount() > 0) {
            //load current for current slide show
            this.loadPage(position);
            //load next for flipping
            if (this.getCount() > position + 1 && !this.isPositionLoaded(position + 1)) {
                this.loadPage(position + 1);
            }
        }
        super.setPrimaryItem(container, position, object);
    }

}
