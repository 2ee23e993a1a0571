package unnamed;

/** The kind of a view of a drawing: paper space, a layout, a named view, a viewport or the model space. */
public enum PatternData {
    PAPER, LAYOUT, VIEW, VPORT, MODEL
}
