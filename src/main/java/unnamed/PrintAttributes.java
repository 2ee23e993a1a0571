package unnamed;

import javax.print.attribute.HashPrintRequestAttributeSet;

/**
 * The print request attributes the applet keeps between prints (dialog choices, margins), shared with the paper
 * overlays.
 */
public class PrintAttributes extends HashPrintRequestAttributeSet {
}
