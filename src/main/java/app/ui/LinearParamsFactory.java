package app.ui;

import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

public class LinearParamsFactory {
    public static LinearLayout.LayoutParams wrapContent() {
        LinearLayout.LayoutParams result = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return result;
    }
    /**
     * Weight only shares out spare space along the parent's orientation; the base size stays the
     * content size.
     */
    public static LinearLayout.LayoutParams wrapContentWeighted(float weight) {
        LinearLayout.LayoutParams result = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight);
        return result;
    }
}
