package de.mibetix.reportsnew;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.ixvavel.tools.Utils;

/**
 * Helpers for the XML of the reports.
 */
public class ReportUtils {

	/**
	 * Appends every instance field that the object's class declares as an element of the field's
	 * name holding the field's value as text; a null value gives an empty element.
	 */
	public static void dumpFields(StringBuffer sb, Object o) {
		// Only the class's own fields, not inherited ones, in the order reflection returns them.
		for (Field field : o.getClass().getDeclaredFields()) {
			// Skips static and synthetic fields, such as an inner class's reference to its outer
			// instance.
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			try {
				field.setAccessible(true);
				Object value = field.get(o);
				sb.append("<").append(field.getName()).append(">");
				if (value != null) {
					sb.append(Utils.quoteXML(String.valueOf(value)));
				}
				sb.append("</").append(field.getName()).append(">");
			} catch (IllegalAccessException e) {
				// get fails before anything is appended, so an unreadable field writes no element
				// at all.
				e.printStackTrace();
			}
		}
	}
}
