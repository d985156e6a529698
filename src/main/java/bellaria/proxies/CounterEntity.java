package bellaria.proxies;

import com.mendix.core.Core;
import com.mendix.core.CoreException;
import com.mendix.systemwideinterfaces.core.IContext;
import com.mendix.systemwideinterfaces.core.IMendixIdentifier;
import com.mendix.systemwideinterfaces.core.IMendixObject;

import java.util.List;
import java.util.stream.Collectors;

/**
 * An entity with an integer attribute for storing the count.
 */
public class CounterEntity
{
	/**
	 * Wrapped object; all attribute reads and writes go through it, and equality and hashing are
	 * delegated to it.
	 */
	private final IMendixObject counterEntityMendixObject;

	private final IContext context;

	/**
	 * Internal name of this entity
	 */
	public static final String entityName = "BellaRia.CounterEntity";

	/**
	 * Enum describing members of this entity
	 */
	public enum MemberNames
	{
		/**
		 * The string is the attribute name passed to getValue and setValue, so it has to match the
		 * model's attribute name.
		 */
		Count("Count");

		private final String metaName;

		MemberNames(String s)
		{
			metaName = s;
		}

		@Override
		public String toString()
		{
			return this.metaName;
		}
	}

	public CounterEntity(IContext context)
	{
		// Creates a new object of this entity; it is not stored until commit is called.
		this(context, Core.instantiate(context, entityName));
	}

	protected CounterEntity(IContext context, IMendixObject counterEntityMendixObject)
	{
		if (counterEntityMendixObject == null)
			throw new IllegalArgumentException("The given object cannot be null.");

		// Objects of this entity or of any specialization are accepted; any other type is rejected
		// here.
		if (!Core.isSubClassOf(entityName, counterEntityMendixObject.getType()))
			throw new IllegalArgumentException(String.format("The given object is not a %s", entityName));

		this.counterEntityMendixObject = counterEntityMendixObject;
		this.context = context;
	}

	/**
	 * @deprecated Use 'CounterEntity.load(IContext, IMendixIdentifier)' instead.
	 */
	@Deprecated
	public static CounterEntity initialize(IContext context, IMendixIdentifier mendixIdentifier) throws CoreException
	{
		return CounterEntity.load(context, mendixIdentifier);
	}

	/**
	 * Initialize a proxy using context (recommended). This context will be used for security checking when the get- and set-methods without context parameters are called.
	 * The get- and set-methods with context parameter should be used when for instance sudo access is necessary (IContext.createSudoClone() can be used to obtain sudo access).
	 */
	public static CounterEntity initialize(IContext context, IMendixObject mendixObject)
	{
		return new CounterEntity(context, mendixObject);
	}

	public static CounterEntity load(IContext context, IMendixIdentifier mendixIdentifier) throws CoreException
	{
		// A null result is rejected by the constructor with an IllegalArgumentException.
		return CounterEntity.initialize(context, Core.retrieveId(context, mendixIdentifier));
	}

	public static List<CounterEntity> load(IContext context, String xpathConstraint) throws CoreException
	{
		// The constraint is appended right after the entity name, so it is either empty or starts
		// with a bracket. For example, "[Count > 5]" gives "//BellaRia.CounterEntity[Count >
		// 5]".
		return Core.createXPathQuery(String.format("//%1$s%2$s", CounterEntity.entityName, xpathConstraint))
			.execute(context)
			.stream()
			.map(obj -> CounterEntity.initialize(context, obj))
			.collect(Collectors.toList());
	}

	/**
	 * Commit the changes made on this proxy object using the context that was used to load it.
	 */
	public final void commit() throws CoreException
	{
		Core.commit(context, getMendixObject());
	}

	/**
	 * Commit the changes made on this proxy object using the specified context.
	 */
	public final void commit(IContext context) throws CoreException
	{
		Core.commit(context, getMendixObject());
	}

	/**
	 * Delete the object using the context that was used to load it.
	 */
	public final void delete()
	{
		Core.delete(context, getMendixObject());
	}

	/**
	 * Delete the object using the specified context.
	 */
	public final void delete(IContext context)
	{
		Core.delete(context, getMendixObject());
	}

	/**
	 * @return value of Count
	 */
	public final Integer getCount()
	{
		return getCount(getContext());
	}

	/**
	 * @param context
	 * @return value of Count
	 */
	public final Integer getCount(IContext context)
	{
		// The cast assumes the Count attribute holds an Integer value.
		return (Integer) getMendixObject().getValue(context, MemberNames.Count.toString());
	}

	/**
	 * Set value of Count
	 * @param count
	 */
	public final void setCount(Integer count)
	{
		setCount(getContext(), count);
	}

	/**
	 * Set value of Count
	 * @param context
	 * @param count
	 */
	public final void setCount(IContext context, Integer count)
	{
		getMendixObject().setValue(context, MemberNames.Count.toString(), count);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
			return true;
		else if (obj != null && getClass().equals(obj.getClass()))
		{
			final CounterEntity that = (CounterEntity) obj;
			return getMendixObject().equals(that.getMendixObject());
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return getMendixObject().hashCode();
	}

	/**
	 * @return String name of this class
	 */
	public static String getType()
	{
		return CounterEntity.entityName;
	}

	/**
	 * @return String GUID from this object, format: ID_0000000000
	 * @deprecated Use getMendixObject().getId().toLong() to get a unique identifier for this object.
	 */
	@Deprecated
	public String getGUID()
	{
		// An identifier of 42 gives "ID_42".
		return "ID_" + getMendixObject().getId().toLong();
	}

	/**
	 * @return IMendixObject instance of this proxy for use in the Core interface.
	 */
	public final IMendixObject getMendixObject()
	{
		return counterEntityMendixObject;
	}

	/**
	 * @return IContext instance of this proxy, or null if no IContext instance was specified at initialization.
	 */
	public final IContext getContext()
	{
		return context;
	}
}
