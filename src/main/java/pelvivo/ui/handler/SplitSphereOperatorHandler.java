/*
 * Cuts a selected sphere into parts along a polyline that the user draws across it. Two steps are
 * kept in currentStep and target: inputSelectedElement stores exactly one RSphere and moves to
 * step 1. inputData then receives the polyline, checks that its crossings with the sphere's lines
 * pair up on shared circuits, and splits each crossed line at its crossing point. It adds bend
 * dots where the polyline turns inside the sphere and passes the resulting dot paths to
 * RDLCSOperater.splitRSphere. A completed cut returns the handler to step 0.
 */
package pelvivo.ui.handler;

import dlcs.core.RCircuit;
import dlcs.core.RDLCSElementSet;
import dlcs.core.RDLCSOperater;
import dlcs.core.RDLCSOperaterException;
import dlcs.core.RDot;
import dlcs.core.RLine;
import dlcs.core.RSphere;
import dlcs.core.Representation;

import java.util.ArrayList;
import java.util.HashSet;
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

public class SplitSphereOperatorHandler implements RxDLCSOperatorHandler {
    private int currentStep = 0;
    /**
     * Set only by inputSelectedElement in step 0, and read by inputData in step 1.
     */
    private RSphere target;

    public SplitSphereOperatorHandler() {
    }

    /**
     * 現在のハンドラがユーザの入力を必要としているステップの数を返す
     * 通常は静的な値を返す
     * @return ステップ数
     */
    public int getStepNum() {
        return 1;
    }

    /**
     * 現在のステップを返す
     * @return 現在のステップ
     */
    public int getCurrentStep() {
        return currentStep;
    }

    /**
     * このハンドラがユーザの入力としてRepresentableElementを必要としている場合
     * 現在のステップで必要とされているRepresentableElementの数を返す
     * @return 0より大きい値がRepresentableElementの数、値がマイナスの場合は
     *         無制限に入力が可能
     */
    public int getRequestingElementNum() {
        // Step 0 takes exactly one sphere; the negative value in later steps means no fixed count.
        if(currentStep == 0)
        {
            return 1;
        }
        else
        {
            return -1;
        }
    }

    /**
     * このハンドラが現在のステップで必要としているユーザの入力の種類を返す
     * 
     * @return 入力の種類
     */
    public int getRequestingType() {
        if(currentStep == 0)
        {
            return TYPE_SELECT_RSPHERE;
        }
        else if(currentStep == 1)
        {
            return TYPE_INPUT_LINE;
        }
        else
        {
            // In any step other than 0 and 1, both input methods throw, whatever type is reported
            // here.
            return TYPE_SELECT_RSPHERE;
        }
    }

    /**
     * inputDataやinputRepresentableElement等が呼び出される前に呼び出される
     */
    public int preProcess(UserInterface ui, RxDLCS rdlcs)
        throws HandlerException
    {
        return RxDLCSHandler.REQUEST_NO_UPDATE;
    }
    
