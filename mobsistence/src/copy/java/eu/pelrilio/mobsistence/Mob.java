/*
 * Holds metadata for one mob in four key-value maps (flags, numbers, strings and string lists),
 * along with its lowercased type, unique ID and world name. Each key-based store, lookup and
 * removal lowercases the key first, so "Speed" and "speed" name the same entry. StoreMetadata
 * sorts an untyped value into the matching map, and the Find methods hand out the live maps
 * themselves.
 */
package eu.pelrilio.mobsistence;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.LivingEntity;

public class Mob {
    final String MobType;
    final String WorldName;

    public final String ID;

    private final Map<String, Boolean> Flags;
    private final Map<String, Double> Numbers;
    private final Map<String, String> Strings;
    private final Map<String, List<String>> StringLists;

    /**
     * Takes the structure's map references without copying them, so any change made through this
     * Mob also shows up in the MobStructure, and the reverse.
     */
    public Mob(MobStructure mobStructure) {
        this.MobType = mobStructure.MobType;

        this.ID = mobStructure.ID;
        this.WorldName = mobStructure.WorldName;

        this.Flags = mobStructure.Flags;
        this.Numbers = mobStructure.Numbers;
        this.Strings = mobStructure.Strings;
        this.StringLists = mobStructure.StringLists;
    }

    /**
     * Starts with empty maps. Lowercasing turns an entity type such as ZOMBIE into "zombie" and a
     * world name such as "World_Nether" into "world_nether".
     */
    public Mob(LivingEntity mob) {
        this.MobType = mob.getType().toString().toLowerCase();

        this.ID = mob.getUniqueId().toString().toLowerCase();
        this.WorldName = mob.getWorld().getName().toLowerCase();

        this.Flags = new HashMap<>();
        this.Numbers = new HashMap<>();
        this.Strings = new HashMap<>();
        this.StringLists = new HashMap<>();
    }

    //Has Metadata
    public boolean HasMetadata() {
        // True as soon as any one of the four maps holds an entry.
        boolean hasNoMetadata = Flags.isEmpty() && Numbers.isEmpty() && Strings.isEmpty() && StringLists.isEmpty();

        return !hasNoMetadata;
    }

    public boolean HasFlagMetadata() {
        return !Flags.isEmpty();
    }

    public boolean HasNumericMetadata() {
        return !Numbers.isEmpty();
    }

    public boolean HasStringMetadata() {
        return !Strings.isEmpty();
    }

    public boolean HasStringListMetadata() {
        return !StringLists.isEmpty();
    }

    // Count
    public int CountAllMetadata() {
        // Each map is counted on its own, so a key stored both as a flag and as a number adds 2 to
        // the total.
        return CountFlagMetadata() + CountNumericMetadata() + CountStringMetadata() + CountStringListMetadata();
    }

    public int CountFlagMetadata() {
        return Flags.size();
    }

    public int CountNumericMetadata() {
        return Numbers.size();
    }

    public int CountStringMetadata() {
        return Strings.size();
    }

    public int CountStringListMetadata() {
        return StringLists.size();
    }

    // Does Entity have metadata with custom name
    public boolean HasFlagMetadata(String metadataKey) {
        // The key is lowercased before the lookup, so a null key throws NullPointerException
        // rather than returning false.
        return Flags.containsKey(metadataKey.toLowerCase());
    }

    public boolean HasNumericMetadata(String metadataKey) {
        return Numbers.containsKey(metadataKey.toLowerCase());
    }

    public boolean HasStringMetadata(String metadataKey) {
        return Strings.containsKey(metadataKey.toLowerCase());
    }

    public boolean HasStringListMetadata(String metadataKey) {
        return StringLists.containsKey(metadataKey.toLowerCase());
    }

    // Get all metadata
    public Map<String, Boolean> FindFlagMetadata() {
        // Returns the backing map itself, so any put or clear a caller makes on it changes this
        // mob's metadata.
        return this.Flags;
    }

    public Map<String, Double> FindNumericMetadata() {
        return this.Numbers;
    }

    public Map<String, String> FindStringMetadata() {
        return this.Strings;
    }

    public Map<String, List<String>> FindStringListMetadata() {
        return this.StringLists;
    }

    // Get Specific Metadata
    public Boolean TryFindFlagMetadata(String metadataKey) {
        // Returns null when the key is absent, so a caller that unboxes the result needs to check
        // for null first.
        return this.Flags.get(metadataKey.toLowerCase());
    }

    public Double TryFindNumericMetadata(String metadataKey) {
        return this.Numbers.get(metadataKey.toLowerCase());
    }

    public String TryFindStringMetadata(String metadataKey) {
        return this.Strings.get(metadataKey.toLowerCase());
    }

    public List<String> TryFindStringListMetadata(String metadataKey) {
        return this.StringLists.get(metadataKey.toLowerCase());
    }

    //Add Metadata
    public void StoreMetadata(String metadataKey, Object object) {
        // Integer and Double both end up as double, so 5 is stored as 5.0. Other numeric types
        // such as Long or Float match no branch and are ignored, as is null.
        if (object instanceof Boolean) {
            StoreFlagMetadata(metadataKey, (Boolean) object);
        } else if (object instanceof Integer || object instanceof Double) {
            StoreNumericMetadata(metadataKey, ((Number) object).doubleValue());
        } else if (object instanceof String) {
            StoreStringMetadata(metadataKey, (String) object);
        } else if (object instanceof List) {
            List<?> list = (List<?>) object;
            // An empty list is ignored. Only the first element is checked to be a String, and the
            // list is stored by reference.
            if (!list.isEmpty() && list.get(0) instanceof String) {
                StoreStringListMetadata(metadataKey, (List<String>) object);
            }
        }
    }

    public void StoreFlagMetadata(String metadataKey, boolean flag) {
        // put replaces any value already stored under the same lowercased key.
        this.Flags.put(metadataKey.toLowerCase(), flag);
    }

    public void StoreNumericMetadata(String metadataKey, Double number) {
        this.Numbers.put(metadataKey.toLowerCase(), number);
    }

    public void StoreStringMetadata(String metadataKey, String string) {
        this.Strings.put(metadataKey.toLowerCase(), string);
    }

    public void StoreStringListMetadata(String metadataKey, List<String> stringList) {
        this.StringLists.put(metadataKey.toLowerCase(), stringList);
    }

    // Remove metadata
    public void RemoveAllMetadata() {
        // Clears all four maps in place. For a mob built from a MobStructure, this also empties
        // that structure's maps.
        this.RemoveFlagMetadata();
        this.RemoveNumericMetadata();
        this.RemoveStringMetadata();
        this.RemoveStringListMetadata();
    }

    public void RemoveFlagMetadata() {
        this.Flags.clear();
    }

    public void RemoveNumericMetadata() {
        this.Numbers.clear();
    }

    public void RemoveStringMetadata() {
        this.Strings.clear();
    }

    public void RemoveStringListMetadata() {
        this.StringLists.clear();
    }

    public void RemoveFlagMetadata(String metadataKey) {
        // Removing a key that is not present changes nothing.
        this.Flags.remove(metadataKey.toLowerCase());
    }

    public void RemoveNumericMetadata(String metadataKey) {
        this.Numbers.remove(metadataKey.toLowerCase());
    }

    public void RemoveStringMetadata(String metadataKey) {
        this.Strings.remove(metadataKey.toLowerCase());
    }

    public void RemoveStringListMetadata(String metadataKey) {
        this.StringLists.remove(metadataKey.toLowerCase());
    }
}
