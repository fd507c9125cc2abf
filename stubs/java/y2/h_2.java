// Stand-in for MPAndroidChart's LineData under the obfuscated name the app's code uses: the data sets of one chart.
package y2;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    private final List<c3.e_2> dataSets;

    public h_2(List<c3.e_2> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<>();
    }

    public List<c3.e_2> getDataSets() {
        return dataSets;
    }
}
