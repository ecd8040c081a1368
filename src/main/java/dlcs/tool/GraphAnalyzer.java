/*
 * Turns a colour image into a model of single-colour regions (RSphere), the closed rings of pixels
 * on their borders (RCircuit), border stretches between junctions (RLine) and junctions where
 * three or more colours meet (RDot), by giving each pixel numbers in four per-pixel label grids.
 * analyze paints a black frame, traces the frame's ring as circuit 0 and then drains a queue of
 * traced circuits. validateCircuit walks each ring, and any unnumbered region next to it is
 * flood-filled by searchSC, whose own rings are traced by searchCircuit and queued in turn.
 * Junction pixels met during tracing are grouped by searchDot, and the walk splits each ring into
 * lines between them. All working state lives in fields that analyze resets, so one instance
 * handles one image at a time.
 */
package dlcs.tool;

import dlcs.core.RCircuit;
import dlcs.core.RDLCS;
import dlcs.core.RDot;
import dlcs.core.RLine;
import dlcs.core.RSphere;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.imageio.ImageIO;

public class GraphAnalyzer {

  /**
   * Classes checkType assigns to a pixel: SPHERE inside one colour, LINE on a two-colour border,
   * DOT where a third colour appears.
   */
  public static int TYPE_SPHERE = 0;
  public static int TYPE_CIRCUIT = 1;
  public static int TYPE_LINE = 2;
  public static int TYPE_DOT = 3;

  /**
   * The image being analysed; analyze overwrites its outermost pixels with black.
   */
  BufferedImage img;
  /**
   * Optional output images, each painted with a pixel's original colour at the same coordinates
   * when that pixel is labelled as the matching kind; null turns painting off, and a given image
   * must be at least as large as the input.
   */
  BufferedImage sphereImage;
  BufferedImage circuitImage;
  BufferedImage lineImage;
  BufferedImage dotImage;

  /**
   * Number-to-Pos maps per kind; their keys are scanned upward from 0 to hand out the lowest
   * unused number, and circuits also supplies validateCircuit with each ring's start pixel.
   */
  HashMap spheres;
  HashMap circuits;
  HashMap lines;
  HashMap dots;

  HashSet udSpheres;
  /**
   * FIFO of circuit numbers traced but not yet walked; analyze removes from the front while
   * tracing appends new ones.
   */
  ArrayList udCircuits;
  HashSet udLines;
  HashSet udDots;

  /**
   * Per-pixel labels indexed [x][y]: the region, circuit, line and dot number of each pixel, or -1
   * while unassigned.
   */
  int[][]dsphere;
  int[][]dcircuit;
  int[][]dline;
  int[][]ddot;

  int height;
  int width;

  /**
   * Number-to-model maps whose values analyze puts into the result.
   */
  HashMap rspheres;
  HashMap rcircuits;
  HashMap rlines;
  HashMap rdots;

  /**
   * Messages whose level exceeds this are suppressed; every message here uses level 1, so the
   * default 0 prints none.
   */
  int debuglevel = 0;

  /**
   * Builds an analyzer that paints no output images.
   */
  public GraphAnalyzer () {
  }

  /**
   * The output images arrive in dot, line, circuit, sphere order, the reverse of the field order.
   */
  public GraphAnalyzer (BufferedImage di,BufferedImage li,BufferedImage ci,BufferedImage si) {
    sphereImage = si;
    circuitImage = ci;
    lineImage = li;
    dotImage = di;
  }

  public int getDebugLevel () {
    return debuglevel;
  }

  public void setDebugLevel (int debuglevel) {
    this.debuglevel = debuglevel;
  }

