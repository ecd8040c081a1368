/*
 * Renames each selected element through a Swing input dialog, one dialog per element in selection
 * order. A cancelled dialog skips that element. A name for which rdlcs.checkName returns true
 * shows a message and asks again for the same element, and any other name is set on the element.
 * The step queries report -1 steps and step 0, and only the selector view is asked to update.
 */
package pelvivo.ui.handler;

import dlcs.core.Representation;

import javax.swing.JOptionPane;

import pelvivo.core.RxDLCS;
import pelvivo.math.BVector2d;
import pelvivo.ui.HandlerException;
import pelvivo.ui.RxDLCSHandler;
import pelvivo.ui.RxDLCSMouseEvent;
import pelvivo.ui.RxDLCSOperatorHandler;
import pelvivo.ui.UserInterface;

public class RenameOperatorHandler implements RxDLCSOperatorHandler {
  private int currentStep = 0;
  
  public RenameOperatorHandler() { super(); }
  public int getStepNum() { return -1; }
  
  public int getCurrentStep() { return 0; }
  
  public int getRequestingElementNum() { return -1; }
  
  public int getRequestingType() { return TYPE_SELECT_ANY; }

  public int preProcess(UserInterface ui, RxDLCS rdlcs) throws HandlerException { return RxDLCSHandler.REQUEST_NO_UPDATE; }

  public int inputData(UserInterface ui, RxDLCS rdlcs, BVector2d[] vecs) throws HandlerException { throw new HandlerException("This operation support select element only."); }

  public int inputSelectedElement(UserInterface ui, RxDLCS rdlcs, Representation[] rep) throws HandlerException { 
    for(int i=0; i<rep.length; i++) {
      String newName = JOptionPane.showInputDialog(ui.getParentComponent(), "Input new name for "+rep[i].getName());
      // Cancel yields null, so that element keeps its old name and the loop moves on.
      if(newName == null) continue;
      // With the retry below, one element can be asked about repeatedly until the user gives a
      // name checkName accepts or cancels.
      if(rdlcs.checkName(newName)) {
        JOptionPane.showMessageDialog(ui.getParentComponent(), newName+" is already exists.");
        // ask again for the same element
        i--;
      } else {
        rep[i].setName(newName);
      }
    }
  
    // This is returned even when every dialog was cancelled.
    return RxDLCSHandler.REQUEST_UPDATE_SELECTER; 
  }

  public int inputMouseEvent(UserInterface ui, RxDLCS rdlcs, RxDLCSMouseEvent event) throws HandlerException { throw new HandlerException("Invalid input type"); }

  public void cancelInput() throws HandlerException { currentStep = 0; }

  public String getName() { return "Rename"; }
}
