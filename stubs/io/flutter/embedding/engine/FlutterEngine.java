// Stand-in for Flutter's embedding (io.flutter.embedding.engine.FlutterEngine): one messenger and one view registry, with no Dart.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * Holds the engine's messenger and platform view registry; whoever plays Dart's part reaches the
 * plugins' channels and views through them.
 */
public class FlutterEngine {

    /**
     * Unlike Flutter's engine, this one needs no Context and runs no Dart.
     */
    private final BinaryMessenger binaryMessenger = new BinaryMessenger();
    private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();
    private final PluginRegistry plugins =
            new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(binaryMessenger, platformViewRegistry));

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }

    public PlatformViewRegistry getPlatformViewRegistry() {
        return platformViewRegistry;
    }
}
