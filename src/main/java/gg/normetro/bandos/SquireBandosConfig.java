package gg.normetro.bandos;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squirebandos")
public interface SquireBandosConfig extends Config {

    @ConfigItem(keyName = "useBlowpipe", name = "Use blowpipe", description = "Wield the blowpipe while no boss is targeted")
    default boolean useBlowpipe() {
        return false;
    }

    @ConfigItem(keyName = "alch", name = "High alch", description = "Loot the alchables and high alch them")
    default boolean alch() {
        return false;
    }

    @ConfigItem(keyName = "turnOffRun", name = "Turn off run", description = "Turn run off before looting")
    default boolean turnOffRun() {
        return false;
    }

    @ConfigItem(keyName = "rangePrayer", name = "Range prayer", description = "The ranged prayer to keep on")
    default RangePrayer rangePrayer() {
        return RangePrayer.RIGOUR;
    }

    @ConfigItem(keyName = "disablePaint", name = "Disable paint", description = "Hide the info box")
    default boolean disablePaint() {
        return false;
    }
}
