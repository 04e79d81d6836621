package app.bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Flicking prayers", priority = 25)
public class PrayerFlickTask extends Task
{
	private final NpcTracker npcTracker;
	private final PrayerTracker prayerTracker;
	private int lastFlickTick = constants[0];
	private final SquireBandosConfig config;
	private static int[] constants;

        private static boolean isNull(Object object)
        {
                return object == null;
        }
	
	@Override
	public boolean run()
	{
		if (!npcTracker.isInTargetRegion())
		{
			return constants[1] != 0;
		}

		final int tick = Static.getClient().getTickCount();
		Prayer offense = prayerTracker.getPrayer(constants[1], npcTracker.hasNearbyLiveNpc());
		Prayer defense = prayerTracker.getPrayer(constants[2], npcTracker.hasNearbyLiveNpc());

		if (npcTracker.hasNearbyLiveNpc())
		{
			if (!npcTracker.hasActiveTarget())
			{
				defense = Prayer.PROTECT_FROM_MELEE;
			}
			else if (npcTracker.hasActiveTarget() && intsEqual(lastFlickTick, constants[0]))
			{
				lastFlickTick = tick;
			}
			else if (isAtMost(tick - lastFlickTick, constants[3]))
			{
				defense = Prayer.PROTECT_FROM_MELEE;
			}
		}
		
		var prayers = new ArrayList<>(List.of(config.rangePrayer().getPrayers()));
		prayers.add(defense);

		if (isNotNull(offense) && isNotSame(offense, defense))
		{
			if (Prayers.isEnabled(offense))
			{
				WidgetPackets.widgetFirstOption(Widgets.get(offense.getWidgetInfo()));
			}
		}

		if (clickPrayers(prayers, constants[1] != 0))
		{
			sleep(constants[2]);
		}

                clickPrayers(prayers, constants[2] != 0);

                return constants[2] != 0;
	}

	private static boolean intsEqual(int preTick, int tick)
	{
		return preTick == tick;
	}

	private static boolean isAtMost(int value, int limit)
	{
		return value <= limit;
	}

        private static boolean isNotSame(Object object, Object object1)
        {
                return object != object1;
        }

    private static boolean isNotNull(Object object)
    {
        return object != null;
    }

	@Inject
	public PrayerFlickTask(NpcTracker npcTracker, PrayerTracker prayerTracker, SquireBandosConfig config)
	{
		this.npcTracker = npcTracker;
		this.prayerTracker = prayerTracker;
		this.config = config;
	}

        private static boolean isSame(Object object, Object object1)
        {
                return object == object1;
        }

        private static void initConstants()
        {
                constants = new int[4];
                constants[0] = -" ".length();
                constants[1] = (134 + 108 - 235 + 192 ^ 12 + 14 - -92 + 37) & (0x24 ^ 0x1f ^ (0x41 ^ 0x26) ^ -" ".length());
                constants[2] = " ".length();
                constants[3] = 0xa9 ^ 0xbd;
	}

        static
        {
                initConstants();
	}
	
	// Returns true if any listed prayer (other than Protect Item) was disabled during a non-forced pass
	private boolean clickPrayers(List<Prayer> prayersList, boolean offense)
	{
		int clicks = constants[1];

		Iterator<Prayer> iter = prayersList.iterator();

		while (iter.hasNext())
		{
		    Prayer prayer = iter.next();
		    if (isSame(prayer, Prayer.PROTECT_ITEM))
		    {
		        continue;
		    }

            if (!Prayers.isEnabled(prayer) && !offense)
            {
                if (!Prayers.isEnabled(prayer))
                {
                    clicks = constants[2];
                }

                continue;
            }

            Widget widget = Widgets.get(prayer.getWidgetInfo());
		    if (isNull(widget))
		    {
                continue;
		    }
		    WidgetPackets.widgetFirstOption(widget);

		}
		return (clicks & 1) != 0;
	}
}
