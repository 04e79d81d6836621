// Stand-in for the game client's API: a panel row, a label on the left and a value on the right.
package net.runelite.client.ui.overlay.components;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class LineComponent implements LayoutableRenderableEntity {
    private final String left;
    private final String right;
}
