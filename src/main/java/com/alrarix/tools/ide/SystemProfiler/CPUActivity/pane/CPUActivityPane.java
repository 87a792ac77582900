/*
 * Renders CPU usage as a chart with one plot per CPU. Each plot is backed by a thread of the
 * process with pid 1 whose thread id matches that CPU's number. createControls calls init, which
 * loads the color, other and CPU property sets, registers this pane as their listener, maps
 * threads to CPUs, turns the properties into SWT colors and settings, and builds the chart setup.
 * The chart engine then calls getValue for each plot and interval, and getValue reads summed usage
 * from a cached usage provider at the interval's midpoint slice. Property changes and plot toggles
 * come back through propertyChanged, eventEmited and redrawOnCycles, which rebuilds the setup
 * before a partial repaint.
 */
package com.alrarix.tools.ide.SystemProfiler.CPUActivity.pane;

import com.alrarix.tools.ide.SystemProfiler.core.ITraceElement;
import com.alrarix.tools.ide.SystemProfiler.core.cacheprovider.AbstractCacheProvider;
import com.alrarix.tools.ide.SystemProfiler.core.parser.TraceProcessElement;
import com.alrarix.tools.ide.SystemProfiler.core.parser.TraceThreadElement;
import com.alrarix.tools.ide.SystemProfiler.core.properties.IQPropertiesChangeListener;
import com.alrarix.tools.ide.SystemProfiler.core.properties.QLong;
import com.alrarix.tools.ide.SystemProfiler.core.properties.QPropertiesChangeEvent;
import com.alrarix.tools.ide.SystemProfiler.core.properties.SystemProfilerProperties;
import com.alrarix.tools.ide.SystemProfiler.neutrino.core.CacheProviders.NeutrinoCPUUsageCacheProvider;
import com.alrarix.tools.ide.SystemProfiler.neutrino.core.CacheProviders.NeutrinoUsageCache;
import com.alrarix.tools.ide.SystemProfiler.ui.panes.ChartEnginePane;
import com.alrarix.tools.ide.SystemProfiler.ui.properties.cpu.CPUProperties;
import com.alrarix.tools.utils.ui.chart.ChartEngine.ChartEngineEvent;
import com.alrarix.tools.utils.ui.chart.ChartEngine.ChartEnginePlot;
import com.alrarix.tools.utils.ui.chart.ChartEngine.IChartEngineListener;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;

/**
 * 
 * Draws CPU usage as a chart.
 * 
 */
public class CPUActivityPane extends ChartEnginePane implements IQPropertiesChangeListener, PaintListener, IChartEngineListener {


	/**
	 * Read from the Draw Overall property in updateProperties.
	 */
	protected boolean drawOverall;
	protected SystemProfilerProperties colorsProperties = null;
	protected SystemProfilerProperties otherProperties = null;
	protected CPUProperties cpuProperties = null;

	/**
	 * Created from the Overall color property, and disposed both when it is replaced and in
	 * dispose.
	 */
	protected Color overallColor = null;
	
	protected boolean rangeSelectionActive = false;
		
	protected int topPixel, bottomPixel;
	protected int totalPixels;

	/**
	 * Obtained in updateChartEngineSetup for the current stride; getCPUUsage reads from it, so the
	 * setup must be built before any values are requested.
	 */
	NeutrinoCPUUsageCacheProvider cacheProvider;
	
	/**
	 * Indexed by CPU number minus one. A slot stays null when no matching thread exists, and
	 * getValue then yields 0 for that plot.
	 */
	ITraceElement[] cpuThreads = null;
	/**
	 * Both arrays hold 16 slots, one per CPU property group, and updateProperties fills all of
	 * them; only the first CPU-count entries feed plots.
	 */
	Color[] cpuColors = new Color[16];
	boolean[] drawCPU = new boolean[16];

	public CPUActivityPane() {
		super();
	}

