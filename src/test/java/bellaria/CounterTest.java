/*
 * Checks the counter proxy, the three counter microflows and the start program against the
 * runtime's in-memory store. The store is static and shared by every test and by the start
 * program's own context, so setUp registers the entity and microflows and then empties the store
 * before each test. Counters are made through a helper that commits them at once. Failures are
 * checked by the message of the IllegalArgumentException that each call must throw.
 */
package bellaria;

import static org.junit.jupiter.api.Assertions.*;

import bellaria.proxies.CounterEntity;
import bellaria.proxies.microflows.Microflows;
import com.mendix.core.Core;
import com.mendix.core.CoreException;
import com.mendix.systemwideinterfaces.core.*;
import java.io.*;
import java.util.*;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class CounterTest
{
	private IContext context;

	@BeforeEach
	void setUp() throws CoreException
	{
		BellaRiaModule.register();
		context = Core.createSystemContext();
		// Counters left by an earlier test would otherwise show up in every load below.
		for (CounterEntity counter : CounterEntity.load(context, ""))
			counter.delete();
	}

	/**
	 * Returns the same proxy it committed, so a later setCount on it changes only memory until the
	 * next commit.
	 */
	private CounterEntity stored(int count) throws CoreException
	{
		CounterEntity counter = new CounterEntity(context);
		counter.setCount(count);
		counter.commit();
		return counter;
	}

	/**
	 * An empty constraint loads every stored counter, in the order they were stored, as
	 * findsByXPathConstraint checks.
	 */
	private List<Integer> storedCounts() throws CoreException
	{
		return CounterEntity.load(context, "").stream().map(CounterEntity::getCount).toList();
	}

	/**
	 * assertThrows fails the test unless the job throws an IllegalArgumentException or a subclass
	 * of it.
	 */
	private static String rejected(Executable job)
	{
		return assertThrows(IllegalArgumentException.class, job).getMessage();
	}

	@Test
	void newCounterHasCountZeroAndIsStoredOnCommit() throws CoreException
	{
		CounterEntity counter = new CounterEntity(context);
		assertEquals(0, counter.getCount());
		assertEquals(List.of(), storedCounts());
		counter.commit();
		assertEquals(List.of(0), storedCounts());
	}

	@Test
	void countChangeIsStoredOnlyByCommit() throws CoreException
	{
		CounterEntity counter = stored(1);
		// Trace: memory now holds 3 while the store keeps 1. After the commit, memory goes to 4
		// while the store keeps 3, until commit(context) stores 4.
		counter.setCount(3);
		assertEquals(List.of(1), storedCounts());
		counter.commit();
		counter.setCount(context, counter.getCount(context) + 1);
		assertEquals(List.of(3), storedCounts());
		counter.commit(context);
		assertEquals(List.of(4), storedCounts());
	}

	@Test
	void loadsByIdAndRejectsIdWithNothingStored() throws CoreException
	{
		IMendixIdentifier id = stored(2).getMendixObject().getId();
		assertEquals(2, CounterEntity.load(context, id).getCount());
		assertEquals(2, CounterEntity.initialize(context, id).getCount());
		// A counter that was never committed has an id, but nothing is stored under it.
		IMendixIdentifier unstored = new CounterEntity(context).getMendixObject().getId();
		assertEquals("The given object cannot be null.", rejected(() -> CounterEntity.load(context, unstored)));
	}

	@Test
	void findsByXPathConstraint() throws CoreException
	{
		List<CounterEntity> counters = List.of(stored(5), stored(6), stored(9));
		assertEquals(counters, CounterEntity.load(context, ""));
		// Only 6 and 9 are above 5, which are elements 1 and 2 of the stored list.
		assertEquals(counters.subList(1, 3), CounterEntity.load(context, "[Count > 5]"));
	}

	@Test
	void deletedCountersAreFoundNoMore() throws CoreException
	{
		stored(1);
		stored(2).delete();
		stored(3).delete(context);
		assertEquals(List.of(1), storedCounts());
	}

	@Test
	void wrapsOnlyObjectsOfTheEntity() throws CoreException
	{
		CounterEntity counter = stored(7);
		// retrieveId gives a separate object with the same id, so the proxies must be equal and
		// hash alike without being the same object.
		IMendixObject object = Core.retrieveId(context, counter.getMendixObject().getId());
		CounterEntity wrapped = CounterEntity.initialize(context, object);
		assertEquals(counter, wrapped);
		assertEquals(counter.hashCode(), wrapped.hashCode());
		assertEquals("BellaRia.CounterEntity", CounterEntity.getType());
		assertEquals("ID_" + object.getId().toLong(), wrapped.getGUID());
		assertEquals("The given object cannot be null.", rejected(() -> CounterEntity.initialize(context, (IMendixObject) null)));
		// Defines a second entity with no attributes, only to get an object of another type to
		// wrap.
		Core.defineEntity("BellaRia.Other", Map.of());
		IMendixObject other = Core.instantiate(context, "BellaRia.Other");
		assertEquals("The given object is not a BellaRia.CounterEntity", rejected(() -> CounterEntity.initialize(context, other)));
	}

	@Test
	void createMicroflowStoresCounterWithCountZero() throws CoreException
	{
		Microflows.aCT_Counter_Create(context);
		assertEquals(List.of(0), storedCounts());
	}

	@Test
	void incrementMicroflowAddsOneAndRejectsEmptyParameter() throws CoreException
	{
		CounterEntity counter = stored(0);
		Microflows.aCT_Counter_Increment(context, counter);
		// Each call adds one and commits, so 0 goes to 1 and then to 2.
		Microflows.aCT_Counter_Increment(context, counter);
		assertEquals(List.of(2), storedCounts());
		assertEquals("The given object cannot be null.", rejected(() -> Microflows.aCT_Counter_Increment(context, null)));
	}

	@Test
	void getMicroflowGivesFirstCounterOrNone() throws CoreException
	{
		assertNull(Microflows.dS_Counter_Get(context));
		CounterEntity first = stored(4);
		stored(1);
		// The first counter stored is given, not the one with the lowest count.
		assertEquals(first, Microflows.dS_Counter_Get(context));
	}

	@Test
	void startShowsTheCounterAfterEachPress()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		// Whatever the start program prints is captured here. The finally block puts the real
		// output back even if main throws.
		System.setOut(new PrintStream(shown));
		try
		{
			// Trace: create prints 0, and the two increments print 1 and 2. The second create
			// stores another counter at 0, but the get microflow still gives the first one, so it
			// prints 2. The last increment then prints 3.
			Example.main(new String[] { "create", "increment", "increment", "create", "increment" });
		}
		finally
		{
			System.setOut(out);
		}
		// The start program used its own context, but this context sees the same store. Every
		// printed line names the first counter.
		String guid = Microflows.dS_Counter_Get(context).getGUID();
		assertEquals(List.of(0, 1, 2, 2, 3).stream().map(c -> guid + " Count " + c).toList(), shown.toString().lines().toList());
	}
}
