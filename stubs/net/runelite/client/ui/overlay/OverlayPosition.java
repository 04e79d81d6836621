// Stand-in for the game client's API: where an overlay sits on screen.
package net.runelite.client.ui.overlay;

/**
 * RuneLite has more positions.
 */
public enum OverlayPosition {
    TOP_LEFT
}
