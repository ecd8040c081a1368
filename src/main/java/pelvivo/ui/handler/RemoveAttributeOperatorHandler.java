/*
 * Deletes the selected attributes from the model in one selection. inputSelectedElement first
 * checks that every element is an RAttribute, so a mixed selection removes nothing. It then
 * removes each one from the model's attribute collection and sets the step to -1, which
 * cancelInput does not reset.
 */
package pelvivo.ui.handler;

import dlcs.core.Representation;

import pelvivo.core.RAttribute;
import pelvivo.core.RxDLCS;
import pelvivo.math.BVector2d;
import pelvivo.ui.HandlerException;
import pelvivo.ui.RxDLCSHandler;
import pelvivo.ui.RxDLCSMouseEvent;
import pelvivo.ui.RxDLCSOperatorHandler;
import pelvivo.ui.UserInterface;

public class RemoveAttributeOperatorHandler implements RxDLCSOperatorHandler {
  private int currentStep = 0;

  public int getStepNum() { return 0; }
  
  public int getCurrentStep() { return currentStep; }

  public int getRequestingElementNum() { return -1; }

  public int getRequestingType() { return TYPE_SELECT_RATTRIBUTE; }

  public int preProcess(UserInterface ui, RxDLCS rdlcs) throws HandlerException { return RxDLCSHandler.REQUEST_NO_UPDATE; }

  public int inputData(UserInterface ui, RxDLCS rdlcs, BVector2d[] vecs) throws HandlerException { throw new HandlerException("This operation requests only select element"); }

  public int inputSelectedElement(UserInterface ui, RxDLCS rdlcs, Representation[] rep) throws HandlerException {
    // The type check covers the whole array before any removal, so a type error leaves every
    // attribute in place.
    for(int i=0; i<rep.length; i++) {
      if(!(rep[i] instanceof RAttribute)) {
        throw new HandlerException("This operation requests only select RAttribute");
      }
    }
    
    for(int i=0; i<rep.length; i++) {
      rdlcs.getRAttributes().remove(rep[i]);
    }
    
    // An empty selection passes both loops and still ends the operation with a full update.
    currentStep = -1;
    return RxDLCSHandler.REQUEST_UPDATE_ALL;
  }

  public int inputMouseEvent(UserInterface ui, RxDLCS rdlcs, RxDLCSMouseEvent event) throws HandlerException { throw new HandlerException("This operation requests only select element"); }

  public void cancelInput() throws HandlerException {}

  public String getName() { return "RemoveAttribute"; }
}
