// Stand-in for the Mendix runtime: the exception its calls and microflows throw.
package com.mendix.core;

public class CoreException extends Exception
{
	public CoreException(String message)
	{
		super(message);
	}
}
