/*
 * Extends Histogram by totalling all buckets at each sample index into bucketSums and building a
 * SegmentTree over those totals, so maxInRange returns the largest combined count in an index
 * range. The constructor parses through the superclass and then calls rebuild. Call rebuild again
 * after the buckets change.
 */
package histogram;

import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.SegmentTree;

public class CompressedHistogram extends Histogram {
    public long[] bucketSums;
    public SegmentTree sumTree;

    public CompressedHistogram(JSONObject options) throws JSONException {
        super(options);
        this.rebuild();
    }

    // Sums every bucket per sample and indexes the totals for range-max queries.
    public void rebuild() {
        // Needs at least one bucket. The first bucket's counts set the sample count, and every
        // bucket needs at least that many counts.
        int sampleCount = ((Bucket) this.buckets.get(0)).counts.length;
        int bucketCount = this.buckets.size();
        bucketSums = new long[sampleCount];

        int n;
        for (int s = 0; s < sampleCount; ++s) {
            bucketSums[s] = 0L;

            for (n = 0; n < bucketCount; ++n) {
                bucketSums[s] += ((Bucket) this.buckets.get(n)).counts[s];
            }
        }

        sumTree = new SegmentTree(bucketSums);
    }

    public long maxInRange(int from, int to) {
        // The range bounds follow SegmentTree.rMaxQ.
        return sumTree.rMaxQ(from, to);
    }
}
