/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.scheduler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

/** Runs async tasks on one background thread; a tick is 50 ms. */
public class BukkitScheduler {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "Async tasks");
        thread.setDaemon(true);
        return thread;
    });
    private int lastId;

    public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        executor.scheduleAtFixedRate(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }, delay * 50, period * 50, TimeUnit.MILLISECONDS);
        return ++lastId;
    }

    /** Waits until every task that is due by now has run. */
    public void waitForDueTasks() throws InterruptedException, ExecutionException {
        executor.submit(() -> { }).get();
    }

    public void shutdown() {
        executor.shutdownNow();
    }
}
