/*
 * Plain carrier of a mob's type, world, ID and four metadata maps; the Mob constructor keeps these
 * same map objects.
 */
package eu.pelrilio.mobsistence;

import java.util.List;
import java.util.Map;

public class MobStructure
{
   public String                     MobType;
   public String                     WorldName;
   public String                     ID;
   public Map<String, Boolean>       Flags;
   public Map<String, Double>        Numbers;
   public Map<String, String>        Strings;
   public Map<String, List<String>>  StringLists;
}
