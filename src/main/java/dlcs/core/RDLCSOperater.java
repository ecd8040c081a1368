/*
 * Static edit operations on an RDLCS. The editing methods rewrite the ordered RRoute lists of the
 * affected RCircuits in place and then update the RDLCS's collections of dots, lines, circuits and
 * spheres. Lines are split at a new dot or merged by dropping a dot. Spheres are split along
 * polylines of dots or merged across shared lines, and small builders make dots, lines and
 * circuits. Fresh names come from the getUnused...Names methods, which test candidates against the
 * RDLCS and reserve nothing themselves. Structures that do not fit an edit raise
 * RDLCSOperaterException.
 */
package dlcs.core;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import pelvivo.math.BMath;
import pelvivo.math.BVector2d;
import pelvivo.ui.RxDLCSHandler;

public class RDLCSOperater {
    /**
     * d1, d2, ...といった形式で、RDotに使用されていない名前を指定した数だけ生成します。
     *
     * @param target
     *        対象のRDLCS
     * @param num
     *        生成する名前の数
     * @return 生成した名前。互いに重複せず、既存のRDotの名前とも重複しない。
     */
    public static String[] getUnusedRDotNames(RDLCS target, int num) {
        String[] names = new String[num];
        // n keeps counting across the whole array, so the returned names differ from each other
        // even though none is in the RDLCS yet. With d1 and d3 taken and num 2, the loop tests d1,
        // d2 (kept), d3 and d4 (kept), and returns {d2, d4}. A num of 0 gives an empty array.
        int n = 1;
        for (int i = 0; i < names.length; i++) {
            do {
                names[i] = "d" + n;
                n++;
            } while (target.checkNameInRDots(names[i]));
        }
        return names;
    }

    /**
     * l1, l2, ...といった形式で、RLineに使用されていない名前を指定した数だけ生成します。
     *
     * @param target
     *        対象のRDLCS
     * @param num
     *        生成する名前の数
     * @return 生成した名前。互いに重複せず、既存のRLineの名前とも重複しない。
     */
    public static String[] getUnusedRLineNames(RDLCS target, int num) {
        String[] names = new String[num];
        // Same counter scheme with prefix l: with nothing taken and num 3 the result is {l1, l2,
        // l3}.
        int n = 1;
        for (int i = 0; i < names.length; i++) {
            do {
                names[i] = "l" + n;
                n++;
            } while (target.checkNameInRLines(names[i]));
        }
        return names;
    }

    /**
     * c1, c2, ...といった形式で、RCircuitに使用されていない名前を指定した数だけ生成します。
     *
     * @param target
     *        対象のRDLCS
     * @param num
     *        生成する名前の数
     * @return 生成した名前。互いに重複せず、既存のRCircuitの名前とも重複しない。
     */
    public static String[] getUnusedRCircuitNames(RDLCS target, int num) {
        String[] names = new String[num];
        int n = 1;
        for (int i = 0; i < names.length; i++) {
            do {
                names[i] = "c" + n;
                n++;
            } while (target.checkNameInRCircuits(names[i]));
        }
        return names;
    }

    /**
     * s1, s2, ...といった形式で、RSphereに使用されていない名前を指定した数だけ生成します。
     *
     * @param target
     *        対象のRDLCS
     * @param num
     *        生成する名前の数
     * @return 生成した名前。互いに重複せず、既存のRSphereの名前とも重複しない。
     */
    public static String[] getUnusedRSphereNames(RDLCS target, int num) {
        String[] names = new String[num];
        int n = 1;
        for (int i = 0; i < names.length; i++) {
            do {
                names[i] = "s" + n;
                n++;
            } while (target.checkNameInRSpheres(names[i]));
        }
        return names;
    }

