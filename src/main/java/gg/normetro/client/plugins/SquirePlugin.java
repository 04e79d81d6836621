package gg.normetro.client.plugins;

import gg.normetro.client.plugins.fw.TaskManager;

import lombok.Getter;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

// A plug-in that runs its tasks every game tick
public abstract class SquirePlugin extends Plugin {

    @Getter
    private final TaskManager manager = new TaskManager();

    @Override
    public void startUp() throws Exception {
        manager.load(getInjector(), tasks());
        onStart();
    }

    @Override
    public void shutDown() throws Exception {
        onStop();
        manager.clear();
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        manager.run();
    }

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract Class<?>[] tasks();
}
