/*
 * Locates a square or rectangular two-dimensional code in a binary image and samples its module
 * grid. detect() takes the four corners found by WhiteRectangleDetector and counts black/white
 * transitions along the edges between them. The corner shared by the two edges with the fewest
 * transitions is the reference, and the corner touching neither of them is the fourth. Transition
 * counts then give the grid size. The fourth corner is refined by estimateAlignment or
 * estimateAlignmentAsym, depending on how close to square the shape is, and the four points go to
 * GridSampler.
 */
package qr.detector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;

import com.google.zxing.common.detector.WhiteRectangleDetector;
import com.google.zxing.common.detector.MathUtils;

public final class QrDetector {

    private final BitMatrix image;
    private final WhiteRectangleDetector finder;

    public QrDetector(BitMatrix image) throws NotFoundException {
        this.image = image;
        finder = new WhiteRectangleDetector(image);
    }

    /**
     * Proposes two positions for the fourth corner, each pushing the guess one module further
     * outward: a along the direction from bottomLeft to the guess, b along the direction from
     * topRight to the guess. Dividing the offset by the integer distance makes it roughly a unit
     * vector. With topLeft (0,0), topRight (100,0) and toCodeWords 20, the step for a is 5 pixels.
     * Returns null when neither candidate lies inside the image.
     */
    private ResultPoint estimateAlignment(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft, ResultPoint guessAlignment, int toCodeWords) {
        float moduleSize = (float) distance(topLeft, topRight) / (float) toCodeWords, ax, ay;
        int width = (int) distance(bottomLeft, guessAlignment);
        ax = guessAlignment.getX() + (guessAlignment.getX() - bottomLeft.getX()) / width * moduleSize;
        ay = guessAlignment.getY() + (guessAlignment.getY() - bottomLeft.getY()) / width * moduleSize;
        ResultPoint a = new ResultPoint(ax, ay);

        moduleSize = distance(topLeft, bottomLeft) / (float) toCodeWords;
        width = (int) distance(topRight, guessAlignment);
        ax = guessAlignment.getX() + (guessAlignment.getX() - topRight.getX()) / width * moduleSize;
        ay = guessAlignment.getY() + (guessAlignment.getY() - topRight.getY()) / width * moduleSize;
        ResultPoint b = new ResultPoint(ax, ay);

        if (!isInside(a)) {
            return isInside(b) ? b : null;
        } else if (!isInside(b)) {
            return a;
        }

        // On a square grid, the two edges ending at the fourth corner should cross the same number
        // of modules. The candidate whose two transition counts differ least is therefore kept,
        // and a tie keeps a.
        int aScore = transitionsBetween(bottomLeft, a).getTransitions() - transitionsBetween(topRight, a).getTransitions();
        int bScore = transitionsBetween(bottomLeft, b).getTransitions() - transitionsBetween(topRight, b).getTransitions();

        return Math.abs(aScore) > Math.abs(bScore) ? b : a;
    }

    /**
     * Gives the same two outward candidates as estimateAlignment, but with separate module sizes:
     * toCodeWordsH sets the step along the topLeft–topRight distance and toCodeWordsV the step
     * along the topLeft–bottomLeft distance.
     */
    private ResultPoint estimateAlignmentAsym(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft, ResultPoint guessAlignment, int toCodeWordsH, int toCodeWordsV) {
        float moduleSize = (float) distance(topLeft, topRight) / (float) toCodeWordsH, ax, ay;
        int width = (int) distance(bottomLeft, guessAlignment);
        ax = guessAlignment.getX() + (guessAlignment.getX() - bottomLeft.getX()) / width * moduleSize;
        ay = guessAlignment.getY() + (guessAlignment.getY() - bottomLeft.getY()) / width * moduleSize;
        ResultPoint a = new ResultPoint(ax, ay);

        moduleSize = (float) distance(topLeft, bottomLeft) / (float) toCodeWordsV;
        width = (int) distance(topRight, guessAlignment);
        ax = guessAlignment.getX() + (guessAlignment.getX() - topRight.getX()) / width * moduleSize;
        ay = guessAlignment.getY() + (guessAlignment.getY() - topRight.getY()) / width * moduleSize;
        ResultPoint b = new ResultPoint(ax, ay);

        if (!isInside(a)) {
            return isInside(b) ? b : null;
        } else if (!isInside(b)) {
            return a;
        }

        // Each candidate scores how far its edge counts are from the expected ones, H from
        // bottomLeft and V from topRight. The lower total wins and a tie keeps a. For H 12 and V
        // 30, counts of 12 and 28 score 2.
        int aScore = Math.abs(toCodeWordsH - transitionsBetween(bottomLeft, a).getTransitions()) + Math.abs(toCodeWordsV - transitionsBetween(topRight, a).getTransitions());
        int bScore = Math.abs(toCodeWordsH - transitionsBetween(bottomLeft, b).getTransitions()) + Math.abs(toCodeWordsV - transitionsBetween(topRight, b).getTransitions());

        return aScore <= bScore ? a : b;
    }