    /**
     * 指定したRLineの途中にRDotを差し込み、RLineを2つに分割します。
     *
     * @param rdlcs
     *        作用対象のRDLCS
     * @param target
     *        追加する位置のRLine
     * @return 追加された要素たち
     * @throws RDLCSOperaterException
     *         RLineが含まれるRCircuitが2つではない場合
     */
    public static RDLCSElementSet splitRLine(RDLCS rdlcs, RLine target) throws RDLCSOperaterException {
        // The loop below needs one circuit holding the target's forward route and the other its
        // reverse route, so any count other than two is rejected before anything is changed.
        Set circuitSet = rdlcs.getRCircuitContaining(target);

        if (circuitSet.size() != 2) {
            throw new RDLCSOperaterException("Invalid circuit nums who containing target : " + circuitSet.size());
        }
        // Names are drawn while the target line is still registered, so neither new line can take
        // its name. The new dot carries only a name.
        String[] lineName = getUnusedRLineNames(rdlcs, 2);
        RDot dot = new RDot(getUnusedRDotNames(rdlcs, 1)[0]);
        RLine l1 = new RLine(lineName[0], target.getRDot1(), dot);
        RLine l2 = new RLine(lineName[1], dot, target.getRDot2());

        Iterator ite = circuitSet.iterator();
        while (ite.hasNext()) {
            RCircuit c = (RCircuit) ite.next();

            int p = c.getRRoutes().indexOf(target.getRRoute1());

            if (p != -1) {
                c.getRRoutes().remove(p);
                // Inserting l2 and then l1 at the same index leaves l1+, l2+ in place of the old
                // route, walking rDot1, dot, rDot2 in the same direction as before.
                c.getRRoutes().add(p, l2.getRRoute1());
                c.getRRoutes().add(p, l1.getRRoute1());
            } else {
                p = c.getRRoutes().indexOf(target.getRRoute2());

                if (p != -1) {
                    c.getRRoutes().remove(p);
                    // The reverse traversal runs rDot2, dot, rDot1, so l2- must come first:
                    // inserting l1- and then l2- at p gives l2-, l1-.
                    c.getRRoutes().add(p, l1.getRRoute2());
                    c.getRRoutes().add(p, l2.getRRoute2());
                } else {
                    throw new RDLCSOperaterException("Unknown exception");
                }
            }
        }

        // The RDLCS's own collections change only after both circuits have been rewritten.
        rdlcs.getRLines().remove(target);
        rdlcs.getRLines().add(l1);
        rdlcs.getRLines().add(l2);
        rdlcs.getRDots().add(dot);

        // The returned set holds only the new dot and lines; the removed target is not in it.
        RDLCSElementSet res = new RDLCSElementSet();
        res.getRDots().add(dot);
        res.getRLines().add(l1);
        res.getRLines().add(l2);

        return res;
    }

