/*
 * Wraps three named microflows as static methods; each builds a parameter map, runs the microflow
 * with the caller's context, and converts CounterEntity proxies to or from their underlying Mendix
 * objects.
 */
package bellaria.proxies.microflows;

import com.mendix.core.Core;
import com.mendix.systemwideinterfaces.core.IContext;
import com.mendix.systemwideinterfaces.core.IMendixObject;

public class Microflows
{
	@Deprecated(since = "9.12", forRemoval = true)
	public Microflows()
	{
	}

	public static void aCT_Counter_Create(IContext context)
	{
		java.util.HashMap<String, Object> params = new java.util.HashMap<String, Object>();
		Core.microflowCall("BellaRia.ACT_Counter_Create")
				.withParams(params)
				.execute(context);
	}

	public static void aCT_Counter_Increment(IContext context, bellaria.proxies.CounterEntity CounterEntity)
	{
		java.util.Map<String, Object> params = new java.util.HashMap<String, Object>();
		// A null proxy is passed on as a null parameter instead of being dereferenced.
		params.put("CounterEntity", CounterEntity == null ? null : CounterEntity.getMendixObject());
		Core.microflowCall("BellaRia.ACT_Counter_Increment")
			.withParams(params)
			.execute(context);
	}

	public static bellaria.proxies.CounterEntity dS_Counter_Get(IContext context)
	{
		java.util.HashMap<String, Object> params = new java.util.HashMap<String, Object>();
		IMendixObject result = (IMendixObject) Core.microflowCall("BellaRia.DS_Counter_Get").withParams(params).execute(context);
		// A null microflow result gives null rather than a proxy, because initialize rejects a
		// null object with IllegalArgumentException.
		return result == null ? null : bellaria.proxies.CounterEntity.initialize(context, result);
	}
}