  /**
   * Labels every pixel of img and builds the model; img is changed in place and all results of an
   * earlier call on this instance are discarded.
   */
  public RDLCS analyze (BufferedImage img) {

    this.img = img;

    spheres = new HashMap();
    circuits = new HashMap();
    lines = new HashMap();
    dots = new HashMap();

    udSpheres = new HashSet();
    udCircuits = new ArrayList();
    rspheres = new HashMap();
    rcircuits = new HashMap();
    rlines = new HashMap();
    rdots = new HashMap();

    RDLCS rdlcs = null;

    int h = img.getHeight ();
    int w = img.getWidth ();
    height = h;
    width = w;

    dsphere = new int[w][h];
    dcircuit = new int[w][h];
    dline = new int[w][h];
    ddot = new int[w][h];
    int i,j;
    for (i = 0;i < w;i++) {
      for (j = 0;j < h;j++) {
        dsphere[i][j] = -1;
        dcircuit[i][j] = -1;
        dline[i][j] = -1;
        ddot[i][j] = -1;
      }
    }
    // The black frame closes every region that touches the edge; its pixels get region 0 up front
    // so checkSC never starts a new region on them. spheres holds no key 0, so the first region
    // searchSC numbers also takes 0.
    int black = Color.black.getRGB ();
    for (i = 0;i < w;i++) {
      img.setRGB (i,0,black);
      img.setRGB (i,h - 1,black);
      dsphere[i][0] = 0;
      dsphere[i][h - 1] = 0;
    }
    for (j = 0;j < h;j++) {
      img.setRGB (0,j,black);
      img.setRGB (w - 1,j,black);
      dsphere[0][j] = 0;
      dsphere[w - 1][j] = 0;
    }
    //外分をRCircuitにする。

    searchCircuit (new Pos (1,0),new Pos (1,1),0);

    Pos tps;
    RCircuit outerCircuit = null;
    // Walking a ring can discover new regions and queue their rings, so the loop runs until every
    // traced circuit has been walked.
    while (udCircuits.size () > 0) {
      tps = (Pos) circuits.get (udCircuits.remove (0));
      validateCircuit (tps);
    }

    // Circuit 0 is the frame ring, whose RCircuit was made when that ring was walked.
    outerCircuit = (RCircuit) rcircuits.get (new Integer (0));

    rdlcs = new RDLCS ("dlcs");
    rdlcs.getRDots ().addAll (new HashSet (rdots.values ()));
    rdlcs.getRLines ().addAll (new HashSet (rlines.values ()));
    rdlcs.getRCircuits ().addAll (new HashSet (rcircuits.values ()));
    rdlcs.getRSpheres ().addAll (new HashSet (rspheres.values ()));

    rdlcs.setOutermost (outerCircuit);

    return rdlcs;
  }