    /**
     * 2つのRLineの間に位置するRDotを除去し、RLineを1つに併合します。
     *
     * @param rdlcs
     *        作用対象のRDLCS
     * @param target
     *        消去するRDot
     * @return 併合後のRLine
     * @throws RDLCSOperaterException
     *         RDotが含まれるRLineが2つではない場合など
     */
    public static RLine removeDot(RDLCS rdlcs, RDot target) throws RDLCSOperaterException {
        Set lineSet = rdlcs.getRLineContaining(target);
        Set circuitSet = rdlcs.getRCircuitContaining(target);

        // The dot must join exactly two lines and lie on exactly two circuits. Lines whose two
        // ends are the same dot are rejected next.
        if (!(lineSet.size() == 2 && circuitSet.size() == 2)) {
            throw new RDLCSOperaterException("The number of Lines that the dot composite is not 2.");
        }

        // Set order is unspecified, so which line becomes l1 carries no meaning; the roles come
        // from the checks against target below.
        Iterator ite = lineSet.iterator();
        RLine l1 = (RLine) ite.next();
        RLine l2 = (RLine) ite.next();

        if (l1.getRDot1() == l1.getRDot2() || l2.getRDot1() == l2.getRDot2()) {
            throw new RDLCSOperaterException("The line that the dot composite has same dots.");
        }

        ite = circuitSet.iterator();

        RCircuit c1 = (RCircuit) ite.next();
        RCircuit c2 = (RCircuit) ite.next();
        RRoute r11, r12, r21, r22;

        // r11 and r22 are l1's routes into and out of the target, and r12 and r21 are l2's routes
        // out of and into it. One circuit should therefore read r11 then r12, and the other r21
        // then r22.
        if (l1.getRDot2() == target) {
            r11 = l1.getRRoute1();
            r22 = l1.getRRoute2();
        } else {
            r11 = l1.getRRoute2();
            r22 = l1.getRRoute1();
        }

        if (l2.getRDot1() == target) {
            r12 = l2.getRRoute1();
            r21 = l2.getRRoute2();
        } else {
            r12 = l2.getRRoute2();
            r21 = l2.getRRoute1();
        }

        int p1 = c1.getRRoutes().indexOf(r11);
        int p2 = c2.getRRoutes().indexOf(r21);

        // If c1 lacks l1's incoming route or c2 lacks l2's, the pairing is flipped. After the
        // flip, c1 takes l2 in and l1 out, and c2 takes l1 in and l2 out. If that fails too, the
        // circuits do not pass through the dot as expected.
        if (p1 != -1 && p2 != -1) {

        } else {
            RRoute t;

            t = r11;
            r11 = r21;
            r21 = t;

            t = r12;
            r12 = r22;
            r22 = t;

            p1 = c1.getRRoutes().indexOf(r11);
            p2 = c2.getRRoutes().indexOf(r21);

            if (p1 != -1 && p2 != -1) {

            } else {
                throw new RDLCSOperaterException("Unknown exception.");
            }
        }

        // d1 is where the incoming route starts and d2 is where the outgoing one ends, so the
        // merged line runs d1 to d2 in c1's direction. Identical ends would make it a loop.
        RDot d1 = r11.getRDot1();
        RDot d2 = r12.getRDot2();

        if (d1 == d2) {
            throw new RDLCSOperaterException("The line that the dot composite has same dots.");
        }

        RLine newLine = new RLine(getUnusedRLineNames(rdlcs, 1)[0], d1, d2);

        // The outgoing route must directly follow the incoming one, with wraparound: in a
        // four-route circuit with p1 at 3, the successor is read at index 0.
        if (!(c1.getRRoutes().get((p1 + 1) % c1.getRRoutes().size()) == r12
                && c2.getRRoutes().get((p2 + 1) % c2.getRRoutes().size()) == r22)) {
            throw new RDLCSOperaterException("Unknown exception.");
        }

        // Adding at p1 pushes r11 back by one. Removing r11 and r12 by identity rather than by
        // index stays correct when the pair wraps from the last index to index 0: [r12, x, r11]
        // with p1 2 becomes [x, new].
        c1.getRRoutes().add(p1, newLine.getRRoute1());
        c1.getRRoutes().remove(r11);
        c1.getRRoutes().remove(r12);

        // c2 passes the target going from d2 toward d1, so it takes the new line's reverse route.
        c2.getRRoutes().add(p2, newLine.getRRoute2());
        c2.getRRoutes().remove(r21);
        c2.getRRoutes().remove(r22);

        rdlcs.getRLines().remove(l1);
        rdlcs.getRLines().remove(l2);
        rdlcs.getRLines().add(newLine);

        // The dot leaves the RDLCS last, and the merged line is the only new element.
        rdlcs.getRDots().remove(target);

        return newLine;
    }

