// Stand-in for the game client's API: draws its title and rows as text, one line each (null text as
// empty), keeps the lines it drew last in getRendered(), and clears its rows for the next frame.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PanelComponent {
    private static final int WIDTH = 180;

    private final List<LayoutableRenderableEntity> children = new ArrayList<>();
    /**
     * RuneLite's PanelComponent has no such list.
     */
    private final List<String> rendered = new ArrayList<>();
    private Rectangle border = new Rectangle();

    /**
     * Draws no background and wraps no text, unlike RuneLite's.
     */
    public Dimension render(Graphics2D graphics) {
        rendered.clear();
        final FontMetrics metrics = graphics.getFontMetrics();
        int y = border.y;
        for (LayoutableRenderableEntity child : children) {
            y += metrics.getHeight();
            if (child instanceof TitleComponent title) {
                final String text = Objects.toString(title.getText(), "");
                graphics.setColor(title.getColor());
                graphics.drawString(text, (WIDTH - metrics.stringWidth(text)) / 2, y);
                rendered.add(text);
            } else if (child instanceof LineComponent line) {
                final String left = Objects.toString(line.getLeft(), "");
                final String right = Objects.toString(line.getRight(), "");
                graphics.setColor(Color.WHITE);
                graphics.drawString(left, border.x, y);
                graphics.drawString(right, WIDTH - border.width - metrics.stringWidth(right), y);
                rendered.add(left + ": " + right);
            }
        }
        // RuneLite's PanelComponent keeps its children here, and its OverlayPanel clears them
        // after each frame.
        children.clear();
        return new Dimension(WIDTH, y + border.height);
    }
}
