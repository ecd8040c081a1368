/*
 * Lets the user reassign which spheres belong to an attribute in two selection steps. Step 0 takes
 * one RAttribute, clears the UI selection and preselects that attribute's current spheres through
 * the handler, so the user starts from the existing membership. Step 1 replaces the attribute's
 * sphere set with every RSphere in the new selection and ends at step -1.
 */
package pelvivo.ui.handler;

import dlcs.core.RSphere;
import dlcs.core.Representation;

import pelvivo.core.RAttribute;
import pelvivo.core.RxDLCS;
import pelvivo.math.BVector2d;
import pelvivo.ui.HandlerException;
import pelvivo.ui.RxDLCSHandler;
import pelvivo.ui.RxDLCSMouseEvent;
import pelvivo.ui.RxDLCSOperatorHandler;
import pelvivo.ui.UserInterface;

public class EditAttributeOperatorHandler implements RxDLCSOperatorHandler {
  private int currentStep = 0;
  private RAttribute target;
  public EditAttributeOperatorHandler() {super();}
  public int getStepNum() { return 1; }

  public int getCurrentStep() { return currentStep; }

  public int getRequestingElementNum() { return ((currentStep==0)? 1 : -1); }

  public int getRequestingType() { return ((currentStep==0)? TYPE_SELECT_RATTRIBUTE : TYPE_SELECT_RSPHERE); }
  
  public int preProcess(UserInterface ui, RxDLCS rdlcs) throws HandlerException { return RxDLCSHandler.REQUEST_NO_UPDATE; }
  
  public int inputData(UserInterface ui, RxDLCS rdlcs, BVector2d[] vecs) throws HandlerException { throw new HandlerException("This operation requests only select element"); }
  
  public int inputSelectedElement(UserInterface ui, RxDLCS rdlcs, Representation[] rep) throws HandlerException {
    if(currentStep == 0) {
      // Any selection other than a single RAttribute is rejected, and the step stays at 0.
      if(rep.length != 1 || !(rep[0] instanceof RAttribute)) throw new HandlerException("Invalid input");
      target = (RAttribute)rep[0];
      ui.getHandler().getSelectedElementInfo().clearAll();
      Representation[] rs = new Representation[target.getRSpheres().size()];
      target.getRSpheres().toArray(rs);
      for(int i=0; i<rs.length; i++) {
        ui.getHandler().selectElement(rs[i], false, true);
      }
      currentStep = 1;
    } else if(currentStep == 1) {
      // The old set is cleared first, so spheres left out of the new selection lose the attribute;
      // non-sphere elements are ignored, and an empty selection leaves the attribute with no
      // spheres.
      target.getRSpheres().clear();
      for(int i=0; i<rep.length; i++) if(rep[i] instanceof RSphere) target.getRSpheres().add(rep[i]);
      currentStep = -1;
    }
    // At step -1 neither branch runs, yet a full update is still returned.
    return RxDLCSHandler.REQUEST_UPDATE_ALL;
  }
  
  public int inputMouseEvent(UserInterface ui, RxDLCS rdlcs, RxDLCSMouseEvent event) throws HandlerException { throw new HandlerException("This operation requests only select element"); }
  
  /**
   * currentStep and target are left as they are here.
   */
  public void cancelInput() throws HandlerException {}
  
  public String getName() { return "EditAttribute"; }
}
