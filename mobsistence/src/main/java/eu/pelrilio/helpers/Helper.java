package eu.pelrilio.helpers;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XML reading, the server log and the update check.
 */
public final class Helper
{
   private Helper ()
   {
   }

   public static void CheckForUpdates (final int projectID, final Plugin plugin)
   {
      new Thread (new UpdateCheck (projectID, plugin)).start ();
   }

   /**
    * The root element of an XML file. A file that can't be read or parsed throws.
    */
   public static Element Root (final File xmlFile)
   {
      try
      {
         return DocumentBuilderFactory.newInstance ().newDocumentBuilder ().parse (xmlFile).getDocumentElement ();
      }
      catch (final Exception e)
      {
         throw new IllegalStateException ("couldn't read " + xmlFile, e);
      }
   }

   public static Deque<Element> Children (final Element element)
   {
      return Children ("*", element);
   }

   /**
    * The elements that the XPath finds below the element, in document order.
    */
   public static Deque<Element> Children (final String xPath, final Element element)
   {
      try
      {
         final NodeList nodes = (NodeList) XPathFactory.newInstance ().newXPath ().evaluate (xPath, element,
            XPathConstants.NODESET);
         final Deque<Element> elements = new ArrayDeque<> ();
         for (int i = 0; i < nodes.getLength (); i++)
            elements.add ((Element) nodes.item (i));

         return elements;
      }
      catch (final XPathExpressionException e)
      {
         throw new IllegalArgumentException ("bad path " + xPath, e);
      }
   }

   /**
    * The first child element of that name, or null.
    */
   public static Element Single (final String name, final Element element)
   {
      return Children (name, element).peekFirst ();
   }

   public static void LogInfo (final String message)
   {
      Bukkit.getLogger ().info (message);
   }

   public static void LogError (final String message)
   {
      Bukkit.getLogger ().severe (message);
   }
}