    /**
     * RSphereを指定した線に沿って分割します。
     *
     * @param rdlcs
     *        作用するRDLCS
     * @param target
     *        対象のRSphere
     * @param splitPoint
     *        分割に使用するポリゴン。ひとつの配列に入ったRDotたちを結ぶように分割する。<br>
     *        配列は重ならないこと。
     *        また、必ず各重ならない配列は1つのRCircuitの中に含まれていること。<br>
     *        また、配列内のRDot間に既にRLineが存在してはいけない。
     * @throws RDLCSOperaterException
     *         分割線の端点の並びが不正な場合
     */
    public static void splitRSphere(RDLCS rdlcs, RSphere target, RDot[][] splitPoint) throws RDLCSOperaterException {
        // start[i] and end[i] receive the circuit of target that holds polyline i's first and last
        // dot. If a dot lies on several of them, the one met last in the set's unspecified order
        // is kept; a dot on none leaves null.
        RCircuit[] start = new RCircuit[splitPoint.length];
        RCircuit[] end = new RCircuit[splitPoint.length];

        Iterator ite = target.getRCircuits().iterator();
        while (ite.hasNext()) {
            RCircuit c = (RCircuit) ite.next();
            for (int i = 0; i < splitPoint.length; i++) {
                if (c.getContainRDot().contains(splitPoint[i][0])) {
                    start[i] = c;
                }
                if (c.getContainRDot().contains(splitPoint[i][splitPoint[i].length - 1])) {
                    end[i] = c;
                }
            }
        }

        // The circuit holding the last dot of polyline i-1 must be the circuit holding the first
        // dot of polyline i, and the last polyline ends on the circuit where the first one starts.
        for (int i = 0; i < splitPoint.length; i++) {
            if (end[(i + splitPoint.length - 1) % splitPoint.length] != start[i]) {
                throw new RDLCSOperaterException("error");
            }
        }

        //重複チェック
        for (int i = 0; i < splitPoint.length; i++) {
            // For each i, this counts the j from i onward whose end circuit equals start[i], and a
            // second match throws. Two polylines that both start and end on circuit C give
            // start[0] equal to end[0] and to end[1], so that split is refused.
            boolean flag = false;
            for (int j = i; j < splitPoint.length; j++) {
                if (start[i] == end[j]) {
                    if (flag) {
                        throw new RDLCSOperaterException("Double splitation");
                    } else {
                        flag = true;
                    }
                }
            }
        }

        // An empty splitPoint passes both loops and then fails inside standardSplitRSphere on its
        // first index lookup with ArrayIndexOutOfBoundsException.
        standardSplitRSphere(rdlcs, target, start, splitPoint);

    }

