// Stand-in for the game client's API: a plug-in is a Guice module; the host gives it its injector.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Injector;
import com.google.inject.Module;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class Plugin implements Module {
    private Injector injector;

    @Override
    public void configure(Binder binder) {
    }

    public void startUp() throws Exception {
    }

    public void shutDown() throws Exception {
    }
}
