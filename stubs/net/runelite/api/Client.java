// Stand-in for the game client's API (no registry serves it): the client, as the plug-in reads it.
package net.runelite.api;

public interface Client {
    int getTickCount();

    int[] getMapRegions();

    int getVarbitValue(int varbitId);

    int getPlane();
}
