// Stand-in for the game client's API: a click on a widget's first option, recorded in the action log.
package net.unethicalite.api.packets;

import net.runelite.api.widgets.Widget;
import net.runelite.client.World;

public class WidgetPackets {
    public static void widgetFirstOption(Widget widget) {
        World.get().act("widget " + widget.getInfo());
    }
}
