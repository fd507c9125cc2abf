// Stand-in for MPAndroidChart's YAxis under the obfuscated name (the chart's left and right value axes).
package x2;

public class i_2 extends a_2 {
}
