// Stand-in for the game client's API: the widgets on screen (all of them are shown in the stand-in).
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;

public class Widgets {
    public static Widget get(WidgetInfo info) {
        // Never null, unlike the client's.
        return new Widget(info);
    }
}
