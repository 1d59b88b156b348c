/*
 * Builds wrap-content RelativeLayout parameters pinned to the parent's bottom edge, which is where
 * the overlay view is placed.
 */
package app.ui;

import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

public class BottomParamsFactory {
    public static RelativeLayout.LayoutParams wrapContentAtBottom() {
        RelativeLayout.LayoutParams result = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        result.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return result;
    }
}
