// Stand-in for MPAndroidChart's line data set interface (ILineDataSet) under the obfuscated name the app's code uses.
package c3;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface e_2 {
    List<Entry> getEntries();

    String getLabel();

    int getColor();

    float getLineWidth();

    boolean isDrawCirclesEnabled();
}
