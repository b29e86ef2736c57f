package com.rennofen.reportdesigner30.ejb;

/**
 * One parameter of an EJB method as the RD client sees it: a name (reflection has no parameter
 * names, so PARAM1, PARAM2 ... by position), its RD type and its length, typed like an EJBField.
 */
public final class EJBParameterInfo {

	private EJBField field = null;

	public EJBParameterInfo(String parameterName, Class type) {
		// A parameter has no value, so the value is null; the type is looked up by Class.getName.
		field = new EJBField(parameterName, type.getName(), null);
	}

	public String getParameterName() {
		return (field.getName());
	}

	public byte getRDType() {
		return (field.getRDType());
	}

	public int getMaxLength() {
		return (field.getMaxLength());
	}
}
