/*
 * print looks up a JDK stream print service factory that turns the document's flavor into
 * PostScript, creates the spool directory if needed and numbers files by the jobs counter, so a
 * printer named P writes P-1.ps, then P-2.ps; being synchronized, concurrent jobs get distinct
 * numbers. As a lookup it offers only itself, for a null flavor or either of its two
 * service-formatted flavors, and names no default service.
 */
package stubs.print;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

/**
 * Stand-in for a print queue, for machines without one: a javax.print service of the given name
 * that takes the page-formatted jobs of java.awt.print and writes each one, through the JDK's own
 * PostScript stream service, as a file {name}-{n}.ps into a spool directory. Start in-process with
 * install(name, spoolDir), which registers it with PrintServiceLookup.
 */
public class PrinterStandIn extends PrintServiceLookup implements PrintService {

   private static final DocFlavor[] FLAVORS = { DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE };

   private final String name;
   private final File spoolDir;
   private int jobs;

   private PrinterStandIn(String name, File spoolDir) {
      this.name = name;
      this.spoolDir = spoolDir;
   }

   public static PrinterStandIn install(String name, File spoolDir) {
      PrinterStandIn printer = new PrinterStandIn(name, spoolDir);
      PrintServiceLookup.registerServiceProvider(printer);
      return printer;
   }

   /** Prints the document as PostScript into the next spool file. */
   private synchronized void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
      StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(doc.getDocFlavor(), "application/postscript");
      if (factories.length == 0) {
         throw new PrintException("no PostScript output for " + doc.getDocFlavor());
      }
      this.spoolDir.mkdirs();
      try (OutputStream out = new FileOutputStream(new File(this.spoolDir, this.name + "-" + (++this.jobs) + ".ps"))) {
         factories[0].getPrintService(out).createPrintJob().print(doc, attributes);
      } catch (IOException e) {
         throw new PrintException(e);
      }
   }

   // PrintServiceLookup

   @Override
   public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
      return flavor == null || isDocFlavorSupported(flavor) ? new PrintService[] { this } : new PrintService[0];
   }

   @Override
   public PrintService[] getPrintServices() {
      return new PrintService[] { this };
   }

   @Override
   public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
      return new MultiDocPrintService[0];
   }

   @Override
   public PrintService getDefaultPrintService() {
      return null;
   }

   // PrintService

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public DocPrintJob createPrintJob() {
      return new DocPrintJob() {
         @Override
         public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
            PrinterStandIn.this.print(doc, attributes);
         }

         @Override
         public PrintService getPrintService() {
            return PrinterStandIn.this;
         }

         @Override
         public PrintJobAttributeSet getAttributes() {
            return null;
         }

         // Job listeners added here are dropped and never called, unlike the jobs of real
         // javax.print services, which report job events to registered listeners.
         @Override
         public void addPrintJobListener(PrintJobListener listener) {
         }

         @Override
         public void removePrintJobListener(PrintJobListener listener) {
         }

         @Override
         public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
         }

         @Override
         public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
         }
      };
   }

   @Override
   public DocFlavor[] getSupportedDocFlavors() {
      return FLAVORS.clone();
   }

   @Override
   public boolean isDocFlavorSupported(DocFlavor flavor) {
      return FLAVORS[0].equals(flavor) || FLAVORS[1].equals(flavor);
   }

   @Override
   public PrintServiceAttributeSet getAttributes() {
      return new HashPrintServiceAttributeSet();
   }

   @Override
   public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
      return null;
   }

   @Override
   public Class<?>[] getSupportedAttributeCategories() {
      return new Class<?>[0];
   }

   @Override
   public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
      return false;
   }

   @Override
   public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
      return null;
   }

   @Override
   public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
      return null;
   }

   @Override
   public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
      return false;
   }

   @Override
   public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
      return attributes == null ? null : new HashAttributeSet(attributes);
   }

   @Override
   public ServiceUIFactory getServiceUIFactory() {
      return null;
   }

   @Override
   public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
   }

   @Override
   public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
   }
}
