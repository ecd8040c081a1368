/*
 * Removes selected dots through RDLCSOperater.removeDot when each one lies on exactly two lines.
 * Every element must be an RDot; each dot is then judged on its own. Dots not on exactly two lines
 * are skipped, and so are dots whose first line belongs to a circuit of three routes or fewer. The
 * loop stops at the first library failure; otherwise a full update is requested.
 */
package pelvivo.ui.handler;

import dlcs.core.RCircuit;
import dlcs.core.RDLCSOperater;
import dlcs.core.RDLCSOperaterException;
import dlcs.core.RDot;
import dlcs.core.RLine;
import dlcs.core.Representation;

import java.util.Iterator;
import java.util.Set;

import pelvivo.core.RxDLCS;
import pelvivo.math.BVector2d;
import pelvivo.ui.HandlerException;
import pelvivo.ui.RxDLCSHandler;
import pelvivo.ui.RxDLCSMouseEvent;
import pelvivo.ui.RxDLCSOperatorHandler;
import pelvivo.ui.UserInterface;

public class RemoveDotOperatorHandler implements RxDLCSOperatorHandler {
  private int currentStep = 0;
    
  public int getStepNum() { return 0; }
  
  public int getCurrentStep() { return currentStep; }
  
  public int getRequestingElementNum() { return -1; }
  
  public int getRequestingType() { return TYPE_SELECT_RDOT; }

  public int preProcess(UserInterface ui, RxDLCS rdlcs) throws HandlerException { return RxDLCSHandler.REQUEST_NO_UPDATE; }
  
  public int inputData(UserInterface ui, RxDLCS rdlcs, BVector2d[] vecs) throws HandlerException { throw new HandlerException("This operation support select element only."); }
  
  public int inputSelectedElement(UserInterface ui, RxDLCS rdlcs, Representation[] rep) throws HandlerException { 
    for(int i=0; i<rep.length; i++) if(!(rep[i] instanceof RDot)) throw new HandlerException("Inputs must be RDot");
    
    for(int i=0; i<rep.length; i++) {
      if(rep[i] instanceof RDot) {
        RDot target = (RDot)rep[i];
        
        Set lineSet = rdlcs.getRLineContaining(target);
        // A dot on one line or on three or more lines is skipped without error.
        if(lineSet.size() != 2) continue;
        
        Iterator ite=lineSet.iterator();
        RLine l1 = (RLine)ite.next();
        RLine l2 = (RLine)ite.next();
        
        // the dot is kept when a circuit through it has three routes or fewer
        boolean removable = true;
        // Only circuits through the first line are checked; for example, a circuit of exactly
        // three routes keeps the dot, while one of four lets removal go ahead.
        ite=rdlcs.getRCircuitContaining(l1).iterator();
        while(ite.hasNext()) {
          RCircuit c = (RCircuit) ite.next();
          if(c.getRRoutes().size()<=3) {
            removable = false;
            break;
          }
        }
        if(!removable) continue;
        
        try {
          RDLCSOperater.removeDot(rdlcs, target);
        } catch(RDLCSOperaterException e) {
          // Dots removed before the failing one stay removed; the library exception is wrapped as
          // a HandlerException.
          throw new HandlerException(e);
        }
      }
    }
    
    return RxDLCSHandler.REQUEST_UPDATE_ALL;
  }

  public int inputMouseEvent(UserInterface ui, RxDLCS rdlcs, RxDLCSMouseEvent event) throws HandlerException { throw new HandlerException("Invalid input type"); }

  public void cancelInput() throws HandlerException { currentStep = 0; }

  public String getName() { return "RemoveDot"; }
}
