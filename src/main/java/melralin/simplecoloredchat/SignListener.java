/*
 * Converts & to § on every line of a changed sign when the player holds
 * simplecoloredchat.sign.use; otherwise the lines stay as entered.
 */
package melralin.simplecoloredchat;

import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.SignChangeEvent;

public class SignListener extends BlockListener {

    private SimpleColoredChat plugin;

    public SignListener(SimpleColoredChat instance) {

        plugin = instance;
    }

    @Override
    public void onSignChange(SignChangeEvent event) {

        Player player = event.getPlayer();
        String lines[] = event.getLines();
        int i = 0;

        if(plugin.hasPermission(player, "simplecoloredchat.sign.use")) {

            for (String line : lines) {

                // i follows the loop so each converted line is written back to its own index.
                event.setLine(i++, line.replaceAll("&", "§"));
            }
        }
    }
}
