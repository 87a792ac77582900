// Stand-in for the System Profiler host: the chart engine's types.
package com.alrarix.tools.utils.ui.chart;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class ChartEngine {

	public static class ChartEngineSetup {
		public String YLabel;
		public double YMin, YMax;
		public ChartEnginePlot[] plots;
		public Color backgroundColor, chartBackgroundColor, foregroundColor;
		public int plotDivisions;
	}

	public static class ChartEnginePlot {
		public final IChartEngineListener listener;
		public final String name;
		private Object userData;
		private int type, dimension;
		private Color color;
		private boolean enable;

		public ChartEnginePlot(IChartEngineListener listener, String name, int type, Color color, boolean enable, int dimension) {
			this.listener = listener;
			this.name = name;
			this.type = type;
			this.color = color;
			this.enable = enable;
			this.dimension = dimension;
		}

		public Object getUserData() {
			return userData;
		}

		public void setUserData(Object userData) {
			this.userData = userData;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public Color getColor() {
			return color;
		}

		public void setColor(Color color) {
			this.color = color;
		}

		public boolean isEnable() {
			return enable;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		public void setDimension(int dimension) {
			this.dimension = dimension;
		}
	}

	public static class ChartEngineEvent {
		public final int type;
		public final Object data;

		public ChartEngineEvent(int type, Object data) {
			this.type = type;
			this.data = data;
		}
	}

	public interface IChartEngineListener {
		double getValue(ChartEnginePlot plot, double start, double end);

		void eventEmited(ChartEngineEvent event);
	}

	public interface DefaultColors {
		RGB WHITE = new RGB(255, 255, 255);
		RGB GRAY_5 = new RGB(242, 242, 242);
		RGB GRAY_60 = new RGB(102, 102, 102);
		RGB LIGHT_BLUE = new RGB(173, 216, 230);
		RGB DEFAULT_FOREGROUND_COLOR = new RGB(0, 0, 0);
		RGB DEFAULT_RANGE_SELECTION_COLOR = new RGB(255, 240, 160);
		RGB DEFAULT_BOOKMARK_COLOR = new RGB(255, 128, 0);
	}
}
