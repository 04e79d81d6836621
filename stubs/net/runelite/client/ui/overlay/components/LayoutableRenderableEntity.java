// Stand-in for the game client's API: a child of a panel.
package net.runelite.client.ui.overlay.components;

/**
 * Declares no methods, unlike RuneLite's.
 */
public interface LayoutableRenderableEntity {
}
