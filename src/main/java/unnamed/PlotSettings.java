/*
 * Collects one plot settings record from a stream of coded values and reports it back as a flat
 * list of attribute entries. A reader calls handleReal, handleShort or handleString once per
 * value, and each switch stores the value in the field its code maps to and returns true. A code
 * that belongs elsewhere returns false and leaves every field untouched. Integer and byte values
 * are never consumed. Once reading ends, addAttributes turns the fields into labelled entries
 * tagged with the same codes, and clone gives a shallow copy.
 */
package unnamed;

import java.util.Collection;

/**
 * AutoCad plot settings attributes
 */
public final class PlotSettings implements AttributeSource, CodeHandler, Cloneable {

    /**
     * Filled from string codes 1, 2, 4 and 6; each stays null until its code arrives.
     */
    private String name;
    private String printerOrPlotConfig;
    private String paperSize;
    private String plotViewName;
    /**
     * Real-valued settings keep their default of zero when their code never appears, and
     * addAttributes still reports that zero.
     */
    private double leftPaperMargin;
    private double bottomPaperMargin;
    private double rightPaperMargin;
    private double topPaperMargin;
    private double paperWidth;
    private double paperHeight;
    private double plotOriginX;
    private double plotOriginY;
    private double plotWindowLowerLeftX;
    private double plotWindowUpperRightX;
    private double plotWindowLowerLeftY;
    private double plotWindowUpperRightY;
    private double paperUnits;
    private double drawingUnits;
    /**
     * Stored exactly as read from code 70, with no masking or splitting of individual bits.
     */
    public short plotLayoutFlags;
    private short plotPaperUnits;
    private short plotRotation;
    private short plotType;
    private String styleSheet;
    private short standardScaleType;
    private short shadePlotMode;
    /**
     * Starts at 2 rather than zero, so a record lacking code 77 reports level 2 and never takes
     * the custom DPI branch of addAttributes, which is chosen only for 5.
     */
    private short shadePlotResolutionLevel = 2;
    /**
     * Read from code 78 but reported only when the resolution level is 5.
     */
    private short shadePlotCustomDpi;
    private double scaleValue;
    private double paperImageOriginX;
    private double paperImageOriginY;
    /**
     * Parsed from the string value of code 333 instead of being kept as raw text.
     */
    private Handle shadePlotHandle;


    /**
     * Maps each real-valued code to one field, and a repeated code overwrites the earlier value,
     * so the last occurrence wins. Only codes 40 to 49, 140 to 143 and 147 to 149 are taken, and
     * any other code, such as 144, returns false.
     */
    public final boolean handleReal(short code, double value, DxfDocument dxfContext) {
        switch (code) {
            case 40:
                leftPaperMargin = value;
                break;
            case 41:
                bottomPaperMargin = value;
                break;
            case 42:
                rightPaperMargin = value;
                break;
            case 43:
                topPaperMargin = value;
                break;
            case 44:
                paperWidth = value;
                break;
            case 45:
                paperHeight = value;
                break;
            case 46:
                plotOriginX = value;
                break;
            case 47:
                plotOriginY = value;
                break;
            case 48:
                plotWindowLowerLeftX = value;
                break;
            case 49:
                plotWindowLowerLeftY = value;
                break;
            // Codes 48 and 49 give the plot window's lower left corner, 140 and 141 its upper right.
            case 140:
                plotWindowUpperRightX = value;
                break;
            case 141:
                plotWindowUpperRightY = value;
                break;
            case 142:
                paperUnits = value;
                break;
            case 143:
                drawingUnits = value;
                break;
            case 147:
                scaleValue = value;
                break;
            case 148:
                paperImageOriginX = value;
                break;
            case 149:
                paperImageOriginY = value;
                break;

            default:
                return false;
        }

        return true;
    }

