// Stand-in for the game client's API: a player of the scene.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Player extends Actor {
    private boolean moving;
    private Actor interacting;
}
