/*
 * Builds a Histogram for charting in two ways. One reads JSON options, can drop minor buckets, and
 * then indexes per-sample totals in a SegmentTree. The other cuts a window of up to nine bucket
 * limits from another histogram and calls buildSamples. buildSamples reduces counts into samples,
 * a bucket-by-step matrix of per-step maxima, and sets sampleCount to the number of steps filled.
 */
package histogram;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.SegmentTree;

public class ResampledHistogram extends Histogram {
    public long[][] samples;
    public int sampleCount;
    long[] bucketSums;
    SegmentTree sumTree;

    public ResampledHistogram(JSONObject options, boolean simplifyTail) throws JSONException {
        super(options);
        if (simplifyTail) {
            // Drop buckets holding under 1% of the total that are zero in more than half of the samples.
            long[] bucketSums = new long[this.buckets.size()];
            int[] bucketZeroCounts = new int[this.buckets.size()];
            long sum = 0L;

            int bucketIndex;
            for (bucketIndex = 0; bucketIndex < this.buckets.size(); ++bucketIndex) {
                int valueIndex = 0;

                // Each bucket's counts are read up to bucketLimits.length, so counts must be at
                // least that long.
                for (int valueCount = this.bucketLimits.length; valueIndex < valueCount; ++valueIndex) {
                    long value = this.buckets.get(bucketIndex).counts[valueIndex];
                    bucketSums[bucketIndex] += value;
                    if (value == 0L) {
                        ++bucketZeroCounts[bucketIndex];
                    }
                }

                sum += bucketSums[bucketIndex];
            }

            // Removal waits for a second list so indices stay valid during the scan.
            ArrayList<Bucket> bucketsToRemove = new ArrayList();

            for (bucketIndex = 0; bucketIndex < this.buckets.size(); ++bucketIndex) {
                // With a zero total, 0.0/0.0 is NaN, the test fails and nothing is dropped.
                // Example: with 10 limits, a bucket holding 0.5% of the total with 6 zero counts
                // is dropped, since 6 > 5.
                if ((double) bucketSums[bucketIndex] / (double) sum < 0.01D && (float) bucketZeroCounts[bucketIndex] > (float) this.bucketLimits.length / 2.0F) {
                    bucketsToRemove.add(this.buckets.get(bucketIndex));
                }
            }

            for (Bucket bucketToRemove : bucketsToRemove) {
                this.buckets.remove(bucketToRemove);
            }
        }

        // At least one bucket must remain. This fills the field bucketSums, not the local array
        // above.
        int sampleCount = this.buckets.get(0).counts.length;
        int bucketCount = this.buckets.size();
        bucketSums = new long[sampleCount];

        int s;
        for (s = 0; s < sampleCount; ++s) {
            bucketSums[s] = 0L;

            for (int bucketIndex = 0; bucketIndex < bucketCount; ++bucketIndex) {
                bucketSums[s] += this.buckets.get(bucketIndex).counts[s];
            }
        }

        sumTree = new SegmentTree(bucketSums);
    }

    // Builds a window of up to nine samples around baseBucket.
    public ResampledHistogram(Histogram hist, long baseBucket) {
        // binarySearch expects bucketLimits sorted ascending with baseBucket present.
        int bucketIndex = Arrays.binarySearch(hist.bucketLimits, baseBucket);
        int from = bucketIndex - 4;
        int to = bucketIndex + 4;
        // Near the start the window slides right to keep nine entries. Example: index 1 gives from
        // -3 and to 5, which become 0 and 8.
        if (from < 0) {
            to += -from;
            from = 0;
        }

        if (to > hist.bucketLimits.length - 1) {
            from -= to - hist.bucketLimits.length;
            to = hist.bucketLimits.length - 1;
        }

        // With fewer limits than the window, the two shifts can leave from negative, so it is
        // clamped and the whole array is copied. Example: 5 limits at index 2 end as 0..4.
        if (from < 0) {
            from = 0;
        }

        int newSize = to - from + 1;
        bucketLimits = new long[newSize];
        sampleTimes = new float[newSize];
        buckets = new ArrayList();

        // Copies each bucket's metadata; counts get the window size and are filled below.
        for (int bucketN = 0; bucketN < hist.buckets.size(); ++bucketN) {
            Bucket bucket = new Bucket();
            bucket.counts = new long[newSize];
            bucket.startTime = hist.buckets.get(bucketN).startTime;
            bucket.endTime = hist.buckets.get(bucketN).endTime;
            bucket.label = hist.buckets.get(bucketN).label;
            bucket.key = hist.buckets.get(bucketN).key;
            bucket.name = hist.buckets.get(bucketN).name;
            buckets.add(bucket);
        }

        // split walks the new arrays while from walks the source range up to and including to.
        for (int split = 0; from <= to; ++from) {
            bucketLimits[split] = hist.bucketLimits[from];

            for (int bucketN = 0; bucketN < buckets.size(); ++bucketN) {
                buckets.get(bucketN).counts[split] = hist.buckets.get(bucketN).counts[from];
            }

            ++split;
        }

        // 86,400,000 ms, which is one sample per day.
        millisPerSample = 86400000L;
        buildSamples();
    }

    // Downsamples to about 140 points, keeping each bucket's maximum per step.
    @Override
    protected void buildSamples() {
        super.buildSamples();
        sampleCount = 0;
        int maxValueCount = sampleTimes.length;
        int bucketCount = buckets.size();
        // The step is the value count divided by 140, rounded, and at least 1. Example: 700 values
        // give a step of 5 and 140 steps; 100 values give a step of 1.
        int startOverlap = Math.max(1, Math.round((float) maxValueCount / 140.0F));
        int stepCount = maxValueCount / startOverlap;
        samples = new long[bucketCount][stepCount];
        long[] bucketMax = new long[bucketCount];

        // bucketMax starts at zero, so a step with only negative counts records 0.
        for (int valueN = 0; valueN < maxValueCount; ++valueN) {
            for (int bucketN = 0; bucketN < bucketCount; ++bucketN) {
                long value = buckets.get(bucketN).counts[valueN];
                if (value > bucketMax[bucketN]) {
                    bucketMax[bucketN] = value;
                }
            }

            // A sample is written when valueN is a multiple of the step. The first holds value 0
            // alone; later ones hold the maximum since the previous write, such as values 1..5
            // with a step of 5. Once stepCount samples exist the loop stops: with 703 values,
            // values 696..702 are never read.
            if (valueN % startOverlap == 0) {
                for (int bucketN = 0; bucketN < bucketCount; ++bucketN) {
                    samples[bucketN][sampleCount] = bucketMax[bucketN];
                    bucketMax[bucketN] = 0L;
                }

                ++sampleCount;
                if (sampleCount >= stepCount) {
                    break;
                }
            }
        }

    }
}
