// Stand-in for Flutter's embedding (io.flutter.embedding.engine.plugins.PluginRegistry): attaches plugins to their engine.
package io.flutter.embedding.engine.plugins;

public class PluginRegistry {

    private final FlutterPlugin.FlutterPluginBinding binding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    /** Attaches the plugin to the engine at once. */
    public void add(FlutterPlugin plugin) {
        // A second plugin of the same class is attached again here, where Flutter's registry skips
        // it.
        plugin.onAttachedToEngine(binding);
    }
}
