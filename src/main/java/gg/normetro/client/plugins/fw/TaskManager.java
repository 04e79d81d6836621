package gg.normetro.client.plugins.fw;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskManager {
    private static final Logger log = Logger.getLogger(TaskManager.class.getName());

    private final List<Task> tasks = new ArrayList<>();
    private Task current;
    private int sleepTicks;

    // Creates the tasks through the injector, highest priority first, ties in the given order
    public void load(Injector injector, Class<?>[] taskClasses) {
        for (Class<?> taskClass : taskClasses) {
            final Task task = (Task) injector.getInstance(taskClass);
            task.manager = this;
            tasks.add(task);
        }
        tasks.sort(Comparator.comparingInt((Task task) -> describe(task).priority()).reversed());
    }

    public void clear() {
        tasks.clear();
        current = null;
        sleepTicks = 0;
    }

    public List<Task> getTasks() {
        return Collections.unmodifiableList(tasks);
    }

    // One game tick: every task in order, until a blocking task acts
    public void run() {
        if (sleepTicks > 0) {
            sleepTicks--;
            return;
        }
        for (Task task : tasks) {
            final TaskDesc desc = describe(task);
            try {
                if (task.run()) {
                    current = task;
                    if (desc.blocking()) {
                        return;
                    }
                }
            } catch (RuntimeException e) {
                log.log(Level.WARNING, "Task " + desc.name() + " failed: " + e);
            }
        }
    }

    void sleep(int ticks) {
        sleepTicks = ticks;
    }

    // The name of the task that acted last
    public String getCurrentTask() {
        return current == null ? null : describe(current).name();
    }

    private static TaskDesc describe(Task task) {
        return task.getClass().getAnnotation(TaskDesc.class);
    }
}
