// Stand-in for the System Profiler host: the CPU-usage cache.
package com.alrarix.tools.ide.SystemProfiler.neutrino.core;

import com.alrarix.tools.ide.SystemProfiler.core.ITraceElement;
import com.alrarix.tools.ide.SystemProfiler.core.TraceEventProvider;
import com.alrarix.tools.ide.SystemProfiler.core.cacheprovider.AbstractCacheProvider;
import com.alrarix.tools.ide.SystemProfiler.core.parser.TraceThreadElement;

import java.util.List;

public class CacheProviders {

	public static class CPUUsage {
		public float usage;
	}

	public static class NeutrinoUsageCache {
		public CPUUsage[] cpuUsage;
	}

	/** For each thread and slice, the percent of the slice that it ran on each CPU. */
	public static class NeutrinoCPUUsageCacheProvider extends AbstractCacheProvider {

		private final int cpuCount;

		public NeutrinoCPUUsageCacheProvider(TraceEventProvider accessor, int slices) {
			super(accessor, slices);
			cpuCount = accessor.getCPUCount();
		}

		protected element_cache compute(ITraceElement element) {
			element_cache item = new element_cache();
			double size = (double) (end - start) / slices;
			for (int s = 0; s < slices; s++) {
				NeutrinoUsageCache cache = new NeutrinoUsageCache();
				cache.cpuUsage = new CPUUsage[cpuCount];
				for (int c = 0; c < cpuCount; c++)
					cache.cpuUsage[c] = new CPUUsage();
				for (long[] run : element instanceof TraceThreadElement ? ((TraceThreadElement) element).runs : List.<long[]>of())
					cache.cpuUsage[(int) run[2]].usage += Math.max(0, Math.min(start + size * (s + 1), run[1]) - Math.max(start + size * s, run[0])) * 100 / size;
				item.list.add(cache);
			}
			return item;
		}
	}
}
