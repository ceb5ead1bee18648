/*
 * Loads the plugin's XML settings and each world's saved mob file, and writes those files back.
 * ParseConfig must run first. It records, for every world loaded at that moment, the config
 * element named after the lower-cased world name. MakeActiveWorldMap then builds one ActiveWorld
 * per recorded element and reads its mobs from a data file named after the world. Saving rebuilds
 * each file from scratch, with one element per mob holding flags, numbers, strings and lists
 * groups, which ImportFrom reads back into a MobStructure.
 */
package eu.pelrilio.mobsistence;

import eu.pelrilio.base.ConfigParser;
import eu.pelrilio.base.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Config extends ConfigParser {
	/**
	 * Filled only by ParseConfig; a world with no element in the config is never tracked or saved.
	 */
	final Map<String, Element> WorldElements = new HashMap<>();

	boolean CheckForUpdates = true;

	Config(Plugin plugin) { super(plugin); }

	void ParseConfig() {
		Element configRoot = Plugin.TryFindOrCreateConfigFile();
		if (configRoot != null) {
			Element element = Single("check-for-updates", configRoot);
			// A missing element leaves update checks on.
			this.CheckForUpdates = ReadBooleanTextContent(element, true);

			// Only worlds loaded when parsing runs are looked up, so a world loaded later gets no
			// entry.
			for (World world: Bukkit.getWorlds()) {
				String worldName = world.getName().toLowerCase();
				element = Single(worldName, configRoot);
				if (element != null) {
					this.WorldElements.put(worldName, element);
				}
			}
		}
	}

	Map<String, ActiveWorld> MakeActiveWorldMap() {
		Map<String, ActiveWorld> activeWorldMap = new HashMap<>();

		for (Map.Entry<String, Element> worldElement: WorldElements.entrySet()) {
			ActiveWorld activeWorld = this.MakeActiveWorld(worldElement.getValue());
			activeWorldMap.put(worldElement.getKey(), activeWorld);
		}

		return activeWorldMap;
	}

	private ActiveWorld MakeActiveWorld(Element worldElement) {
		Element element = Single("clear-mobs-on-start", worldElement);
		// Defaults are to keep saved mobs, and to save only mobs still present in the world.
		boolean clearMobs = ReadBooleanTextContent(element, false);

		element = Single("save-only-mobs-in-world", worldElement);
		boolean saveOnlyMobsInWorld = ReadBooleanTextContent(element, true);

		// The element name is the lower-cased world name that ParseConfig looked up, so the
		// ActiveWorld and its data file both use that form.
		String worldName = worldElement.getNodeName();
		Map<String, Mob> mobMap = this.MakeMobMap(worldName, clearMobs);

		return new ActiveWorld(worldName, saveOnlyMobsInWorld, mobMap);
	}

	private Map<String, Mob> MakeMobMap(String worldName, boolean clearMobs) {
		Map<String, Mob> mobMap = new HashMap<>();
		// When clearing, the file is not read, and the next save overwrites it with only the mobs
		// tracked since then.
		if (!clearMobs) {
			File worldFile = Plugin.FindDataFolderFile(worldName);
			if (worldFile.exists()) {
				Deque<Element> mobsList = this.Children(worldFile);
				for (Element mobElement: mobsList) {
					MobStructure mobStructure = this.ImportFrom(mobElement);
					Mob mob = new Mob(mobStructure);
					// If the file repeats an ID, the last element read wins.
					mobMap.put(mob.ID, mob);
				}
			}
		}

		return mobMap;
	}

	void SaveWorldFiles() {
		// Casts the plugin to Mobsistence to reach the same ActiveWorld map that the API serves.
		Mobsistence plugin = (Mobsistence)this.Plugin;
		for (ActiveWorld activeWorld: plugin.API.ActiveWorlds.values()) {
			this.SaveActiveWorld(activeWorld);
		}
	}

	void SaveActiveWorld(ActiveWorld activeWorld) {
		File worldFile = this.FindDataFolderFile(activeWorld.WorldName);

		try {
			Document rootDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

			Element rootElement = rootDocument.createElement(activeWorld.WorldName);

			// Depending on the world's setting, this is either every tracked mob or only those
			// still in the world.
			Map<String, Mob> mobsToSave = activeWorld.FindMobsToSave();
			for (Mob mob: mobsToSave.values()) {
				// Mobs without any metadata are left out, so they are not reloaded on the next
				// start.
				if (mob.HasMetadata()) {
					Element mobElement = this.MakeMobElementForSaving(rootDocument, mob);
					rootElement.appendChild(mobElement);
				}
			}

			rootDocument.appendChild(rootElement);
			DOMSource source = new DOMSource(rootDocument);
			StreamResult result = new StreamResult(worldFile);
			// The whole file is replaced, not merged with what it held.
			TransformerFactory.newInstance().newTransformer().transform(source, result);
		} catch (Exception e) {
			// Failures are printed and swallowed, so SaveWorldFiles still goes on to save the
			// remaining worlds.
			e.printStackTrace(System.out);
		}
	}

	MobStructure ImportFrom(Element mobElement) {
		MobStructure mobStructure = new MobStructure();

		// The element name is the mob type, matching how MakeMobElementForSaving writes it.
		mobStructure.MobType = mobElement.getNodeName();

		// IDs are lower-cased so that ActiveWorld lookups, which lower-case their argument, find
		// them.
		mobStructure.ID = mobElement.getAttribute("id").toLowerCase();

		mobStructure.Flags = this.ImportFlagsFrom(mobElement);
		mobStructure.Numbers = this.ImportNumbersFrom(mobElement);
		mobStructure.Strings = this.ImportStringsFrom(mobElement);
		mobStructure.StringLists = this.ImportStringListsFrom(mobElement);

		return mobStructure;
	}

	private Map<String, Boolean> ImportFlagsFrom(Element mobElement) {
		Map<String, Boolean> flagMap = new HashMap<>();

		Deque<Element> flagsElement = this.Children("flags/*", mobElement);
		for (Element flagValue: flagsElement) {
			// Boolean.valueOf accepts "true" in any case, so the upper-casing leaves the result
			// unchanged; any other text, such as "yes", reads as false.
			flagMap.put(flagValue.getNodeName().toLowerCase(), Boolean.valueOf(flagValue.getTextContent().toUpperCase()));
		}

		return flagMap;
	}

	private Map<String, Double> ImportNumbersFrom(Element mobElement) {
		Map<String, Double> numericMap = new HashMap<>();

		Deque<Element> numbersElement = this.Children("numbers/*", mobElement);
		for (Element numberValue: numbersElement) {
			// Text that is not a number throws NumberFormatException, which nothing in this class
			// catches, so it escapes MakeActiveWorldMap.
			numericMap.put(numberValue.getNodeName().toLowerCase(), Double.valueOf(numberValue.getTextContent()));
		}

		return numericMap;
	}

	private Map<String, String> ImportStringsFrom(Element mobElement) {
		Map<String, String> stringMap = new HashMap<>();

		Deque<Element> stringsElement = this.Children("strings/*", mobElement);
		for (Element stringValue: stringsElement) {
			// Keys are lower-cased on import, but CreateStringElementToSave writes them back
			// unchanged.
			stringMap.put(stringValue.getNodeName().toLowerCase(), stringValue.getTextContent());
		}

		return stringMap;
	}

	private Map<String, List<String>> ImportStringListsFrom(Element mobElement) {
		Map<String, List<String>> stringListMap = new HashMap<>();

		Deque<Element> listsElement = this.Children("lists/*", mobElement);
		for (Element listValue: listsElement) {
			// List entries are stored joined by "//"
			String listString = listValue.getTextContent();
			// Trailing empty pieces are dropped, so "a // b//c//" gives [a, b, c]. Empty text
			// gives no entry, and an entry that itself contains "//" comes back as two.
			String[] splitStrings = listString.isEmpty() ? new String[0] : listString.split("//");
			List<String> stringList = new ArrayList<>();
			for (String splitString: splitStrings) {
				stringList.add(splitString.trim());
			}
			stringListMap.put(listValue.getNodeName().toLowerCase(), stringList);
		}

		return stringListMap;
	}

	Element MakeMobElementForSaving(Document rootDocument, Mob mob) {
		Element mobElement = rootDocument.createElement(mob.MobType.toLowerCase());
		mobElement.setAttribute("id", mob.ID);

		// Each group is added only when the mob has that kind of metadata; for a missing group,
		// ImportFrom finds no children and builds an empty map.
		Element metadataElement = this.CreateFlagElementToSave(rootDocument, mob);
		if (metadataElement != null) {
			mobElement.appendChild(metadataElement);
		}

		metadataElement = this.CreateNumericElementToSave(rootDocument, mob);
		if (metadataElement != null) {
			mobElement.appendChild(metadataElement);
		}

		metadataElement = this.CreateStringElementToSave(rootDocument, mob);
		if (metadataElement != null) {
			mobElement.appendChild(metadataElement);
		}

		metadataElement = this.CreateStringListElementToSave(rootDocument, mob);
		if (metadataElement != null) {
			mobElement.appendChild(metadataElement);
		}

		return mobElement;
	}

	private Element CreateFlagElementToSave(Document rootDocument, Mob mob) {
		if (!mob.HasFlagMetadata()) {
			return null;
		}

		Element flagsElement = rootDocument.createElement("flags");
		for (Map.Entry<String, Boolean> flag: mob.FindFlagMetadata().entrySet()) {
			// Metadata keys become element names, so a key that is not a valid XML name makes
			// createElement throw, and SaveActiveWorld's catch then skips writing that whole
			// world.
			Element flagElement = rootDocument.createElement(flag.getKey());
			flagElement.setTextContent(String.valueOf(flag.getValue()));
			flagsElement.appendChild(flagElement);
		}

		return flagsElement;
	}

	Element CreateNumericElementToSave(Document rootDocument, Mob mob) {
		if (!mob.HasNumericMetadata()) {
			return null;
		}

		Element numbersElement = rootDocument.createElement("numbers");
		for (Map.Entry<String, Double> number: mob.FindNumericMetadata().entrySet()) {
			Element numberElement = rootDocument.createElement(number.getKey());
			// A Double prints as, for example, 20.0, which Double.valueOf in ImportNumbersFrom
			// reads back to the same value.
			numberElement.setTextContent(String.valueOf(number.getValue()));
			numbersElement.appendChild(numberElement);
		}

		return numbersElement;
	}

	Element CreateStringElementToSave(Document rootDocument, Mob mob) {
		if (!mob.HasStringMetadata()) {
			return null;
		}

		Element stringsElement = rootDocument.createElement("strings");
		for (Map.Entry<String, String> string: mob.FindStringMetadata().entrySet()) {
			Element stringElement = rootDocument.createElement(string.getKey());
			// CDATA keeps characters such as < and & readable in the file, and getTextContent
			// returns the text as written.
			CDATASection cdata = rootDocument.createCDATASection(string.getValue());
			stringElement.appendChild(cdata);
			stringsElement.appendChild(stringElement);
		}

		return stringsElement;
	}

	Element CreateStringListElementToSave(Document rootDocument, Mob mob) {
		if (!mob.HasStringListMetadata()) {
			return null;
		}

		Element stringListsElement = rootDocument.createElement("lists");
		for (Map.Entry<String, List<String>> stringList: mob.FindStringListMetadata().entrySet()) {
			Element stringListElement = rootDocument.createElement(stringList.getKey());
			// For [a, b] this builds "a//b//", and the step below trims it to "a//b". An empty
			// list stays "" and reloads empty.
			String listToString = "";
			for (String entry: stringList.getValue()) {
				listToString += entry + "//";
			}
			// Drop the trailing separator
			if (!listToString.isEmpty()) {
				listToString = listToString.substring(0, listToString.length() - 2);
			}
			CDATASection cdata = rootDocument.createCDATASection(listToString);
			stringListElement.appendChild(cdata);
			stringListsElement.appendChild(stringListElement);
		}

		return stringListsElement;
	}
}
