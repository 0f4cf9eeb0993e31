/* Stand-in for the LayaAir runtime, a game engine not served here: only what this project calls. */
package layaair.game.IMarket;

/** What the app hands the engine so that the engine can reach the app. */
public interface IPluginRuntimeProxy
{
}
