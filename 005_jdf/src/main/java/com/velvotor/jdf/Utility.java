package com.velvotor.jdf;

import java.lang.reflect.Field;

import com.velvotor.jdf.db.EntityData;

/**
 * Static utility methods called by the DBWrapper classes EntityWrapperMaker generates.
 */
public class Utility {

	/**
	 * Sets "" into the String fields of 'entity' that were read back as null.
	 * @param entity
	 */
	public static void fixNull(EntityData entity) throws IllegalAccessException {
		// getFields returns only public fields, inherited ones included; other String fields keep
		// their null.
		Field[] fields = entity.getClass().getFields();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getType() == String.class && fields[i].get(entity) == null)
				fields[i].set(entity, "");
		}
	}
}
