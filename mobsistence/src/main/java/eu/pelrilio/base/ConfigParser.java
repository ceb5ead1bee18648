package eu.pelrilio.base;

import eu.pelrilio.helpers.Helper;

import java.io.File;
import java.util.Deque;

import org.w3c.dom.Element;

/**
 * Reads a plug-in's XML settings and data files.
 */
public abstract class ConfigParser {
	protected final Plugin Plugin;

	protected ConfigParser(Plugin plugin) {
		Plugin = plugin;
	}

	protected Element Single(String name, Element element) {
		return Helper.Single(name, element);
	}

	/**
	 * A missing element gives the default; otherwise only the text "true", in any case, is true.
	 */
	protected boolean ReadBooleanTextContent(Element element, boolean defaultValue) {
		if (element == null) {
			return defaultValue;
		}

		return Boolean.parseBoolean(element.getTextContent().trim());
	}

	protected Deque<Element> Children(File xmlFile) {
		return Helper.Children(Helper.Root(xmlFile));
	}

	protected Deque<Element> Children(String xPath, Element element) {
		return Helper.Children(xPath, element);
	}

	protected File FindDataFolderFile(String name) {
		return Plugin.FindDataFolderFile(name);
	}
}
