// Stand-in for the game client's API: hands out settings proxies that answer the value set with
// setConfiguration, else the setting's default.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    private final Map<String, String> values = new HashMap<>();

    public void setConfiguration(String group, String key, Object value) {
        // Posts no ConfigChanged event, unlike RuneLite's manager; proxies read the map on every
        // call, so a change still shows.
        values.put(group + "." + key, String.valueOf(value));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Config> T getConfig(Class<T> type) {
        final String group = type.getAnnotation(ConfigGroup.class).value();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            final ConfigItem item = method.getAnnotation(ConfigItem.class);
            final String value = item == null ? null : values.get(group + "." + item.keyName());
            if (value == null) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            final Class<?> returnType = method.getReturnType();
            if (returnType == boolean.class) {
                return Boolean.parseBoolean(value);
            }
            return returnType.isEnum() ? Enum.valueOf((Class<Enum>) returnType, value) : value;
        }));
    }
}
