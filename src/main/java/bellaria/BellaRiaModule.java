package bellaria;

import bellaria.proxies.CounterEntity;
import com.mendix.core.Core;
import com.mendix.systemwideinterfaces.core.IMendixObject;

import java.util.List;
import java.util.Map;

/**
 * The module's domain model and microflows, as the runtime is told of them.
 */
public class BellaRiaModule
{
	public static void register()
	{
		// An Integer attribute defaults to 0.
		Core.defineEntity(CounterEntity.entityName, Map.of(CounterEntity.MemberNames.Count.toString(), 0));

		Core.defineMicroflow("BellaRia.ACT_Counter_Create", (context, params) ->
		{
			new CounterEntity(context).commit();
			return null;
		});

		Core.defineMicroflow("BellaRia.ACT_Counter_Increment", (context, params) ->
		{
			CounterEntity counter = CounterEntity.initialize(context, (IMendixObject) params.get("CounterEntity"));
			counter.setCount(counter.getCount() + 1);
			counter.commit();
			return null;
		});

		// Gives the first stored counter, or empty where there is none.
		Core.defineMicroflow("BellaRia.DS_Counter_Get", (context, params) ->
		{
			List<CounterEntity> counters = CounterEntity.load(context, "");
			return counters.isEmpty() ? null : counters.get(0).getMendixObject();
		});
	}
}
