package app.util2;

import cn.misatix.data.chatrecoverlib.view.SlideLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the open SlideLayout rows of a list so that only one stays open.
 */
public class SlideLayoutManager {

    public final List<SlideLayout> openLayouts = new ArrayList<>();

    /**
     * Records the row's new state.
     */
    public void registerLayout(SlideLayout layout, boolean isOpen) {
        openLayouts.remove(layout);
        if (isOpen) {
            openLayouts.add(layout);
        }
    }

    /**
     * Closes every open row but the given one.
     */
    public void closeOtherLayouts(SlideLayout current) {
        for (SlideLayout layout : new ArrayList<>(openLayouts)) {
            if (layout != current) {
                // close() reports the change back through registerLayout
                layout.close();
                openLayouts.remove(layout);
            }
        }
    }
}
