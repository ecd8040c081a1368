/*
 * Runs a one-step operation that takes exactly two selected spheres and passes them to
 * RDLCSOperater.combineRSphere on the given model. The caller learns from getRequestingType that
 * RSphere selection is wanted, feeds that selection to inputSelectedElement, and redraws
 * everything on success; cancelInput puts the step counter back to zero.
 */
package pelvivo.ui.handler;

import dlcs.core.RDLCSOperater;
import dlcs.core.RDLCSOperaterException;
import dlcs.core.RSphere;
import dlcs.core.Representation;

import pelvivo.core.RxDLCS;
import pelvivo.math.BVector2d;
import pelvivo.ui.HandlerException;
import pelvivo.ui.RxDLCSHandler;
import pelvivo.ui.RxDLCSMouseEvent;
import pelvivo.ui.RxDLCSOperatorHandler;
import pelvivo.ui.UserInterface;

public class CombineSphereOperatorHandler implements RxDLCSOperatorHandler {
  private int currentStep = 0;

  public int getStepNum() { return 1; }

  public int getCurrentStep() { return currentStep; }

  public int getRequestingElementNum() { return -1; }

  public int getRequestingType() { return TYPE_SELECT_RSPHERE; }

  public int preProcess(UserInterface ui, RxDLCS rdlcs) throws HandlerException {
    return RxDLCSHandler.REQUEST_NO_UPDATE;
  }

  public int inputData(UserInterface ui, RxDLCS rdlcs, BVector2d[] vecs) throws HandlerException { 
    throw new HandlerException("This operation support select element only.");
  }

  public int inputSelectedElement(UserInterface ui, RxDLCS rdlcs, Representation[] rep) throws HandlerException { 
    // Exactly two elements are required, so one or three selections fail before any type check;
    // the type loop then rejects the whole batch if any element is not an RSphere, so bad input
    // never reaches the model.
    if(rep.length != 2) throw new HandlerException("Select 2 spheres.");
    for(int i=0; i<rep.length; i++) if(!(rep[i] instanceof RSphere)) throw new HandlerException("Selected elements must be RSphere.");
    
    try {
      RDLCSOperater.combineRSphere(rdlcs, (RSphere)rep[0], (RSphere)rep[1]);
    } catch(RDLCSOperaterException e) {
      // The library exception is wrapped so callers only handle HandlerException, and currentStep
      // is not advanced on this path.
      throw new HandlerException(e);
    }
    
    // Reaching 1 matches getStepNum, marking the single step as done.
    currentStep++;
    return RxDLCSHandler.REQUEST_UPDATE_ALL;
  }
  
  public int inputMouseEvent(UserInterface ui, RxDLCS rdlcs, RxDLCSMouseEvent event) throws HandlerException { throw new HandlerException("Invalid input type"); }

  public void cancelInput() throws HandlerException { currentStep = 0; }

  public String getName() { return "CombineSphere"; }
}
