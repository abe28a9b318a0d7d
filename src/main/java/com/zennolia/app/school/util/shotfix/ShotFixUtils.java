/*
 * Reads and writes fields by name through reflection, searching the object's runtime class and
 * then each superclass in turn.
 */
package com.zennolia.app.school.util.shotfix;

import java.lang.reflect.Field;

public class ShotFixUtils {
    public static Object getField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = findField(object, fieldName);
        return field.get(object);
    }

    public static void setField(Object object, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        Field field = findField(object, fieldName);
        field.set(object, value);
    }

    /**
     * Returns the first match found going upward, so a subclass field hides a superclass field of
     * the same name, and the field is made accessible before it is returned. If no class in the
     * chain declares the name, the NoSuchFieldException names both the field and the runtime
     * class.
     */
    public static Field findField(Object object, String fieldName) throws NoSuchFieldException {
        for (Class clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                //子类没有该字段时继续在父类中查找
            }
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found in " +
                object.getClass());
    }
}
