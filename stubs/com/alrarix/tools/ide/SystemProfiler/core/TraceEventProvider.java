// Stand-in for the System Profiler host: a trace file (see README), also the pane info and accessor.
package com.alrarix.tools.ide.SystemProfiler.core;

import com.alrarix.tools.ide.SystemProfiler.core.cacheprovider.AbstractCacheProvider;
import com.alrarix.tools.ide.SystemProfiler.core.parser.TraceProcessElement;
import com.alrarix.tools.ide.SystemProfiler.core.parser.TraceThreadElement;
import com.alrarix.tools.ide.SystemProfiler.core.properties.QLong;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.widgets.Canvas;

public class TraceEventProvider {

	public class CyclesConvertor {
		private int width;

		public void setTargets(Canvas canvas, TraceEventProvider accessor) {
			width = canvas.getClientArea().width;
		}

		public int cyclesToX(long cycles) {
			return (int) ((cycles - startCycle) * width / Math.max(1, endCycle - startCycle));
		}

		public long xToCycles(int x) {
			return startCycle + x * (endCycle - startCycle) / Math.max(1, width);
		}
	}

	private final Map<Integer, TraceProcessElement> processes = new TreeMap<>();
	private final int cpuCount;
	private final File resource;
	private final CyclesConvertor cyclesConvertor = new CyclesConvertor();
	public final long startCycle, endCycle;

	public TraceEventProvider(File file) throws IOException {
		resource = file;
		long[][] events = Files.lines(file.toPath()).filter(line -> !line.isBlank())
				.map(line -> Arrays.stream(line.trim().split("\\s+")).mapToLong(Long::parseLong).toArray()).toArray(long[][]::new);
		cpuCount = (int) Arrays.stream(events).mapToLong(event -> event[1] + 1).max().getAsLong();
		startCycle = events[0][0];
		endCycle = events[events.length - 1][0];
		long[] until = new long[cpuCount];	// when each CPU's next run starts
		Arrays.fill(until, endCycle);
		for (int i = events.length - 1; i >= 0; i--) {
			long[] event = events[i];
			getThread((int) event[2], (int) event[3]).runs.add(new long[] {event[0], until[(int) event[1]], event[1]});
			until[(int) event[1]] = event[0];
		}
	}

	private TraceThreadElement getThread(int pid, int tid) {
		TraceProcessElement process = processes.computeIfAbsent(pid, TraceProcessElement::new);
		for (TraceThreadElement thread : process.threads)
			if (thread.getThreadId() == tid)
				return thread;
		process.threads.add(new TraceThreadElement(tid));
		return getThread(pid, tid);
	}

	public int getCPUCount() {
		return cpuCount;
	}

	public TraceEventProvider getTraceElementManager() {
		return this;
	}

	public ITraceElement[] getTopLevelElements() {
		return processes.values().toArray(new ITraceElement[0]);
	}

	public TraceEventProvider getEventProvider() {
		return this;
	}

	public TraceEventProvider getEventAccessor() {
		return this;
	}

	public Object getResource() {
		return resource;
	}

	public CyclesConvertor getCyclesConvertor() {
		return cyclesConvertor;
	}

	public AbstractCacheProvider getEventCache(Class<? extends AbstractCacheProvider> c, QLong stride, Object filter, Object listener) {
		try {
			return c.getConstructor(TraceEventProvider.class, int.class).newInstance(this, (int) stride.getData(1));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