    /**
     * ハンドラにユーザの入力データを渡す 
     * このメソッドは現在のステップでのみ有効
     * それ以外のステップでこのメソッドを使用する場合は、例外を投げる
     * @param vs 入力された座標列
     * @return この操作が完了した場合は1、もっとデータが必要な場合は0
     * @exception HandlerException このステップでこのメソッドが呼ばれる場合
     */
    public int inputData(UserInterface ui, RxDLCS rdlcs, BVector2d[] vs)
        throws HandlerException
    {
        if(currentStep == 1)
        {
            // The polyline needs at least two points, which is one segment, and it must not cross
            // itself.
            if(vs.length < 2) throw new HandlerException("Invalid input num");
            if(BMath.isSelfIntersectPolygon(vs))
                throw new HandlerException("Input polygon has self intersection.");
            
            // This first pass only collects crossings to validate the input; nothing in the model
            // changes until every check below passes.
            ArrayList intersectedLineList = new ArrayList();
            
            // For each segment vs[i]→vs[i+1], every line of the sphere is tested, and the lines
            // hit are gathered together with their intersection points in two parallel lists.
            for(int i=0;i<vs.length-1;++i)
            {
                ArrayList ips = new ArrayList();
                ArrayList ils = new ArrayList();
                Set lines = target.getContainRLine();
                Iterator ite = lines.iterator();
                while(ite.hasNext()){
                    RLine line = (RLine)ite.next();
                    BVector2d[] ps = RxDLCSHandler.getVectors(
                        line);
                    BVector2d p = new BVector2d();
                    // getIntersection is used as reporting whether the segment and the line meet,
                    // with the crossing point written into p.
                    if(BMath.getIntersection(p, vs[i], vs[i+1], ps[0], ps[1]))
                    {
                        ips.add(p);
                        ils.add(line);
                    }
                }

                if(ips.size() > 0)
                {
                    // sort by distance from vs[i]
                    double[] dists = new double[ips.size()];
                    for(int j=0;j<ips.size();++j)
                    {
                        BVector2d v = (BVector2d)ips.get(j);
                        dists[j] = BVector2d.getDistance(vs[i], v);
                    }
                    // This bubble sort on dists moves the matching line and point with each swap,
                    // so one segment's crossings keep the order in which the segment meets them;
                    // for example, hits at distances 3 and 1 from vs[i] end up ordered 1, 3.
                    for(int k=0;k<ips.size();++k)
                    {
                        for(int j=1;j<ips.size();++j)
                        {
                            if(dists[j-1]>dists[j])
                            {
                                double d = dists[j-1];
                                dists[j-1] = dists[j];
                                dists[j] = d;
                                Object obj = ils.remove(j-1);
                                ils.add(j, obj);
                                obj = ips.remove(j-1);
                                ips.add(j, obj);
                            }
                        }
                    }
                    // Segments are handled from the first vertex to the last, so
                    // intersectedLineList is ordered along the whole polyline.
                    intersectedLineList.addAll(ils);
                }
            }
            
            // check that there is at least one crossing and that the intersected lines pair up on
            // circuits
            if( intersectedLineList.size() == 0 || (intersectedLineList.size() & 1) != 0)
            {
                // The crossings are consumed in pairs below, so a count of zero or an odd count is
                // rejected.
                throw new HandlerException("Invalid lines input.");
            }
            // The first and the last crossings must lie on lines of one common circuit.
            boolean flag=false;
            Iterator ite = target.getRCircuits().iterator();
            while(ite.hasNext())
            {
                RCircuit rc = (RCircuit)ite.next();
                Set ls = rc.getContainRLine();
                if(ls.contains(intersectedLineList.get(0))
                   &&
                   ls.contains(intersectedLineList.get(intersectedLineList.size()-1))
                    )
                {
                    flag = true;
                    break;
                }
            }
            if(!flag)
            {
                throw new HandlerException("Invalid lines input.");
            }
            // The crossings between the first and the last are checked in pairs (1,2), (3,4) and
            // so on; with four crossings, the pairs are (0,3) above and (1,2) here, and each pair
            // must share a circuit.
            for(int i=1;i<intersectedLineList.size()-1;i+=2)
            {
                flag = false;
                ite = target.getRCircuits().iterator();
                while(ite.hasNext())
                {
                    RCircuit rc = (RCircuit)ite.next();
                    Set ls = rc.getContainRLine();
                    if(ls.contains(intersectedLineList.get(i))
                       &&
                       ls.contains(intersectedLineList.get(i+1))
                        )
                    {
                        flag = true;
                        break;
                    }
                }
                if(!flag)
                {
                    throw new HandlerException("Invalid lines input.");
                }
            }
            
            // split lines
            ArrayList dotListList = new ArrayList(); // List<List<RDot>>
            // The second pass performs the splits; flag is reused to record whether a cut path is
            // open, that is, whether an odd number of crossing dots has gone into dotList since
            // the last path closed.
            flag = false;
            ArrayList dotList = new ArrayList(); // List<RDot>
            Set lines = target.getContainRLine();
            // Within one segment, lines already tested, and the pieces a split creates, are
            // skipped, so a piece is not split again at the same crossing.
            Set checkedLineSet = new HashSet();
            for(int i=0;i<vs.length-1;++i)
            {
                ArrayList dots = new ArrayList();
                ite = lines.iterator();
                checkedLineSet.clear();
                while(ite.hasNext()){
                    RLine line = (RLine)ite.next();
                    if(checkedLineSet.contains(line))
                    {
                        continue;
                    }
                    checkedLineSet.add(line);
                    BVector2d[] ps = RxDLCSHandler.getVectors(
                        line);
                    BVector2d p = new BVector2d();
                    if(BMath.getIntersection(p, vs[i], vs[i+1], ps[0], ps[1]))
                    {
                        RDLCSElementSet res;
                        try
                        {
                            res = RDLCSOperater.splitRLine(rdlcs, line);
                        }
                        catch(RDLCSOperaterException e)
                        {
                            throw new HandlerException(e);
                        }
                        RDot d = (RDot)res.getRDots().iterator().next();
                        // The crossing point is stored as the new dot's position data.
                        d.setUserData(new BVector2d(p));
                        dots.add(d);
                        checkedLineSet.addAll(res.getRLines());
                        
                        // The sphere's line set changes after a split, so iteration restarts on a
                        // fresh set, and checkedLineSet keeps the restart from retesting the lines
                        // already handled.
                        lines  = target.getContainRLine();
                        ite = lines.iterator();
                    }
                }
                if(dots.size() > 1)
                {
                    // sort by distance from vs[i]
                    double[] dists = new double[dots.size()];
                    for(int j=0;j<dots.size();++j)
                    {
                        RDot d = (RDot)dots.get(j);
                        BVector2d v = RxDLCSHandler.getVector(d);
                        dists[j] = BVector2d.getDistance(vs[i], v);
                    }
                    // This is the same swap sort as in the first pass, here applied to the new
                    // dots, so they are paired in the order they lie along the segment.
                    for(int k=0;k<dots.size();++k)
                    {
                        for(int j=1;j<dots.size();++j)
                        {
                            if(dists[j-1]>dists[j])
                            {
                                double d = dists[j-1];
                                dists[j-1] = dists[j];
                                dists[j] = d;
                                Object obj = dots.remove(j-1);
                                dots.add(j, obj);
                            }
                        }
                    }
                }
                // Dots take turns opening and closing a path: one goes into dotList and sets flag,
                // and the next closes dotList into dotListList and starts a fresh list.
                for(int j=0;j<dots.size();++j)
                {
                    RDot d = (RDot)dots.get(j);
                    dotList.add(d);
                    if( flag )
                    {
                        flag = false;
                        dotListList.add(dotList);
                        dotList = new ArrayList();
                    }
                    else
                    {
                        flag = true;
                    }
                }
                // A path that is still open at the end of the segment continues past vs[i+1], so a
                // bend dot at that vertex joins it; for example, a three-point polyline that
                // crosses once on each segment gives crossing A, bend dot B at vs[1] and crossing
                // C, forming the one path [A, B, C].
                if( flag )
                {
                    // add new dot
                    // Registered at once, so the next bend dot gets another name.
                    RDot d = new RDot(RDLCSOperater.getUnusedRDotNames(rdlcs, 1)[0]);
                    rdlcs.getRDots().add(d);
                    d.setUserData(new BVector2d(vs[i+1]));
                    dotList.add(d);
                }
            }
            // Each closed path in dotListList becomes one row of the dot array handed to
            // splitRSphere; a dotList still open at the end is not included.
            RDot[][] dss = new RDot[dotListList.size()][];
            for(int i=0;i<dotListList.size();++i)
            {
                ArrayList al = (ArrayList)dotListList.get(i); // List<RDot>
                dss[i] = new RDot[al.size()];
                al.toArray(dss[i]);
            }
            
            try
            {
                RDLCSOperater.splitRSphere(rdlcs, target, dss);
            }
            catch(RDLCSOperaterException e)
            {
                throw new HandlerException(e);
            }
            
            // Return to sphere selection so that a new cut can start.
            currentStep = 0;
            return RxDLCSHandler.REQUEST_UPDATE_ALL;
        }
        else
        {
            throw new HandlerException("Invalid input type");
        }
    }

