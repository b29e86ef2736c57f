package com.rennofen.reportdesigner30.ejb;

/**
 * One field of a returned object (or one parameter): its name, Java type name and value as text,
 * with the RD column type and length taken from the type name the same way EJBResult.process
 * types a result.
 */
public final class EJBField {

	/** Type names and their RD types and lengths, in the order of EJBResult.process. */
	static final String[] TYPE_NAMES = { "boolean", "byte", "char", "double", "float", "int",
			"long", "short", "java.lang.String", "java.lang.Boolean", "java.lang.Byte",
			"java.lang.Character", "java.lang.Double", "java.lang.Float", "java.lang.Integer",
			"java.lang.Long", "java.lang.Short" };

	/**
	 * Parallel to TYPE_NAMES by index; RD_TYPES and MAX_LENGTHS must keep its length and order.
	 * Every listed java.sql.Types value fits in a byte.
	 */
	static final int[] RD_TYPES = { java.sql.Types.INTEGER, java.sql.Types.LONGVARBINARY,
			java.sql.Types.CHAR, java.sql.Types.DOUBLE, java.sql.Types.FLOAT,
			java.sql.Types.INTEGER, java.sql.Types.BIGINT, java.sql.Types.SMALLINT,
			java.sql.Types.VARCHAR, java.sql.Types.INTEGER, java.sql.Types.SMALLINT,
			java.sql.Types.CHAR, java.sql.Types.DOUBLE, java.sql.Types.FLOAT,
			java.sql.Types.INTEGER, java.sql.Types.BIGINT, java.sql.Types.SMALLINT };

	/**
	 * 16383 is the length for String; char and Character take 1.
	 */
	static final int[] MAX_LENGTHS = { 22, 22, 1, 22, 22, 22, 22, 22, 16383, 22, 22, 1, 22, 22,
			22, 22, 22 };

	private String name = null;

	private String typeName = null;

	private String value = null;

	/** Any other type (a user defined class) is -99, as in EJBResult. */
	private byte rdType = -99;

	private int maxLength = 0;

	public EJBField(String name, String typeName, String value) {
		this.name = name;
		this.typeName = typeName;
		this.value = value;
		// Matching is on the exact name, so an unqualified wrapper name or an array name such as
		// "[I" keeps -99 and length 0.
		for (int i = 0; i < TYPE_NAMES.length; i++) {
			if (TYPE_NAMES[i].equals(typeName)) {
				rdType = (byte) RD_TYPES[i];
				maxLength = MAX_LENGTHS[i];
				break;
			}
		}
	}

	public String getName() {
		return (name);
	}

	public String getTypeName() {
		return (typeName);
	}

	public String getValueString() {
		return (value);
	}

	public byte getRDType() {
		return (rdType);
	}

	public int getMaxLength() {
		return (maxLength);
	}
}
