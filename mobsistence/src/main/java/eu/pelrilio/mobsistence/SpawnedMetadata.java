/*
 * Records where, why and when a mob spawned, taken either from a live spawn event or from a saved
 * "spawned" element. It writes the data out again as that element's reason, x, y, z and time
 * attributes. The world is not stored: SpawnLocation is given a world name and looks it up when it
 * builds a Location.
 */
package eu.pelrilio.mobsistence;

import eu.pelrilio.helpers.Helper;

import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class SpawnedMetadata
{
   /**
    * Spawn coordinates are kept as doubles, and Double.toString writes them in full, so fractional
    * positions survive a save and reload.
    */
   private double X;
   private double Y;
   private double Z;

   private SpawnReason     Reason;
   private Date            SpawnTime;

   void ImportFrom (Element mobElement)
   {
      try
      {
         final Element spawnedElement = Helper.Single ("spawned", mobElement);

         X = ReadDoubleAttribute (spawnedElement, "x");
         Y = ReadDoubleAttribute (spawnedElement, "y");
         Z = ReadDoubleAttribute (spawnedElement, "z");
         // Saved reasons are enum names, so uppercasing lets "natural" read as NATURAL; an unknown
         // name makes valueOf throw.
         Reason = SpawnReason.valueOf (ReadAttribute (spawnedElement, "reason").toUpperCase ());

         // Time is milliseconds since the epoch, as CreateSpawnedElementToSave writes it.
         SpawnTime = new Date (ReadLongAttribute (spawnedElement, "time"));
      }
      catch (final Exception e)
      {
         // This one generic error replaces the detailed messages thrown by the attribute readers.
         throw new RuntimeException ("error loading spawned element");
      }
   }
   void NewMobSpawned (final CreatureSpawnEvent spawnedEvent)
   {
      final Location spawnLocation = spawnedEvent.getLocation ();

      X = spawnLocation.getX ();
      Y = spawnLocation.getY ();
      Z = spawnLocation.getZ ();

      Reason = spawnedEvent.getSpawnReason ();
      // The spawn time is the moment this runs, not a time carried by the event.
      SpawnTime = new Date ();
   }

   private String ReadAttribute (final Element spawnElement, final String attribute)
   {
      final String value = spawnElement.getAttribute (attribute);
      // getAttribute returns an empty string for an absent attribute, so an empty attribute and a
      // missing one are treated alike.
      if (value.isEmpty ())
         throw new RuntimeException ("is missing the spawned '" + attribute + "' attribute");

      return value;
   }

   private double ReadDoubleAttribute (final Element spawnElement, final String attribute)
   {
      final String stringValue = ReadAttribute (spawnElement, attribute);

      try
      {
         return Double.parseDouble (stringValue);
      }
      catch (final NumberFormatException e)
      {
         throw new RuntimeException ("has a non-numeric " + attribute + " attribute");
      }
   }

   private long ReadLongAttribute (final Element spawnElement, final String attribute)
   {
      final String stringValue = ReadAttribute (spawnElement, attribute);

      try
      {
         return Long.parseLong (stringValue);
      }
      catch (final NumberFormatException e)
      {
         throw new RuntimeException ("has a non-numeric " + attribute + " attribute");
      }
   }

   /**
    * Reason and SpawnTime must first be set by ImportFrom or NewMobSpawned, or the calls on them
    * throw.
    */
   Element CreateSpawnedElementToSave (final Document rootDocument)
   {
      final Element spawnedElement = rootDocument.createElement ("spawned");
      spawnedElement.setAttribute ("reason", Reason.toString ());
      spawnedElement.setAttribute ("x", Double.toString (X));
      spawnedElement.setAttribute ("y", Double.toString (Y));
      spawnedElement.setAttribute ("z", Double.toString (Z));
      spawnedElement.setAttribute ("time", Long.toString (SpawnTime.getTime ()));

      return spawnedElement;
   }

   SpawnReason SpawnReason ()
   {
      return Reason;
   }

   Date SpawnTime ()
   {
      return SpawnTime;
   }
   /**
    * Bukkit.getWorld returns null for a world name that isn't loaded, and the Location then has no
    * world.
    */
   Location SpawnLocation (String worldName)
   {
      final World spawnWorld = Bukkit.getWorld (worldName);
      return new Location (spawnWorld, X, Y, Z);
   }
}
