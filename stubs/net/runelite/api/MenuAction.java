// Stand-in for the game client's API: the menu action the plug-in issues (the id is this stand-in's own).
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum MenuAction {
    WIDGET_TARGET_ON_WIDGET(1);

    private final int id;
}
