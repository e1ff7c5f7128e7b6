/*
 * Thins a track measured in metres. DouglasPeucker2 marks both ends in a boolean array, and mark
 * flags the interior point furthest from the chord between two kept points whenever that distance
 * exceeds the tolerance, then recurses on both halves. The flagged points are copied out in their
 * original order. distanceToSegment measures on a local flat projection.
 */
package com.velrobex.watch.map.client;

import com.velrobex.watch.map.model.PLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Thins a recorded track with the Douglas-Peucker rule: a point stays only if it lies further than
 * the tolerance (metres) from the line between the points kept around it. The ends always stay and
 * the order is kept.
 */
public class DouglasPeuckerUtil {

    private static final double METERS_PER_DEGREE = 111320.0;

    public static List<PLatLng> DouglasPeucker2(List<PLatLng> points, double tolerance) {
        List<PLatLng> kept = new ArrayList<>();
        // With fewer than three points nothing can be dropped, so a plain copy is returned.
        if (points.size() < 3) {
            kept.addAll(points);
            return kept;
        }
        boolean[] keep = new boolean[points.size()];
        keep[0] = true;
        keep[points.size() - 1] = true;
        mark(points, 0, points.size() - 1, tolerance, keep);
        for (int i = 0; i < keep.length; i++) {
            if (keep[i]) {
                kept.add(points.get(i));
            }
        }
        return kept;
    }

    private static void mark(List<PLatLng> points, int first, int last, double tolerance, boolean[] keep) {
        double max = 0;
        int index = -1;
        for (int i = first + 1; i < last; i++) {
            double distance = distanceToSegment(points.get(i), points.get(first), points.get(last));
            if (distance > max) {
                max = distance;
                index = i;
            }
        }
        // index stays -1 when the span has no interior point or every point lies exactly on the
        // chord. Example along the equator: a middle point 0.0001° north is about 11.1 m off, so
        // it stays at tolerance 10 and is dropped at 20.
        if (index != -1 && max > tolerance) {
            keep[index] = true;
            mark(points, first, index, tolerance, keep);
            mark(points, index, last, tolerance, keep);
        }
    }

    /** Metres from p to the segment a-b, on a flat map around a (fine for a workout's extent). */
    private static double distanceToSegment(PLatLng p, PLatLng a, PLatLng b) {
        double scale = Math.cos(Math.toRadians(a.latitude));
        double bx = (b.longitude - a.longitude) * scale * METERS_PER_DEGREE;
        double by = (b.latitude - a.latitude) * METERS_PER_DEGREE;
        double px = (p.longitude - a.longitude) * scale * METERS_PER_DEGREE;
        double py = (p.latitude - a.latitude) * METERS_PER_DEGREE;
        double lengthSquared = bx * bx + by * by;
        // t is the nearest spot on the chord, clamped to 0..1 so that points past either end
        // measure to that end. A zero-length chord, such as a loop back to its start, measures to
        // a.
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / lengthSquared));
        return Math.hypot(px - t * bx, py - t * by);
    }
}
