/*
 * Drags a set of dots with the mouse. inputSelectedElement turns any selection into the distinct
 * dots it contains: a dot itself, both ends of a line, or the dots of a circuit or sphere. It
 * caches each dot's vector from RxDLCSHandler.getVector. Left-button drags then add the pointer's
 * movement to those vectors and ask for a graph redraw. A double right-click or cancelInput
 * returns the step to 0.
 */
package pelvivo.ui.handler;

import dlcs.core.RCircuit;
import dlcs.core.RDot;
import dlcs.core.RLine;
import dlcs.core.RSphere;
import dlcs.core.Representation;

import java.awt.event.MouseEvent;
import java.util.HashSet;

import pelvivo.core.RxDLCS;
import pelvivo.math.BVector2d;
import pelvivo.ui.HandlerException;
import pelvivo.ui.RxDLCSHandler;
import pelvivo.ui.RxDLCSMouseEvent;
import pelvivo.ui.RxDLCSOperatorHandler;
import pelvivo.ui.UserInterface;

public class MoveOperatorHandler implements RxDLCSOperatorHandler {
  private int currentStep = 0;
  /**
   * targets and targetsVec are parallel arrays: targetsVec[i] is the vector looked up for
   * targets[i].
   */
  private RDot[] targets;
  private BVector2d[] targetsVec;
  /**
   * Last pointer position seen; it is updated on each press and drag so each drag applies only the
   * movement since the previous event.
   */
  private BVector2d startPoint = new BVector2d();

  public int getStepNum() { return 1; }

  public int getCurrentStep() { return currentStep; }

  public int getRequestingElementNum() { return -1; }

  public int getRequestingType() { return ((currentStep==0)? TYPE_SELECT_ANY : TYPE_INPUT_MOUSEEVENT); }

  public int preProcess(UserInterface ui, RxDLCS rdlcs) throws HandlerException { return RxDLCSHandler.REQUEST_NO_UPDATE; }

  public int inputData(UserInterface ui, RxDLCS rdlcs, BVector2d[] vecs) throws HandlerException { throw new HandlerException("This operation do not support this input."); }

  public int inputSelectedElement(UserInterface ui, RxDLCS rdlcs, Representation[] rep) throws HandlerException { 
    if(currentStep != 0) throw new HandlerException("This operation do not support this input.");
    // A set drops duplicates, so a dot shared by two selected lines is shifted once, not twice.
    HashSet targetsSet = new HashSet();
    
    for(int i=0; i<rep.length; i++) {
      if(rep[i] instanceof RDot) {
        targetsSet.add(rep[i]);
      } else if(rep[i] instanceof RLine) {
        RLine l = (RLine)rep[i];
        targetsSet.add(l.getRDot1());
        targetsSet.add(l.getRDot2());
      } else if(rep[i] instanceof RCircuit) {
        RCircuit c = (RCircuit)rep[i];
        targetsSet.addAll(c.getContainRDot());
      } else if(rep[i] instanceof RSphere) {
        RSphere s = (RSphere)rep[i];
        targetsSet.addAll(s.getContainRDot());
      }
    }
    
    // When nothing movable was selected, the handler stays at step 0.
    if(targetsSet.size() == 0) return RxDLCSHandler.REQUEST_NO_UPDATE;
    targets = new RDot[targetsSet.size()];
    System.arraycopy(targetsSet.toArray(), 0, targets, 0, targets.length);
    
    targetsVec = new BVector2d[targets.length];
    for(int i=0; i<targets.length; i++) {
      targetsVec[i] = RxDLCSHandler.getVector(targets[i]);
    }
    
    currentStep = 1;
    return RxDLCSHandler.REQUEST_NO_UPDATE; 
  }
  
  public int inputMouseEvent(UserInterface ui, RxDLCS rdlcs, RxDLCSMouseEvent event) throws HandlerException {
    // Only a left-button press sets the start point; a drag with no earlier press measures from
    // whatever point was last stored.
    if(event.getID() == MouseEvent.MOUSE_PRESSED && event.getButton() == MouseEvent.BUTTON1) {
      startPoint.set(event.getInnerPoint());
    } else if(event.getID() == MouseEvent.MOUSE_RELEASED && event.getButton() == MouseEvent.BUTTON1) {
    } else if(event.getID() == MouseEvent.MOUSE_DRAGGED && (MouseEvent.BUTTON1_DOWN_MASK & event.getModifiersEx()) != 0) {
      // shift every target by the drag distance since the last event
      BVector2d sub = new BVector2d(event.getInnerPoint());
      // Example: with start (10, 10) and a drag at (13, 8), sub is (3, -2); every target shifts by
      // (3, -2) and start becomes (13, 8).
      sub.sub(startPoint);
      startPoint.set(event.getInnerPoint());
      for(int i=0; i<targetsVec.length; i++) targetsVec[i].add(sub);
      return RxDLCSHandler.REQUEST_UPDATE_GRAPH;
    } else if(event.getID() == MouseEvent.MOUSE_CLICKED && event.getButton() == MouseEvent.BUTTON3 && event.getClickCount() == 2) {
      cancelInput();
    }
    return RxDLCSHandler.REQUEST_NO_UPDATE;
  }

  public void cancelInput() throws HandlerException { currentStep = 0; }

  public String getName() { return "Move"; }
}
