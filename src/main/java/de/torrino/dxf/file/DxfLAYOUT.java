package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.DxfBaseObject;
import unnamed.DxfDocument;
import unnamed.Handle;
import unnamed.InfoEntry;
import unnamed.ObjectsSection;
import unnamed.PlotSettings;
import unnamed.ViewportFlags;

/**
 * A LAYOUT object: a model or paper space tab with its plot settings. The groups before the
 * "100 AcDbLayout" marker belong to the plot settings.
 */
public class DxfLAYOUT extends DxfBaseObject
{
	private final PlotSettings settings = new PlotSettings();
	private boolean inLayout;
	private String layoutName = "";
	private short tabOrder;
	/** the BLOCK_RECORD of the layout's space (330 after the marker) */
	private Handle blockHandle;
	/** the viewport last active in the layout (331) */
	private Handle viewportHandle;

	public DxfLAYOUT()
	{
	}

	/**
	 * Returns the layouts of the document's OBJECTS section in file order; none without one.
	 */
	public static DxfLAYOUT[] getLayouts(DxfDocument doc)
	{
		final List<DxfLAYOUT> layouts = new ArrayList<DxfLAYOUT>();
		ObjectsSection objects = doc.getObjects();
		if (objects != null)
			objects.visit(obj -> {
				if (obj instanceof DxfLAYOUT)
					layouts.add((DxfLAYOUT) obj);
			});
		return layouts.toArray(new DxfLAYOUT[layouts.size()]);
	}

	@Override
	public boolean handleReal(short code, double value, DxfDocument doc)
	{
		if (inLayout)
			// limits, insertion base, extents, elevation and UCS of the layout are not used
			return code >= 10 && code <= 17 || code >= 20 && code <= 27 || code >= 30 && code <= 36 || code == 146
				|| super.handleReal(code, value, doc);
		return settings.handleReal(code, value, doc) || super.handleReal(code, value, doc);
	}

	@Override
	public boolean handleShort(short code, short value, DxfDocument doc)
	{
		if (inLayout)
		{
			switch (code)
			{
				case 71: tabOrder = value; return true;
				case 70: case 76: return true;
				default: return super.handleShort(code, value, doc);
			}
		}
		return settings.handleShort(code, value, doc) || super.handleShort(code, value, doc);
	}

	@Override
	public boolean handleString(short code, String value, DxfDocument doc)
	{
		if (code == 100)
		{
			inLayout = "AcDbLayout".equals(value);
			return true;
		}
		if (inLayout)
		{
			switch (code)
			{
				case 1: layoutName = value; return true;
				case 330: blockHandle = Handle.parse(value); return true;
				case 331: viewportHandle = Handle.parse(value); return true;
				default: return super.handleString(code, value, doc);
			}
		}
		return settings.handleString(code, value, doc) || super.handleString(code, value, doc);
	}

	/**
	 * The name shown on the layout tab ("Model" for model space).
	 */
	@Override
	public String getName()
	{
		return layoutName;
	}

	public final int getTabOrder()
	{
		return tabOrder;
	}

	public final Handle getBlockHandle()
	{
		return blockHandle;
	}

	public final PlotSettings getSettings()
	{
		return settings;
	}

	/**
	 * @return the viewport last active in the layout, or null
	 */
	public final ViewportFlags getViewport(DxfDocument doc)
	{
		Object vp = doc.findByHandle(viewportHandle);
		return vp instanceof ViewportFlags ? (ViewportFlags) vp : null;
	}

	@Override
	public void addAttributes(DxfDocument doc, Collection v)
	{
		super.addAttributes(doc, v);
		v.add(InfoEntry.create("infName", layoutName, 1));
		v.add(InfoEntry.create("infLAYOUTtabOrder", tabOrder, 71));
		settings.addAttributes(doc, v);
	}
}
