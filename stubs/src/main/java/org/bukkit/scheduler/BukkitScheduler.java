/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Runs tasks on the main thread, between typed lines, once they are due; a tick is 50 ms. */
public class BukkitScheduler {
    private static class Task {
        final Runnable runnable;
        final long period;
        long due;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<Task>();
    private int lastId;

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, System.currentTimeMillis() + delay * 50, period * 50));
        return ++lastId;
    }

    /** Runs each task that is due by now once, as a server tick does. */
    public void runDueTasks() {
        long now = System.currentTimeMillis();
        for (Task task : new ArrayList<Task>(tasks)) {
            if (task.due <= now) {
                task.due = now + task.period;
                try {
                    task.runnable.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    public void shutdown() {
        tasks.clear();
    }
}