    /**
     * 二つのRSphereを結合します
     *
     * @param rdlcs
     * @param s1
     *        1つ目のRSphere
     * @param s2
     *        2つ目のRSphere
     *        この2つのRSphereは共通のRLineを持っていなければならない。
     * @throws RDLCSOperaterException
     */
    public static void combineRSphere(RDLCS rdlcs, RSphere s1, RSphere s2) throws RDLCSOperaterException {
        // getContainRLine builds a new set, so retainAll trims only that copy, leaving the lines
        // both spheres share.
        Set commonLineSet = s1.getContainRLine();
        commonLineSet.retainAll(s2.getContainRLine());

        if (commonLineSet.size() == 0) {
            throw new RDLCSOperaterException("Spheres do not have common line.");
        }

        // circuits collects every circuit of the RDLCS that contains a line of either sphere, so
        // neighbours outside both spheres count too. commonCircuitSet keeps those that run through
        // a shared line.
        Set circuits = new HashSet();
        Set commonCircuitSet = new HashSet();
        Iterator ite = s1.getContainRLine().iterator();
        while (ite.hasNext()) {
            RLine l = (RLine) ite.next();
            Set t = rdlcs.getRCircuitContaining(l);
            circuits.addAll(t);
            if (commonLineSet.contains(l)) {
                commonCircuitSet.addAll(t);
            }
        }

        ite = s2.getContainRLine().iterator();
        while (ite.hasNext()) {
            RLine l = (RLine) ite.next();
            Set t = rdlcs.getRCircuitContaining(l);
            circuits.addAll(t);
            if (commonLineSet.contains(l)) {
                commonCircuitSet.addAll(t);
            }
        }

        // What remains only sets how many empty circuits are prepared. Those still empty after the
        // walk are skipped when the new sphere is filled.
        circuits.removeAll(commonCircuitSet);

        // The walk below alternates between exactly two circuits, so any other count is rejected.
        if (commonCircuitSet.size() != 2) {
            throw new RDLCSOperaterException("Invalid RDLCS exception.");
        }

        RCircuit[] commonCircuit = new RCircuit[2];
        ite = commonCircuitSet.iterator();
        commonCircuit[0] = (RCircuit) ite.next();
        commonCircuit[1] = (RCircuit) ite.next();

        int newCircuitNum = circuits.size();
        String[] newCircuitNames = getUnusedRCircuitNames(rdlcs, newCircuitNum);
        RCircuit[] newCircuits = new RCircuit[newCircuitNum];

        for (int i = 0; i < newCircuitNum; i++) {
            newCircuits[i] = new RCircuit(newCircuitNames[i]);
        }

        // Any shared line serves as the starting point. Its route may run either way in the first
        // common circuit, so both routes are looked up.
        RLine l = (RLine) commonLineSet.iterator().next();

        int p1 = commonCircuit[0].getRRoutes().indexOf(l.getRRoute1());
        if (p1 == -1) {
            p1 = commonCircuit[0].getRRoutes().indexOf(l.getRRoute2());
        }

        int newCircuitPoint = 0;

        boolean flag = false;

        HashSet deleteDot = new HashSet();

        // One full turn of the first common circuit, starting just after the chosen shared route.
        // Routes not on a shared line are copied into the circuit currently being filled.
        for (int i = 0; i < commonCircuit[0].getRRoutes().size(); i++) {
            p1 = (p1 + 1) % commonCircuit[0].getRRoutes().size();
            RRoute r = (RRoute) commonCircuit[0].getRRoutes().get(p1);

            // On a shared line, the line is dropped from the RDLCS and the walk crosses to the
            // second common circuit at the opposite route. It copies routes there until the next
            // shared line and then returns here. For c0 = [a, b, l+] and c1 = [l-, x, y], the
            // result is one circuit [a, b, x, y].
            if (commonLineSet.contains(r.getParentRLine())) {
                rdlcs.getRLines().remove(r.getParentRLine());

                if (r == r.getParentRLine().getRRoute1()) {
                    r = r.getParentRLine().getRRoute2();
                } else {
                    r = r.getParentRLine().getRRoute1();
                }

                int p2 = commonCircuit[1].getRRoutes().indexOf(r);
                for (int j = 0; j < commonCircuit[1].getRRoutes().size(); j++) {
                    p2 = (p2 + 1) % commonCircuit[1].getRRoutes().size();
                    r = (RRoute) commonCircuit[1].getRRoutes().get(p2);

                    if (commonLineSet.contains(r.getParentRLine())) {
                        rdlcs.getRLines().remove(r.getParentRLine());
                        break;
                    }

                    newCircuits[newCircuitPoint].getRRoutes().add(r);
                }

                // If the circuit being filled is still empty, nothing has been copied into it from
                // either circuit, and the start dot of the last route examined is marked for
                // removal. For c1 = [l1-, l2-, x] entered at l1- with nothing copied yet, that is
                // the dot shared by l1 and l2.
                if (newCircuits[newCircuitPoint].getRRoutes().size() > 0) {
                    newCircuitPoint++;
                } else {
                    deleteDot.add(r.getRDot1());
                }
            } else {
                newCircuits[newCircuitPoint].getRRoutes().add(r);
            }
        }

        rdlcs.getRDots().removeAll(deleteDot);
        rdlcs.getRSpheres().remove(s1);
        rdlcs.getRSpheres().remove(s2);
        rdlcs.getRCircuits().remove(commonCircuit[0]);
        rdlcs.getRCircuits().remove(commonCircuit[1]);

        // The name is drawn after s1 and s2 have left the RDLCS, so the merged sphere may reuse
        // one of their names.
        RSphere newSphere = new RSphere(getUnusedRSphereNames(rdlcs, 1)[0]);

        for (int i = 0; i < newCircuits.length; i++) {
            if (newCircuits[i].getRRoutes().size() == 0) {
                continue;
            }

            rdlcs.getRCircuits().add(newCircuits[i]);
            newSphere.getRCircuits().add(newCircuits[i]);
        }

        // The circuits of the two spheres that were not rebuilt, such as holes, stay in the new
        // sphere.
        Set otherCircuits = s1.getContainRCircuit();
        otherCircuits.addAll(s2.getRCircuits());
        otherCircuits.removeAll(commonCircuitSet);
        newSphere.getRCircuits().addAll(otherCircuits);

        rdlcs.getRSpheres().add(newSphere);
    }