    private static int distance(ResultPoint a, ResultPoint b) {
        return MathUtils.round(ResultPoint.distance(a, b));
    }

    /**
     * Counts how often each point occurs, so a corner shared by two edges reaches 2.
     */
    private static void countPoint(Map<ResultPoint, Integer> m, ResultPoint p) {
        Integer e = m.get(p);
        m.put(p, e != null ? e + 1 : 1);
    }

    private boolean isInside(ResultPoint p) {
        return p.getX() >= 0 && p.getX() < image.getWidth() && p.getY() > 0 && p.getY() < image.getHeight();
    }

    /**
     * Maps module centres (offset 0.5) of an H×V grid by parameter position: (0.5,0.5) to topLeft,
     * (H-0.5,0.5) to alignmentCorrection, (H-0.5,V-0.5) to topRight, (0.5,V-0.5) to bottomLeft.
     */
    private static BitMatrix sampleGrid(BitMatrix image, ResultPoint topLeft, ResultPoint bottomLeft, ResultPoint topRight, ResultPoint alignmentCorrection, int toCodeWordsH, int toCodeWordsV) throws NotFoundException {
        GridSampler sampler = GridSampler.getInstance();
        return sampler.sampleGrid(image,
                toCodeWordsH,
                toCodeWordsV,
                0.5f,
                0.5f,
                toCodeWordsH - 0.5f,
                0.5f,
                toCodeWordsH - 0.5f,
                toCodeWordsV - 0.5f,
                0.5f,
                toCodeWordsV - 0.5f,
                topLeft.getX(), topLeft.getY(),
                alignmentCorrection.getX(), alignmentCorrection.getY(),
                topRight.getX(), topRight.getY(),
                bottomLeft.getX(), bottomLeft.getY()
        );
    }

    /**
     * Walks a Bresenham line from p1 to p2 over whole-pixel coordinates, with fractions truncated,
     * and counts colour changes starting from the pixel at p1. Steep lines swap x and y so the
     * loop steps along the longer axis, and image reads swap them back. The walk stops before p2's
     * x, or earlier once y has reached p2's y. A line over white, then black, then white counts 2.
     * The returned pair keeps the original, unswapped points.
     */
    private PointPair transitionsBetween(ResultPoint p1, ResultPoint p2) {
        int fromX = (int) p1.getX();
        int fromY = (int) p1.getY();
        int toX = (int) p2.getX();
        int toY = (int) p2.getY();
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }

        int deltaY = Math.abs(toY - fromY);
        int deltaX = Math.abs(toX - fromX);
        int error = -deltaX >> 1;
        int toY_1 = fromY < toY ? 1 : -1;
        int vtoX = fromX < toX ? 1 : -1;

        int wasBlack = steep ? (image.get(fromY, fromX) ? 1 : 0) : (image.get(fromX, fromY) ? 1 : 0), isBlack;

        int transitions = 0;
        for (int x = fromX, y = fromY; x != toX; x += vtoX) {
            isBlack = steep ? (image.get(y, x) ? 1 : 0) : (image.get(x, y) ? 1 : 0);
            if (isBlack != wasBlack) {
                transitions++;
                wasBlack = isBlack;
            }
            error += deltaY;
            if (error > 0) {
                if (y == toY) {
                    break;
                }
                y += toY_1;
                error -= deltaX;
            }
        }

