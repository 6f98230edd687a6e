/*
 * Keeps one lazily created instance holding a list of plugin names. getSupportedPlugins hands out
 * that list itself, so additions made through any caller are seen by all the others.
 */
package com.selnovex.sdk.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方插件，交给渠道SDK
 */
final class PluginFactory {
    private static PluginFactory instance;

    private final List<String> supportedPlugins = new ArrayList<>();

    static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    List<String> getSupportedPlugins() {
        return supportedPlugins;
    }
}
