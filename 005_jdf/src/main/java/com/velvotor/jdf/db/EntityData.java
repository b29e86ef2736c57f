package com.velvotor.jdf.db;

/**
 * Base class of the entities EntityWrapperMaker generates: one row of a table in public fields.
 */
public class EntityData {
}
