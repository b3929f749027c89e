// Stand-in for the LayaAir engine: it runs no game. Started, it asks the shell's proxy where to
// keep the game's files, makes that folder and gives a plain view for the game to draw in.
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.io.File;

import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine {
    private final Context context;
    private IPluginRuntimeProxy proxy;
    private View view;

    public GameEngine(Context context) {
        this.context = context;
    }

    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    public void game_plugin_init(int version) {
        new File((String) proxy.laya_get_value("CacheDir")).mkdirs();
        view = new View(context);
        view.setBackgroundColor(Color.BLACK);
    }

    public View game_plugin_get_view() {
        return view;
    }
}