    /**
     * RSphereを分割線に沿って2つのRSphereに分割します。
     *
     * @param rdlcs
     * @param target
     *        分割の対象となるRSphere
     * @param connection
     *        各分割線の始点を含むRCircuit
     * @param splitPoint
     *        各分割線を構成するRDotの配列
     * @throws RDLCSOperaterException
     */
    private static void standardSplitRSphere(RDLCS rdlcs, RSphere target, RCircuit[] connection, RDot[][] splitPoint)
            throws RDLCSOperaterException {
        //新しいRCircuitを2つ生成
        String[] circuitName = getUnusedRCircuitNames(rdlcs, 2);
        // circuit[0] collects the forward side of every polyline and circuit[1] the reverse side,
        // each growing by one polyline per iteration.
        RCircuit[] circuit = new RCircuit[2];
        circuit[0] = new RCircuit(circuitName[0]);
        circuit[1] = new RCircuit(circuitName[1]);
        RCircuit[][] splitedCircuits = new RCircuit[splitPoint.length][];

        // Polyline 0 is entered from where the last polyline ends, which the chain check in
        // splitRSphere places on connection[0]. Each iteration then moves lastDot to its own end.
        RDot lastDot = splitPoint[splitPoint.length - 1][splitPoint[splitPoint.length - 1].length - 1];

        //対象のRSphereを系内から消す
        rdlcs.getRSpheres().remove(target);

        //分割線ごとに新しいRCircuitを組み立てる
        for (int i = 0; i < splitPoint.length; i++) {
            // routes[0] runs on connection[i] from lastDot to the polyline's first dot, and
            // routes[1] covers the rest of that circuit back to lastDot.
            RRoute[][] routes = getSplitedRRoutes(connection[i], lastDot, splitPoint[i][0]);
            RLine[] lines = createRLines(rdlcs, splitPoint[i]);

            rdlcs.getRCircuits().remove(connection[i]);
            for (int j = 0; j < splitPoint[i].length; j++) {
                // Every polyline dot is added, endpoints included.
                rdlcs.getRDots().add(splitPoint[i][j]);
            }

            // circuit[0] reads the previous end to this start along the old circuit, then this
            // polyline forward, so consecutive iterations join end to end.
            for (int j = 0; j < routes[0].length; j++) {
                circuit[0].getRRoutes().add(routes[0][j]);
            }

            for (int j = 0; j < lines.length; j++) {
                rdlcs.getRLines().add(lines[j]);
                circuit[0].getRRoutes().add(lines[j].getRRoute1());
            }

            // Walking routes[1] backwards while prepending keeps its order: [a, b] becomes [b] and
            // then [a, b].
            for (int j = routes[1].length - 1; j >= 0; j--) {
                circuit[1].getRRoutes().add(0, routes[1][j]);
            }

            // Prepending in ascending index order puts the reversed lines in reverse path order:
            // L1-, L0-.
            for (int j = 0; j < lines.length; j++) {
                circuit[1].getRRoutes().add(0, lines[j].getRRoute2());
            }

            lastDot = splitPoint[i][splitPoint[i].length - 1];
        }

        rdlcs.getRCircuits().add(circuit[0]);
        rdlcs.getRCircuits().add(circuit[1]);

        // Names are drawn after target has been removed, so one of them may reuse its name.
        String[] sphereName = getUnusedRSphereNames(rdlcs, 2);
        RSphere[] spheres = new RSphere[2];
        spheres[0] = new RSphere(sphereName[0]);
        spheres[1] = new RSphere(sphereName[1]);

        spheres[0].getRCircuits().add(circuit[0]);
        spheres[1].getRCircuits().add(circuit[1]);

        // getContainRCircuit returns a copy, so removing the cut circuits leaves target's set
        // intact. What remains, such as inner circuits, is handed to one of the halves below.
        Set otherCircuits = target.getContainRCircuit();
        for (int i = 0; i < connection.length; i++) {
            otherCircuits.remove(connection[i]);
        }

        // The vectors of each new boundary give a polygon and its turning direction for the
        // containment tests below.
        BVector2d[] cvs1 = RxDLCSHandler.getVectors(circuit[0]);
        BVector2d[] cvs2 = RxDLCSHandler.getVectors(circuit[1]);
        boolean rcvs1 = BMath.checkRotationType(cvs1) == BMath.ROTATION_LEFT;
        boolean rcvs2 = BMath.checkRotationType(cvs2) == BMath.ROTATION_LEFT;

        //新しく生成されたRCircuitの中にあるか
        Iterator ite = otherCircuits.iterator();
        while (ite.hasNext()) {
            RCircuit c = (RCircuit) ite.next();

            BVector2d[] vs = RxDLCSHandler.getVectors(c);

            boolean con1 = BMath.contains(cvs1, vs[0]);
            // A circuit joins sphere 0 when its first vector's containment in circuit[0] matches
            // that boundary turning left, meaning it is inside a left-turning boundary or outside
            // a right-turning one.
            if (rcvs1 && con1 || !rcvs1 && !con1) {
                spheres[0].getRCircuits().add(c);
                continue;
            }

            boolean con2 = BMath.contains(cvs2, vs[0]);
            // The same rule applies for circuit[1]. The throw happens exactly when rcvs2 and con2
            // differ, so a circuit that fits neither half stops the split.
            if (!rcvs2 || !con2) {
                if (rcvs2 || con2) {
                    throw new RDLCSOperaterException();
                }
            }

            spheres[1].getRCircuits().add(c);
        }

        rdlcs.getRSpheres().add(spheres[0]);
        rdlcs.getRSpheres().add(spheres[1]);
    }

