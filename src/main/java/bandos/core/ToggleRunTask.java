package bandos.core;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Toggling run")
public class ToggleRunTask extends Task {
    private static final int MIN_RUN_ENERGY = 20;

    @Override
    public boolean run() {
        if (Movement.isRunEnabled() || Movement.getRunEnergy() < MIN_RUN_ENERGY) {
            return false;
        }
        Movement.toggleRun();
        return true;
    }
}