  /**
   * Numbers a new region from an unlabelled seed: it first traces the ring seed lies on, turning
   * from outer, the neighbour it was reached from, then scanline flood-fills every connected pixel
   * of the seed's colour that is unlabelled or already in this region. At each row run's two ends,
   * a border pixel on no circuit and not a junction starts a further trace outward, and the
   * circuit at each end is collected so the region's RSphere lists an RCircuit for each.
   */
  private void searchSC (Pos seed,Pos outer) {

    HashSet circuitsHS = new HashSet ();//Integer
    int x;
    int tcnum;
    Pos cps;
    int lx,rx,dy;

    if (! (dsphere[seed.x][seed.y] == -1)) {
      throw new RuntimeException ("searchSC:invalid seed");
    }
    int snum;
    // Lowest unused number: with keys {0,1,3} the loop stops at 2.
    for (snum = 0;spheres.containsKey (new Integer (snum));snum++) {
    }
    spheres.put (new Integer (snum),seed);
    systemMessage ("sphere " + snum + " is found at" + seed.toString (),1);
    searchCircuit (seed,outer,snum);

    int rgb = img.getRGB (seed.x,seed.y);
    cps = new Pos (seed);
    ArrayList buf = new ArrayList ();
    buf.add (cps);
    while (buf.size () > 0) {
      cps = new Pos ((Pos) buf.remove (0));
      lx = cps.x;
      rx = cps.x;
      dy = cps.y;
      // A position queued twice is filled once; the second pop is skipped.
      if (dsphere[cps.x][cps.y] == snum) {
        continue;
      }
      dsphere[cps.x][cps.y] = snum;
      while (true) {
        dsphere[rx][dy] = snum;
        setSphereImage (rx,dy,rgb);
        // && binds tighter than ||: the run stops on a colour change or on a pixel labelled by
        // some other region.
        if ( (img.getRGB (rx + 1,dy) != rgb) || (dsphere[rx + 1][dy] != -1) && (dsphere[rx + 1][dy] != snum)) {
          break;
        }
        rx++;
      }
      // The run's end pixel borders another colour or region; if no trace has claimed it and it is
      // not a junction, its ring is traced with the pixel beyond as the starting direction.
      if ( (dcircuit[rx][dy] == -1) && (checkType (rx,dy) != TYPE_DOT)) {
        searchCircuit (new Pos (rx,dy),new Pos (rx + 1,dy),snum);
      }
      tcnum = dcircuit[rx][dy];
      if (tcnum != -1) {
        circuitsHS.add (new Integer (tcnum));
      }
      while (true) {
        dsphere[lx][dy] = snum;
        setSphereImage (lx,dy,rgb);
        if ( (img.getRGB (lx - 1,dy) != rgb) || (dsphere[lx - 1][dy] != -1) && (dsphere[lx - 1][dy] != snum)) {
          break;
        }
        lx--;
      }
      if ( (dcircuit[lx][dy] == -1) && (checkType (lx,dy) != TYPE_DOT)) {
        searchCircuit (new Pos (lx,dy),new Pos (lx - 1,dy),snum);
      }
      tcnum = dcircuit[lx][dy];
      if (tcnum != -1) {
        circuitsHS.add (new Integer (tcnum));
      }
      // Queues one pixel per fillable stretch in the rows above and below: x only where x+1 is not
      // fillable, with rx checked separately since the loop stops before it. Example: a run 2..6
      // over a row fillable at 2..3 and 5..6 queues 3 and 6.
      for (x = lx;x < rx;x++) {
        if ( (img.getRGB (x,dy - 1) == rgb) && ( (dsphere[x][dy - 1] == -1) || (dsphere[x][dy - 1] == snum))) {
          if (! (img.getRGB (x + 1,dy - 1) == rgb) || ! (dsphere[x + 1][dy - 1] == -1) && ! (dsphere[x + 1][dy - 1] == snum)) {
            buf.add (new Pos (x,dy - 1));
          }
        }
        if ( (img.getRGB (x,dy + 1) == rgb) && ( (dsphere[x][dy + 1] == -1) || (dsphere[x][dy + 1] == snum))) {
          if (! (img.getRGB (x + 1,dy + 1) == rgb) || ! (dsphere[x + 1][dy + 1] == -1) && ! (dsphere[x + 1][dy + 1] == snum)) {
            buf.add (new Pos (x,dy + 1));
          }
        }
      }

      if ( (img.getRGB (rx,dy - 1) == rgb) && ( (dsphere[rx][dy - 1] == -1) || (dsphere[rx][dy - 1] == snum))) {
        buf.add (new Pos (rx,dy - 1));
      }
      if ( (img.getRGB (rx,dy + 1) == rgb) && ( (dsphere[rx][dy + 1] == -1) || (dsphere[rx][dy + 1] == snum))) {
        buf.add (new Pos (rx,dy + 1));
      }
    }
    cps.set (seed);
    ArrayList cs = new ArrayList ();
    Iterator ite = circuitsHS.iterator ();
    while (ite.hasNext ()) {
      Integer c = (Integer) (ite.next ());
      // Whichever of this method and validateCircuit reaches a circuit number first creates its
      // RCircuit; the other reuses the same object.
      RCircuit rcircuit = (RCircuit) rcircuits.get (c);
      if (rcircuit == null) {
        rcircuit = new RCircuit ("c" + c);
        rcircuits.put (c,rcircuit);
      }
      cs.add (rcircuit);
    }
    RSphere rsphere = new RSphere ("s" + snum);
    rsphere.getRCircuits ().addAll (cs);
    rspheres.put (new Integer (snum),rsphere);
  }

  /**
   * Traces a closed ring of pixels of the seed's colour that lie in region snum or in none,
   * labelling each with a new circuit number and queueing that number. Around the current pixel it
   * turns clockwise from the previous one and steps to the first neighbour that qualifies;
   * junction neighbours are flood-filled as dots and passed over. The seed must be on no circuit
   * yet, and a step that finds no qualifying neighbour throws.
   */
  private void searchCircuit (Pos seed,Pos outer,int snum) {
    int cnum;
    int i;
    Pos pps,cps,tps;

    if (! (dcircuit[seed.x][seed.y] == -1)) {
      throw new RuntimeException ("searchCircuit:invalid seed:" + seed.toString ());
    }
    int rgb = img.getRGB (seed.x,seed.y);

    for (cnum = 0;circuits.containsKey (new Integer (cnum));cnum++) {
    }
    cps = new Pos (seed);
    pps = new Pos (outer);
    tps = new Pos ();

    do {
      tps.set (pps);
      i = rotPos (cps,tps);
      // Eight steps bring tps back to where the turn began, so the limit of 9 checks every
      // neighbour, the starting one included, before giving up.
      while (i <= 9) {
        if (checkType (tps.x,tps.y) == TYPE_DOT) {
          searchDot (tps);
        }
        else if ( (img.getRGB (tps.x,tps.y) == rgb) && ( (dsphere[tps.x][tps.y] == -1) || (dsphere[tps.x][tps.y] == snum))) {
          pps.set (cps);
          cps.set (tps);
          Pos start = new Pos (cps);
          do {
            tps.set (pps);
            i = rotPos (cps,tps);
            // The previous pixel is reached last, at step eight, so the trace walks back only out
            // of a one-pixel-wide spur.
            while (i <= 9) {
              if (checkType (tps.x,tps.y) == TYPE_DOT) {
                searchDot (tps);
              }
              else if ( (img.getRGB (tps.x,tps.y) == rgb) && ( (dsphere[tps.x][tps.y] == -1) || (dsphere[tps.x][tps.y] == snum))) {
                break;
              }
              i += rotPos (cps,tps);
            }
            if (i > 9) {
              throw new RuntimeException ("searchCircuit:error circuit");
            }
            pps.set (cps);
            cps.set (tps);
            // The pixel just left gets the label, so start is the first pixel labelled.
            dcircuit[pps.x][pps.y] = cnum;
            setCircuitImage (pps.x,pps.y,rgb);
          }
          while (! (start.equals (pps)) || ! (dcircuit[cps.x][cps.y] == cnum));
          // pps equals start here, so validateCircuit later begins on a labelled pixel of this
          // ring.
          circuits.put (new Integer (cnum),pps);
          udCircuits.add (new Integer (cnum));
          systemMessage ("circuit " + cnum + " is found at " + pps.toString (),1);
          return;
        }
        i += rotPos (cps,tps);
      }
    }
    while (i <= 9);

    throw new RuntimeException ("searchCircuit:error circuit");
  }

