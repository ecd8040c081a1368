/*
 * Adds a new attribute to the model as soon as the operation starts, with no user input.
 * preProcess asks RxDLCSOperator.getUnusedRAttributeNames for one free name, wraps it in an
 * RAttribute and appends it to the model's attribute collection. Every input method then rejects
 * input, and the step queries report zero steps and a current step of -1.
 */
package pelvivo.ui.handler;

import dlcs.core.Representation;

import pelvivo.core.RAttribute;
import pelvivo.core.RxDLCS;
import pelvivo.core.RxDLCSOperator;
import pelvivo.math.BVector2d;
import pelvivo.ui.HandlerException;
import pelvivo.ui.RxDLCSHandler;
import pelvivo.ui.RxDLCSMouseEvent;
import pelvivo.ui.RxDLCSOperatorHandler;
import pelvivo.ui.UserInterface;

public class CreateAttributeOperatorHandler implements RxDLCSOperatorHandler {
  public int getStepNum() { return 0; }
  
  public int getCurrentStep() { return -1; }
  
  public int getRequestingElementNum() { return -1; }
  
  public int getRequestingType() { return TYPE_SELECT_ANY; }

  public int preProcess(UserInterface ui, RxDLCS rdlcs) throws HandlerException {
    // Index 0 is read because exactly one name is requested; each call to preProcess adds one more
    // attribute.
    RAttribute att = new RAttribute(RxDLCSOperator.getUnusedRAttributeNames(rdlcs, 1)[0]);
    rdlcs.getRAttributes().add(att);
    return RxDLCSHandler.REQUEST_UPDATE_ALL;
  }

  public int inputData(UserInterface ui, RxDLCS rdlcs, BVector2d[] vecs) throws HandlerException { throw new HandlerException("This operation do not requests input"); }
  
  public int inputSelectedElement(UserInterface ui, RxDLCS rdlcs, Representation[] rep) throws HandlerException { throw new HandlerException("This operation do not requests input"); }
  
  public int inputMouseEvent(UserInterface ui, RxDLCS rdlcs, RxDLCSMouseEvent event) throws HandlerException { throw new HandlerException("This operation do not requests input"); }
  
  /**
   * There is nothing to reset because the handler holds no state.
   */
  public void cancelInput() throws HandlerException {}
  
  public String getName() { return "CreateAttribute"; }
}
