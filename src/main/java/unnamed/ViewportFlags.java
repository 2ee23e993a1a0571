package unnamed;

/**
 * Accessor interface for view port flags.
 */
public interface ViewportFlags {
    /**
     * View port status flag.
     */
    ViewportFlag
        PERSPECTIVE = new ViewportFlag(0x000, "valVIEWPORT_STATUS_FLAG_PERSPECTIVE"),
        FRONT_CLIPPING = new ViewportFlag(0x001, "valVIEWPORT_STATUS_FLAG_FRONTCLIPPING"),
        BACK_CLIPPING = new ViewportFlag(0x002, "valVIEWPORT_STATUS_FLAG_BACKCLIPPING"),
        UCS_FOLLOW = new ViewportFlag(0x003, "valVIEWPORT_STATUS_FLAG_UCS_FOLLOW"),
        FRONTCLIP_NOT_AT_EYE = new ViewportFlag(0x004, "valVIEWPORT_STATUS_FLAG_FRONTCLIP_NOT_AT_EYE"),
        UCS_ICON_VISIBLE = new ViewportFlag(0x005, "valVIEWPORT_STATUS_FLAG_UCS_ICON_VISIBLE"),
        UCS_ICON_AT_ORIGIN = new ViewportFlag(0x006, "valVIEWPORT_STATUS_FLAG_UCS_ICON_AT_ORIGIN"),
        FAST_ZOOM = new ViewportFlag(0x007, "valVIEWPORT_STATUS_FLAG_FAST_ZOOM"),
        SNAP_MODE = new ViewportFlag(0x008, "valVIEWPORT_STATUS_FLAG_SNAP_MODE"),
        GRID_MODE = new ViewportFlag(0x009, "valVIEWPORT_STATUS_FLAG_GRID_MODE"),
        ISOMETRIC_SNAP_STYLE = new ViewportFlag(0x00a, "valVIEWPORT_STATUS_FLAG_ISOMETRIC_SNAP_STYLE"),
        HIDE_PLOT_MODE = new ViewportFlag(0x00b, "valVIEWPORT_STATUS_FLAG_HIDE_PLOT_MODE"),
        KISO_PAIR_TOP = new ViewportFlag(0x00c, "valVIEWPORT_STATUS_FLAG_KISO_PAIR_TOP"),
        KISO_PAIR_RIGHT = new ViewportFlag(0x00d, "valVIEWPORT_STATUS_FLAG_KISO_PAIR_RIGHT"),
        ZOOM_LOCKING = new ViewportFlag(0x00e, "valVIEWPORT_STATUS_FLAG_ZOOM_LOCKING"),
        CURRENTLY_ALWAYS = new ViewportFlag(0x00f, "valVIEWPORT_STATUS_FLAG_CURRENTLY_ALWAYS"),
        NONRECT_CLIPPING = new ViewportFlag(0x010, "valVIEWPORT_STATUS_FLAG_NONRECT_CLIPPING"),
        VIEWPORT_TURNED_OFF = new ViewportFlag(0x011, "valVIEWPORT_STATUS_FLAG_VIEWPORT_TURNED_OFF");

    /**
     * Array of all flag values.
     */
    ViewportFlag[] ALL_FLAGS = {
        PERSPECTIVE, FRONT_CLIPPING, BACK_CLIPPING, UCS_FOLLOW,
        FRONTCLIP_NOT_AT_EYE, UCS_ICON_VISIBLE, UCS_ICON_AT_ORIGIN, FAST_ZOOM,
        SNAP_MODE, GRID_MODE, ISOMETRIC_SNAP_STYLE, HIDE_PLOT_MODE,
        KISO_PAIR_TOP, KISO_PAIR_RIGHT, ZOOM_LOCKING, CURRENTLY_ALWAYS,
        NONRECT_CLIPPING, VIEWPORT_TURNED_OFF
    };

    /**
     * Returns the view center.
     *
     * @return the view center location
     */
    Vector3D getCenter();

    /**
     * Returns the viewport width in paper space.
     *
     * @return the width
     */
    double getWidth();

    /**
     * Returns the viewport height in paper space.
     *
     * @return the height
     */
    double getHeight();

    /**
     * Returns the view center in display coordinates, as the offset of the view from the target.
     *
     * @return the view offset
     */
    Direction3D getViewOffset();

    /**
     * Returns the view height.
     *
     * @return the view height
     */
    double getViewHeight();

    /**
     * Returns the viewport aspect ratio.
     *
     * @return the aspect ratio
     */
    double getAspectRatio();

    /**
     * Returns the view center in display coordinates (getTransform would clash with the entity's).
     *
     * @return the view center
     */
    DxfPoint2D getViewCenter();

    /**
     * Returns the view camera.
     *
     * @return the view camera
     */
    Direction3D getViewDirection();

    /**
     * Returns the point where the camera looks at.
     *
     * @return the target point the camera looks at
     */
    Vector3D getTarget();

    /**
     * Returns the camera's lens length.
     *
     * @return the lens length
     */
    double getLensLength();

    /**
     * Returns the front clipping plane distance.
     *
     * @return the front clipping plane distance
     */
    double getFrontClip();

    /**
     * Returns the back clipping plane distance.
     *
     * @return the back clipping plane distance
     */
    double getBackClip();

    /**
     * Returns the view twist angle.
     *
     * @return the view twist angle
     */
    double getTwist();

    /**
     * Returns the snap angle.
     *
     * @return the snap angle of the grid
     */
    double getSnapAngle();

    /**
     * Returns the status flags.
     *
     * @return the status flags
     */
    int getStatusFlags();

    /**
     * Returns whether this is the viewport of paper space itself (the first one of a layout), which
     * shows paper space and no model view: it is placed by its center alone.
     *
     * @return true for the paper space viewport
     */
    boolean isPerspective();
}
