package bellaria;

import bellaria.proxies.CounterEntity;
import bellaria.proxies.microflows.Microflows;
import com.mendix.core.Core;
import com.mendix.systemwideinterfaces.core.IContext;

/**
 * The start: each argument presses the counter page's button create or increment, then the page is shown.
 */
public class Example
{
	public static void main(String[] args)
	{
		BellaRiaModule.register();
		IContext context = Core.createSystemContext();
		for (String press : args)
		{
			switch (press)
			{
				case "create" -> Microflows.aCT_Counter_Create(context);
				case "increment" -> Microflows.aCT_Counter_Increment(context, Microflows.dS_Counter_Get(context));
				default -> throw new IllegalArgumentException("No button " + press);
			}
			CounterEntity counter = Microflows.dS_Counter_Get(context);
			System.out.println(counter == null ? "No counter" : counter.getGUID() + " Count " + counter.getCount());
		}
	}
}
