// Stand-in for the System Profiler host: the base of chart panes.
package com.alrarix.tools.ide.SystemProfiler.ui.panes;

import com.alrarix.tools.ide.SystemProfiler.core.TraceEventProvider;
import com.alrarix.tools.utils.ui.chart.ChartEngine.ChartEngineEvent;
import com.alrarix.tools.utils.ui.chart.ChartEngine.ChartEnginePlot;
import com.alrarix.tools.utils.ui.chart.ChartEngine.ChartEngineSetup;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public abstract class ChartEnginePane implements PaintListener {

	public static final int LEGEND_HEIGHT = 20, LEGEND_ITEM_WIDTH = 70;

	protected TraceEventProvider paneInfo;
	protected Canvas canvas;
	protected ChartEngineSetup chartEngineSetup = new ChartEngineSetup();
	protected int chartType, chartDivisions, lineThickness;
	protected Color backgroundColor, chartBackgroundColor, foregroundColor, rangeSelectionColor,
			rangeMarkersColor, overviewMarkersColor, overviewMarkersBlendedColor;
	private long anchor = -1, selected;	// the selected range of cycles

	public void setPaneInfo(TraceEventProvider paneInfo) {
		this.paneInfo = paneInfo;
	}

	public void createControls(Canvas canvas) {
		this.canvas = canvas;
		canvas.addPaintListener(this);
		canvas.addListener(SWT.MouseDown, this::mouseDown);
		canvas.addListener(SWT.MouseMove, e -> {
			if ((e.stateMask & SWT.BUTTON1) != 0)
				select(e);	// a drag
		});
		canvas.addListener(SWT.Dispose, e -> dispose());
		canvas.setMenu(new Menu(canvas));
		for (int type = 0; type < 20; type++) {
			if (isChartSupported(type)) {
				MenuItem item = new MenuItem(canvas.getMenu(), SWT.RADIO);
				int chosen = type;
				item.setText("Chart type " + type);
				item.setData(type);
				item.addListener(SWT.Selection, e -> {
					if (item.getSelection()) {
						chartType = chosen;
						canvas.redraw();
					}
				});
			}
		}
	}

	public Canvas getCanvas() {
		return canvas;
	}

	/** A click on a plot's name flips it; one on the chart starts a range. */
	private void mouseDown(Event e) {
		paneInfo.getCyclesConvertor().setTargets(canvas, paneInfo.getEventAccessor());
		int i = e.x / LEGEND_ITEM_WIDTH;
		if (e.button == 1 && e.y < canvas.getClientArea().height - LEGEND_HEIGHT) {
			select(e);
		} else if (e.button == 1 && i < chartEngineSetup.plots.length) {
			ChartEnginePlot plot = chartEngineSetup.plots[i];
			plot.setEnable(!plot.isEnable());
			plot.listener.eventEmited(new ChartEngineEvent(1, plot));
			canvas.redraw();
		}
	}

	/** Redraws the old and new ranges together. */
	private void select(Event e) {
		long cycle = paneInfo.getCyclesConvertor().xToCycles(e.x), from = Math.min(anchor, selected), to = Math.max(anchor, selected);
		if (e.type == SWT.MouseDown)
			anchor = cycle;
		selected = cycle;
		redrawOnCycles(Math.min(from < 0 ? cycle : from, Math.min(anchor, cycle)), Math.max(to, Math.max(anchor, cycle)));
	}

	public abstract void redrawOnCycles(long start, long end);

	protected void updateChartEngineSetup() {
	}

	protected boolean isChartSupported(int type) {
		return false;
	}

	protected void setGraphToggles() {
		for (MenuItem item : canvas.getMenu().getItems())
			item.setSelection(item.getData().equals(chartType));
	}

	public boolean isSupported(int type) {
		return false;
	}

	public void eventEmited(ChartEngineEvent event) {
	}

	public String getYValueLabel(double value) {
		return String.format("%.0f", value);
	}

	private double[] getValues(ChartEnginePlot plot) {
		long start = paneInfo.getEventAccessor().startCycle;
		double[] values = new double[chartEngineSetup.plotDivisions];
		double part = (double) (paneInfo.getEventAccessor().endCycle - start) / values.length;
		for (int d = 0; d < values.length; d++)
			values[d] = plot.listener.getValue(plot, start + part * d, start + part * (d + 1));
		return values;
	}

	public void paintControl(PaintEvent e) {
		updateChartEngineSetup();
		ChartEngineSetup setup = chartEngineSetup;
		TraceEventProvider.CyclesConvertor convertor = paneInfo.getCyclesConvertor();
		convertor.setTargets(canvas, paneInfo.getEventAccessor());
		GC gc = e.gc;
		int width = canvas.getClientArea().width, top = gc.getFontMetrics().getHeight(), bottom = canvas.getClientArea().height - LEGEND_HEIGHT;
		gc.setBackground(setup.backgroundColor);
		gc.fillRectangle(canvas.getClientArea());
		gc.setBackground(setup.chartBackgroundColor);
		gc.fillRectangle(0, top, width, bottom - top);
		if (anchor >= 0) {
			int x = convertor.cyclesToX(Math.min(anchor, selected));
			gc.setBackground(rangeSelectionColor);
			gc.fillRectangle(x, top, convertor.cyclesToX(Math.max(anchor, selected)) - x + 1, bottom - top);
		}
		gc.setForeground(setup.foregroundColor);
		gc.drawString(setup.YLabel, 2, 0, true);
		gc.drawString(getYValueLabel(setup.YMax), 2, top, true);
		gc.drawString(getYValueLabel(setup.YMin), 2, bottom - top, true);
		for (int i = 0; i < setup.plots.length; i++) {
			ChartEnginePlot plot = setup.plots[i];
			gc.setForeground(plot.getColor());
			if (plot.isEnable()) {
				double[] values = getValues(plot);
				int[] points = new int[values.length * 2];
				for (int d = 0; d < values.length; d++) {
					points[2 * d] = (int) ((d + 0.5) * width / values.length);
					points[2 * d + 1] = bottom - (int) Math.round((values[d] - setup.YMin) * (bottom - top) / (setup.YMax - setup.YMin));
				}
				gc.setLineWidth(lineThickness);
				gc.drawPolyline(points);
			}
			gc.drawString(plot.isEnable() ? plot.name : "(" + plot.name + ")", i * LEGEND_ITEM_WIDTH + 5, bottom + 2, true);
		}
	}

	public void printDisplay() {
		for (ChartEnginePlot plot : chartEngineSetup.plots)
			if (plot.isEnable())
				System.out.println(plot.name + ": " + Arrays.toString(getValues(plot)));
	}

	public void dispose() {
		for (Color color : new Color[] {backgroundColor, chartBackgroundColor, foregroundColor, rangeSelectionColor, rangeMarkersColor, overviewMarkersColor, overviewMarkersBlendedColor})
			if (color != null)
				color.dispose();
	}
}
