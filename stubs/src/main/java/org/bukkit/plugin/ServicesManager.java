/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, Object> providers = new HashMap<Class<?>, Object>();

    public <T> void register(Class<T> service, T provider) {
        providers.put(service, provider);
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        T provider = (T) providers.get(service);
        return provider == null ? null : new RegisteredServiceProvider<T>(provider);
    }
}
