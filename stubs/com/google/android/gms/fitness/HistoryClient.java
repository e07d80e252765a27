// Stand-in for play-services-fitness (not on the registry): a plain stand-in with the members the app calls.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The user's fitness history. Google Fit keeps it on its servers; this stand-in keeps the points
 * inserted into it in memory, and reads them back raw or summed into time buckets.
 */
public class HistoryClient {
    /**
     * The list is static, so every instance shares one history whatever account was signed in, and
     * the history lasts only as long as the process; Google Fit keeps data per user on its
     * servers.
     */
    static final List<DataPoint> history = new ArrayList<>();

    public Task<Void> insertData(DataSet dataSet) {
        synchronized (history) {
            history.addAll(dataSet.getDataPoints());
        }
        return Tasks.forResult(null);
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<DataPoint> points = new ArrayList<>();
        synchronized (history) {
            for (DataPoint p : history) {
                long start = p.getStartTime(TimeUnit.MILLISECONDS);
                if (p.getDataType() == request.inputType && start >= request.startMillis && start < request.endMillis) points.add(p);
            }
        }
        if (request.bucketMillis <= 0) {
            return Tasks.forResult(new DataReadResponse(Collections.emptyList(),
                    Collections.singletonList(new DataSet(request.inputType, points))));
        }
        List<Bucket> buckets = new ArrayList<>();
        for (long from = request.startMillis; from < request.endMillis; from += request.bucketMillis) {
            long to = Math.min(from + request.bucketMillis, request.endMillis);
            int sum = 0;
            boolean any = false;
            for (DataPoint p : points) {
                long start = p.getStartTime(TimeUnit.MILLISECONDS);
                if (start >= from && start < to) {
                    sum += p.getValue(request.inputType.getFields().get(0)).asInt();
                    any = true;
                }
            }
            List<DataPoint> total = any
                    ? Collections.singletonList(new DataPoint(request.aggregateType, from, to, TimeUnit.MILLISECONDS, sum))
                    : Collections.emptyList();
            buckets.add(new Bucket(to, Collections.singletonList(new DataSet(request.aggregateType, total))));
        }
        return Tasks.forResult(new DataReadResponse(buckets, Collections.emptyList()));
    }
}
