// Stands in for rxhttp's Progress (not served): how far an upload or download has gone.
package rxhttp.wrapper.entity;

import io.reactivex.rxjava3.core.ObservableEmitter;

public class Progress {
    private final int progress;
    private final long currentSize;
    private final long totalSize;

    Progress(int progress, long currentSize, long totalSize) {
        this.progress = progress;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    // Percent, 0 to 100 (0 while the total is unknown).
    public int getProgress() {
        return progress;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    // Counts bytes and emits a new Progress each time the whole percent grows.
    public static class Meter {
        private final long total;
        private final ObservableEmitter<Object> emitter;
        private long current;
        private int last = -1;

        public Meter(long total, ObservableEmitter<Object> emitter) {
            this.total = total;
            this.emitter = emitter;
        }

        public void add(long bytes) {
            current += bytes;
            int percent = total > 0 ? (int) (current * 100 / total) : 0;
            if (percent > last) {
                last = percent;
                emitter.onNext(new Progress(percent, current, total));
            }
        }
    }
}
