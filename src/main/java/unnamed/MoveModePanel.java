package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Panel unter zur Auswahl des Bewegungsmodus
 */
public final class MoveModePanel extends BasePanel
        implements ItemListener, Listener{
    /** Combo-Box mit Modi */
    private ModeComboBox    modeCombo;

    /** Viewer, dessen Modus eingestellt wird */
    private ViewController  view;

    /**
     * Erzeugt das Panel
     * @param view Viewer zum kombinieren
     */
    public MoveModePanel(ViewController view){
        this.view   =   view;
        ModeLabel label =   new ModeLabel( "lbReducedMode" );
        label.setFont(font);
        modeCombo   =   new ModeComboBox();
        modeCombo.addResourceItem("ciMoveFull");
        modeCombo.addResourceItem("ciMoveBBox");
        modeCombo.addResourceItem("ciMoveReduced");
        // The combo items above must stay in ReduceMode ordinal order, because index and ordinal
        // are used interchangeably here and in itemStateChanged.
        modeCombo.setSelectedIndex(selectedMode = view.getReduceMode().ordinal());
        modeCombo.addItemListener(this);
        view.addListener(this);
        // Layout
        setLayout(new BorderLayout());
        add("North", label);
        add("Center" , modeCombo);
    }
    
    /** Merkt sich das selektierte Element hier, um es mit der
     * Ansichtenkollektion abzugleichen */
    private int selectedMode;

    /**
     * Indikation, dass der User in der Combo-Box etwas selektiert hat/etwas
     * deselektiert wurde
     */
    public final void itemStateChanged(ItemEvent e){
        int mode    =   modeCombo.getSelectedIndex();
        // Skips events that leave the index unchanged, such as the deselect event fired with each
        // select, so the view mode is set once per change.
        if ( mode != selectedMode ){
            view.setReduceMode(
                    ReduceMode.valuesCopy()[selectedMode = mode]);
        }
    }
}
