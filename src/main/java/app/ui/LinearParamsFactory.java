/*
 * Shorthand builders for LinearLayout parameters that wrap content in both directions, with or
 * without a layout weight.
 */
package app.ui;

import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

public class LinearParamsFactory {
    public static LinearLayout.LayoutParams wrapContent() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
    public static LinearLayout.LayoutParams wrapContentWeighted(float weight) {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight);
    }
}