        return new PointPair(p1, p2, transitions);
    }


    /**
     * Throws NotFoundException when the two lowest-transition edges do not share a corner; the
     * corner finder and the grid sampler can throw it too.
     */
    public DetectorResult detect() throws NotFoundException {
        ResultPoint[] p = finder.detect();
        ResultPoint topLeft = p[0], topRight = p[1], bottomLeft = p[2], alignmentCorrection = p[3];
        List<PointPair> transitions = new ArrayList<PointPair>(4);

        transitions.add(transitionsBetween(topLeft, topRight));
        transitions.add(transitionsBetween(topLeft, bottomLeft));
        transitions.add(transitionsBetween(topRight, alignmentCorrection));
        transitions.add(transitionsBetween(bottomLeft, alignmentCorrection));
        ResultPoint next = null;

        // Sorts in ascending order of transitions. Collections.sort is stable, so edges with equal
        // counts keep the order they were added in.
        Collections.sort(transitions, new ScoreComparator());

        PointPair pair1 = transitions.get(0),
                pair2 = transitions.get(1);
        // When the two chosen edges meet, their endpoints give three keys, with the shared one
        // counted 2. Opposite edges give four keys each counted 1, which leaves centerPoint null
        // and leads to the exception below.
        Map<ResultPoint, Integer> points = new HashMap<ResultPoint, Integer>();
        countPoint(points, pair1.getStart());
        countPoint(points, pair1.getEnd());
        countPoint(points, pair2.getStart());
        countPoint(points, pair2.getEnd());

        ResultPoint centerPoint = null;
        ResultPoint other = null;
        for (Map.Entry<ResultPoint, Integer> e : points.entrySet()) {
            ResultPoint key = e.getKey();
            if (e.getValue() == 2) {
                centerPoint = key;
            } else {
                if (next == null) {
                    next = key;
                } else {
                    other = key;
                }
            }
        }

        if (next == null || centerPoint == null || other == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint[] points2 = new ResultPoint[]{next, centerPoint, other};
        // orderBestPatterns puts the vertex opposite the longest side at index 1, which for a
        // right-angled corner is the shared one, so topRight here holds that corner.
        ResultPoint.orderBestPatterns(points2);
        topLeft = points2[0];
        topRight = points2[1];
        bottomLeft = points2[2];

        // The fourth corner is the one that lies on neither of the two edges with the fewest transitions
        alignmentCorrection = p[0];
        // With three points in the map, the first of the four found corners that is missing from
        // it becomes the fourth corner; if p[0] is missing, it stays.
        if (points.containsKey(p[0])) {
            if (!points.containsKey(p[1])) {
                alignmentCorrection = p[1];
            } else if (!points.containsKey(p[2])) {
                alignmentCorrection = p[2];
            } else {
                alignmentCorrection = p[3];
            }
        }

        int fromRTC = transitionsBetween(bottomLeft, alignmentCorrection).getTransitions();
        int fromLTC = transitionsBetween(topLeft, alignmentCorrection).getTransitions();

        // Odd counts round up to even and 2 is added, so 15 becomes 18 and 14 becomes 16.
        int toCodeWordsH = fromRTC + (fromRTC % 2 == 1 ? 1 : 0) + 2;
        int toCodeWordsV = fromLTC + (fromLTC % 2 == 1 ? 1 : 0) + 2;

        BitMatrix bits;

        // Near square means each side count is under 7/4 of the other: H 18 and V 20 pass because
        // 72 < 140 and 80 < 126.
        if (toCodeWordsH * 4 < toCodeWordsV * 7 && toCodeWordsV * 4 < toCodeWordsH * 7) {
            // Close to square: sample with the same size on both sides
            ResultPoint c = estimateAlignment(topRight, topLeft, bottomLeft, alignmentCorrection, Math.min(toCodeWordsH, toCodeWordsV));
            if (c != null) {
                alignmentCorrection = c;
            }

            fromRTC = transitionsBetween(bottomLeft, alignmentCorrection).getTransitions();
            fromLTC = transitionsBetween(topLeft, alignmentCorrection).getTransitions();

            // The grid side is the smallest even number above the larger count: 16 gives 17 and
            // then 18, while 17 gives 18.
            toCodeWordsH = Math.max(fromRTC, fromLTC) + 1;
            fromRTC = toCodeWordsH + (toCodeWordsH % 2 == 1 ? 1 : 0);
            fromLTC = fromRTC;
            // Bottom-left goes to the (0.5,0.5) module and the refined fourth corner to the end of
            // the first row. Top-left goes to the opposite corner, and top-right to the start of
            // the last row.
            bits = sampleGrid(image, bottomLeft, topRight, topLeft, alignmentCorrection, fromRTC, fromLTC);
        } else {
            ResultPoint d = estimateAlignmentAsym(topRight, topLeft, bottomLeft, alignmentCorrection, toCodeWordsH, toCodeWordsV);
            if (d != null) {
                alignmentCorrection = d;
            }

            fromRTC = transitionsBetween(bottomLeft, alignmentCorrection).getTransitions();
            fromLTC = transitionsBetween(topLeft, alignmentCorrection).getTransitions();

            // Here, after the corner is refined, the counts are only rounded up to even, with no
            // +2.
            toCodeWordsH = fromRTC + (fromRTC % 2 == 1 ? 1 : 0);
            toCodeWordsV = fromLTC + (fromLTC % 2 == 1 ? 1 : 0);
            bits = sampleGrid(image, bottomLeft, topRight, topLeft, alignmentCorrection, toCodeWordsH, toCodeWordsV);
        }

        // The corners are returned in the same order they were passed to sampleGrid.
        return new DetectorResult(bits, new ResultPoint[]{bottomLeft, topRight, topLeft, alignmentCorrection});
    }


    /**
     * Records one measured line: its two end points and the number of transitions between them.
     */
    private static final class PointPair {
        private final ResultPoint start;
        private final ResultPoint end;
        private final int transitions;

        private PointPair(ResultPoint start, ResultPoint end, int transitions) {
            this.start = start;
            this.end = end;
            this.transitions = transitions;
        }

        ResultPoint getStart() {
            return start;
        }

        ResultPoint getEnd() {
            return end;
        }

        public int getTransitions() {
            return transitions;
        }

        @Override
        public String toString() {
            return start + "/" + end + '/' + transitions;
        }
    }

    /**
     * Orders pairs by ascending transition count, so the first entries are the edges with the
     * fewest colour changes.
     */
    private static final class ScoreComparator implements Comparator<PointPair>, Serializable {
        @Override
        public int compare(PointPair a, PointPair b) {
            return (a.getTransitions() - b.getTransitions());
        }
    }

}
