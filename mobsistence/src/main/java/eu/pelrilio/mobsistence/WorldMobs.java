/*
 * Keeps one world's tracked mobs in a map keyed by lowercased mob ID, loads them from the world's
 * saved XML element and writes them back to a file. The element constructor reads save-mobs,
 * save-only-mobs-still-in-world and load-mobs from the config section, each defaulting to true. It
 * turns each child element into a Mob and skips any that lack an id or fail to parse.
 * AddSpawnedMob and RemoveDeadMob add and remove entries. When saving is on, SaveMobsToFile writes
 * either every tracked mob or only those whose entity is still in the loaded world.
 */
package eu.pelrilio.mobsistence;

import eu.pelrilio.helpers.Helper;

import java.io.File;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class WorldMobs
{
   /**
    * Keys are lowercased mob IDs; the first constructor replaces this map with the one passed in.
    */
   private Map<String, Mob> TrackedMobs = new HashMap<> ();
   private final String     WorldName;
   private final boolean    SaveMobs;
   private final boolean    SaveOnlyMobsInWorld;

   /**
    * Shares the caller's map and sets SaveMobs to false, so SaveMobsToFile never writes for an
    * instance built here.
    */
   WorldMobs (final String worldName, final boolean saveOnlyMobsInWorld, Map<String, Mob> activeMobs)
   {
      WorldName = worldName;
      SaveOnlyMobsInWorld = saveOnlyMobsInWorld;
      SaveMobs = false;

      TrackedMobs = activeMobs;

      System.out.println (WorldName);
      System.out.println (SaveOnlyMobsInWorld);
      System.out.println (TrackedMobs.size ());
   }

   WorldMobs (final Element worldElement, final ConfigurationSection worldSection)
   {
      WorldName = worldElement.getNodeName ().toLowerCase ();

      SaveMobs = worldSection.getBoolean ("save-mobs", true);
      SaveOnlyMobsInWorld = worldSection.getBoolean ("save-only-mobs-still-in-world", true);

      final boolean loadMobs = worldSection.getBoolean ("load-mobs", true);
      // With load-mobs false the map stays empty, while the save settings above still apply.
      if (!loadMobs)
         return;

      // Null means the children couldn't be listed; LoadMobs has already logged the error.
      final Deque<Element> mobElements = LoadMobs (worldElement);
      if (mobElements == null)
      {
         Helper.LogInfo ("      empty or could not be read");
         return;
      }

      for (final Element mobElement : mobElements)
         TryAddMob (mobElement);
   }

   /**
    * Reads only the save settings; no mobs are loaded, so the map starts empty.
    */
   WorldMobs (final ConfigurationSection worldSection)
   {
      WorldName = worldSection.getCurrentPath ();

      SaveMobs = worldSection.getBoolean ("save-mobs", true);
      SaveOnlyMobsInWorld = worldSection.getBoolean ("save-only-mobs-still-in-world", true);
   }

   private Deque<Element> LoadMobs (final Element worldElement)
   {
      try
      {
         return Helper.Children (worldElement);
      }
      catch (final Exception e)
      {
         Helper.LogError (e.getMessage ());
         return null;
      }
   }

   private void TryAddMob (final Element mobElement)
   {
      final String mobID = mobElement.getAttribute ("id").toLowerCase ();
      // An element without an id is logged and skipped, because the map key comes from that id.
      if (mobID.isEmpty ())
      {
         LogError ("      A " + mobElement.getNodeName () + " is missing the 'id' element");
         return;
      }

      try
      {
         final Mob trackedMob = new Mob (mobElement);
         TrackedMobs.put (mobID, trackedMob);
      }
      catch (final Exception e)
      {
         // A mob that fails to parse is logged and skipped, so the rest of the world still loads.
         Helper.LogInfo ("      " + mobElement.getLocalName () + " " + mobID + ":" + e.getMessage ());
      }
   }

   void SaveMobsToFile (final File worldFile)
   {
      if (!SaveMobs)
      {
         Helper.LogInfo ("      not saving mobs");
         return;
      }

      SaveFile (worldFile);
   }

   private void SaveFile (final File worldFile)
   {
      try
      {
         // Each save builds a new document whose root tag is the world name, and the whole file is
         // written from it.
         final Document xmlDocument = DocumentBuilderFactory.newInstance ().newDocumentBuilder ().newDocument ();
         final Element rootElement = xmlDocument.createElement (WorldName);

         final Map<String, Mob> mobsToSave;

         if (!SaveOnlyMobsInWorld)
            mobsToSave = TrackedMobs;
         else
            mobsToSave = FindTrackedMobsInWorld ();

         for (final Entry<String, Mob> mobToSave : mobsToSave.entrySet ())
         {
            final Mob mob = mobToSave.getValue ();
            final Element mobElement = mob.SetupElement (xmlDocument);
            // The map key is written as the id, and TryAddMob reads it back as the key on load.
            mobElement.setAttribute ("id", mobToSave.getKey ());
            rootElement.appendChild (mobElement);
         }

         Helper.LogInfo ("      saved " + mobsToSave.size () + " mob(s)");

         xmlDocument.appendChild (rootElement);

         final DOMSource source = new DOMSource (xmlDocument);
         final StreamResult result = new StreamResult (worldFile);

         final Transformer transformer = TransformerFactory.newInstance ().newTransformer ();
         // The Transformer serializes the document as is; a failure here or earlier in the save is
         // printed, not rethrown, so callers see no error.
         transformer.transform (source, result);
      }
      catch (final Exception e)
      {
         e.printStackTrace (System.out);
      }
   }

   private Map<String, Mob> FindTrackedMobsInWorld ()
   {
      final Map<String, Mob> trackedMobsInWorld = new HashMap<> ();

      // None of an unknown or unloaded world's mobs can be seen, so all tracked mobs are kept.
      final World world = Bukkit.getWorld (WorldName);
      if (world != null)
      {
         for (final Entity entity : world.getEntities ())
         {
            // UUID text from toString is lowercase hex, so it matches the lowercased map keys.
            final String uniqueId = entity.getUniqueId ().toString ();

            // Entities that are not living are skipped before the map lookup.
            if (!(entity instanceof LivingEntity))
               continue;

            if (!TrackedMobs.containsKey (uniqueId))
               continue;

            trackedMobsInWorld.put (uniqueId, TrackedMobs.get (uniqueId));
         }
      }
      else
         return TrackedMobs;

      return trackedMobsInWorld;
   }

   void AddSpawnedMob (final CreatureSpawnEvent spawnedEvent)
   {
      final Mob mob = new Mob (spawnedEvent);
      // The key is the lowercased UUID, the same text the Mob takes as its ID.
      final String id = spawnedEvent.getEntity ().getUniqueId ().toString ().toLowerCase ();
      TrackedMobs.put (id, mob);
   }

   void AddSpawnedMob (final Mob mob)
   {
      // Uses the mob's own ID as the key, without lowercasing it here.
      TrackedMobs.put (mob.ID, mob);
   }

   void RemoveDeadMob (final LivingEntity mobToRemove)
   {
      // Removing an ID that isn't tracked does nothing.
      TrackedMobs.remove (mobToRemove.getUniqueId ().toString ().toLowerCase ());
   }

   int CountTrackedMobs ()
   {
      return TrackedMobs.size ();
   }

   private void LogError (final String error)
   {
      Helper.LogInfo ("      hasn't been loaded due to " + error);
   }

   /**
    * Lookups lowercase the given ID, so "ABC" and "abc" find the same mob.
    */
   boolean IsPluginTracking (final String mobID)
   {
      return TrackedMobs.containsKey (mobID.toLowerCase ());
   }

   Mob FindTrackedMob (final String mobID)
   {
      return TrackedMobs.get (mobID.toLowerCase ());
   }

   void StopTracking (final String mobID)
   {
      TrackedMobs.remove (mobID.toLowerCase ());
   }
}