  /**
   * Walks a traced ring again, numbering the lines between its dots and building the RCircuit's
   * ordered route list. On every step checkSC numbers the regions around the current pixel, which
   * may trace and queue more circuits. A line starts at the first pixel past a dot; its number is
   * reused when the facing ring already gave it one, and the walk ends on returning to the first
   * line's first pixel.
   */
  private void validateCircuit (Pos seed) {
    boolean f;
    Pos sseed = new Pos ();
    ArrayList dotAL = new ArrayList ();
    ArrayList lineAL = new ArrayList ();
    int lnum = -1;
    int dnum = -1;
    int i;
    Pos cps,pps,tps;

    Integer d;
    Integer l;

    int cnum = dcircuit[seed.x][seed.y];
    int snum = dsphere[seed.x][seed.y];

    if ( (cnum == -1) || (snum == -1)) {
      throw new RuntimeException ("validateCircuit:invalid seed");
    }
    cps = new Pos (seed);
    pps = new Pos (seed);
    tps = new Pos ();

    f = false;
    // Turning counter-clockwise from the pixel above, pps passes at least one neighbour outside
    // this region and stops on the first one inside it after that, fixing where goNext starts its
    // first turn.
    pps.y--;
    i = irotPos (cps,pps);
    while (i <= 8) {
      if (dsphere[pps.x][pps.y] != snum) {
        f = true;
      }
      else if (f) {
        break;
      }
      if (i > 8) {
        throw new RuntimeException ("error");
      }
      i += irotPos (cps,pps);
    }

    // The label lets a ring with no dot restart its walk after one is forced onto it.
    INIT:
    do {
      tps.set (cps);
      goNext (pps,tps);
      pps.set (cps);
      cps.set (tps);

      // ここで球に関わる処理
      checkSC (cps);

      // pps touches a dot and cps does not, so cps is the first pixel of a line leaving that dot.
      dnum = getAttachedDot (pps);
      if ( (dnum != -1) && (getAttachedDot (cps) == -1)) {
        /*
         * 得られたPosはdnumで指定されたDotに隣接する
         * シンプルなlineの第1のPosである。
         */
        sseed.set (cps);
        dotAL.add (new Integer (dnum));
        // Mode 0 numbers the line at cps, 1 labels pixels until one touches a dot, 2 labels that
        // pixel, 3 crosses the dot until the walk leaves it and a new line begins.
        int mode = 0;
        while (true) {
          if (mode == 0) {
            // A number already on the pixel was put there by putlnum while the facing ring was
            // walked, so both sides share one line.
            lnum = dline[cps.x][cps.y];
            if (lnum == -1) {
              for (lnum = 0;lines.containsKey (new Integer (lnum));lnum++) {
              }
              lines.put (new Integer (lnum),cps);
              systemMessage ("line " + lnum + " is found at " + cps.toString () + " on c" + cnum,1);
            }
            else {
              systemMessage ("line " + lnum + " is refound at " + cps.toString () + " on c" + cnum,1);
            }
            mode = 1;
          }
          if (mode == 1) {
            if (dcircuit[pps.x][pps.y] != cnum) {
              throw new RuntimeException ("error");
            }
            putlnum (pps,cps,lnum);
            dnum = getAttachedDot (cps);
            if (dnum != -1) {
              // Each finished line adds itself and its end dot, so dotAL stays one entry longer
              // than lineAL.
              lineAL.add (new Integer (lnum));
              dotAL.add (new Integer (dnum));
              mode = 2;
            }
          }

          tps.set (cps);
          goNext (pps,tps);
          pps.set (cps);
          cps.set (tps);

          // ここで球に関わる処理
          checkSC (cps);

          // Labels the pixel that first touched the end dot, which mode 1 reached only as cps.
          if (mode == 2) {
            putlnum (pps,cps,lnum);
            mode = 3;
          }
          if ( (mode == 3) && (getAttachedDot (pps) != -1) && (getAttachedDot (cps) == -1)) {
            mode = 0;
            // Back at the first line's first pixel the ring is complete. Example: dots d0, d1 and
            // lines l0, l1 give dotAL [d0,d1,d0] and lineAL [l0,l1], pairing d0 to d1 by l0 and d1
            // to d0 by l1.
            if (cps.equals (sseed)) {
              d = (Integer) dotAL.remove (0);
              RDot rdot = (RDot) rdots.get (d);//currentRDot
              if (rdot == null) {
                rdot = new RDot ("d" + d);
                rdots.put (d,rdot);
              }
              ArrayList ls = new ArrayList ();
              while (lineAL.size () > 0) {
                d = (Integer) dotAL.remove (0);
                RDot rdot2 = (RDot) rdots.get (d);
                if (rdot2 == null) {
                  rdot2 = new RDot ("d" + d);
                  rdots.put (d,rdot2);
                }
                l = (Integer) lineAL.remove (0);
                RLine rline = (RLine) rlines.get (l);
                // The first ring to finish a line creates it from rdot to rdot2 and takes route 1;
                // the other ring sharing it takes route 2.
                if (rline == null) {
                  rline = new RLine ("l" + l,rdot,rdot2);
                  rlines.put (l,rline);
                  ls.add (rline.getRRoute1 ());
                }
                else {
                  ls.add (rline.getRRoute2 ());
                }
                rdot = rdot2;
              }
              Integer c = new Integer (cnum);
              RCircuit rcircuit = (RCircuit) rcircuits.get (c);
              // An existing RCircuit keeps its identity, so RSphere lists holding it stay current;
              // only its routes are replaced.
              if (rcircuit == null) {
                rcircuit = new RCircuit ("c" + cnum);
                rcircuit.getRRoutes ().addAll (ls);
              }
              else {
                rcircuit.getRRoutes ().clear ();
                rcircuit.getRRoutes ().addAll (ls);
              }
              rcircuits.put (new Integer (cnum),rcircuit);

              return;
            }
          }
        }
      }
      else if (cps.equals (seed)) {
        // A second pass reaching seed when it is already a dot found no line either, so it throws
        // instead of looping.
        if (! (ddot[cps.x][cps.y] == -1)) {
          throw new RuntimeException ("dot only circuit error:" + cps.toString ());
        }

        forceCreateDot (cps);

        continue INIT;
      }
    }
    while (true);
  }

