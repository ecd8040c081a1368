/*
 * Builds a new sphere inside an existing one from two inputs: first the user selects one RSphere,
 * kept in target, then draws a polygon. inputSelectedElement stores the target and moves
 * currentStep from 0 to 1. inputData is accepted only at step 1; it checks the polygon, creates
 * one dot per vertex and a circuit pair from them, gives the first circuit to the target and the
 * second to a newly named sphere, and registers everything in the model. The step becomes -1 when
 * done, and cancelInput returns it to 0.
 */
package pelvivo.ui.handler;

import dlcs.core.RCircuit;
import dlcs.core.RDLCSOperater;
import dlcs.core.RDot;
import dlcs.core.RLine;
import dlcs.core.RRoute;
import dlcs.core.RSphere;
import dlcs.core.Representation;

import java.util.Iterator;
import java.util.Set;

import pelvivo.core.RxDLCS;
import pelvivo.math.BMath;
import pelvivo.math.BVector2d;
import pelvivo.ui.HandlerException;
import pelvivo.ui.RxDLCSHandler;
import pelvivo.ui.RxDLCSMouseEvent;
import pelvivo.ui.RxDLCSOperatorHandler;
import pelvivo.ui.UserInterface;

public class CreateSphereOperatorHandler implements RxDLCSOperatorHandler {
  private int currentStep = 0;
  /**
   * Sphere chosen at step 0; at step 1 its lines are used for the crossing check and it receives
   * the first circuit.
   */
  private RSphere target;
  public int getStepNum() { return 1; }
  
  public int getCurrentStep() { return currentStep; }
  
  public int getRequestingElementNum() { return ((currentStep==0)? 1 : -1); }
  
  /**
   * Step 0 asks for sphere selection and step 1 for a polygon; any other step, such as -1 after
   * completion, reports TYPE_SELECT_ANY.
   */
  public int getRequestingType() { return ((currentStep==0)? TYPE_SELECT_RSPHERE : ((currentStep==1)? TYPE_INPUT_POLYGON : TYPE_SELECT_ANY)); }
  
  public int preProcess(UserInterface ui, RxDLCS rdlcs) throws HandlerException { return RxDLCSHandler.REQUEST_NO_UPDATE; }
  
  public int inputData(UserInterface ui, RxDLCS rdlcs, BVector2d[] vecs) throws HandlerException {
    if(currentStep == 1) {
      // A polygon needs at least three vertices, and self-crossing outlines or outlines crossing
      // any line of the target sphere are rejected before the model is touched.
      if(vecs.length < 3) throw new HandlerException("Invalid input num");
      if(BMath.isSelfIntersectPolygon(vecs)) throw new HandlerException("Input polygon must not have self intersection.");
      Set lines = target.getContainRLine();
      Iterator ite = lines.iterator();
      while(ite.hasNext()) {
        BVector2d[]ps = RxDLCSHandler.getVectors((RLine)ite.next());
        if(BMath.isIntersectPolygon(ps[0], ps[1], vecs)) throw new HandlerException("Input polygon must not intersect with other line.");
      }
      // Vertices reported as ROTATION_LEFT are reversed before dots are made; for example A, B, C
      // becomes C, B, A.
      if(BMath.checkRotationType(vecs) == BMath.ROTATION_LEFT) vecs = makeInverse(vecs);
      RDot[] ds = RDLCSOperater.createRDots(rdlcs, vecs.length);
      for(int i=0; i<vecs.length; i++) {
        // Dot i gets vertex i's position as its user data.
        ds[i].setUserData(new BVector2d(vecs[i]));
      }
      RCircuit[] cs = RDLCSOperater.createRCircuit(rdlcs, ds);
      RLine[] ls = new RLine[vecs.length];
      for(int i=0; i<vecs.length; i++) {
        // The first circuit's routes are read in order, one per vertex, to collect the lines they
        // lie on so those lines can be registered below.
        RRoute r = (RRoute)cs[0].getRRoutes().get(i);
        ls[i] = r.getParentRLine();
      }
      RSphere s = new RSphere(RDLCSOperater.getUnusedRSphereNames(rdlcs, 1)[0]);

      // The first circuit goes to the target sphere and the second to the new sphere; the dots,
      // lines, both circuits and the sphere are then added to the model's collections explicitly.
      target.getRCircuits().add(cs[0]);
      s.getRCircuits().add(cs[1]);
      
      for(int i=0; i<vecs.length; i++) {
        rdlcs.getRDots().add(ds[i]);
        rdlcs.getRLines().add(ls[i]);
      }
      rdlcs.getRCircuits().add(cs[0]);
      rdlcs.getRCircuits().add(cs[1]);
      rdlcs.getRSpheres().add(s);

      
      // At -1 later polygon or selection input is rejected until cancelInput resets the step to 0.
      currentStep = -1;
      return RxDLCSHandler.REQUEST_UPDATE_ALL;
    } else {
      throw new HandlerException("Invalid input type");
    }
  }
  
  public int inputSelectedElement(UserInterface ui, RxDLCS rdlcs, Representation[] rep) throws HandlerException {
    if(currentStep == 0) {
      // Exactly one element must be selected and it must be an RSphere; otherwise the step stays
      // at 0.
      if(rep.length > 0 && rep.length <= 1) {
        if(rep[0] instanceof RSphere) {
          currentStep = 1;
          target = (RSphere) rep[0];
          return RxDLCSHandler.REQUEST_NO_UPDATE;
        } else throw new HandlerException("Select 1 sphere");
      } else throw new HandlerException("Select 1 sphere");
    } else throw new HandlerException("Invalid input type");
  }

  public int inputMouseEvent(UserInterface ui, RxDLCS rdlcs, RxDLCSMouseEvent event) throws HandlerException { throw new HandlerException("Invalid input type"); }

  public void cancelInput() throws HandlerException { currentStep = 0; }
  
  /**
   * Returns a new array in reverse order that holds the same vertex objects as the input.
   */
  private BVector2d[] makeInverse(BVector2d[] vecs) {
    BVector2d[] result = new BVector2d[vecs.length];
    for(int i=0; i<vecs.length; i++) result[vecs.length-i-1] = vecs[i];
    return result;
  }
  
  public String getName() { return "CreateSphere"; }
}
