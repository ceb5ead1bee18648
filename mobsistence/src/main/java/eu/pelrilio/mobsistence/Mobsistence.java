package eu.pelrilio.mobsistence;

import eu.pelrilio.base.Plugin;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class Mobsistence extends Plugin implements Listener
{
   public  API    API;

   private boolean ShuttingDown = false;

   private Config  Config;

   public Mobsistence ()
   {
      PluginID = 88616;
   }

   /**
    * The update check runs after ParseConfig has read check-for-updates, and the API is built from
    * the world map only after parsing.
    */
   private void Setup ()
   {
      Config = new Config (this);
      Config.ParseConfig ();
      if (Config.CheckForUpdates)
         CheckForUpdates ();

      API = new API (Config.MakeActiveWorldMap ());
   }

   @Override
   public void onEnable ()
   {
      final File dataFolder = TryFindOrCreateDataFolder ();
      if (!dataFolder.isDirectory ())
      {
         Bukkit.getLogger ().warning ("Couldn't create the plugin folder - stopping!");
         setEnabled (false);
         return;
      }

      // Setup runs before events are registered, so MobDied never sees a null API.
      Setup ();
      getServer ().getPluginManager ().registerEvents (this, this);
   }

   @Override
   public void onDisable ()
   {
      // Set before saving, so death events raised while shutting down don't drop mobs from the
      // data being saved.
      ShuttingDown = true;
      // Config is null when onEnable stopped before Setup, and there is nothing to save.
      if (Config != null)
         Config.SaveWorldFiles ();
   }

   /**
    * HIGHEST priority runs after the lower-priority handlers of this event.
    */
   @EventHandler (priority = EventPriority.HIGHEST)
   void MobDied (final EntityDeathEvent mobDiedEvent)
   {
      if (ShuttingDown)
         return;

      API.RemoveMob (mobDiedEvent.getEntity ());
   }
}
