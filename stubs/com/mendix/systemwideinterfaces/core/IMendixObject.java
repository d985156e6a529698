// Stand-in for the Mendix runtime: an object of an entity, holding its attribute values.
package com.mendix.systemwideinterfaces.core;

public interface IMendixObject
{
	String getType();

	IMendixIdentifier getId();

	Object getValue(IContext context, String attributeName);

	void setValue(IContext context, String attributeName, Object value);
}
