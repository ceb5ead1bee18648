/*
 * Bundles a world's load and save settings with its map of mobs by ID; all fields are set once, in
 * the constructor.
 */
package eu.pelrilio.mobsistence;

import java.util.Map;

public class WorldElement
{
   final boolean SaveMobs;
   final boolean LoadMobs;
   final boolean SaveOnlyMobsInWorld;
   final Map<String, Mob> Mobs;

   public WorldElement (final boolean loadMobs, final boolean saveMobs, final boolean saveOnlyMobsInWorld,
                        final Map<String, Mob> mobs)
   {
      LoadMobs = loadMobs;
      SaveMobs = saveMobs;
      SaveOnlyMobsInWorld = saveOnlyMobsInWorld;
      Mobs = mobs;
   }
}
