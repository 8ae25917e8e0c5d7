// Stands in for LayaAir's IPluginRuntimeProxy (the real one can't be had here).
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