    /**
     * Codes 70 and 72 through 78 are stored, eight in all; 71 and every other code return false
     * with nothing changed.
     */
    public final boolean handleShort(short code, short value, DxfDocument dxfContext) {
        switch (code) {
            case 70:
                plotLayoutFlags = value;
                break;
            case 72:
                plotPaperUnits = value;
                break;
            case 73:
                plotRotation = value;
                break;
            case 74:
                plotType = value;
                break;
            case 75:
                standardScaleType = value;
                break;
            case 76:
                shadePlotMode = value;
                break;
            case 77:
                shadePlotResolutionLevel = value;
                break;
            case 78:
                shadePlotCustomDpi = value;
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * No integer code belongs to plot settings, so every call reports the value as unhandled.
     */
    public final boolean handleInt(short code, int value, DxfDocument dxfContext) {
        return false;
    }

    /**
     * Only codes 1, 2, 4, 6, 7 and 333 are taken; 3 and 5, for example, fall through to false.
     */
    public final boolean handleString(short code, String value, DxfDocument dxfContext) {
        switch (code) {
            case 1:
                name = value;
                break;
            case 2:
                printerOrPlotConfig = value;
                break;
            case 4:
                paperSize = value;
                break;
            case 6:
                plotViewName = value;
                break;
            case 7:
                styleSheet = value;
                break;
            case 333:
                shadePlotHandle = Handle.parse(value);
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Binary values are never consumed here.
     */
    public final boolean handleBytes(short code, byte[] value, DxfDocument dxfContext) {
        return false;
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Adds 30 entries on every call, one per field except that the resolution level and the custom
     * DPI share a single slot. Each entry is tagged with the same code its handler reads, and
     * unset fields are still added as null or zero.
     */
    public final void addAttributes(DxfDocument dxfContext, Collection Col) {

        Col.add(InfoEntry.create("infPlotSettingsName", name, 1));

        Col.add(InfoEntry.create("infPlotSettingsPrinterOrPlotConfig", printerOrPlotConfig, 2));

        Col.add(InfoEntry.create("infPlotSettingsPaperSize", paperSize, 4));

        Col.add(InfoEntry.create("infPlotSettingsPlotViewName", plotViewName, 6));

        Col.add(InfoEntry.create("infPlotSettingsLeftPaperMargin", leftPaperMargin, 40));

        Col.add(InfoEntry.create("infPlotSettingsBottomPaperMargin", bottomPaperMargin, 41));

        Col.add(InfoEntry.create("infPlotSettingsRightPaperMargin", rightPaperMargin, 42));

        Col.add(InfoEntry.create("infPlotSettingsTopPaperMargin", topPaperMargin, 43));

        Col.add(InfoEntry.create("infPlotSettingsPaperWidth", paperWidth, 44));

        Col.add(InfoEntry.create("infPlotSettingsPaperHeight", paperHeight, 45));

        Col.add(InfoEntry.create("infPlotSettingsPlotOriginX", plotOriginX, 46));

        Col.add(InfoEntry.create("infPlotSettingsPlotOriginY", plotOriginY, 47));

        // The window corners are added as lower left X, upper right X, lower left Y, upper right
        // Y, so the codes appear in the order 48, 140, 49, 141 rather than in numeric order.
        Col.add(InfoEntry.create("infPlotSettingsPlotWindowLowerLeftX", plotWindowLowerLeftX, 48));

        Col.add(InfoEntry.create("infPlotSettingsPlotWindowUpperRightX", plotWindowUpperRightX, 140));

        Col.add(InfoEntry.create("infPlotSettingsPlotWindowLowerLeftY", plotWindowLowerLeftY, 49));

        Col.add(InfoEntry.create("infPlotSettingsPlotWindowUpperRightY", plotWindowUpperRightY, 141));

        Col.add(InfoEntry.create("infPlotSettingsPaperUnits", paperUnits, 142));

        Col.add(InfoEntry.create("infPlotSettingsDrawingUnits", drawingUnits, 143));

        Col.add(InfoEntry.create("infPlotSettingsPlotLayoutFlags", plotLayoutFlags, 70));

        Col.add(InfoEntry.create("infPlotSettingsPlotPaperUnits", plotPaperUnits, 72));

        Col.add(InfoEntry.create("infPlotSettingsPlotRotation", plotRotation, 73));

        Col.add(InfoEntry.create("infPlotSettingsPlotType", plotType, 74));

        Col.add(InfoEntry.create("infPlotSettingsStyleSheet", styleSheet, 7));

        Col.add(InfoEntry.create("infPlotSettingsStandardScaleType", standardScaleType, 75));

        Col.add(InfoEntry.create("infPlotSettingsScaleValue", scaleValue, 147));

        // The entry after shadePlotMode is code 77 or code 78, never both. With the default level
        // 2 it is code 77 carrying 2, and only when code 77 was read as 5 does code 78 carry
        // shadePlotCustomDpi, which is zero if code 78 never arrived.
        Col.add(InfoEntry.create("infPlotSettingsShadePlotMode", shadePlotMode, 76));

        // resolution level 5 means a custom DPI is used instead
        if (shadePlotResolutionLevel != 5)
            Col.add(InfoEntry.create("infPlotSettingsShadePlotResolutionLevel", shadePlotResolutionLevel, 77));
        else
            Col.add(InfoEntry.create("infPlotSettingsShadePlotCustomDPI", shadePlotCustomDpi, 78));

        Col.add(InfoEntry.create("infPlotSettingsPaperImageOriginX", paperImageOriginX, 148));

        Col.add(InfoEntry.create("infPlotSettingsPaperImageOriginY", paperImageOriginY, 149));

        // Added last, with the Handle object itself as the value, so it is null when code 333
        // never arrived.
        Col.add(InfoEntry.create("infPlotSettingsShadePlotHandle", shadePlotHandle, 333));
    }
}
