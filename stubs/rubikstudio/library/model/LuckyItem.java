// Stand-in for the prize wheel widget's library (not served on Maven Central): one slice.
package rubikstudio.library.model;

public class LuckyItem {
    public String text;
    public int color;
}
