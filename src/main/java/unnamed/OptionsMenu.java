package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.Color;
import java.util.List;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;

/** Menu for program options. */
public final class OptionsMenu extends Menu {

	/**
	 * Constructs the options menu with options defined in the supplied frame.
	 * 
	 * @param frame the parent (main) frame 
	 * 
	 * @see DxfFrameSwing#getDisplayOptions
	 * @see DxfFrameSwing#getBackgroundOptions
	 * @see DxfFrameSwing#getShowCoordsSystemSetting
	 * @see DxfFrameSwing#getCoordsPositionSetting
	 * @see DxfFrameSwing#createSettingsItem
	 */
	public OptionsMenu(final DxfFrameSwing frame) {
		super("mbOptions");

        // All option items are built for the default locale.
        add(DxfFrameSwing.getDisplayOptions().createMenuItem(Messages.getDefaultLocale()));

        // There are two fixed background choices, black and white.
        add(DxfFrameSwing.getBackgroundOptions().createMenuItem("miBgToBlack", Color.black, Messages.getDefaultLocale()));
        add(DxfFrameSwing.getBackgroundOptions().createMenuItem("miBgToWhite", Color.white, Messages.getDefaultLocale()));

		// The unit submenu is nested in this 3D coordinate system menu, below a separator.
		JMenu menu = new Menu("mbCs3D");
		add(menu);
		menu.add(DxfFrameSwing.getShowCoordsSystemSetting().createMenuItem(Messages.getDefaultLocale()));
		menu.addSeparator();

		// unit selection submenu with one radio item per choice
		UnitSystem unitSystem = DxfFrameSwing.getCoordsPositionSetting();
		Locale locale = Messages.getDefaultLocale();
		Menu unitMenu = new Menu(unitSystem.label);
		// The button group makes the unit radio items mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		// The choices list is cast unchecked; every element must be a UnitChoice.
		for (UnitChoice choice : (List<UnitChoice>) unitSystem.units) {
			UnitMenuItem item = new UnitMenuItem(unitSystem, choice, locale);
			unitMenu.add(item);
			group.add(item);
		}
		menu.add(unitMenu);

		addSeparator();
		// The settings item always comes last, after a separator.
		add(DxfFrameSwing.createSettingsItem(frame));
 	}
}
