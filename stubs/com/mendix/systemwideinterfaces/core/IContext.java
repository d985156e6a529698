// Stand-in for the Mendix runtime: a context, which the in-memory store does not look at.
package com.mendix.systemwideinterfaces.core;

public interface IContext
{
}
