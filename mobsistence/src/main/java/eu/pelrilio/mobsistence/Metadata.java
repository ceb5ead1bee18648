/*
 * Holds four case-insensitive maps of mob metadata (flags, numbers, strings and string lists),
 * fills them from a mob XML element, and lets callers query, count, store and clear entries by
 * key. ImportFrom reads the element's "flags", "numbers", "strings" and "lists" sections in turn,
 * keying each value by its child element's lowercased tag name. Mob.ImportStructure moves these
 * maps into a MobStructure. Every key is lowercased on both write and read, so "CanFly" and
 * "canfly" reach the same entry. A section that can't be read throws a RuntimeException whose
 * message names only that section.
 */
package eu.pelrilio.mobsistence;

import eu.pelrilio.helpers.Helper;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

class Metadata
{
   /**
    * Flags from the "flags" section, keyed by lowercased tag name; the number, string and list
    * maps below use the same keying.
    */
   @SuppressWarnings ("CollectionWithoutInitialCapacity")
   final Map<String, Boolean>      Flags       = new HashMap<>();
   @SuppressWarnings ("CollectionWithoutInitialCapacity")
   final Map<String, Double>       Numbers     = new HashMap<>();
   @SuppressWarnings ("CollectionWithoutInitialCapacity")
   final Map<String, String>       Strings     = new HashMap<>();
   @SuppressWarnings ("CollectionWithoutInitialCapacity")
   final Map<String, List<String>> StringLists = new HashMap<>();

   /**
    * Sections are read in the order flags, numbers, strings, lists. If one throws, the maps filled
    * by earlier sections keep their entries and the later sections are not read.
    */
   void ImportFrom (Element mobElement)
   {
      ImportFlagsFrom (mobElement);
      ImportNumbersFrom (mobElement);
      ImportStringsFrom (mobElement);
      ImportStringListsFrom (mobElement);
   }

   private void ImportFlagsFrom (Element mobElement)
   {
      try
      {
         final Deque<Element> flagsElement = Helper.Children ("flags/*", mobElement);

         // Boolean.valueOf gives true only for text equal to "true" ignoring case, so "TRUE" is
         // true while "yes", "1" or empty text give false rather than an error; a repeated tag
         // name overwrites the earlier value.
         for (final Element flagValue : flagsElement)
            Flags.put (flagValue.getNodeName ().toLowerCase (),
               Boolean.valueOf (flagValue.getTextContent ().toUpperCase ()));
      }
      catch (final Exception e)
      {
         // The cause is dropped, so the message only says which section failed.
         throw new RuntimeException ("error loading flags");
      }
   }

   private void ImportNumbersFrom (Element mobElement)
   {
      try
      {
         final Deque<Element> numbersElement = Helper.Children ("numbers/*", mobElement);

         // Text that Double.valueOf cannot parse, such as "fast", throws NumberFormatException,
         // which the catch turns into the numbers error.
         for (final Element numberValue : numbersElement)
            Numbers.put (numberValue.getNodeName ().toLowerCase (), Double.valueOf (numberValue.getTextContent ()));
      }
      catch (final Exception e)
      {
         throw new RuntimeException ("error loading numbers");
      }
   }

   private void ImportStringsFrom (Element mobElement)
   {
      try
      {
         final Deque<Element> stringsElement = Helper.Children ("strings/*", mobElement);

         // Text is stored as is, surrounding whitespace included, unlike list entries, which are
         // trimmed.
         for (final Element stringValue : stringsElement)
            Strings.put (stringValue.getNodeName ().toLowerCase (), stringValue.getTextContent ());
      }
      catch (final Exception e)
      {
         throw new RuntimeException ("error loading strings");
      }
   }

   private void ImportStringListsFrom (Element mobElement)
   {
      try
      {
         final Deque<Element> listsElement = Helper.Children ("lists/*", mobElement);

         for (final Element listValue : listsElement)
         {
            // list entries are stored separated by "//"
            final String listString = listValue.getTextContent ();
            // "a // b//c" gives ["a", "b", "c"] after trimming. Split drops trailing empty pieces,
            // so "a//" gives ["a"], while empty text gives no entry.
            final String[] splitStrings = listString.isEmpty () ? new String[0] : listString.split ("//");
            final List<String> stringList = new ArrayList<> ();

            for (final String splitString : splitStrings)
               stringList.add (splitString.trim ());

            // The new list replaces any earlier list under the same lowercased tag name.
            StringLists.put (listValue.getNodeName ().toLowerCase (), stringList);
         }
      }
      catch (final Exception e)
      {
         throw new RuntimeException ("error loading lists");
      }
   }

   /**
    * True when at least one of the four maps has an entry.
    */
   boolean HasMetadata ()
   {
      return !(Flags.isEmpty () && Numbers.isEmpty () && Strings.isEmpty () && StringLists.isEmpty ());
   }

