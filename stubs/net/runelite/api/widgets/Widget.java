// Stand-in for the game client's API: a widget on screen.
package net.runelite.api.widgets;

import lombok.Value;

@Value
public class Widget {
    WidgetInfo info;
}
