// Stand-in for the game client's API: the bank window.
package net.unethicalite.api.items;

import net.runelite.client.World;

public class Bank {
    public static boolean isOpen() {
        return World.get().isBankOpen();
    }

    public static void depositInventory() {
        // Records an action and clicks nothing.
        World.get().act("deposit inventory");
    }
}