  /**
   * Gives seed the line number, then turns counter-clockwise around it from front and copies the
   * number onto the other circuit's pixels met before any pixel of seed's own circuit is reached
   * again. This is how both rings along one border stretch end up sharing a number; any pixel
   * already holding a different line number makes it throw.
   */
  private void putlnum (Pos seed,Pos front,int lnum) {
    int i,tcnum;
    int cnum;

    if (dline[seed.x][seed.y] != -1) {
      if (dline[seed.x][seed.y] != lnum) {
        throw new RuntimeException ("error at " + seed.toString () + "," + lnum + "," + dline[seed.x][seed.y]);
      }
    }
    cnum = dcircuit[seed.x][seed.y];
    tcnum = -1;
    dline[seed.x][seed.y] = lnum;
    setLineImage (seed.x,seed.y,img.getRGB (seed.x,seed.y));

    Pos tps = new Pos (front);
    i = irotPos (seed,tps);
    while (i <= 8) {
      if (dcircuit[tps.x][tps.y] != -1) {
        if (dcircuit[tps.x][tps.y] == cnum) {
          return;
        }
        // getAttachedDot here may also number unlabelled regions around tps.
        if (getAttachedDot (tps) == -1) {
          if (tcnum == -1) {
            tcnum = dcircuit[tps.x][tps.y];
          }
          // only the first neighbouring circuit met gets the line number
          if (dcircuit[tps.x][tps.y] == tcnum) {
            if (! (dline[tps.x][tps.y] == -1) && ! (dline[tps.x][tps.y] == lnum)) {
              throw new RuntimeException ("error at " + seed.toString () + "," + lnum + "," + dline[tps.x][tps.y]);
            }
            dline[tps.x][tps.y] = lnum;
            setLineImage (tps.x,tps.y,img.getRGB (tps.x,tps.y));
          }
        }
      }
      i += irotPos (seed,tps);
    }
  }

