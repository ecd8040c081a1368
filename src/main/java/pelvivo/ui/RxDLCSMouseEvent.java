package pelvivo.ui;

import java.awt.event.MouseEvent;

import pelvivo.math.BVector2d;

/**
 * A mouse event of the graph together with its point in model coordinates.
 */
public class RxDLCSMouseEvent extends MouseEvent {
    private BVector2d innerPoint;

    public RxDLCSMouseEvent(MouseEvent e, BVector2d innerPoint) {
        super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(), e.getX(), e.getY(),
              e.getClickCount(), e.isPopupTrigger(), e.getButton());
        this.innerPoint = innerPoint;
    }

    public BVector2d getInnerPoint() {
        return innerPoint;
    }
}
