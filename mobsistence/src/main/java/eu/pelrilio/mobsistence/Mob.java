/*
 * Represents one tracked mob: its type, its ID, the world it is in, four case-insensitive metadata
 * maps and, when known, where, why and when it spawned. It can be built from a MobStructure, a
 * live entity, a saved XML element or a spawn event. The element route goes through Metadata and
 * MobStructure, and the event route adds SpawnedMetadata. SetupElement turns the mob back into XML
 * for saving and adds the spawned element only when spawn data exists. Lookups, stores and
 * removals lowercase the key first, so keys match regardless of case.
 */
package eu.pelrilio.mobsistence;

import eu.pelrilio.helpers.Helper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Mob
{
   /**
    * The entity constructor lowercases all three of these; the element constructor lowercases the
    * ID and the world name but not the type.
    */
   final String                    MobType;
   final String                    WorldName;
   public final String             ID;
   /**
    * These are the same map objects passed in through MobStructure or created here, not copies.
    */
   private final Map<String, Boolean> Flags;
   private final Map<String, Double>  Numbers;
   private final Map<String, String>  Strings;
   private final Map<String, List<String>> StringLists;
   /**
    * Null unless the mob came from a spawn event or from an element with a "spawned" child.
    */
   private SpawnedMetadata         Spawned;

   /**
    * Keeps the structure's map references, so changes made through the structure's maps show up in
    * this mob, and the reverse.
    */
   public Mob (final MobStructure mobStructure)
   {
      MobType = mobStructure.MobType;
      ID = mobStructure.ID;
      WorldName = mobStructure.WorldName;
      Flags = mobStructure.Flags;
      Numbers = mobStructure.Numbers;
      Strings = mobStructure.Strings;
      StringLists = mobStructure.StringLists;
   }

   /**
    * Starts with empty metadata and no spawn data; the ID is the entity's UUID text, the same text
    * WorldMobs uses as its key.
    */
   public Mob (final LivingEntity mob)
   {
      MobType = mob.getType ().toString ().toLowerCase ();
      ID = mob.getUniqueId ().toString ().toLowerCase ();
      WorldName = mob.getWorld ().getName ().toLowerCase ();
      Flags = new HashMap<> ();
      Numbers = new HashMap<> ();
      Strings = new HashMap<> ();
      StringLists = new HashMap<> ();
   }

   /**
    * Reads a mob element as SetupElement writes it: the type from its name, the ID from its "id"
    * attribute and the world from its parent's name, then its metadata and, when there is a
    * "spawned" element, where and why it spawned. A section that can't be read throws.
    */
   public Mob (final Element mobElement)
   {
      this (ImportStructure (mobElement));
      // Spawn data is read only when a "spawned" child exists, so saved mobs without one still
      // load.
      if (Helper.Single ("spawned", mobElement) != null)
      {
         Spawned = new SpawnedMetadata ();
         Spawned.ImportFrom (mobElement);
      }
   }

   /**
    * Takes the type, ID and world from the spawned entity, then records the event's location, its
    * reason and the current time.
    */
   public Mob (final CreatureSpawnEvent spawnedEvent)
   {
      this (spawnedEvent.getEntity ());
      Spawned = new SpawnedMetadata ();
      Spawned.NewMobSpawned (spawnedEvent);
   }

   /**
    * Static so it can run inside the this(...) call before the object exists. Metadata is parsed
    * first, so a bad section throws before any field is set.
    */
   private static MobStructure ImportStructure (final Element mobElement)
   {
      final Metadata metadata = new Metadata ();
      metadata.ImportFrom (mobElement);

      final MobStructure mobStructure = new MobStructure ();
      // The type is the tag name as written, without lowercasing.
      mobStructure.MobType = mobElement.getNodeName ();
      mobStructure.ID = mobElement.getAttribute ("id").toLowerCase ();
      // The world comes from the enclosing element's tag name; for example, a mob under
      // <world_nether> belongs to "world_nether".
      mobStructure.WorldName = mobElement.getParentNode ().getNodeName ().toLowerCase ();
      mobStructure.Flags = metadata.Flags;
      mobStructure.Numbers = metadata.Numbers;
      mobStructure.Strings = metadata.Strings;
      mobStructure.StringLists = metadata.StringLists;
      return mobStructure;
   }

   /**
    * The mob's element as Config saves it, with a "spawned" element when the spawn is known.
    */
   Element SetupElement (final Document rootDocument)
   {
      // Config's element writers use no plug-in, so none is given.
      final Element mobElement = new Config (null).MakeMobElementForSaving (rootDocument, this);
      // Mobs built from an entity or a structure have no spawn data, so their element carries
      // none.
      if (Spawned != null)
         mobElement.appendChild (Spawned.CreateSpawnedElementToSave (rootDocument));

      return mobElement;
   }

   public boolean HasMetadata ()
   {
      return !(Flags.isEmpty () && Numbers.isEmpty () && Strings.isEmpty () && StringLists.isEmpty ());
   }

   public boolean HasFlagMetadata ()
   {
      return !Flags.isEmpty ();
   }

   public boolean HasNumericMetadata ()
   {
      return !Numbers.isEmpty ();
   }

   public boolean HasStringMetadata ()
   {
      return !Strings.isEmpty ();
   }

   public boolean HasStringListMetadata ()
   {
      return !StringLists.isEmpty ();
   }

   public int CountAllMetadata ()
   {
      return CountFlagMetadata () + CountNumericMetadata () + CountStringMetadata () + CountStringListMetadata ();
   }

   public int CountFlagMetadata ()
   {
      return Flags.size ();
   }

   public int CountNumericMetadata ()
   {
      return Numbers.size ();
   }

   public int CountStringMetadata ()
   {
      return Strings.size ();
   }

   public int CountStringListMetadata ()
   {
      return StringLists.size ();
   }

   public boolean HasMetadata (final String metadataKey)
   {
      return HasFlagMetadata (metadataKey) || HasNumericMetadata (metadataKey)
         || HasStringMetadata (metadataKey) || HasStringListMetadata (metadataKey);
   }

   public boolean HasFlagMetadata (final String metadataKey)
   {
      return Flags.containsKey (metadataKey.toLowerCase ());
   }

   public boolean HasNumericMetadata (final String metadataKey)
   {
      return Numbers.containsKey (metadataKey.toLowerCase ());
   }

   public boolean HasStringMetadata (final String metadataKey)
   {
      return Strings.containsKey (metadataKey.toLowerCase ());
   }

   public boolean HasStringListMetadata (final String metadataKey)
   {
      return StringLists.containsKey (metadataKey.toLowerCase ());
   }

   /**
    * Returns the live map, not a copy; keys put into it directly skip the lowercasing that the
    * Store methods apply.
    */
   public Map<String, Boolean> FindFlagMetadata ()
   {
      return Flags;
   }

   public Map<String, Double> FindNumericMetadata ()
   {
      return Numbers;
   }

   public Map<String, String> FindStringMetadata ()
   {
      return Strings;
   }

   public Map<String, List<String>> FindStringListMetadata ()
   {
      return StringLists;
   }

   /**
    * Null means no flag is stored under this key; the other TryFind methods also return null when
    * the key is absent.
    */
   public Boolean TryFindFlagMetadata (final String metadataKey)
   {
      return Flags.get (metadataKey.toLowerCase ());
   }

   public Double TryFindNumericMetadata (final String metadataKey)
   {
      return Numbers.get (metadataKey.toLowerCase ());
   }

   public String TryFindStringMetadata (final String metadataKey)
   {
      return Strings.get (metadataKey.toLowerCase ());
   }

   public List<String> TryFindStringListMetadata (final String metadataKey)
   {
      return StringLists.get (metadataKey.toLowerCase ());
   }

   /**
    * Routes a value the same way as Metadata.StoreMetadata, but checks lists before storing them;
    * other types, such as Long, are ignored.
    */
   @SuppressWarnings ("unchecked")
   public void StoreMetadata (final String metadataKey, final Object object)
   {
      if (object instanceof Boolean)
      {
         StoreFlagMetadata (metadataKey, (Boolean) object);
         return;
      }

      if (object instanceof Integer || object instanceof Double)
      {
         // An Integer 5 becomes the Double 5.0, so all numbers share one map.
         StoreNumericMetadata (metadataKey, Double.valueOf (((Number) object).doubleValue ()));
         return;
      }

      if (object instanceof String)
      {
         StoreStringMetadata (metadataKey, (String) object);
         return;
      }

      if (object instanceof List<?>)
      {
         // only lists whose first entry is a string are stored
         final List<?> list = (List<?>) object;
         // An empty list is not stored, so it neither adds a key nor replaces an existing list.
         if (!list.isEmpty () && list.get (0) instanceof String)
            StoreStringListMetadata (metadataKey, (List<String>) object);
      }
   }

   public void StoreFlagMetadata (final String metadataKey, final boolean flag)
   {
      Flags.put (metadataKey.toLowerCase (), Boolean.valueOf (flag));
   }

   public void StoreNumericMetadata (final String metadataKey, final Double number)
   {
      Numbers.put (metadataKey.toLowerCase (), number);
   }

   public void StoreStringMetadata (final String metadataKey, final String string)
   {
      Strings.put (metadataKey.toLowerCase (), string);
   }

   public void StoreStringListMetadata (final String metadataKey, final List<String> stringList)
   {
      StringLists.put (metadataKey.toLowerCase (), stringList);
   }

   /**
    * Clears all four maps; because they may be shared with a MobStructure, that structure's maps
    * empty too.
    */
   public void RemoveAllMetadata ()
   {
      RemoveFlagMetadata ();
      RemoveNumericMetadata ();
      RemoveStringMetadata ();
      RemoveStringListMetadata ();
   }

   public void RemoveFlagMetadata ()
   {
      Flags.clear ();
   }

   public void RemoveNumericMetadata ()
   {
      Numbers.clear ();
   }

   public void RemoveStringMetadata ()
   {
      Strings.clear ();
   }

   public void RemoveStringListMetadata ()
   {
      StringLists.clear ();
   }

   /**
    * Removes one key after lowercasing it; a key that isn't there is a no-op.
    */
   public void RemoveFlagMetadata (final String metadataKey)
   {
      Flags.remove (metadataKey.toLowerCase ());
   }

   public void RemoveNumericMetadata (final String metadataKey)
   {
      Numbers.remove (metadataKey.toLowerCase ());
   }

   public void RemoveStringMetadata (final String metadataKey)
   {
      Strings.remove (metadataKey.toLowerCase ());
   }

   public void RemoveStringListMetadata (final String metadataKey)
   {
      StringLists.remove (metadataKey.toLowerCase ());
   }
}