  /**
   * Marks just this one pixel as a dot, with no flood fill, so a ring without junctions still gets
   * an end point; the pixel must lie on a circuit.
   */
  private void forceCreateDot (Pos seed) {
    int dnum;
    for (dnum = 0;dots.containsKey (new Integer (dnum));dnum++) {
    }

    int cnum = dcircuit[seed.x][seed.y];
    if (cnum == -1) {
      throw new RuntimeException ("error");
    }
    ddot[seed.x][seed.y] = dnum;
    setDotImage (seed.x,seed.y,img.getRGB (seed.x,seed.y));
    dots.put (new Integer (dnum),seed);
    systemMessage ("dot " + dnum + " is created at " + seed.toString (),1);
  }

  /**
   * Returns the pixel's own dot number, else that of the first dotted neighbour clockwise from
   * top-right with top last, else -1. Unnumbered neighbouring regions are filled first, since the
   * traces they start are what find and number dots.
   */
  private int getAttachedDot (Pos seed) {
    if (ddot[seed.x][seed.y] != -1) {
      return ddot[seed.x][seed.y];
    }
    int i;
    Pos tps = new Pos (seed);
    tps.y--;
    i = rotPos (seed,tps);
    while (i <= 8) {
      if (dsphere[tps.x][tps.y] == -1) {
        searchSC (tps,seed);
      }
      if (ddot[tps.x][tps.y] != -1) {
        return ddot[tps.x][tps.y];
      }
      i += rotPos (seed,tps);
    }
    return -1;
  }

  /**
   * Starts a region at each neighbour of seed that belongs to none; neighbours inside a region
   * just filled are labelled by the time the turn reaches them and are skipped.
   */
  private void checkSC (Pos seed) {
    int i;
    Pos tps = new Pos (seed);
    tps.y--;
    i = rotPos (seed,tps);
    while (i <= 8) {
      if (dsphere[tps.x][tps.y] == -1) {
        searchSC (tps,seed);
      }
      i += rotPos (seed,tps);
    }
  }

  /**
   * Numbers the connected block of junction pixels containing seed with a scanline flood fill like
   * searchSC's, testing checkType instead of colour; an already numbered seed returns at once and
   * a non-junction seed throws.
   */
  private void searchDot (Pos seed) {
    if (! (checkType (seed) == TYPE_DOT)) {
      throw new RuntimeException ("searchDot:invalid seed");
    }
    if (! (ddot[seed.x][seed.y] == -1)) {
      return;
    }
    int dnum;
    for (dnum = 0;dots.containsKey (new Integer (dnum));dnum++) {
    }
    // Registered before filling, so the next number handed out differs.
    dots.put (new Integer (dnum),seed);
    systemMessage ("dot " + dnum + " is found at " + seed.toString (),1);

    Pos cps = new Pos (seed);
    ArrayList buf = new ArrayList ();
    buf.add (cps);
    int lx,rx,dy;
    while (buf.size () > 0) {
      cps = new Pos ((Pos) buf.remove (0));
      lx = cps.x;
      rx = cps.x;
      dy = cps.y;
      if (ddot[cps.x][cps.y] == dnum) {
        continue;
      }
      ddot[cps.x][cps.y] = dnum;
      while (true) {
        ddot[rx][dy] = dnum;
        setDotImage (rx,dy,img.getRGB (rx,dy));
        if (checkType (rx + 1,dy) != TYPE_DOT) {
          break;
        }
        rx++;
      }
      while (true) {
        ddot[lx][dy] = dnum;
        setDotImage (lx,dy,img.getRGB (lx,dy));
        if (checkType (lx - 1,dy) != TYPE_DOT) {
          break;
        }
        lx--;
      }

      for (int i = lx;i < rx;i++) {
        if ( (checkType (i,dy - 1) == TYPE_DOT) && ! (checkType (i + 1,dy - 1) == TYPE_DOT)) {
          buf.add (new Pos (i,dy - 1));
        }
        if ( (checkType (i,dy + 1) == TYPE_DOT) && ! (checkType (i + 1,dy + 1) == TYPE_DOT)) {
          buf.add (new Pos (i,dy + 1));
        }
      }

      if (checkType (rx,dy - 1) == TYPE_DOT) {
        buf.add (new Pos (rx,dy - 1));
      }
      if (checkType (rx,dy + 1) == TYPE_DOT) {
        buf.add (new Pos (rx,dy + 1));
      }
    }
    cps.set (seed);
  }

