// Stand-in for BasePopup 2.x QuickPopupConfig: the gravity and click listeners for a QuickPopup.
package razerdp.basepopup;

import android.view.Gravity;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class QuickPopupConfig {
    private int gravity = Gravity.NO_GRAVITY;
    private final Map<Integer, View.OnClickListener> clicks = new LinkedHashMap<>();

    public QuickPopupConfig gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** The listener is set on the content's view of that id; it does not dismiss the popup. */
    public QuickPopupConfig withClick(int viewId, View.OnClickListener listener) {
        clicks.put(viewId, listener);
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public Map<Integer, View.OnClickListener> getClicks() {
        return clicks;
    }
}