    /**
     * 現在のステップで必要な
     * ユーザの入力 Representation[]を
     * ハンドラに送る
     * @param  rep    ユーザの入力
     * @return この操作が完了した場合は1、もっとデータが必要な場合は0
     * @exception HandlerException 入力が不正な場合
     */
    public int inputSelectedElement(UserInterface ui, RxDLCS rdlcs,
                                    Representation[] rep)
        throws HandlerException
    {
        if(currentStep == 0)
        {
            // Exactly one element is accepted; a single non-sphere selection and any other count
            // get the same message.
            if(rep.length > 0 && rep.length <= 1)
            {
                if(!(rep[0] instanceof RSphere))
                {
                    throw new HandlerException("Select 1 sphere");
                }
                currentStep = 1;
                target = (RSphere)rep[0];
                return RxDLCSHandler.REQUEST_NO_UPDATE;
            }
            else
            {
                throw new HandlerException("Select 1 sphere");
            }
        }
        else
        {
            throw new HandlerException("Invalid input type");
        }
    }

    /**
     * 現在のステップで必要なマウスイベントを
     * ハンドラに送る
     * @param event ユーザの入力
     * @return この操作が完了した場合は1、もっとデータが必要な場合は0
     * @exception HandlerException このステップでこのメソッドが呼ばれる場合
     */
    public int inputMouseEvent(UserInterface ui, RxDLCS rdlcs,
                               RxDLCSMouseEvent event)
        throws HandlerException
    {
        // Mouse events are not used in either step.
        throw new HandlerException("Invalid input type");
    }

    /**
     * すべての入力を取り消す
     * 最初のステップに戻る
     */
    public void cancelInput() throws HandlerException {
        // Only the step is reset; target keeps the last sphere until the next selection overwrites
        // it.
        currentStep = 0;
    }

    private BVector2d[] makeInverse(BVector2d[] vs)
    {
        BVector2d[] result = new BVector2d[vs.length];
        for(int i=0;i<vs.length;++i)
        {
            result[vs.length-i-1] = vs[i];
        }
        return result;
    }

    public String getName() {
        return "SplitSphere";
    }
}
