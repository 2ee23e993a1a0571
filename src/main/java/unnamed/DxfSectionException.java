package unnamed;

/**
 * An exception thrown as a result of serious problems with
 * the content of a section.
 */
public final class DxfSectionException
      extends DxfFileException
{
}