   boolean HasFlagMetadata ()
   {
      return !Flags.isEmpty ();
   }

   boolean HasNumericMetadata ()
   {
      return !Numbers.isEmpty ();
   }

   boolean HasStringMetadata ()
   {
      return !Strings.isEmpty ();
   }

   boolean HasStringListMetadata ()
   {
      return !StringLists.isEmpty ();
   }

   /**
    * Sums the four map sizes, so one key used in two maps, such as a flag and a number both named
    * "speed", counts twice.
    */
   int CountAllMetadata ()
   {
      return CountFlagMetadata () + CountNumericMetadata () + CountStringMetadata () + CountStringListMetadata ();
   }

   int CountFlagMetadata ()
   {
      return Flags.size ();
   }

   int CountNumericMetadata ()
   {
      return Numbers.size ();
   }

   int CountStringMetadata ()
   {
      return Strings.size ();
   }

   int CountStringListMetadata ()
   {
      return StringLists.size ();
   }

   /**
    * Checks flags, numbers, strings and lists in that order and stops at the first map that holds
    * the lowercased key.
    */
   boolean HasMetadata (final String metadataKey)
   {
      return HasFlagMetadata (metadataKey) || HasNumericMetadata (metadataKey)
         || HasStringMetadata (metadataKey) || HasStringListMetadata (metadataKey);
   }

   boolean HasFlagMetadata (final String metadataKey)
   {
      return Flags.containsKey (metadataKey.toLowerCase ());
   }

   boolean HasNumericMetadata (final String metadataKey)
   {
      return Numbers.containsKey (metadataKey.toLowerCase ());
   }

   boolean HasStringMetadata (final String metadataKey)
   {
      return Strings.containsKey (metadataKey.toLowerCase ());
   }

   boolean HasStringListMetadata (final String metadataKey)
   {
      return StringLists.containsKey (metadataKey.toLowerCase ());
   }

   /**
    * Returns null when no flag has this key, so callers must tell a missing flag from false; the
    * other TryRead methods behave the same way.
    */
   Boolean TryReadFlagMetadata (final String metadataKey)
   {
      return Flags.get (metadataKey.toLowerCase ());
   }

   Double TryReadNumericMetadata (final String metadataKey)
   {
      return Numbers.get (metadataKey.toLowerCase ());
   }

   String TryReadStringMetadata (final String metadataKey)
   {
      return Strings.get (metadataKey.toLowerCase ());
   }

   List<String> TryReadStringListMetadata (final String metadataKey)
   {
      return StringLists.get (metadataKey.toLowerCase ());
   }

   /**
    * Routes a value to the map for its runtime type. An Integer 3 is stored as the Double 3.0, and
    * types not checked here, such as Long or Float, are stored nowhere.
    */
   @SuppressWarnings ("unchecked")
   void StoreMetadata (final String metadataKey, final Object object)
   {
      if (object instanceof Boolean)
      {
         StoreFlagMetadata (metadataKey, (Boolean) object);
         return;
      }

      if (object instanceof Integer || object instanceof Double)
      {
         StoreNumericMetadata (metadataKey, Double.valueOf (((Number) object).doubleValue ()));
         return;
      }

      if (object instanceof String)
      {
         StoreStringMetadata (metadataKey, (String) object);
         return;
      }

      if (object instanceof List<?>)
         StoreStringListMetadata (metadataKey, (List<String>) object);
   }

   /**
    * Stores the primitive as a boxed Boolean under the lowercased key, replacing any earlier flag
    * with that key.
    */
   void StoreFlagMetadata (final String metadataKey, final boolean flag)
   {
      System.out.println ("storing " + metadataKey + " = " + flag);
      Flags.put (metadataKey.toLowerCase (), Boolean.valueOf (flag));
      System.out.println (Flags.size ());
   }

   void StoreNumericMetadata (final String metadataKey, final Double number)
   {
      Numbers.put (metadataKey.toLowerCase (), number);
   }

   void StoreStringMetadata (final String metadataKey, final String string)
   {
      Strings.put (metadataKey.toLowerCase (), string);
   }

   void StoreStringListMetadata (final String metadataKey, final List<String> stringList)
   {
      StringLists.put (metadataKey.toLowerCase (), stringList);
   }

   /**
    * Clears all four maps; each Remove method without a key clears one whole map.
    */
   void RemoveAllMetadata ()
   {
      RemoveFlagMetadata ();
      RemoveNumericMetadata ();
      RemoveStringMetadata ();
      RemoveStringListMetadata ();
   }

   void RemoveFlagMetadata ()
   {
      Flags.clear ();
   }

   void RemoveNumericMetadata ()
   {
      Numbers.clear ();
   }

   void RemoveStringMetadata ()
   {
      Strings.clear ();
   }

   void RemoveStringListMetadata ()
   {
      StringLists.clear ();
   }
}
