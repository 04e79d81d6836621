package app.bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(
    name = "High alching",
    priority = 5,
    blocking = true)
public class HighAlching extends Task {

  private final NpcTracker state;
  private final SquireBandosConfig config;
  private static int[] constants;

  static {
    HighAlching.initConstants();
  }

  private static void initConstants() {
    constants = new int[2];
    HighAlching.constants[0] = 0;
    HighAlching.constants[1] = 1;
  }

  private static boolean isNotNull(Object object) {
    if (object != null) {
      return true;
    }
    return false;
  }

  @Inject
  public HighAlching(final NpcTracker state, final SquireBandosConfig config) {
    super();
    this.state = state;
    this.config = config;
  }

  @Override
  public boolean run() {
    if (!this.config.alch()) {
      return HighAlching.constants[0] != 0;
    }
    if (!this.state.isLocalPlayerInArea() || this.state.hasActiveTarget()
        || this.state.hasNearbyLiveNpc()) {
      return HighAlching.constants[0] != 0;
    }
    final Item first = Inventory.getFirst(item -> BandosLoot.excludedItems.contains(item.getName()));
    if (!HighAlching.isNotNull(first)) {
      return HighAlching.constants[0] != 0;
    }
    final SpellBook.Standard highAlchemy = SpellBook.Standard.HIGH_LEVEL_ALCHEMY;
    if (!highAlchemy.canCast()) {
      return HighAlching.constants[0] != 0;
    }
    Magic.cast(highAlchemy);
    // Target the selected spell onto the item's inventory slot
    first.interact(HighAlching.constants[0], MenuAction.WIDGET_TARGET_ON_WIDGET.getId(), first.getSlot(), WidgetInfo.INVENTORY.getId());
    return HighAlching.constants[1] != 0;
  }
}