    /**
     * RCircuitの閉路をd1とd2で切り分け、2つのRRouteの列を返します。
     */
    public static RRoute[][] getSplitedRRoutes(RCircuit target, RDot d1, RDot d2) throws RDLCSOperaterException {
        Set dots = target.getContainRDot();

        if (!dots.contains(d1) || !dots.contains(d2)) {
            throw new RDLCSOperaterException();
        }

        // toArray on the raw route list yields Object[], so the routes are copied into an RRoute
        // array; the circuit itself is not changed.
        Object[] objs = target.getRRoutes().toArray();
        RRoute[] rs = new RRoute[objs.length];
        System.arraycopy(objs, 0, rs, 0, rs.length);

        int head = 0, tail = 0;

        // head and tail become the last index whose route starts at d1 and at d2, respectively.
        for (int i = 0; i < rs.length; i++) {
            if (rs[i].getRDot1() == d1) {
                head = i;
            }
            if (rs[i].getRDot1() == d2) {
                tail = i;
            }
        }

        RRoute[][] rss = new RRoute[2][];

        int num;
        // num counts the routes from head forward to tail around the cycle. With five routes, head
        // 3 and tail 1, num is 3, so rss[0] is rs[3], rs[4], rs[0] and rss[1] is rs[1], rs[2].
        // Equal dots give num 0 and put the whole cycle, starting at d1, in rss[1].
        if (head <= tail) {
            num = tail - head;
        } else {
            num = rs.length - (head - tail);
        }

        rss[0] = new RRoute[num];
        rss[1] = new RRoute[rs.length - num];

        for (int i = 0; i < rs.length; i++) {
            RRoute r = rs[(i + head) % rs.length];
            if (i < num) {
                rss[0][i] = r;
            } else {
                rss[1][i - num] = r;
            }
        }

        return rss;
    }