  // Classifies the pixel at the given position by the colours around it.
  private int checkType (int sx,int sy) {
    return checkType (new Pos (sx,sy));
  }

  /**
   * Out of bounds counts as LINE and a numbered dot pixel as DOT. Otherwise the pixel and its
   * eight neighbours are scanned clockwise collecting up to two colours: one gives SPHERE, two
   * give LINE, and a third ends the scan as DOT. Example: a red centre with neighbours red, red,
   * blue, blue, red, red, red, red is LINE; any green neighbour makes it DOT.
   */
  private int checkType (Pos seed) {
    if ( (seed.x < 0) ||
      (seed.y < 0) ||
      (seed.x >= width) ||
      (seed.y >= height)) {
      return TYPE_LINE;
    }
    if (ddot[seed.x][seed.y] != -1) {
      return TYPE_DOT;
    }
    int[] tsp = new int[2];
    int clrs = 1;
    int t,i;

    // The black frame painted by analyze is never a dot, so it is traced as one circuit.
    if ( (seed.x < 1) ||
      (seed.y < 1) ||
      (seed.x >= width - 1) ||
      (seed.y >= height - 1)) {
      return TYPE_SPHERE;
    }
    tsp[0] = img.getRGB (seed.x,seed.y);

    Pos tps = new Pos (seed.x,seed.y - 1);
    i = rotPos (seed,tps);
    while (i <= 8) {
      try {
        t = img.getRGB (tps.x,tps.y);
      }
      catch (RuntimeException e) {
        systemMessage ("" + seed.x + "," + seed.y,1);
        throw e;
      }
      // Colour already seen, nothing to record.
      if ( (t == tsp[0]) || ( (clrs > 1) && (t == tsp[1]))) {
      }
      else if (clrs == 1) {
        clrs = 2;
        tsp[1] = t;
      }
      else {
        break;
      }
      i += rotPos (seed,tps);
    }
    // i > 8 means all eight neighbours were read without meeting a third colour.
    if (i > 8) {
      if (clrs == 1) {
        return TYPE_SPHERE;
      }
      else {
        return TYPE_LINE;
      }
    }
    else {
      return TYPE_DOT;
    }
  }

  /**
   * Moves tps to the next pixel of its own circuit: turning clockwise around tps from pps, the
   * first neighbour with the same circuit number wins. The previous pixel comes last, so the walk
   * turns back only at a dead end; throws if tps is on no circuit or has no such neighbour.
   */
  private void goNext (Pos pps,Pos tps) {
    Pos tmpps = new Pos (pps);
    int cnum = dcircuit[tps.x][tps.y];
    int i,tcnum;

    if (cnum == -1) {
      throw new RuntimeException ("goNext:invalid seed");
    }
    i = rotPos (tps,tmpps);
    while (i <= 8) {
      tcnum = dcircuit[tmpps.x][tmpps.y];
      if (cnum == tcnum) {
        tps.set (tmpps);
        return;
      }
      i += rotPos (tps,tmpps);
    }
    throw new RuntimeException ("goNext:senceless expection");
  }

  /**
   * Moves tps one step clockwise around its neighbour cps on screen, y growing downward: up,
   * up-right, right, down-right, down, down-left, left, up-left. Positions outside the image are
   * skipped but still counted, so callers summing results stop after one full turn. Example: cps
   * (0,5), tps (0,6) passes (-1,6), (-1,5), (-1,4) and returns 4 with tps at (0,4); a tps not
   * adjacent to cps throws.
   */
  private int rotPos (Pos cps,Pos tps) {
    int i = 0;
    do {
      if ( (tps.x == cps.x) && (tps.y == cps.y - 1)) {
        tps.x = cps.x + 1;
        tps.y = cps.y - 1;
      }
      else if ( (tps.x == cps.x + 1) && (tps.y == cps.y - 1)) {
        tps.x = cps.x + 1;
        tps.y = cps.y;
      }
      else if ( (tps.x == cps.x + 1) && (tps.y == cps.y)) {
        tps.x = cps.x + 1;
        tps.y = cps.y + 1;
      }
      else if ( (tps.x == cps.x + 1) && (tps.y == cps.y + 1)) {
        tps.x = cps.x;
        tps.y = cps.y + 1;
      }
      else if ( (tps.x == cps.x) && (tps.y == cps.y + 1)) {
        tps.x = cps.x - 1;
        tps.y = cps.y + 1;
      }
      else if ( (tps.x == cps.x - 1) && (tps.y == cps.y + 1)) {
        tps.x = cps.x - 1;
        tps.y = cps.y;
      }
      else if ( (tps.x == cps.x - 1) && (tps.y == cps.y)) {
        tps.x = cps.x - 1;
        tps.y = cps.y - 1;
      }
      else if ( (tps.x == cps.x - 1) && (tps.y == cps.y - 1)) {
        tps.x = cps.x;
        tps.y = cps.y - 1;
      }
      else {
        throw new RuntimeException ("searchCircuit:invalid outer");
      }
      i++;
    }
    while ( (tps.x >= width) ||
      (tps.x < 0) ||
      (tps.y >= height) ||
      (tps.y < 0));
    return i;
  }

