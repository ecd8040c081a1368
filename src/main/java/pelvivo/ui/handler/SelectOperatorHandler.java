/*
 * Handles plain selection: each selected element is printed to standard output and the model is
 * left untouched, so no update is requested. Only element selection is accepted and the other
 * input methods throw; the step queries report -1 steps, step 0 and any element type.
 */
package pelvivo.ui.handler;

import dlcs.core.Representation;

import pelvivo.core.RxDLCS;
import pelvivo.math.BVector2d;
import pelvivo.ui.HandlerException;
import pelvivo.ui.RxDLCSHandler;
import pelvivo.ui.RxDLCSMouseEvent;
import pelvivo.ui.RxDLCSOperatorHandler;
import pelvivo.ui.UserInterface;

public class SelectOperatorHandler implements RxDLCSOperatorHandler {
  private int currentStep = 0;
  
  public SelectOperatorHandler() {super();}
  public int getStepNum() { return -1; }
  
  public int getCurrentStep() { return 0; }
  
  public int getRequestingElementNum() { return -1; }
  
  public int getRequestingType() { return TYPE_SELECT_ANY; }

  public int preProcess(UserInterface ui, RxDLCS rdlcs) throws HandlerException { return RxDLCSHandler.REQUEST_NO_UPDATE; }

  public int inputData(UserInterface ui, RxDLCS rdlcs, BVector2d[] vecs) throws HandlerException { throw new HandlerException("This operation support select element only."); }

  public int inputSelectedElement(UserInterface ui, RxDLCS rdlcs, Representation[] rep) throws HandlerException {
    // Each element is printed through its string form, one line per element; an empty selection
    // prints nothing.
    for(int i=0; i<rep.length; i++) System.out.println(rep[i]);
    return RxDLCSHandler.REQUEST_NO_UPDATE; 
  }

  public int inputMouseEvent(UserInterface ui, RxDLCS rdlcs, RxDLCSMouseEvent event) throws HandlerException { throw new HandlerException("Invalid input type"); }

  /**
   * getCurrentStep returns a constant 0, so this reset does not change what it reports.
   */
  public void cancelInput() throws HandlerException { currentStep = 0; }

  public String getName() { return "Select"; }
}
