package gg.normetro.client.plugins.fw;

public abstract class Task {
    // Set by the TaskManager that runs this task
    TaskManager manager;

    // Returns true only when the task issued an action
    public abstract boolean run();

    // No task runs for the next given number of game ticks
    protected void sleep(int ticks) {
        manager.sleep(ticks);
    }
}
