// Stand-in for the game client's API: the ItemDespawned event.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.TileItem;

/**
 * Holds only the item, without the tile that RuneLite's ItemDespawned also carries.
 */
@Value
public class ItemDespawned {
    TileItem item;
}
