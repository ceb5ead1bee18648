/*
 * A Bukkit listener type that declares no event handlers.
 */
package eu.pelrilio.mobsistence;

import org.bukkit.event.Listener;

class WorldListener implements Listener
{

}