    /**
     * dsを順に結ぶ閉じたRLineの列を生成します。
     * 最初のRLineは最後のRDotから最初のRDotへ向かいます。
     */
    public static RLine[] createPolyRLines(RDLCS rdlcs, RDot[] ds) {
        // One line per dot, each ending at ds[i] and starting at the previous dot: for [a, b, c]
        // the lines run c to a, a to b, and b to c. Nothing is added to rdlcs, and an empty ds
        // fails at index -1 with ArrayIndexOutOfBoundsException.
        String[] lineName = getUnusedRLineNames(rdlcs, ds.length);
        RLine[] ls = new RLine[ds.length];
        RDot last = ds[ds.length - 1];

        for (int i = 0; i < ds.length; i++) {
            ls[i] = new RLine(lineName[i], last, ds[i]);
            last = ds[i];
        }

        return ls;
    }

    /**
     * dsを順に結ぶ開いたRLineの列を生成します
     */
    public static RLine[] createRLines(RDLCS rdlcs, RDot[] ds) {
        // Fewer than two dots give no line. Otherwise n dots give n - 1 lines, a to b, b to c and
        // so on, and none of them is added to rdlcs.
        if (ds.length < 2) {
            return new RLine[0];
        }

        String[] lineName = getUnusedRLineNames(rdlcs, ds.length - 1);
        RLine[] ls = new RLine[ds.length - 1];
        RDot last = ds[0];

        for (int i = 1; i < ds.length; i++) {
            ls[i - 1] = new RLine(lineName[i - 1], last, ds[i]);
            last = ds[i];
        }

        return ls;
    }

    /**
     * dsを結ぶ閉路から、互いに逆向きの2つのRCircuitを生成します
     */
    public static RCircuit[] createRCircuit(RDLCS rdlcs, RDot[] ds) {
        // cs[0] takes the forward routes in order, and cs[1] prepends each reverse route. For [a,
        // b, c], cs[0] walks c, a, b and back to c, while cs[1] walks c, b, a and back to c.
        // Neither the lines nor the circuits are added to rdlcs.
        RLine[] ls = createPolyRLines(rdlcs, ds);
        String[] circuitNames = getUnusedRCircuitNames(rdlcs, 2);
        RCircuit[] cs = { new RCircuit(circuitNames[0]), new RCircuit(circuitNames[1]), };

        for (int i = 0; i < ls.length; i++) {
            cs[0].getRRoutes().add(ls[i].getRRoute1());
            cs[1].getRRoutes().add(0, ls[i].getRRoute2());
        }

        return cs;
    }

    /**
     * 使用されていない名前を持つRDotを、指定した数だけ生成します。
     */
    public static RDot[] createRDots(RDLCS rdlcs, int num) {
        // The dots carry only names and are not added to rdlcs here.
        String[] name = getUnusedRDotNames(rdlcs, num);
        RDot[] ds = new RDot[num];
        for (int i = 0; i < num; i++) {
            ds[i] = new RDot(name[i]);
        }
        return ds;
    }
}
