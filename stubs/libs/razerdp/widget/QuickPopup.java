// Stand-in for BasePopup 2.x razerdp.widget.QuickPopup: a BasePopupWindow whose content is a layout id, with the
// gravity and click listeners of its QuickPopupConfig.
package razerdp.widget;

import android.content.Context;
import android.view.View;

import java.util.Map;

import razerdp.basepopup.BasePopupWindow;
import razerdp.basepopup.QuickPopupConfig;

public class QuickPopup extends BasePopupWindow {

    public QuickPopup(Context context, int layoutId, QuickPopupConfig config) {
        super(context, false);
        setContentView(createPopupById(layoutId));
        setPopupGravity(config.getGravity());
        for (Map.Entry<Integer, View.OnClickListener> click : config.getClicks().entrySet()) {
            findViewById(click.getKey()).setOnClickListener(click.getValue());
        }
    }

    @Override
    public View onCreateContentView() {
        return null;
    }
}