	public void createControls(Canvas canvas) {
		// The base class must create the canvas first, because init and the key listener both use
		// it.
		super.createControls(canvas);
		init();	

		getCanvas().addKeyListener( new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				// Pressing p prints the current chart.
				switch (e.character){
					case 'p':
						printDisplay();
						break;
				}
			}
		});

	}

	public double getValue(ChartEnginePlot plot, double start, double end){
		float value;
		// The user data is the CPU thread attached in initChartEngineSetup.
		ITraceElement traceElement = (ITraceElement)plot.getUserData();
		if( traceElement == null)
			value = 0;
		else 
			value = 100- getCPUUsage(traceElement, (long)start,(long) end, -1);
		// For plot types 8 and 9 the value is divided by the CPU count, so 70 across 4 CPUs gives
		// 17.5.
		if( plot.getType() == 8 || plot.getType() == 9){
			value = value/paneInfo.getEventProvider().getCPUCount();
		}
		return value;
	}
	
	/**
	 * Reads one cached slice and sums usage over every CPU. An element with children is summed
	 * child by child; a leaf element, or one with an empty child array, is summed from its own
	 * cache.
	 */
	protected float getCPUUsage(ITraceElement element, long start, long end, int cpuno){
		
		// The slice is chosen by the interval's midpoint: start 1000 and end 3000 query 2000.
		int slice = cacheProvider.getSliceIndex(start+((end-start)/2));
		AbstractCacheProvider.element_cache elemCache = null;
		float usage = 0;
		ITraceElement[] threads = element.getChildren();
		if(threads != null && threads.length > 0){
			for(int i=0; i < threads.length; i++){
				if( element instanceof TraceProcessElement){			//to avoid double CPU usage for idle thread
					TraceProcessElement p =(TraceProcessElement)element;
					if(p.getPid() == 1 && threads[i] instanceof TraceThreadElement && ((TraceThreadElement)threads[i]).getThreadId() <= paneInfo.getEventAccessor().getEventProvider().getCPUCount())
						continue;
				}
				elemCache = cacheProvider.getElementCacheItem(threads[i]);
				NeutrinoUsageCache cache = (NeutrinoUsageCache )elemCache.list.get(slice);
				// Adds this child's usage on all CPUs, not on a single one.
				for( int j = 0; j < paneInfo.getEventProvider().getCPUCount(); j++){
					usage += cache.cpuUsage[j].usage;
				}
			}
			return usage;
		}
		elemCache = cacheProvider.getElementCacheItem(element);
		NeutrinoUsageCache cache =  (NeutrinoUsageCache)elemCache.list.get(slice);
		for( int i = 0; i < paneInfo.getEventProvider().getCPUCount(); i++){
			
			usage += cache.cpuUsage[i].usage;
		}
		return usage;
		
	}
	
	/**
	 * The order of steps matters. cpuThreads must exist before initChartEngineSetup sizes the
	 * plots, and updateProperties must create cpuColors and chartDivisions before the plots and
	 * the cache provider are built. Property lookup failures are printed and setup continues.
	 */
	protected void init() {
		try {
			colorsProperties =  SystemProfilerProperties.getProperties(PaneColors.PROPERTIES_ID, paneInfo.getResource());   
			colorsProperties.addPropertiesChangeListener(this);
			otherProperties =  SystemProfilerProperties.getProperties(OtherProperties.PROPERTIES_ID, paneInfo.getResource());
			otherProperties.addPropertiesChangeListener(this);
			cpuProperties = (CPUProperties)SystemProfilerProperties.getProperties("com.alrarix.tools.ide.SystemProfiler.ui.properties.cpu", paneInfo.getResource());
			cpuProperties.addPropertiesChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}   
		// Chart type 1 puts each plot on its own dimension in updateChartEngineSetup.
		chartType = 1;
		
		setGraphToggles();
		updateCpuThreads();
		updateProperties();
		initChartEngineSetup();
	}

	protected void initChartEngineSetup(){
		chartEngineSetup.YLabel = "Usage (%)";
		chartEngineSetup.YMin = 0;
		chartEngineSetup.YMax = 100;
		
		// One plot per CPU, named "CPU 1", "CPU 2" and so on; the last constructor argument is the
		// plot index.
		chartEngineSetup.plots = new ChartEnginePlot[cpuThreads.length];
		for(int i =0; i< cpuThreads.length; i++){
			chartEngineSetup.plots[i] = new ChartEnginePlot(this, CPU_NAME+(i+1), chartType, cpuColors[i], drawCPU[i], i);
			chartEngineSetup.plots[i].setUserData(cpuThreads[i]);
		}
		updateChartEngineSetup();
	}
	
	QLong eventStride = new QLong(1, 20, Long.MAX_VALUE);
	protected static final int CPU_COLOR_SIZE = 10;
	protected static final int CPU_COLOR_SPACING = 5;
	protected static final int CPU_NAME_SPACING = 10;

	protected static final String OVERALL_NAME = "overall";
	protected static final String CPU_NAME = "CPU ";

	/**
	 * Reapplies the current properties to the existing plots. It fetches the cache provider again
	 * for a stride built from chartDivisions, then gives each plot its CPU color, visibility, type
	 * and a dimension chosen by chart type.
	 */
	protected void updateChartEngineSetup(){
		
		eventStride.setData(1, chartDivisions);	
		cacheProvider = (NeutrinoCPUUsageCacheProvider) paneInfo.getEventAccessor().getEventCache(NeutrinoCPUUsageCacheProvider.class, eventStride, null, null);
		
		chartEngineSetup.backgroundColor = backgroundColor;
		chartEngineSetup.chartBackgroundColor = chartBackgroundColor;
		chartEngineSetup.foregroundColor = foregroundColor;
		chartEngineSetup.plotDivisions = chartDivisions;
		for(int i =0; i< cpuThreads.length; i++){
			chartEngineSetup.plots[i].setColor(cpuColors[i]);
			chartEngineSetup.plots[i].setEnable(drawCPU[i]);
			chartEngineSetup.plots[i].setType(chartType);
			// Types 1 and 13 put each plot on its own dimension, 5 and 9 share dimension 0, and 0,
			// 4, 8, 12 and 19 use -1; any other type keeps the previous dimension.
			switch( chartType){
				case 1:
					chartEngineSetup.plots[i].setDimension(i);
					break;
					
				case 	5:
					chartEngineSetup.plots[i].setDimension(0);
					break;
				case 	9:
					chartEngineSetup.plots[i].setDimension(0);
					break;
				case 13:
					chartEngineSetup.plots[i].setDimension( i);
					break;
					
				case 0:
				case 4:
				case 8:
				case 12:
				case 19:
					chartEngineSetup.plots[i].setDimension(-1);
					break;
			}
		}
		setGraphToggles();
	}
	
	/**
	 * Scans top-level elements for processes with pid 1 and places a thread with id k at slot k-1,
	 * so thread 1 maps to CPU 1. Ids above the CPU count are ignored.
	 */
	protected void updateCpuThreads(){
		ITraceElement[] procs = paneInfo.getEventProvider().getTraceElementManager().getTopLevelElements();
		int cpuCount = paneInfo.getEventProvider().getCPUCount();
		cpuThreads = new ITraceElement[cpuCount];
		// Replaces the plots with an empty array of CPU-count length, which initChartEngineSetup
		// later fills.
		chartEngineSetup.plots = new ChartEnginePlot[cpuCount];
		for( int i=0; i < procs.length; i++){
			if( procs[i] instanceof TraceProcessElement){
				if( ((TraceProcessElement) procs[i]).getPid() == 1){
					ITraceElement[] threads = procs[i].getChildren();
					for( int j =0; j < threads.length; j++){
						if( threads[j] instanceof TraceThreadElement && ((TraceThreadElement) threads[j]).getThreadId() <= cpuCount){
							int cpu = ((TraceThreadElement) threads[j]).getThreadId()-1;
							cpuThreads[cpu] = threads[j];
						}
					}
				}
			}
		}
	}

	/**
	 * Reloads colors and settings, then repaints the whole canvas. The chart setup is not rebuilt
	 * here; redrawOnCycles with real bounds does that.
	 */
	public void propertyChanged(QPropertiesChangeEvent event) {
		updateProperties();
		redraw();
	}

	/**
	 * Releases the colors this pane creates and unregisters from all three property sets.
	 * cpuColors slots are set to null, so a second dispose skips them.
	 */
	public void dispose() {
		super.dispose();
		if (overallColor != null)
			overallColor.dispose();
		overallColor = null;
		if (cpuColors != null) { 
			for (int i = 0; i < cpuColors.length; i++) {
				if (cpuColors[i] != null) { 
					cpuColors[i].dispose();
					cpuColors[i] = null;
				}
			}
		}	

		colorsProperties.removePropertiesChangeListener(this);
		otherProperties.removePropertiesChangeListener(this);
		cpuProperties.removePropertiesChangeListener(this);
		
	}


	/**
	 * Each SWT color holds a system resource, so the old color is disposed before its replacement
	 * is created from the RGB property.
	 */
	private void updateProperties() {
		if (backgroundColor != null)
			backgroundColor.dispose();
		backgroundColor = new Color(Display.getDefault(), (RGB) colorsProperties.getPropertyData(PaneColors.BACKGROUND_COLOR));


		if (chartBackgroundColor != null)
			chartBackgroundColor.dispose();
		chartBackgroundColor = new Color(Display.getDefault(), (RGB) colorsProperties.getPropertyData(PaneColors.CHART_BACKGROUND_COLOR));


		if (foregroundColor != null)
			foregroundColor.dispose();
		foregroundColor = new Color(Display.getDefault(), (RGB) colorsProperties.getPropertyData(PaneColors.TEXT_COLOR));

		if (overallColor != null)
			overallColor.dispose();
		overallColor = new Color(Display.getDefault(), (RGB) colorsProperties.getPropertyData(PaneColors.OVERALL_COLOR));

		if (rangeSelectionColor != null)
			rangeSelectionColor.dispose();
		rangeSelectionColor = new Color(Display.getDefault(), (RGB) colorsProperties.getPropertyData(PaneColors.RANGE_SELECTION_COLOR));

		

		if (rangeMarkersColor != null)
			rangeMarkersColor.dispose();
		rangeMarkersColor = new Color(Display.getDefault(), (RGB) colorsProperties.getPropertyData(PaneColors.RANGE_MARKERS_COLOR));


		if (overviewMarkersColor != null)
			overviewMarkersColor.dispose();
		overviewMarkersColor = new Color(Display.getDefault(), (RGB) colorsProperties.getPropertyData(PaneColors.OVERVIEW_MARKERS_COLOR));

		if( overviewMarkersBlendedColor != null )
			overviewMarkersBlendedColor.dispose();
		// Averages the overview marker and background colors channel by channel; for example, red
		// values 200 and 40 give 120.
		overviewMarkersBlendedColor = new Color(Display.getDefault(), (overviewMarkersColor.getRGB().red + backgroundColor.getRGB().red)/2,
				(overviewMarkersColor.getRGB().green + backgroundColor.getRGB().green)/2,
				(overviewMarkersColor.getRGB().blue + backgroundColor.getRGB().blue)/2);

		// Covers all 16 CPU property groups, whatever the actual CPU count.
		for( int i = 0; i < 16; i++ ){
			if (cpuColors[i] != null)
				cpuColors[i].dispose();
			cpuColors[i] = new Color(Display.getDefault(), (RGB) cpuProperties.getCPU(i).getPropertyData("Color"));
			drawCPU[i] = cpuProperties.getCPU(i).getPropertyDataBoolean(CPUPropertiesContribution.VISIBLE);
		}

		chartDivisions = otherProperties.getPropertyDataInt(OtherProperties.SAMPLE_FREQUENCY, 1);	
		lineThickness = otherProperties.getPropertyDataInt(OtherProperties.LINE_THICKNESS,1);
		drawOverall = otherProperties.getPropertyDataBoolean(OtherProperties.DRAW_OVERALL,1);
	}

	private void redraw() {
		getCanvas().redraw();
	}

	/**
	 * A bound of -1 repaints everything. Otherwise the setup is rebuilt and only the columns from
	 * x1 to x2 inclusive are repainted at full height; x1 of 10 and x2 of 20 give width 11.
	 */
	public void redrawOnCycles(long start, long end) {
		if (start == -1 || end == -1) {
			getCanvas().redraw();
		} else {
			updateChartEngineSetup();
			// The convertor must be bound to this canvas and accessor before cycles are converted
			// to pixels.
			paneInfo.getCyclesConvertor().setTargets(getCanvas(), paneInfo.getEventAccessor());

			int x1  = paneInfo.getCyclesConvertor().cyclesToX(start);
			int x2  = paneInfo.getCyclesConvertor().cyclesToX(end);
			getCanvas().redraw(x1, 0, x2-x1 + 1, canvas.getClientArea().height, true);
		}

	}
	
	protected ITraceElement[] getCpuThreads(){
		return cpuThreads;
	}
	
	/**
	 * Accepts chart types 0, 1, 4, 5, 8, 9, 12 and 13.
	 */
	protected boolean isChartSupported(int type){
		switch( type){
			case 0:
			case 1:
			case 4:
			case 5:
			case 8:
			case 9:
			case 12:
			case 13:
				return true;
		}
		return false;
	}
	public boolean isSupported(int type){
		// Any type with the lowest bit set is accepted here; all other types fall back to the base
		// class.
		if( (type & 1)!= 0)
			return true;
		return super.isSupported(type);
	}
	
	/* (non-Javadoc)
	 * @see com.alrarix.tools.utils.ui.chart.ChartEngine.IChartEngineListener#eventEmited(com.alrarix.tools.utils.ui.chart.ChartEngine.ChartEngineEvent)
	 */
	public void eventEmited(ChartEngineEvent event) {
		super.eventEmited(event);
		// Event type 1 carries a toggled plot. Its enabled state is stored in the matching CPU's
		// Visible property.
		switch( event.type ){
			case 1:
				ChartEnginePlot plot = (ChartEnginePlot)event.data;
				for( int i = 0; i < chartEngineSetup.plots.length; i++){
					if( chartEngineSetup.plots[i].equals(plot)){
						cpuProperties.getCPU(i).setPropertyData(CPUPropertiesContribution.VISIBLE, plot.isEnable());
					}
				}
				break;
		}
		
	}

	public String getYValueLabel(double value) {
		// Labels Y values as percentages.
		return super.getYValueLabel(value)+"%";
	}
	public ActionContributionItem[] getToolbarAdditions() {
		return null;
	}
}
