// Stand-in for the System Profiler host: a cache of trace elements over slices of a range.
package com.alrarix.tools.ide.SystemProfiler.core.cacheprovider;

import com.alrarix.tools.ide.SystemProfiler.core.ITraceElement;
import com.alrarix.tools.ide.SystemProfiler.core.TraceEventProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractCacheProvider {

	public static class element_cache {
		public List list = new ArrayList();	// an entry per slice
	}

	protected final long start, end;
	protected final int slices;
	private final Map<ITraceElement, element_cache> items = new HashMap<>();

	protected AbstractCacheProvider(TraceEventProvider accessor, int slices) {
		start = accessor.startCycle;
		end = accessor.endCycle;
		this.slices = slices;
	}

	public int getSliceIndex(long cycle) {
		return (int) Math.max(0, Math.min(slices - 1, (cycle - start) * slices / Math.max(1, end - start)));
	}

	public element_cache getElementCacheItem(ITraceElement element) {
		return items.computeIfAbsent(element, this::compute);
	}

	protected abstract element_cache compute(ITraceElement element);
}