  /**
   * Counter-clockwise counterpart of rotPos, with the same skipping and step count.
   */
  private int irotPos (Pos cps,Pos tps) {
    int i = 0;
    do {
      if ( (tps.x == cps.x) && (tps.y == cps.y - 1)) {
        tps.x = cps.x - 1;
        tps.y = cps.y - 1;
      }
      else if ( (tps.x == cps.x - 1) && (tps.y == cps.y - 1)) {
        tps.x = cps.x - 1;
        tps.y = cps.y;
      }
      else if ( (tps.x == cps.x - 1) && (tps.y == cps.y)) {
        tps.x = cps.x - 1;
        tps.y = cps.y + 1;
      }
      else if ( (tps.x == cps.x - 1) && (tps.y == cps.y + 1)) {
        tps.x = cps.x;
        tps.y = cps.y + 1;
      }
      else if ( (tps.x == cps.x) && (tps.y == cps.y + 1)) {
        tps.x = cps.x + 1;
        tps.y = cps.y + 1;
      }
      else if ( (tps.x == cps.x + 1) && (tps.y == cps.y + 1)) {
        tps.x = cps.x + 1;
        tps.y = cps.y;
      }
      else if ( (tps.x == cps.x + 1) && (tps.y == cps.y)) {
        tps.x = cps.x + 1;
        tps.y = cps.y - 1;
      }
      else if ( (tps.x == cps.x + 1) && (tps.y == cps.y - 1)) {
        tps.x = cps.x;
        tps.y = cps.y - 1;
      }
      else {
        throw new RuntimeException ("searchCircuit:invalid outer");
      }
      i++;
    }
    while ( (tps.x >= width) ||
      (tps.x < 0) ||
      (tps.y >= height) ||
      (tps.y < 0));
    return i;
  }

  /**
   * Each paint helper does nothing when its output image was not given.
   */
  private void setDotImage (int x,int y,int rgb) {
    if (dotImage == null) {
      return;
    }
    dotImage.setRGB (x,y,rgb);
  }

  private void setLineImage (int x,int y,int rgb) {
    if (lineImage == null) {
      return;
    }
    lineImage.setRGB (x,y,rgb);
  }

  private void setCircuitImage (int x,int y,int rgb) {
    if (circuitImage == null) {
      return;
    }
    circuitImage.setRGB (x,y,rgb);
  }

  private void setSphereImage (int x,int y,int rgb) {
    if (sphereImage == null) {
      return;
    }
    sphereImage.setRGB (x,y,rgb);
  }

  /**
   * Prints arg when the configured level is at least the message's level.
   */
  private void systemMessage (String arg,int debuglevel) {
    if (this.debuglevel >= debuglevel) {
      System.out.println (arg);
    }
  }

  /**
   * Analyses the image file named by the first argument with every message printed, then prints
   * the resulting model.
   */
  public static void main (String[] args) {
    if (args.length == 0) {
      System.out.println ("Input file name");
      return;
    }
    File file = new File (args[0]);
    if (! (file.exists ())) {
      System.out.println ("No such Input file");
      return;
    }
    try {
      BufferedImage img = ImageIO.read (file);
      GraphAnalyzer ga = new GraphAnalyzer ();
      ga.setDebugLevel (5);
      RDLCS rdlcs = ga.analyze (img);
      System.out.println (rdlcs.toString ());
      rdlcs.isValid ();
    }
    catch (IOException e) {
      System.out.println ("Cannot read Input file: " + e.getMessage ());
    }
  }

}
