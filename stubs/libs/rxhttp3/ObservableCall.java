// Stands in for rxhttp 3.x's ObservableCall (not served): runs the request on OkHttp's threads and emits its
// result; onMainProgress also hands progress to the main thread, ahead of the result.
package rxhttp3;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.exception.HttpStatusCodeException;

public final class ObservableCall<T> extends Observable<T> {
    // Emits Progress items and then the result.
    private final Observable<Object> source;

    ObservableCall(RxHttp http, String filePath) {
        source = Observable.create(emitter -> {
            Call call = RxHttp.client.newCall(http.request(emitter));
            emitter.setCancellable(call::cancel);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    emitter.tryOnError(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful()) {
                            throw new HttpStatusCodeException(response);
                        }
                        emitter.onNext(filePath == null ? body.string() : save(body, filePath, emitter));
                        emitter.onComplete();
                    } catch (Throwable e) {
                        emitter.tryOnError(e);
                    }
                }
            });
        });
    }

    private static String save(ResponseBody body, String filePath, ObservableEmitter<Object> emitter) throws IOException {
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Progress.Meter meter = new Progress.Meter(body.contentLength(), emitter);
        try (BufferedSource in = body.source(); BufferedSink out = Okio.buffer(Okio.sink(file))) {
            Buffer buffer = new Buffer();
            long read;
            while ((read = in.read(buffer, 8192)) != -1) {
                out.write(buffer, read);
                meter.add(read);
            }
        }
        return filePath;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.filter(o -> !(o instanceof Progress)).map(o -> (T) o).subscribe(observer);
    }

    // Progress and the result both arrive on the main thread.
    @SuppressWarnings("unchecked")
    public Observable<T> onMainProgress(Consumer<Progress> progress) {
        return source.observeOn(AndroidSchedulers.mainThread()).filter(o -> {
            if (o instanceof Progress) {
                progress.accept((Progress) o);
                return false;
            }
            return true;
        }).map(o -> (T) o);
    }
}
