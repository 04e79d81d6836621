// Stand-in for the game client's API: static access to the client; the host sets it to the world.
package net.unethicalite.client;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;

public class Static {
    @Getter
    @Setter
    private static Client client;
}
