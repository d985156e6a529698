// Stand-in for the Mendix runtime: a plain in-memory store of the objects and microflows that the
// module defines, with only the members that the module's code calls.
package com.mendix.core;

import com.mendix.systemwideinterfaces.core.IContext;
import com.mendix.systemwideinterfaces.core.IMendixIdentifier;
import com.mendix.systemwideinterfaces.core.IMendixObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Core
{
	public interface Microflow
	{
		Object run(IContext context, Map<String, Object> params) throws CoreException;
	}

	public interface XPathQuery
	{
		List<IMendixObject> execute(IContext context) throws CoreException;
	}

	public record MicroflowCall(String name, Map<String, Object> params)
	{
		public MicroflowCall withParams(Map<String, Object> params)
		{
			return new MicroflowCall(name, params);
		}

		public Object execute(IContext context)
		{
			Microflow microflow = microflows.get(name);
			if (microflow == null)
				throw new IllegalArgumentException("No microflow " + name);
			try
			{
				return microflow.run(context, params);
			}
			catch (CoreException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	private record MendixObject(String type, long id, Map<String, Object> values) implements IMendixObject
	{
		public String getType()
		{
			return type;
		}

		public IMendixIdentifier getId()
		{
			return () -> id;
		}

		public Object getValue(IContext context, String attributeName)
		{
			return values.get(attributeName);
		}

		public void setValue(IContext context, String attributeName, Object value)
		{
			values.put(attributeName, value);
		}

		private MendixObject copy()
		{
			return new MendixObject(type, id, new HashMap<>(values));
		}

		@Override
		public boolean equals(Object obj)
		{
			return obj instanceof MendixObject other && other.id == id;
		}

		@Override
		public int hashCode()
		{
			return Long.hashCode(id);
		}
	}

	/**
	 * This stub understands only one entity path with at most one integer comparison, and any
	 * other XPath makes execute throw, unlike Mendix, which takes full XPath.
	 */
	private static final Pattern query = Pattern.compile("//([\\w.]+)(?:\\[\\s*(\\w+)\\s*(!=|<=|>=|=|<|>)\\s*(-?\\d+)\\s*\\])?");
	private static final Map<String, Map<String, Object>> entities = new HashMap<>();
	private static final Map<String, Microflow> microflows = new HashMap<>();
	private static final TreeMap<Long, MendixObject> store = new TreeMap<>();
	private static long lastId;

	public static void defineEntity(String entityName, Map<String, Object> defaults)
	{
		entities.put(entityName, defaults);
	}

	public static void defineMicroflow(String name, Microflow body)
	{
		microflows.put(name, body);
	}

	public static MicroflowCall microflowCall(String name)
	{
		return new MicroflowCall(name, Map.of());
	}

	public static IContext createSystemContext()
	{
		return new IContext()
		{
		};
	}

	public static IMendixObject instantiate(IContext context, String entityName)
	{
		Map<String, Object> defaults = entities.get(entityName);
		if (defaults == null)
			throw new IllegalArgumentException("No entity " + entityName);
		return new MendixObject(entityName, ++lastId, new HashMap<>(defaults));
	}

	public static boolean isSubClassOf(String superName, String typeName)
	{
		// In this stub only an exact name match counts, unlike Mendix, where a specialization of
		// the entity also counts as a subclass of it.
		return superName.equals(typeName);
	}

	public static void commit(IContext context, IMendixObject object)
	{
		store.put(object.getId().toLong(), ((MendixObject) object).copy());
	}

	public static IMendixObject retrieveId(IContext context, IMendixIdentifier id)
	{
		MendixObject stored = store.get(id.toLong());
		return stored == null ? null : stored.copy();
	}

	public static void delete(IContext context, IMendixObject object)
	{
		store.remove(object.getId().toLong());
	}

	public static XPathQuery createXPathQuery(String xpath)
	{
		return context ->
		{
			Matcher m = query.matcher(xpath);
			if (!m.matches())
				throw new CoreException("Unsupported XPath query: " + xpath);
			return store.values().stream()
				.filter(o -> o.type.equals(m.group(1)) && (m.group(2) == null || holds(o.values.get(m.group(2)), m.group(3), Long.parseLong(m.group(4)))))
				.<IMendixObject>map(MendixObject::copy)
				.toList();
		};
	}

	private static boolean holds(Object value, String op, long operand)
	{
		if (value == null)
			return false;
		int c = Long.compare(((Number) value).longValue(), operand);
		return switch (op)
		{
			case "=" -> c == 0;
			case "!=" -> c != 0;
			case "<" -> c < 0;
			case "<=" -> c <= 0;
			case ">" -> c > 0;
			default -> c >= 0;
		};
	}
}
