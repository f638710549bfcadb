package de.mibetix.pos.db.replication;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Copies bean properties between beans of different classes by property name, for example a
 * CustomerContract into a PlanetCustomerContract.
 */
public class SimpleBeanCopier {

   /**
    * Sets every writable property of target from the readable property of source with the same
    * name and type; target properties that source lacks keep their value. Returns target.
    */
   public static Object copyBeanObject(Object source, Object target) throws IntrospectionException {
      HashMap<String, PropertyDescriptor> sourceProps = new HashMap<String, PropertyDescriptor>();
      for (PropertyDescriptor pd : Introspector.getBeanInfo(source.getClass()).getPropertyDescriptors()) {
         sourceProps.put(pd.getName(), pd);
      }
      for (PropertyDescriptor pd : Introspector.getBeanInfo(target.getClass()).getPropertyDescriptors()) {
         PropertyDescriptor spd = sourceProps.get(pd.getName());
         Method setter = pd.getWriteMethod();
         // Types must match exactly: int does not match Integer, nor a subclass its superclass.
         // Such properties keep the target's value, as does the read-only class property.
         if (spd == null || setter == null || spd.getReadMethod() == null || spd.getPropertyType() != pd.getPropertyType()) {
            continue;
         }
         try {
            // A null from the getter is written too, clearing the target's value.
            setter.invoke(target, spd.getReadMethod().invoke(source));
         } catch (ReflectiveOperationException e) {
            throw new IntrospectionException(pd.getName() + ": " + e);
         }
      }
      return target;
   }
}
