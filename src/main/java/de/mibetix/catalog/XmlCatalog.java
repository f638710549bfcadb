/*
 * Turns a catalog XML stream into catalogs by name, each with tables holding columns, constants
 * and foreign keys. parse walks the DOM top-down through children, which takes only direct child
 * elements of one tag, so the column elements inside a foreignkey never become table columns.
 * Every level is a LinkedHashMap in file order, and a repeated name replaces the earlier value but
 * keeps its first position. Every exception from parsing leaves parse as an IOException, and the
 * stream is closed on every path.
 */
package de.mibetix.catalog;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a catalog file:
 *
 * <pre>
 * &lt;catalogs&gt;
 *   &lt;catalog name="pos"&gt;
 *     &lt;table name="tax_types" replication="..."&gt;
 *       &lt;column name="tenant_no" type="int" pk="true"/&gt;
 *       &lt;column name="tax_type" type="int"/&gt;   (nullable unless nullable="false")
 *       &lt;constant name="T_NORMAL" value="1"/&gt;
 *       &lt;foreignkey name="fk_x" ref="taxes" replication="..."&gt;
 *         &lt;column name="tax_cd" referenced="tax_cd"/&gt;
 *       &lt;/foreignkey&gt;
 *     &lt;/table&gt;
 *   &lt;/catalog&gt;
 * &lt;/catalogs&gt;
 * </pre>
 *
 * Column types are SqlType specs such as int, varchar(40), decimal(15,4), datetime, boolean.
 */
public class XmlCatalog {

   /**
    * Rejects a null stream before the try, so the finally block never has to close null.
    */
   public LinkedHashMap<String, Catalog> parse(InputStream in) throws IOException {
      if (in == null) {
         throw new IOException("no catalog file");
      }
      LinkedHashMap<String, Catalog> catalogs = new LinkedHashMap<String, Catalog>();
      try {
         Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
         for (Element ce : children(doc.getDocumentElement(), "catalog")) {
            Catalog catalog = new Catalog(ce.getAttribute("name"));
            catalogs.put(catalog.getName(), catalog);
            for (Element te : children(ce, "table")) {
               Table table = new Table(te.getAttribute("name"), attribute(te, "replication"));
               catalog.getTables().put(table.getName(), table);
               for (Element col : children(te, "column")) {
                  String name = col.getAttribute("name");
                  SqlType type = new SqlType(col.getAttribute("type"));
                  // A pk="true" column always becomes a non-nullable PrimaryKeyColumn, whatever
                  // its nullable attribute says. Any other column is nullable unless nullable is
                  // exactly "false", so nullable="FALSE" or "no" still gives a nullable column.
                  TableColumn tc = "true".equals(col.getAttribute("pk")) ? new PrimaryKeyColumn(name, type)
                        : new TableColumn(name, type, !"false".equals(col.getAttribute("nullable")));
                  table.getTableColumns().put(name, tc);
               }
               for (Element k : children(te, "constant")) {
                  table.getConstants().put(k.getAttribute("name"), k.getAttribute("value"));
               }
               for (Element fe : children(te, "foreignkey")) {
                  ForeignKey fk = new ForeignKey(fe.getAttribute("ref"), attribute(fe, "replication"));
                  table.getForeignKeys().put(fe.getAttribute("name"), fk);
                  for (Element fc : children(fe, "column")) {
                     fk.getForeignKeyColumns().put(fc.getAttribute("name"), new ForeignKeyColumn(fc.getAttribute("name"), fc.getAttribute("referenced")));
                  }
               }
            }
         }
      } catch (ParseException e) {
         // A ParseException from a SqlType type spec keeps its own message.
         throw new IOException(e.getMessage(), e);
      } catch (IOException e) {
         // Rethrown as it is, so the general handler below does not wrap it a second time.
         throw e;
      } catch (Exception e) {
         // XML, parser setup and runtime errors are wrapped with a "bad catalog file" prefix.
         throw new IOException("bad catalog file: " + e.getMessage(), e);
      } finally {
         // Closes the caller's stream on success and on failure alike, so the caller must not read
         // it afterwards.
         in.close();
      }
      return catalogs;
   }

   /**
    * Returns null for a missing attribute, where getAttribute would give an empty string, so an
    * absent replication can be told apart from a present one.
    */
   private static String attribute(Element e, String name) {
      return e.hasAttribute(name) ? e.getAttribute(name) : null;
   }

   private static java.util.List<Element> children(Element parent, String tag) {
      java.util.List<Element> l = new java.util.ArrayList<Element>();
      NodeList nl = parent.getChildNodes();
      for (int i = 0; i < nl.getLength(); i++) {
         Node n = nl.item(i);
         // Counts only element nodes whose tag matches exactly, and skips text, comments and
         // deeper descendants.
         if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
            l.add((Element) n);
         }
      }
      return l;
   }
}
